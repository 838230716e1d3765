package scaffold;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Drawer collects edges and nodes and writes them to an SVG file on close.
 * Coordinates have y growing downwards; the drawing is scaled and centred
 * to fit a picture of fixed size with a margin.  Shapes are written in the
 * order drawn, so later shapes cover earlier ones.
 */
public class Drawer {

    private static final int SIZE = 600;    // width and height of the picture
    private static final int MARGIN = 40;   // space left around the drawing
    private static final int RADIUS = 15;   // radius of a node

    // A shape is an edge from (x1, y1) to (x2, y2) or a node at (x1, y1),
    // with its style attributes and label already formatted.
    private static class Shape {
        boolean isNode;
        float x1, y1, x2, y2;
        String style;
        String textStyle;
        String label;
    }

    private String fileName;
    private ArrayList<Shape> shapes = new ArrayList<Shape>();
    private String lineColor = svgColor(Color.BLACK);
    private String fillColor = svgColor(Color.WHITE);
    private String textColor = svgColor(Color.BLACK);
    private String lineStyle = "stroke-width=\"1\"";

    /**
     * Constructor for a drawer that writes to the given file on close.
     * @param fileName the name of the SVG file
     */
    public Drawer(String fileName) {
        this.fileName = fileName;
    }

    /** @param c the color of lines, edge labels and node outlines */
    public void setLineColor(Color c) {
        lineColor = svgColor(c);
    }
    /** @param c the color inside nodes */
    public void setFillColor(Color c) {
        fillColor = svgColor(c);
    }
    /** @param c the color of node labels */
    public void setTextColor(Color c) {
        textColor = svgColor(c);
    }
    /** @param width the width of a solid line */
    public void setLineWidth(int width) {
        lineStyle = "stroke-width=\"" + width + "\"";
    }
    /** @param width the width of a dotted line */
    public void setDottedLineWidth(int width) {
        // The dashes are as long as the line is wide, with gaps twice that: width 2 gives "2,4".
        lineStyle = "stroke-width=\"" + width + "\" stroke-dasharray=\"" + width + "," + (2 * width) + "\"";
    }

    /**
     * Draw a straight line with its label at its midpoint.
     */
    public void edge(float x1, float y1, float x2, float y2, String label) {
        // Colours and line style are copied into the shape now, so setters called afterwards
        // affect only later shapes.
        Shape s = shape(x1, y1, x2, y2, label);
        s.style = "stroke=\"" + lineColor + "\" " + lineStyle;
        // a white halo keeps the label readable on its own line
        s.textStyle = "fill=\"" + lineColor + "\" stroke=\"#ffffff\" stroke-width=\"3\" paint-order=\"stroke\"";
    }

    /**
     * Draw a circle of fixed size at (x, y) with its label centred.
     */
    public void node(float x, float y, String label) {
        Shape s = shape(x, y, x, y, label);
        s.isNode = true;
        s.style = "fill=\"" + fillColor + "\" stroke=\"" + lineColor + "\" " + lineStyle;
        s.textStyle = "fill=\"" + textColor + "\"";
    }

    private Shape shape(float x1, float y1, float x2, float y2, String label) {
        Shape s = new Shape();
        s.x1 = x1;
        s.y1 = y1;
        s.x2 = x2;
        s.y2 = y2;
        // Escaping & before < keeps the & of "&lt;" from becoming "&amp;lt;". The label must not
        // be null.
        s.label = label.replace("&", "&amp;").replace("<", "&lt;");
        shapes.add(s);
        return s;
    }

    /**
     * Write the SVG file with all shapes drawn so far.
     */
    public void close() {
        // With no shapes these stay at their extremes and the loop below writes nothing.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Shape s : shapes) {
            minX = Math.min(minX, Math.min(s.x1, s.x2));
            maxX = Math.max(maxX, Math.max(s.x1, s.x2));
            minY = Math.min(minY, Math.min(s.y1, s.y2));
            maxY = Math.max(maxY, Math.max(s.y1, s.y2));
        }
        // one scale for both axes keeps the shape; a drawing with no extent stays at the centre
        float range = Math.max(maxX - minX, maxY - minY);
        // The drawable width is SIZE - 2 * MARGIN = 520. For example, x from 0 to 1000 and y from
        // 0 to 500 give range 1000 and scale 0.52.
        float scale = (range > 0) ? (SIZE - 2 * MARGIN) / range : 0;
        // The middle of the bounding box maps to (300, 300). With the example above, dx = 300 -
        // 500 * 0.52 = 40 and dy = 300 - 250 * 0.52 = 170. So (0, 0) lands at (40, 170) and (1000,
        // 0) at (560, 170).
        float dx = SIZE / 2f - (minX + maxX) / 2 * scale;
        float dy = SIZE / 2f - (minY + maxY) / 2 * scale;

        try (PrintWriter out = new PrintWriter(new FileWriter(fileName))) {
            out.printf("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" "
                    + "font-family=\"sans-serif\" font-size=\"12\">%n", SIZE, SIZE);
            out.printf("<rect width=\"%d\" height=\"%d\" fill=\"#ffffff\"/>%n", SIZE, SIZE);
            for (Shape s : shapes) {
                float x1 = s.x1 * scale + dx, y1 = s.y1 * scale + dy;
                float x2 = s.x2 * scale + dx, y2 = s.y2 * scale + dy;
                if (s.isNode) {
                    // Locale.ROOT gives ASCII digits and a '.' separator whatever the default
                    // locale; SVG accepts only that form. RADIUS is not scaled, so a node on the
                    // border reaches 15 into the 40 margin.
                    out.printf(Locale.ROOT, "<circle cx=\"%.1f\" cy=\"%.1f\" r=\"%d\" %s/>%n", x1, y1, RADIUS, s.style);
                } else {
                    out.printf(Locale.ROOT, "<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\" %s/>%n",
                            x1, y1, x2, y2, s.style);
                }
                // The label is written after its shape, so it covers its own line or circle. For a
                // node the midpoint is its centre.
                out.printf(Locale.ROOT, "<text x=\"%.1f\" y=\"%.1f\" %s text-anchor=\"middle\" "
                        + "dominant-baseline=\"central\">%s</text>%n",
                        (x1 + x2) / 2, (y1 + y2) / 2, s.textStyle, s.label);
            }
            out.println("</svg>");
        }
        catch (IOException e) {
            // A failed write ends the JVM with status 1 instead of throwing to the caller.
            System.err.println("ERROR: could not write drawing to " + fileName);
            System.exit(1);
        }
    }

    private static String svgColor(Color c) {
        // Alpha is dropped; only red, green and blue are written.
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }
}
