/*
 * Tests Graph on SQUARE and a few small graphs: edge lookup, cloning, copying marks back from a
 * clone, bulk setting and clearing of marks and values, and sorting of the graph's edge list and
 * of each vertex's adjacency list. The helper read builds a graph from text, vertex finds a vertex
 * by label with a linear scan, and edgeNames turns edges into two-letter names so lists can be
 * compared in order.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTest {

    /**
     * Four vertices with edges a-b 5, b-c 3, c-d 5 and a-c 1, in that input order; b-d has no
     * edge, and a and c are targets.
     */
    static final String SQUARE = "# square\n"
            + "v a 0 0\nv b 1 0\nv c 1 1\nv d 0 1\n"
            + "e a b 5\ne b c 3\ne c d 5\ne a c 1\n"
            + "targets a c\n";

    static Graph read(String text) {
        Graph g = new Graph();
        g.readFile(new BufferedReader(new StringReader(text)));
        return g;
    }

    static Vertex vertex(Graph g, String label) {
        for (Iterator<Vertex> it = g.vertexIterator(); it.hasNext(); ) {
            Vertex v = it.next();
            if (v.getLabel().equals(label)) return v;
        }
        return null;
    }

    static List<String> edgeNames(Iterator<Edge> it) {
        List<String> names = new ArrayList<>();
        while (it.hasNext()) {
            Edge e = it.next();
            names.add(e.getV1().getLabel() + e.getV2().getLabel());
        }
        return names;
    }

    @Test
    void findEdgeFromEitherEndOrNull() {
        Graph g = read(SQUARE);
        Edge ab = g.findEdge(vertex(g, "a"), vertex(g, "b"));
        assertEquals(5, ab.getWeight());
        assertSame(ab, g.findEdge(vertex(g, "b"), vertex(g, "a")));
        // b and d are both vertices but share no edge.
        assertNull(g.findEdge(vertex(g, "b"), vertex(g, "d")));
    }

    @Test
    void cloneHasItsOwnVerticesAndEdges() {
        Graph g = read(SQUARE);
        Graph c = g.clone();
        Vertex ca = vertex(c, "a");
        Edge cab = c.findEdge(ca, vertex(c, "b"));
        assertNotNull(cab);
        assertNotSame(g.findEdge(vertex(g, "a"), vertex(g, "b")), cab);
        ca.setMark(7);
        ca.setValue(8);
        ca.setColor(Color.RED);
        cab.setMark(7);
        cab.setColor(Color.RED);
        Vertex a = vertex(g, "a");
        Edge ab = g.findEdge(a, vertex(g, "b"));
        // a is a target and is expected to carry mark 1 from reading; the clone's mark 7, value
        // and color must not reach it.
        assertEquals(1, a.getMark());
        assertEquals(0, a.getValue());
        assertEquals(Color.BLACK, a.getColor());
        assertEquals(0, ab.getMark());
        assertEquals(Color.BLACK, ab.getColor());
    }

    @Test
    void cloneTargetsAreTheClonesVertices() {
        Graph g = read(SQUARE);
        Graph c = g.clone();
        assertEquals(2, c.getTargets().size());
        for (Vertex t : c.getTargets()) {
            assertSame(vertex(c, t.getLabel()), t);
            // Both targets a and c have an edge to b in SQUARE, so a non-null edge ties each
            // target to the clone's own edges.
            assertNotNull(c.findEdge(t, vertex(c, "b")));
            t.setMark(9);
            assertEquals(1, vertex(g, t.getLabel()).getMark());
        }
        assertSame(vertex(g, "a"), g.getTargets().get(0));
    }

    @Test
    void copyMarksInOrderAndByLabel() {
        // The second pass reverses the vertex order and sorts the edges in the clone, so marks
        // must reach the matching vertex and edge in g even when the two lists no longer line up.
        for (boolean reorder : new boolean[] {false, true}) {
            Graph g = read(SQUARE);
            Graph c = g.clone();
            if (reorder) {
                c.sortVertices(Comparator.comparing(Vertex::getLabel).reversed());
                c.sortEdges(new Graph.CompareEdgesSmallestFirst());
            }
            vertex(c, "d").setMark(4);
            vertex(c, "d").setColor(Color.GREEN);
            Edge cd = c.findEdge(vertex(c, "c"), vertex(c, "d"));
            cd.setMark(2);
            cd.setColor(Color.BLUE);
            g.copyMarks(c);
            assertEquals(4, vertex(g, "d").getMark());
            assertEquals(Color.GREEN, vertex(g, "d").getColor());
            assertEquals(0, vertex(g, "b").getMark());
            Edge gcd = g.findEdge(vertex(g, "c"), vertex(g, "d"));
            assertEquals(2, gcd.getMark());
            assertEquals(Color.BLUE, gcd.getColor());
            assertEquals(0, g.findEdge(vertex(g, "b"), vertex(g, "c")).getMark());
        }
    }

    @Test
    void clearAndSetAll() {
        Graph g = read(SQUARE);
        Vertex a = vertex(g, "a");
        Edge ab = g.findEdge(a, vertex(g, "b"));
        g.setAllVertexMarks(3);
        g.setAllVertexValues(4);
        g.setAllEdgeMarks(5);
        g.setAllEdgeValues(6);
        assertArrayEquals(new int[] {3, 4, 5, 6}, new int[] {a.getMark(), a.getValue(), ab.getMark(), ab.getValue()});
        g.clearMarks();
        // clearMarks zeroes only the marks, clearValues only the values, and clear zeroes both.
        assertArrayEquals(new int[] {0, 4, 0, 6}, new int[] {a.getMark(), a.getValue(), ab.getMark(), ab.getValue()});
        g.setAllVertexMarks(3);
        g.setAllEdgeMarks(5);
        g.clearValues();
        assertArrayEquals(new int[] {3, 0, 5, 0}, new int[] {a.getMark(), a.getValue(), ab.getMark(), ab.getValue()});
        g.clear();
        assertArrayEquals(new int[] {0, 0, 0, 0}, new int[] {a.getMark(), a.getValue(), ab.getMark(), ab.getValue()});
    }

    @Test
    void sortEdgesAndVertexEdgeLists() {
        Graph g = read(SQUARE);
        g.sortEdges(new Graph.CompareEdgesLargestFirst());
        // Largest first puts a-b and c-d first, both of weight 5 and in their input order, then
        // b-c 3 and a-c 1.
        assertEquals(List.of("ab", "cd", "bc", "ac"), edgeNames(g.edgeIterator()));
        g.sortEdges(new Graph.CompareEdgesSmallestFirst());
        assertEquals(List.of("ac", "bc", "ab", "cd"), edgeNames(g.edgeIterator()));

        // Sorting the graph's edges left c's adjacency list in input order b-c, c-d, a-c; that
        // list changes only after sortVertexEdgeLists.
        assertEquals(List.of("bc", "cd", "ac"), edgeNames(vertex(g, "c").edgeIterator()));
        g.sortVertexEdgeLists(new Graph.CompareEdgesSmallestFirst());
        assertEquals(List.of("ac", "bc", "cd"), edgeNames(vertex(g, "c").edgeIterator()));
    }
}
