import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import graph.Edge;
import graph.Graph;
import scaffold.Drawer;

/**
 * Reads a testcase file, marks the lightest edge and its ends in orange on a
 * clone, copies the marks back and draws the graph to an SVG file.
 * Usage: java -cp target/classes example/GraphExample.java example/square.txt out.svg
 */
public class GraphExample {
    public static void main(String[] args) throws IOException {
        Graph g = new Graph();
        try (BufferedReader in = new BufferedReader(new FileReader(args[0]))) {
            g.readFile(in);
        }
        System.out.println(g);

        // Work on a clone, which has its own vertices and edges, so the marks and colours set
        // below reach g only through copyMarks.
        Graph search = g.clone();
        search.sortEdges(new Graph.CompareEdgesSmallestFirst());
        Iterator<Edge> edges = search.edgeIterator();
        // After a smallest-first sort the first edge is a lightest one. A graph with no edges
        // marks nothing.
        if (edges.hasNext()) {
            Edge lightest = edges.next();
            lightest.setMark(1);
            lightest.getV1().setMark(1);
            lightest.getV2().setMark(1);
            lightest.setColor(Color.ORANGE);
            lightest.getV1().setColor(Color.ORANGE);
            lightest.getV2().setColor(Color.ORANGE);
        }
        g.copyMarks(search);
        System.out.println(g);

        Drawer drawer = new Drawer(args[1]);
        g.draw(drawer);
        // The drawer writes nothing until close.
        drawer.close();
    }
}
