package scaffold;

/**
 * StringParser splits one line of a testcase file into words at white
 * space.  From the first '#' on, the line is a comment and gives no words.
 * A missing or malformed word is a fatal input error.
 */
public class StringParser {

    private String line;
    private int linenum;
    private String comment = "";
    private String[] words;
    private int next = 0; // index of the next word to consume

    /**
     * Constructor that splits a line into its words and its comment.
     * @param line the text of the line
     * @param linenum the number of the line, for error messages
     */
    public StringParser(String line, int linenum) {
        this.line = line;
        this.linenum = linenum;
        String text = line;
        // A '#' anywhere starts the comment, even inside a word: "a#b c" gives the single word
        // "a".
        int hash = line.indexOf('#');
        if (hash >= 0) {
            comment = line.substring(hash + 1).trim();
            text = line.substring(0, hash);
        }
        text = text.trim();
        // Splitting an empty string would give one empty word, so an empty or blank line must give
        // none. Trimming first keeps leading blanks from giving an empty first word.
        words = text.isEmpty() ? new String[0] : text.split("\\s+");
    }

    /** @return the comment without the '#' and surrounding blanks, or "" */
    public String getComment() {
        return comment;
    }

    /** @return whether words remain on the line */
    public boolean hasMore() {
        return next < words.length;
    }

    /**
     * Consume the next word if it is the given word.
     * @param word the word expected next
     * @return true if the next word was word and has been consumed
     */
    public boolean has(String word) {
        // Consumes only on a match, so it suits optional keywords.
        if (hasMore() && words[next].equals(word)) {
            next++;
            return true;
        }
        return false;
    }

    /** @return the next word, consumed */
    public String nextString() {
        if (!hasMore()) error("missing word at end of line");
        return words[next++];
    }

    /** @return the next word as an integer, consumed */
    public int nextInt() {
        String word = nextString();
        try {
            // A leading sign is accepted. A value outside the int range throws
            // NumberFormatException and so is an error too.
            return Integer.parseInt(word);
        }
        catch (NumberFormatException e) {
            error("expected an integer but found: " + word);
            // error never returns. This return only satisfies the compiler.
            return 0;
        }
    }

    /** @return the next word as a float, consumed */
    public float nextFloat() {
        String word = nextString();
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN", "Infinity" and a trailing
            // 'f'.
            return Float.parseFloat(word);
        }
        catch (NumberFormatException e) {
            error("expected a number but found: " + word);
            return 0;
        }
    }

    /**
     * Print an error with the line number and the line, then exit.
     * @param message what is wrong with the line
     */
    public void error(String message) {
        System.err.println("ERROR on line " + linenum + ": " + message);
        System.err.println(line);
        // Exit status 1 is what the error test in GraphFileTest checks for.
        System.exit(1);
    }
}
