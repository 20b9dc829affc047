package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: strings, the saved login record, random numbers, bytes, and a few drawing
 * routines.
 */
public final class StringUtil {

    private static final Random random = new Random();
    // Palette index (GameStrings.colorPalette) per item grade: white, green, blue, purple,
    // orange, yellow, red. Grades past the end use the last one.
    private static final int[] gradeColors = {0, 3, 8, 7, 5, 6, 2};
    // One row of translucent pixels, reused by drawPanel and drawOverlay.
    private static int[] shadeRow = new int[0];

    /**
     * Splits at every sep. Empty fields are kept: "a||b" gives {"a", "", "b"}.
     */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int i;
        while ((i = s.indexOf(sep, start)) != -1) {
            parts.addElement(s.substring(start, i));
            start = i + sep.length();
        }
        // The text after the last separator is always added: "a|" gives {"a", ""}, and "" gives
        // {""}.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The fields of a "|"-separated record, from field index from on, or null when the record is
     * missing.
     */
    public static String[] readParts(String store, int recordId, int from) {
        String saved = FileLoader.read(store, recordId);
        if (saved == null) {
            return null;
        }
        String[] parts = split(saved, "|");
        if (from == 0) {
            return parts;
        }
        // from must not exceed the number of fields, or the array size is negative.
        String[] rest = new String[parts.length - from];
        System.arraycopy(parts, from, rest, 0, rest.length);
        return rest;
    }

    /**
     * Saves the login as record 1 of "PET_OL_Login_NEW":
     * state|user|password|faction|time|loginType|s6|s7|s8 (readParts gives them back at 0-8).
     */
    public static void saveLogin(String user, String password, int faction, int time, int loginType, int state,
            String s6, String s7, String s8) {
        // No value may contain "|", or readParts shifts every later field. A null string is
        // appended as "null".
        StringBuffer sb = append(null, state);
        append(sb, "|");
        append(sb, user);
        append(sb, "|");
        append(sb, password);
        append(sb, "|");
        append(sb, faction);
        append(sb, "|");
        append(sb, time);
        append(sb, "|");
        append(sb, loginType);
        append(sb, "|");
        append(sb, s6);
        append(sb, "|");
        append(sb, s7);
        append(sb, "|");
        append(sb, s8);
        FileLoader.write("PET_OL_Login_NEW", 1, sb.toString());
    }

    // The append overloads create the buffer when given null and return it.
    public static StringBuffer append(StringBuffer sb, String s) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append(s);
        return sb;
    }

    public static StringBuffer append(StringBuffer sb, int n) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append(n);
        return sb;
    }

    public static StringBuffer append(StringBuffer sb, long n) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append(n);
        return sb;
    }

    /**
     * A number in [0, n).
     */
    public static int random(int n) {
        // n must be positive, or nextInt throws.
        return random.nextInt(n);
    }

    /**
     * Whether (x, y) lies in [left, right) x [top, bottom).
     */
    public static boolean contains(int x, int y, int left, int right, int top, int bottom) {
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * A little-endian int, as in the .dat sprite data.
     */
    public static int readInt(byte[] data, int off) {
        // Each byte is masked so its sign does not spread: bytes 01 02 00 00 give 513.
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8 | (data[off + 2] & 0xFF) << 16 | (data[off + 3] & 0xFF) << 24;
    }

    public static int unsigned(byte b) {
        return b & 0xFF;
    }

    public static int toUnsigned(short s) {
        return s & 0xFFFF;
    }

    /**
     * Seconds since 1970.
     */
    public static int getTimestamp() {
        // Milliseconds are dropped.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * True for a non-empty string of digits 0-9 (InputState.isDigits).
     */
    public static boolean isNumeric(String s) {
        return InputState.isDigits(s);
    }

    // The grade of an item is the ten-thousands digit of its icon code.
    private static int gradeColorIndex(long iconCode) {
        // Icon code 123456 gives 23456 / 10000 = grade 2, palette index 8. Negative codes use
        // their absolute value.
        int grade = (int) (Math.abs(iconCode) % 100000L / 10000L);
        return gradeColors[Math.min(grade, gradeColors.length - 1)];
    }

    /**
     * The text colour tag ("*N") that shows an item's name in the colour of its grade.
     */
    public static String typePrefix(int typeCode) {
        return "*" + gradeColorIndex(ItemRecord.getIcon(typeCode));
    }

    /**
     * The colour (0xRRGGBB) of an item's grade, the one typePrefix names.
     */
    public static int colorFor(long iconCode) {
        return GameStrings.colorPalette[gradeColorIndex(iconCode)];
    }

    // Drawing.

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, Display.width, Display.height);
    }

    // Fills w x h at (x, y) with half-transparent black, using a row buffer rowWidth wide.
    private static void shade(Graphics g, int x, int y, int w, int h, int rowWidth) {
        if (shadeRow.length < rowWidth) {
            shadeRow = new int[rowWidth];
            // Every entry is 0x80000000: black at alpha 0x80.
            for (int i = 0; i < rowWidth; i++) {
                shadeRow[i] = 0x80000000;
            }
        }
        // Capped at rowWidth, since each row is drawn from the buffer.
        w = Math.min(w, rowWidth);
        // Only the part on the display is drawn (a panel sliding in lies partly beyond it).
        if (x < 0) {
            w += x;
            x = 0;
        }
        w = Math.min(w, Display.width - x);
        if (y < 0) {
            h += y;
            y = 0;
        }
        h = Math.min(h, Display.height - y);
        // A panel entirely off the display leaves w or h at 0 or below, and nothing is drawn.
        for (int i = 0; i < h && w > 0; i++) {
            g.drawRGB(shadeRow, 0, rowWidth, x, y + i, w, 1, true);
        }
    }

    /**
     * A translucent panel with a border line along its top; rowWidth is the width of the shaded
     * rows (callers pass the panel width).
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int rowWidth) {
        shade(g, x, y, w, h, rowWidth);
        g.setColor(GameStrings.defaultBorderColor);
        // The line spans w pixels, from x to x + w - 1.
        g.drawLine(x, y, x + w - 1, y);
    }

    /**
     * Dims the whole screen.
     */
    public static void drawOverlay(Graphics g) {
        resetClip(g);
        shade(g, 0, 0, Display.width, Display.height, Display.width);
    }

    /**
     * Text with a one-pixel outline, top-left anchored.
     */
    public static void drawOutlined(Graphics g, String text, int x, int y, Font font, int color, int outline) {
        g.setFont(font);
        g.setColor(outline);
        // Four copies shifted by one pixel make the outline, and the text drawn last sits on top.
        g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A bar w x h filled in proportion value/max over its background, with a black frame when
     * framed is set.
     */
    public static void drawBar(Graphics g, int x, int y, int w, int h, int value, int max, int color, int background,
            boolean framed) {
        // Value 30, max 100 and width 60 give 18. A value outside [0, max] is clamped, and max 0
        // gives an empty bar.
        int fill = max > 0 ? value * w / max : 0;
        fill = Math.max(0, Math.min(w, fill));
        g.setColor(background);
        g.fillRect(x, y, w, h);
        g.setColor(color);
        g.fillRect(x, y, fill, h);
        if (framed) {
            g.setColor(0);
            // The frame lies one pixel outside the bar, w + 2 pixels wide in all.
            g.drawRect(x - 1, y - 1, w + 1, h + 1);
        }
    }

    /**
     * Frame number frame of a horizontal strip of frames frameWidth wide, at (x, y) top-left, with
     * a Sprite transform (0 = none).
     */
    public static void drawImage(Graphics g, Image image, int x, int y, int frame, int frameWidth, int transform) {
        // Frame n starts at x = n * frameWidth in the source and uses the image's full height.
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, image.getHeight(), transform, x, y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A progress bar centred at (cx, cy), 60 x 6 pixels times scale, filled to percent. Mode 0
     * writes the percentage under it in colorPalette[colorIndex]; other modes draw the bar alone.
     */
    public static void drawProgress(Graphics g, int cx, int cy, int percent, int scale, int colorIndex, int mode) {
        // Scale 2 gives a bar of 120 x 12.
        int w = 60 * scale;
        int h = 6 * scale;
        resetClip(g);
        // Percent past 0-100 is clamped in the bar, but the text shows it as given.
        drawBar(g, cx - w / 2, cy - h / 2, w, h, percent, 100, GameStrings.barColorExp, GameStrings.barColorBackground, true);
        if (mode == 0) {
            g.setFont(GameStrings.smallFont);
            g.setColor(GameStrings.colorPalette[colorIndex]);
            // The text starts h / 2 below the bar's bottom edge: at scale 1 the bar ends at cy + 3
            // and the text starts at cy + 6.
            g.drawString(percent + "%", cx, cy + h, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
