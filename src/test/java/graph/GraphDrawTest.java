/*
 * Checks what Graph.draw writes through Drawer: a small graph with set colors and one marked edge
 * is drawn to a temporary file, and its SVG elements are matched by position against expected
 * styles and coordinates; a second case checks that a single vertex is centred.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import scaffold.Drawer;

class GraphDrawTest {

    @TempDir
    Path dir;

    List<String> draw(Graph g) throws Exception {
        Path file = dir.resolve("g.svg");
        Drawer drawer = new Drawer(file.toString());
        g.draw(drawer);
        drawer.close();
        // Only shape and label lines are kept, in the order written, so index 0 is the first shape
        // drawn and each shape is followed by its text.
        return Files.readAllLines(file).stream()
                .filter(l -> l.startsWith("<line") || l.startsWith("<circle") || l.startsWith("<text"))
                .collect(Collectors.toList());
    }

    @Test
    void marksAndColorsShowInTheDrawing() throws Exception {
        Graph g = GraphTest.read("v a 0 0\nv b 1000 0\nv c 0 500\n"
                + "e a b 1 mark 1\ne a c 2\ntargets a b\n");
        g.findEdge(GraphTest.vertex(g, "a"), GraphTest.vertex(g, "b")).setColor(Color.RED);
        g.findEdge(GraphTest.vertex(g, "a"), GraphTest.vertex(g, "c")).setColor(Color.BLUE);
        GraphTest.vertex(g, "a").setColor(Color.BLUE);
        GraphTest.vertex(g, "b").setColor(Color.YELLOW);
        GraphTest.vertex(g, "c").setColor(Color.RED);
        List<String> svg = draw(g);

        // The marked edge a-b is expected solid with width 4, and the unmarked edge a-c is
        // expected dashed with width 2.
        assertTrue(svg.get(0).endsWith("stroke=\"#ff0000\" stroke-width=\"4\"/>"), svg.get(0));
        assertTrue(svg.get(2).contains("stroke=\"#0000ff\" stroke-width=\"2\" stroke-dasharray"), svg.get(2));
        // Scale is 520/1000 = 0.52 and dx = 300 - 500*0.52 = 40, so a and b land at x 40 and 560;
        // the expected cy of 430 for a and 170 for c puts the larger y higher in the picture.
        assertTrue(svg.get(4).contains("cx=\"40.0\" cy=\"430.0\" r=\"15\" fill=\"#0000ff\" stroke=\"#000000\""), svg.get(4));
        assertTrue(svg.get(5).contains("fill=\"#ffffff\""), svg.get(5));
        assertTrue(svg.get(6).contains("cx=\"560.0\" cy=\"430.0\" r=\"15\" fill=\"#ffff00\" stroke=\"#000000\""), svg.get(6));
        assertTrue(svg.get(7).contains("fill=\"#000000\""), svg.get(7));
        assertTrue(svg.get(8).contains("cx=\"40.0\" cy=\"170.0\" r=\"15\" fill=\"#ffffff\" stroke=\"#ff0000\""), svg.get(8));
    }

    @Test
    void drawingWithoutExtentIsCentred() throws Exception {
        List<String> svg = draw(GraphTest.read("v a 0.5 0.5\n"));
        // A lone vertex gives range 0, so scale is 0 and dx = dy = 300.
        assertTrue(svg.get(0).contains("cx=\"300.0\" cy=\"300.0\""), svg.get(0));
    }
}
