/*
 * Tests the testcase format read by Graph.readFile and written by Graph.toString, covering a round
 * trip from loosely written input, a duplicate-edge warning on standard error, and fatal input
 * errors. Fatal errors end the JVM, so those cases run in a child process that reads its input
 * from standard input through main.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class GraphFileTest {

    /** Reads a testcase from standard input; the child JVM of the error test runs this. */
    public static void main(String[] args) {
        new Graph().readFile(new BufferedReader(new InputStreamReader(System.in)));
    }

    @Test
    void readsAndWritesTheFileFormat() {
        // The input covers a padded comment, a leading blank, a bare mark after the coordinates,
        // an empty line and a comment-only line.
        Graph g = GraphTest.read("#  a small graph  \n"
                + "v a 0 0 mark 2\n"
                + "  v b 1.5 -2\n"
                + "v c 3 4 2 # a bare mark\n"
                + "\n# a comment line\n"
                + "e a b 7\ne b c 1 mark 1\ne c a 2\n"
                + "targets b\nretval 9\n");
        // Comments come back trimmed, whole coordinates print without decimals, and b, the only
        // target, comes back with mark 1.
        String expected = "# a small graph\n\n"
                + "# vertex names and coordinates\n"
                + "v a 0 0 mark 2\nv b 1.500000 -2.000000 mark 1\nv c 3 4 mark 2\n\n"
                + "# edges and weights\n"
                + "e a b 7\ne b c 1 mark 1\ne c a 2\n\n"
                + "targets b\n\nretval 9\n";
        Locale locale = Locale.getDefault();
        // Under this locale, default formatting would use other digits, so an equal result shows
        // the output does not follow the default locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG")); // Arabic-Indic digits and separator
        try {
            assertEquals(expected, g.toString());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(9, g.getRetval());
        assertSame(GraphTest.vertex(g, "b"), g.getTargets().get(0));
        // Reading the written text back must give the same text again.
        assertEquals(expected, GraphTest.read(expected).toString());
    }

    @Test
    void duplicateEdgeWarnsAndIsAdded() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        Graph g;
        try {
            // The edge b a repeats a b with its ends swapped, so it counts as a duplicate, yet it
            // is still added.
            g = GraphTest.read("v a 0 0\nv b 1 1\ne a b 1\ne b a 2\n");
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString().contains("WARNING: found duplicate edge in input file b - a"));
        assertEquals(2, g.numEdges());
    }

    @Test
    void badInputExitsWithError() throws Exception {
        String[][] cases = {
            {"v a 0 0\ne a zz 1\n", "ERROR on line 2: could not find vertex: zz"},
            {"v a x 0\n", "ERROR on line 1: expected a number but found: x"},
        };
        for (String[] c : cases) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    GraphFileTest.class.getName()).start();
            p.getOutputStream().write(c[0].getBytes(StandardCharsets.UTF_8));
            // Closing the child's input ends the stream, so readFile reaches end of file after the
            // case text.
            p.getOutputStream().close();
            // Standard error is read to its end before waitFor, so a full pipe cannot stall the
            // child.
            String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(1, p.waitFor());
            assertTrue(err.contains(c[1]), err);
        }
    }
}
