/*
 * Loads a whole classpath resource into memory and then hands out its tokens in order. The
 * constructor and each read skip whitespace afterwards, so pos always rests on the first character
 * of the next token or at the end of the text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a plain text resource as whitespace-separated tokens (one value a line), for example
 * /connect_b.o: "127 0 0 1 5911". hasNext() is false once every token has been read.
 */
public final class ConfigReader {

    private String text;
    private int pos;

    public ConfigReader(String resourcePath) throws IOException {
        InputStream in = getClass().getResourceAsStream(resourcePath);
        if (in == null) {
            throw new IOException(resourcePath);
        }
        StringBuffer sb = new StringBuffer();
        try {
            int c;
            while ((c = in.read()) != -1) {
                // Each byte becomes one char with no charset decoding.
                sb.append((char) c);
            }
        } finally {
            in.close();
        }
        text = sb.toString();
        skipSpace();
    }

    private void skipSpace() {
        // Any char at or below a space counts as whitespace, including tabs and line breaks.
        while (pos < text.length() && text.charAt(pos) <= ' ') {
            pos++;
        }
    }

    public final boolean hasNext() {
        return pos < text.length();
    }

    /**
     * Past the end this returns an empty string.
     */
    public final String readString() {
        int start = pos;
        while (pos < text.length() && text.charAt(pos) > ' ') {
            pos++;
        }
        String token = text.substring(start, pos);
        skipSpace();
        return token;
    }

    public final int readInt() {
        // A non-numeric or empty token throws NumberFormatException.
        return Integer.parseInt(readString());
    }
}
