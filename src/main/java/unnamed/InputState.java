package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of rich text laid out to a width (it wraps onto more rows when it is longer), and the
 * static parser and selection state of the text boxes.
 *
 * Markup: "*N" (N a digit) switches to colour GameStrings.colorPalette[N] and the colour carries
 * on into the next lines until reset(); "#(a,b)" draws inline icon a; with links on, "#(a,b)"
 * with b != 0 is a link and a leading "idx|name+" is a hidden link to the sender name.
 * Link modes (getMode): 0 a name (or no link), 1 a player id (the name is all digits),
 * 2 a (type, id) link "#(type,id)" (type = the icon code, as item links write it), 3 an (id, rank)
 * link "#(id,rank)" whose id is larger than any icon code (over 32 bits). "_" (new line) is split
 * off by TextBox before a line is made. Icon code n is frame n % 100 of the 16x16 strip of image
 * n / 100 (ScreenController.iconImage).
 */
public final class InputState {

    // Start colour of the parser and highlight colour of a selected line (set by the theme).
    public static int defaultColor = GameStrings.defaultTextColor;
    public static int defaultBackground = GameStrings.defaultHighlightColor;
    /**
     * This colour carries from one create() to the next until reset().
     */
    private static int currentColor = defaultColor;

    // The selected line of the focused text box and its selected link.
    private static int selMode;
    private static String selText = "";
    private static int selIndex = -1;
    private static int selValue;

    public TextBox owner;
    public String text;
    public int width;
    // Colour before the first "*N", and the highlight colour when this line is selected.
    public int color;
    public int background;
    // Height in pixels (rows * lineHeight()) and top inside the owner (TextBox.layout).
    public int height;
    public int y;
    private boolean links;
    private boolean wrap;
    // Laid-out pieces: String or ImageBank, with {x, row, colour}.
    private Vector pieces = new Vector();
    private Vector places = new Vector();
    // Links of the line: {mode, value} and their texts.
    private Vector linkInfo = new Vector();
    private Vector linkText = new Vector();

    public static InputState create(String text, int width, boolean links, boolean wrap) {
        InputState line = new InputState();
        line.text = text == null ? "" : text;
        line.width = width;
        line.links = links;
        line.wrap = wrap;
        line.color = currentColor;
        line.background = defaultBackground;
        // The colour at the end of this line becomes the start colour of the next line made.
        currentColor = line.layout();
        return line;
    }

    public static int lineHeight() {
        // A row is at least 16 px high for inline icons, plus 2 px.
        return Math.max(GameStrings.smallFont.getHeight(), 16) + 2;
    }

    public static void setCurrentColor(int c) {
        currentColor = c;
    }

    // Before a box is filled: the parser starts again with the default colour.
    public static void reset() {
        currentColor = defaultColor;
    }

    public final void setColor(int c) {
        this.color = c;
        // The line is laid out again, but the carried colour for later lines is not changed.
        layout();
    }

    public final void setBackground(int c) {
        this.background = c;
    }

    // Lays the text out again for a new width.
    public final void setWidth(int w) {
        this.width = w;
        layout();
    }

    public final int linkCount() {
        return this.linkInfo.size();
    }

    /**
     * Parses and lays out the text from the line's colour; returns the colour at its end.
     */
    private int layout() {
        this.pieces.removeAllElements();
        this.places.removeAllElements();
        this.linkInfo.removeAllElements();
        this.linkText.removeAllElements();
        Font font = GameStrings.smallFont;
        String s = this.text;
        int len = s.length();
        int c = this.color;
        int[] pos = new int[2];
        StringBuffer run = new StringBuffer();
        // A link number starts a run of digits of the shown text.
        boolean afterDigit = false;
        int i = 0;
        while (i < len) {
            char ch = s.charAt(i);
            if (ch == '*' && i + 1 < len && isDigit(s.charAt(i + 1))) {
                flush(run, pos, c, font);
                // The digit is the palette index, so the palette needs an entry for each digit
                // used.
                c = GameStrings.colorPalette[s.charAt(i + 1) - '0'];
                i += 2;
                continue;
            }
            if (ch == '#' && i + 1 < len && s.charAt(i + 1) == '(') {
                // The comma and ')' are the first ones after the '#'. When the test below fails,
                // "#(" stays as plain text.
                int comma = s.indexOf(',', i);
                int close = s.indexOf(')', i);
                // a is 1 to 17 digits (the comma is before i + 20), so it fits a long. b is at
                // most 9 digits with an optional minus, so parseInt cannot overflow.
                if (comma > i + 2 && comma < i + 20 && close > comma + 1 && isDigits(s.substring(i + 2, comma))
                        && isNumber(s.substring(comma + 1, close))) {
                    flush(run, pos, c, font);
                    String a = s.substring(i + 2, comma);
                    int b = Integer.parseInt(s.substring(comma + 1, close));
                    long code = Long.parseLong(a);
                    // A code over 32 bits is an (id, rank) link and draws no icon. Its id is kept
                    // only as text.
                    if (code > 0xFFFFFFFFL) {
                        if (this.links) {
                            addLink(3, a, b);
                        }
                    } else {
                        if (this.links && b != 0) {
                            // A type link keeps b as its text and the icon code as its value.
                            addLink(2, Integer.toString(b), (int) code);
                        }
                        // The icon is drawn whether or not links are on.
                        place(ScreenController.iconImage((int) code), 16, pos, c);
                    }
                    i = close + 1;
                    continue;
                }
            }
            // afterDigit limits "idx|name+" to where a run of digits starts, not in the middle of
            // a number.
            if (this.links && isDigit(ch) && !afterDigit) {
                int bar = i;
                while (bar < len && isDigit(s.charAt(bar))) {
                    bar++;
                }
                // Fewer than 10 digits keeps parseInt in range. Without a later '+', the digits
                // stay plain text.
                int plus = bar < len && bar - i < 10 && s.charAt(bar) == '|' ? s.indexOf('+', bar) : -1;
                if (plus > bar) {
                    flush(run, pos, c, font);
                    String name = s.substring(bar + 1, plus);
                    // Nothing is placed for this link. For "123|Bob+ hi", the link is mode 0, text
                    // "Bob", value 123, and only " hi" is shown.
                    addLink(isDigits(name) ? 1 : 0, name, Integer.parseInt(s.substring(i, bar)));
                    i = plus + 1;
                    continue;
                }
            }
            run.append(ch);
            afterDigit = isDigit(ch);
            // A space ends a word and stays on it, so rows break only between words.
            if (ch == ' ') {
                flush(run, pos, c, font);
            }
            i++;
        }
        flush(run, pos, c, font);
        // Rows count from 0, so an empty text is still one row high.
        this.height = (pos[1] + 1) * lineHeight();
        return c;
    }

    private static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    private void addLink(int mode, String text, int value) {
        this.linkInfo.addElement(new int[] { mode, value });
        this.linkText.addElement(text);
    }

    // Places a word, going to the next row when it does not fit; a word wider than the line is cut.
    private void flush(StringBuffer run, int[] pos, int c, Font font) {
        if (run.length() == 0) {
            return;
        }
        String word = run.toString();
        run.setLength(0);
        int w = font.stringWidth(word);
        // A word that does not fit starts the next row. A lone space that would start a row is
        // dropped.
        if (this.wrap && pos[0] > 0 && pos[0] + w > this.width) {
            newRow(pos);
            if (word.equals(" ")) {
                return;
            }
        }
        // Cuts so each row holds as much as fits, but always at least one character.
        while (this.wrap && w > this.width && word.length() > 1) {
            int n = word.length() - 1;
            while (n > 1 && pos[0] + font.substringWidth(word, 0, n) > this.width) {
                n--;
            }
            put(word.substring(0, n), pos, c);
            newRow(pos);
            word = word.substring(n);
            w = font.stringWidth(word);
        }
        put(word, pos, c);
        pos[0] += w;
    }

    private void place(ImageBank icon, int w, int[] pos, int c) {
        if (this.wrap && pos[0] > 0 && pos[0] + w > this.width) {
            newRow(pos);
        }
        put(icon, pos, c);
        pos[0] += w;
    }

    private void put(Object piece, int[] pos, int c) {
        this.pieces.addElement(piece);
        // Each piece keeps its own colour, so a later "*N" does not recolour earlier text.
        this.places.addElement(new int[] { pos[0], pos[1], c });
    }

    private static void newRow(int[] pos) {
        pos[0] = 0;
        pos[1]++;
    }

    // Draws the line with its top-left corner at (x, y).
    public final void paint(Graphics g, int x, int y) {
        int lh = lineHeight();
        Font font = GameStrings.smallFont;
        g.setFont(font);
        for (int i = 0; i < this.pieces.size(); i++) {
            Object piece = this.pieces.elementAt(i);
            int[] p = (int[]) this.places.elementAt(i);
            int top = y + p[1] * lh;
            if (piece instanceof String) {
                g.setColor(p[2]);
                g.drawString((String) piece, x + p[0], top + ((lh - font.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
            } else {
                ImageBank icon = (ImageBank) piece;
                // Icons are centred vertically in their row.
                icon.draw(g, x + p[0], top + ((lh - icon.height) >> 1), icon.frame, 0);
            }
        }
    }

    // Makes link number link of this line (index = its line number in the box) the selection.
    public final void select(int index, int link) {
        // The line index is set even when the link number is out of range; the selection is then
        // mode 0 with empty text.
        selIndex = index;
        if (link < 0 || link >= this.linkInfo.size()) {
            selMode = 0;
            selText = "";
            selValue = 0;
            return;
        }
        int[] info = (int[]) this.linkInfo.elementAt(link);
        selMode = info[0];
        selValue = info[1];
        selText = (String) this.linkText.elementAt(link);
    }

    public static int getMode() {
        return selMode;
    }

    public static String getSelectedText() {
        return selText;
    }

    public static int getSelectedIndex() {
        return selIndex;
    }

    public static int getSelectedValue() {
        return selValue;
    }

    public static void clearSelection() {
        selMode = 0;
        selText = "";
        selIndex = -1;
        selValue = 0;
    }

    // True for a non-empty string of the digits 0-9.
    public static boolean isDigits(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // Digits with an optional leading minus sign.
    public static boolean isNumber(String s) {
        if (s != null && s.startsWith("-")) {
            s = s.substring(1);
        }
        // At most 9 digits, so parseInt of the value cannot overflow.
        return isDigits(s) && s.length() < 10;
    }
}
