package graph;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import scaffold.Drawer;
import scaffold.StringParser;

/**
 * Graph is a generic graph class with some functionality that is useful for
 * reading testcase files and for output drawing.
 */
public class Graph implements Cloneable  {

    /*------------------------ Private Variables ---------------------------*/

    // The core of the graph is the ArrayLists of vertices and edges. 
    protected ArrayList<Vertex> vertices;
    private HashMap<String, Vertex> vertexMap; // key = vertex label
    private ArrayList<Edge> edges;

    public static class CompareEdgesLargestFirst implements Comparator<Edge> {
        public int compare(Edge e1, Edge e2) {
            // Ties return 0, so Collections.sort, being stable, keeps equal-weight edges in their
            // existing order.
            if (e1.getWeight() > e2.getWeight()) return -1;
            if (e1.getWeight() == e2.getWeight()) return 0;
            return 1;
        }
    }

    public static class CompareEdgesSmallestFirst implements Comparator<Edge> {
        public int compare(Edge e1, Edge e2) {
            if (e1.getWeight() < e2.getWeight()) return -1;
            if (e1.getWeight() == e2.getWeight()) return 0;
            return 1;
        }
    }

    // These are helpful part of the core graph 
    // (e.g. you always read these in from a testcase)
    protected String testCaseComment = "";
    /**
     * retval is read from an optional "retval" line and defaults to 0.
     */
    private int retval = 0;
    private ArrayList<Vertex> targets = null;

    /**
     * Constructor for an empty graph.
     */
    public Graph() {
        vertices = new ArrayList<Vertex>();
        vertexMap = new HashMap<String, Vertex>();
        edges = new ArrayList<Edge>();
    }

    public int getRetval() {
        return retval;
    }
    public void setRetval(int retval) {
        this.retval = retval;
    }
    public String getTestCaseComment() {
        return testCaseComment;
    }
    public ArrayList<Vertex> getTargets() {
        return targets;
    }

    /*---------------------- Graph cloning operations ---------------*/

    /**
     * Return clone of this graph with new vertex and edge objects that copy
     * the ids, labels, positions, weights, marks, values and colors of the
     * originals.  The clone is suitable for graph algorithm searches that
     * want to mark vertices and edges while not having the original graph
     * modified.
     * @return a clone of this graph
     */
    public Graph clone() {
        try {
            // super.clone() copies every field shallowly, including targets, retval and
            // testCaseComment. The targets list is replaced below by the clone's own vertices.
            Graph clone = (Graph)super.clone();
            clone.vertices = new ArrayList<Vertex>();
            clone.vertexMap = new HashMap<String, Vertex>();
            clone.edges = new ArrayList<Edge>();

            // create new Vertex objects
            for (Vertex v : vertices) {
                Vertex newv = new Vertex(v.getId(), v.getLabel(), v.getX(), v.getY());
                newv.setMark(v.getMark());
                newv.setValue(v.getValue());
                newv.setColor(v.getColor());
                clone.vertices.add(newv);
                clone.vertexMap.put(v.getLabel(), newv);
            }

            // the clone's targets are its own vertices of the same labels
            if (targets != null) {
                clone.targets = new ArrayList<Vertex>();
                for (Vertex v : targets) clone.targets.add(clone.vertexMap.get(v.getLabel()));
            }

            // create new Edge objects and refer to the cloned vertices
            for (Edge e : edges) {
                // Edge endpoints are found again by label in the clone's map. This assumes labels
                // are unique; with duplicate labels the later vertex wins and edges attach to it.
                Vertex v1 = clone.vertexMap.get(e.getV1().getLabel());
                Vertex v2 = clone.vertexMap.get(e.getV2().getLabel());
                Edge newe = new Edge(e.getId(), v1, v2, e.getWeight());
                newe.setMark(e.getMark());
                newe.setValue(e.getValue());
                newe.setColor(e.getColor());
                clone.edges.add(newe);
                // Each new edge is added to the adjacency lists of both cloned endpoints,
                // mirroring addEdge, so findEdge works on the clone.
                v1.add(newe);
                v2.add(newe);
            }

            return clone;
        }
        catch (CloneNotSupportedException e) {
            // Graph implements Cloneable, so this branch cannot normally be reached. Callers would
            // receive null if it were.
            System.err.println("should never get a clone exception");
            return null;
        }
    }

    /**
     * Copy vertex marks, edge marks, vertex colors, and edge colors from the
     * supplied graph to this graph.  The corresponding vertices and edges
     * are identified by their id and if those values do not match, the
     * vertices and edges will be found by name.
     * 
     * @param g2 The graph to copy marks and colors from
     */
    public void copyMarks(Graph g2) {

        if (g2 == null) {
            System.err.println("ERROR: copyMarks() received null for the graph to copy from");
            System.exit(1);
        }

        // Equal sizes are required because the loops below advance both iterators in lockstep. A
        // shorter list here would throw NoSuchElementException.
        if (vertices.size() != g2.vertices.size()) {
            System.err.println("ERROR: copyMarks() graphs have different number of vertices");
            System.exit(1);
        }
        if (edges.size() != g2.edges.size()) {
            System.err.println("ERROR: copyMarks() graphs have different number of edges");
            System.exit(1);
        }

        // copy vertex marks and colors
        Iterator<Vertex> v1iter = vertexIterator();
        Iterator<Vertex> v2iter = g2.vertexIterator();
        while (v2iter.hasNext()) {
            Vertex v2 = v2iter.next();
            Vertex v1 = v1iter.next();

            // The fast path pairs vertices by position. When the ids differ (for example after
            // sortVertices on either graph), the match falls back to label lookup in this graph.
            // If no vertex has that label, the error is printed and the next line then
            // dereferences null.
            if (v1.getId() != v2.getId()) {
                v1 = vertexMap.get(v2.getLabel());
                if (v1 == null) {
                    System.err.println("ERROR: copyMarks() could not find vertex: " + v2.getLabel());
                }
            }
            v1.setMark(v2.getMark());
            v1.setColor(v2.getColor());
        }

        // copy edge marks and colors
        Iterator<Edge> e1iter = edgeIterator();
        Iterator<Edge> e2iter = g2.edgeIterator();
        while (e2iter.hasNext()) {
            Edge e2 = e2iter.next();
            Edge e1 = e1iter.next();

            // Edges that are out of positional step are matched by the labels of their endpoints
            // through findEdge. This finds the first matching edge, so duplicate edges between the
            // same pair can all receive one edge's marks.
            if (e1.getId() != e2.getId()) {
                Vertex v1 = vertexMap.get(e2.getV1().getLabel());
                Vertex v2 = vertexMap.get(e2.getV2().getLabel());
                e1 = findEdge(v1, v2);
                if (e1 == null) System.err.println("ERROR: copyMarks() could not find matching edge");
            }
            e1.setMark(e2.getMark());
            e1.setColor(e2.getColor());
        }
    }


    /*-------------------  Simple Graph Accessors ----------------*/

    /** @return an iterator on the vertices in this graph */
    public Iterator<Vertex> vertexIterator() {
        return vertices.iterator();
    } 
    /** @return the number of vertices in this graph */
    public int numVertices() {
        return vertices.size();
    }
    /** @return an iterator on the edges in this graph */
    public Iterator<Edge> edgeIterator() {
        return edges.iterator();
    }
    /** @return the number of edges in this graph */
    public int numEdges() {
        return edges.size();
    }

    /**
     * Given two vertices of the graph that possibly have an edge between
     * them, attempts to find the edge and return it.  If there is no
     * edge between the two vertexes, returns null.
     * @param v1 one vertex
     * @param v2 the other vertex
     * @return the edge between v1 and v2 if it exists, or null if the
     *         vertices are not adjacent.
     */
    public Edge findEdge(Vertex v1, Vertex v2) {

        // instead of searching the edge list for the two vertices, we search the 
        // adjacency list of v1 for an edge whose other end is v2.
        Iterator<Edge> itr = v1.edgeIterator();
        while (itr.hasNext()) {
            Edge e = itr.next();
            // The comparison uses identity (==), so v2 must be the vertex object from this graph,
            // not an equal-looking one from a clone.
            if (e.getOppositeVertexOf(v1) == v2) return e;
        }

        // if the adjacency list does not contain the edge there is no edge
        // between the vertices
        return null;
    }


    /*------------------  Methods to manipulate the Marks ----------------*/

    /**
     * clear() sets both marks and values to 0 on all vertices and edges
     */
    public void clear() {
        clearMarks();
        clearValues();
    }
    /** clearMarks() sets all vertex and edge marks to 0 */
    public void clearMarks() {
        for (Vertex v : vertices) v.setMark(0);
        for (Edge e : edges)      e.setMark(0);
    }
    /** clearValues() sets all vertex and edge values to 0 */
    public void clearValues() {
        for (Vertex v : vertices) v.setValue(0);
        for (Edge e : edges)      e.setValue(0);
    }

    /** setAllVertexMarks() sets the mark on all vertices to a given value */
    public void setAllVertexMarks(int i) {
        for (Vertex v : vertices) v.setMark(i);
    }
    /** setAllVertexValues() sets the value on all vertices to a given value */
    public void setAllVertexValues(int i) {
        for (Vertex v : vertices) v.setValue(i);
    }
    /** setAllEdgeMarks() sets the mark on all edges to a given value */
    public void setAllEdgeMarks(int i) {
        for (Edge e : edges) e.setMark(i);
    }
    /** setAllEdgeValues() sets the value on all edges to a given value */
    public void setAllEdgeValues(int i) {
        for (Edge e : edges) e.setValue(i);
    }

    /*------------------ operations for ordering -------------*/

    /**
     * Sort the edges with the given comparator,
     * e.g. CompareEdgesLargestFirst or CompareEdgesSmallestFirst
     */
    public void sortEdges(Comparator<Edge> comp) {
        Collections.sort(edges, comp);
    }

    /**
     * Sort the vertices with the given comparator
     */
    public void sortVertices(Comparator<Vertex> comp) {
        Collections.sort(vertices, comp);
    }

    /**
     * Sort the edges adjacent to each vertex with the given comparator,
     * e.g. CompareEdgesLargestFirst or CompareEdgesSmallestFirst
     */
    public void sortVertexEdgeLists(Comparator<Edge> comp) {
        for (Vertex v : vertices) {
            v.sortEdges(comp);
        }
    }

    /*-------------------------- Graph Modifiers --------------------------*/

    /**
     * Protected method to add a new vertex to this graph
     * @param label a name for this vertex
     */
    protected Vertex addVertex(String label, float x, float y) {
        // The id is the current vertex count, so ids run 0..n-1 in insertion order. After
        // sortVertices, ids no longer match list positions.
        Vertex v = new Vertex(numVertices(), label, x, y);
        vertices.add(v);
        // A repeated label replaces the earlier entry in the map. Both vertices stay in the list,
        // but only the last one can be found by label.
        vertexMap.put(label, v);
        return v;
    }

    /**
     * Protected method to add a new edge between two vertices with a weight
     * @param v1 one vertex of this new edge
     * @param v2 the other vertex of this new edge
     * @param weight a weight for this edge
     */
    protected Edge addEdge(Vertex v1, Vertex v2, int weight) {
        // Edge ids run 0..m-1 in insertion order, the same way vertex ids do. These ids are what
        // copyMarks uses for positional matching.
        Edge e = new Edge(numEdges(), v1, v2, weight);
        edges.add(e);
        v1.add(e);
        v2.add(e);
        return e;
    }

    /*----------------------------- File Input -----------------------------*/

    /**
     * readFile reads data from the input file and initializes the graph
     *
     * @param infile The buffered reader for the input file
     * @return the number of vertices in the graph
     */
    public int readFile(BufferedReader infile) {
        int linenum = 0;
        try {
            String line;
            while ((line = infile.readLine()) != null) {
                linenum++;
                StringParser sp = new StringParser(line, linenum);
                // The comment on the first line, even if empty, becomes the test-case comment.
                // Comments on later lines are not kept.
                if (linenum == 1) testCaseComment = sp.getComment();
                if (!sp.hasMore()) continue;
                else if (sp.has("v")) {
                    String label = sp.nextString();
                    float x = sp.nextFloat();
                    float y = sp.nextFloat();
                    Vertex v = addVertex(label, x, y);
                    if (sp.hasMore()) {
                        // Any trailing token after the coordinates is treated as a mark value. The
                        // result of has("mark") is ignored, so a bare number there is also
                        // accepted as the mark.
                        sp.has("mark"); // skip past the word "mark"
                        int val = sp.nextInt();
                        v.setMark(val);
                    }
                } else if (sp.has("e")) {
                    String label1 = sp.nextString();
                    String label2 = sp.nextString();
                    int weight = sp.nextInt();
                    Vertex v1 = vertexMap.get(label1);
                    if (v1 == null) sp.error("could not find vertex: " + label1);
                    Vertex v2 = vertexMap.get(label2);
                    if (v2 == null) sp.error("could not find vertex: " + label2);
                    // Duplicate edges only produce a warning and are still added, so parallel
                    // edges can exist. findEdge returns only the first one.
                    Edge olde = findEdge(v1, v2);
                    if (olde != null) System.err.println("WARNING: found duplicate edge in input file " +
                            v1.getLabel() + " - " + v2.getLabel());
                    Edge e = addEdge(v1, v2, weight);
                    if (sp.hasMore()) {
                        sp.has("mark"); // skip past the word "mark"
                        int val = sp.nextInt();
                        e.setMark(val);
                    }
                } else if (sp.has("targets")) {
                    while (sp.hasMore()) {
                        String vname = sp.nextString();
                        Vertex v = vertexMap.get(vname);
                        if (v == null) sp.error("did not find target: " + vname);
                        // targets stays null until a "targets" line is read. toString prints a
                        // targets line only in that case.
                        if (targets == null) targets = new ArrayList<Vertex>();
                        targets.add(v);
                        // Reading a vertex as a target overwrites any mark given on its "v" line
                        // with 1.
                        v.setMark(1);
                    }
                } else if (sp.has("retval")) {
                    // The last "retval" line in the file wins. A value of 0 is not written back by
                    // toString.
                    retval = sp.nextInt();
                } else {
                    sp.error("unexpected line");
                }
            }
        }
        catch (IOException e) {
            System.err.println("error on input file, exiting program");
            System.exit(1);
        }
        return numVertices();
    }

    /** @return a String that is in the correct format for the testcase files */
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("# " + testCaseComment + "\n");
        s.append("\n");

        s.append("# vertex names and coordinates\n");
        for (Vertex v : vertices) {
            // print float as int if is an int
            int intx = (int)v.getX();
            int inty = (int)v.getY();
            // Whole coordinates are written as integers, so a file that was read and then printed
            // keeps its "v a 3 4" form. Other values use %f, which is fixed to six decimal places.
            // Every line is formatted with Locale.ROOT, so its digits and '.' read back in any locale.
            if (v.getX() == intx && v.getY() == inty) {
                s.append(String.format(Locale.ROOT, "v %s %d %d", v.getLabel(), intx, inty));
            }
            else {
                s.append(String.format(Locale.ROOT, "v %s %f %f", v.getLabel(), v.getX(), v.getY()));
            }
            // A mark of 0 is omitted from the output. readFile treats a missing mark as the
            // default, so the round trip stays consistent.
            if (v.getMark() != 0) {
                s.append(String.format(Locale.ROOT, " mark %d\n", v.getMark()));
            }
            else {
                s.append("\n");
            }
        }
        s.append("\n");

        s.append("# edges and weights\n");
        for (Edge e : edges) {
            s.append(String.format(Locale.ROOT, "e %s %s %d", e.getV1().getLabel(), e.getV2().getLabel(), e.getWeight()));
            if (e.getMark() != 0) {
                s.append(String.format(Locale.ROOT, " mark %d\n", e.getMark()));
            }
            else {
                s.append("\n");
            }
        }
        s.append("\n");

        if (targets != null) {
            s.append("targets");
            for (Vertex v : targets) s.append(" " + v.getLabel());
            s.append("\n\n");
        }
        if (retval != 0) s.append(String.format(Locale.ROOT, "retval %d\n", retval));

        return s.toString();
    }

    /*----------------------------- Output Drawing -----------------------------*/

    /**
     * draw the graph using the given drawer object
     */
    public void draw(Drawer drawer) {

        // edges under vertices, so draw first
        for (Edge e : edges) {
            // marked edges are drawn thicker, unmarked edges are drawn dotted,
            // both in the edge's color
            drawer.setLineColor(e.getColor());
            // Only positive marks count as marked. Negative marks are drawn like 0.
            if (e.getMark() > 0) {
                drawer.setLineWidth(4);
            } else {
                drawer.setDottedLineWidth(2);
            }
            // The y coordinates are negated so that larger y values appear higher in the drawing.
            // Vertices are negated the same way below, so the two stay aligned.
            drawer.edge(e.getV1().getX(), -e.getV1().getY(),
                    e.getV2().getX(), -e.getV2().getY(), Integer.toString(e.getWeight()));
        }

        // This resets the width left over from the edge loop, so vertex outlines are drawn 1 wide.
        drawer.setLineWidth(1);

        // vertices next, on top of edges
        for (Vertex v : vertices) {
            // marked vertices are filled with the vertex color and a black outline,
            // unmarked vertices get an outline in the vertex color with a white fill
            if (v.getMark() > 0) {
                Color fillColor = v.getColor();
                drawer.setLineColor(Color.BLACK);
                drawer.setFillColor(fillColor);
                drawer.setTextColor(textColorOnBackground(fillColor));
            }
            else {
                drawer.setLineColor(v.getColor());
                drawer.setFillColor(Color.WHITE);
                drawer.setTextColor(Color.BLACK);
            }
            drawer.node(v.getX(), -v.getY(), v.getLabel());
        }
    }

    /**
     * Given a background color, compute a good foreground color. If the
     * background luminance is below 0.18, white text is used, otherwise black.
     * @param bgColor a background color
     * @return white or black for best foreground color
     */
    static HashMap<Color, Color> textColorCache = new HashMap<Color, Color>();
    private Color textColorOnBackground(Color bgColor) {
        // Results are cached per background color in a static map that every Graph shares, so each
        // distinct color is computed only once.
        Color textColor = textColorCache.get(bgColor);
        if (textColor != null) return textColor;

        double R = bgColor.getRed();
        double G = bgColor.getGreen();
        double B = bgColor.getBlue();
        // Relative luminance with a 2.2 power curve for each channel scaled to 0..1. For example,
        // pure red (255,0,0) gives Y = 0.2126, above 0.18, so it gets black text. Pure blue gives
        // 0.0721, so it gets white text.
        double Y = 0.2126*Math.pow(R/255, 2.2) + 0.7151*Math.pow(G/255, 2.2) + 0.0721*Math.pow(B/255, 2.2);
        if (Y < 0.18) {
            textColor = Color.WHITE;
        }
        else {
            textColor = Color.BLACK;
        }
        textColorCache.put(bgColor, textColor);
        return textColor;
    }
}
