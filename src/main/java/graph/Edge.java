package graph;

import java.awt.Color;

/**
 * Edge is a weighted edge between two vertices of a Graph with a mark, a
 * value and a color.
 */
public class Edge {

    private int id;
    private Vertex v1;
    private Vertex v2;
    private int weight;
    private int mark = 0;
    private int value = 0;
    private Color color = Color.BLACK;

    /**
     * Constructor for an edge between two vertices.
     * @param id the number of this edge in its graph
     * @param v1 one vertex of this edge
     * @param v2 the other vertex of this edge
     * @param weight a weight for this edge
     */
    public Edge(int id, Vertex v1, Vertex v2, int weight) {
        // The constructor does not add this edge to either vertex's adjacency list. The caller
        // must call Vertex.add on both ends.
        this.id = id;
        this.v1 = v1;
        this.v2 = v2;
        this.weight = weight;
    }

    /** @return the number of this edge in its graph */
    public int getId() {
        return id;
    }
    /** @return the first vertex of this edge */
    public Vertex getV1() {
        return v1;
    }
    /** @return the second vertex of this edge */
    public Vertex getV2() {
        return v2;
    }
    /** @return the weight of this edge */
    public int getWeight() {
        return weight;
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
     * @param v one end of this edge
     * @return the other end of this edge from v
     */
    public Vertex getOppositeVertexOf(Vertex v) {
        // Ends are compared by identity, so v must be this edge's own Vertex object, not a clone's
        // with the same label. A v that is neither end gets v1 back.
        return (v == v1) ? v2 : v1;
    }
}
