package graph;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Vertex is a labelled point of a Graph with a mark, a value, a color and
 * the list of edges that meet at it.
 */
public class Vertex {

    private int id;
    private String label;
    /**
     * x and y only place the vertex in a drawing.
     */
    private float x;
    private float y;
    private int mark = 0;
    private int value = 0;
    private Color color = Color.BLACK;
    /**
     * Edges stay in the order added until sortEdges reorders them. This list is separate from any
     * list the graph keeps, so sorting one leaves the other as it was.
     */
    private ArrayList<Edge> edges = new ArrayList<Edge>(); // adjacency list

    /**
     * Constructor for a vertex with no edges.
     * @param id the number of this vertex in its graph
     * @param label a name for this vertex
     * @param x the x coordinate for drawing
     * @param y the y coordinate for drawing
     */
    public Vertex(int id, String label, float x, float y) {
        this.id = id;
        this.label = label;
        this.x = x;
        this.y = y;
    }

    /** @return the number of this vertex in its graph */
    public int getId() {
        return id;
    }
    /** @return the name of this vertex */
    public String getLabel() {
        return label;
    }
    /** @return the x coordinate */
    public float getX() {
        return x;
    }
    /** @return the y coordinate */
    public float getY() {
        return y;
    }
    /** @return the mark, 0 unless set */
    public int getMark() {
        return mark;
    }
    /** @param mark the new mark */
    public void setMark(int mark) {
        this.mark = mark;
    }
    /** @return the value, 0 unless set */
    public int getValue() {
        return value;
    }
    /** @param value the new value */
    public void setValue(int value) {
        this.value = value;
    }
    /** @return the color, black unless set */
    public Color getColor() {
        return color;
    }
    /** @param color the new color */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Append an edge to the adjacency list of this vertex.
     * @param e an edge that has this vertex as an end
     */
    public void add(Edge e) {
        // Nothing checks that e ends here or is not already listed. Adding the same edge twice
        // lists it twice.
        edges.add(e);
    }

    /** @return an iterator on the edges adjacent to this vertex */
    public Iterator<Edge> edgeIterator() {
        // The iterator runs on the live list. Calling add or sortEdges before iteration ends makes
        // the next step throw ConcurrentModificationException.
        return edges.iterator();
    }

    /**
     * Sort the adjacency list with the given comparator; edges that compare
     * equal keep their order.
     */
    public void sortEdges(Comparator<Edge> comp) {
        Collections.sort(edges, comp);
    }
}
