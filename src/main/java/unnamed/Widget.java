package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base UI element: a rectangle with an id, style flags, colour, font and four navigation links.
 * Screens (GameScreen) and every widget type extend it.
 *
 * Flag bits: 0x1 enabled (takes focus / input), 0x2 frame and background (text area 8 px
 * narrower), 0x4 whole-row selection in grids, 0x40000 tappable, 0x1000000 right-aligned text,
 * 0x4000000 centred text.
 * Links hold the id of the neighbour the focus moves to: prevLink up, linkTarget down, targetId
 * left, nextLink right (0 = none). In grid cells they are free data ints.
 */
public class Widget {

    public static final int TYPE_WIDGET = 0;
    public static final int TYPE_LABEL = 1;
    public static final int TYPE_TEXTBOX = 2;
    public static final int TYPE_INPUT = 3;
    public static final int TYPE_LIST = 4;
    public static final int TYPE_SCREEN = 5;
    public static final int TYPE_GRID = 12;

    public int id;
    /**
     * Coordinates are cut to 16 bits.
     */
    public short x;
    public short y;
    public int width;
    public int height;
    public int flags;
    /**
     * The colour and font are read from GameStrings when the widget is built, so later changes
     * there don't reach existing widgets.
     */
    public int color = GameStrings.defaultTextColor;
    public Font font = GameStrings.smallFont;
    // Screen number whose scroll offset (scrollOffsets) moves this widget.
    public int scrollIndex;
    public int prevLink;
    public int nextLink;
    public int linkTarget;
    public int targetId;
    // Secondary id held by a grid cell.
    public int extra;
    public boolean visible = true;
    // Screen that holds this widget (set when it is added), used by isFocused().
    public GameScreen owner;

    // Scroll offset of each screen number; GameScreen keeps its entry equal to its scrollY.
    public static int[] scrollOffsets = new int[256];

    public Widget(int x, int y, int width) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = width;
    }

    public Widget(int x, int y, int width, int height) {
        this(x, y, width);
        this.height = height;
    }

    public static int scrollOffset(int screenNo) {
        // Screen numbers outside the 256 entries read as 0 and do not throw.
        if (screenNo < 0 || screenNo >= scrollOffsets.length) {
            return 0;
        }
        return scrollOffsets[screenNo];
    }

    // True when the band [y, y + h) lies completely outside the display.
    public static boolean isOffscreen(int y, int h) {
        // Example with Display.height 320: y -10, h 10 is off the screen, and so is y 320.
        return y + h <= 0 || y >= Display.height;
    }

    /**
     * Draws the background and frame (flag 0x2) and, when focused, the highlight rectangle.
     * Subclasses draw their content after calling this.
     */
    public void paint(Graphics g, boolean focused) {
        if ((this.flags & 2) != 0) {
            g.setColor(GameStrings.defaultFillColor);
            g.fillRect(this.x, this.y, this.width, this.height);
            g.setColor(GameStrings.defaultBorderColor);
            // drawRect covers width + 1 pixels, so width - 1 keeps the frame inside the box.
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        if (focused) {
            g.setColor(GameStrings.defaultHighlightColor);
            // The highlight lies one pixel outside the box on every side.
            g.drawRect(this.x - 1, this.y - 1, this.width + 1, this.height + 1);
        }
    }

    public void setStyle(int bits, boolean on) {
        if (on) {
            this.flags |= bits;
        } else {
            this.flags &= ~bits;
        }
    }

    // A 0 keeps that dimension.
    public void setSize(int w, int h) {
        // Because 0 means "keep", neither size can be set to 0 through this method.
        if (w != 0) {
            this.width = w;
        }
        if (h != 0) {
            this.height = h;
        }
    }

    // A 0 keeps that coordinate.
    public void setPosition(int x, int y) {
        // Likewise, a widget cannot be moved to x 0 or y 0 here.
        if (x != 0) {
            this.x = (short) x;
        }
        if (y != 0) {
            this.y = (short) y;
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isFocused() {
        // The screen owns the focus. A widget that has not been added is never focused.
        return this.owner != null && this.owner.focused == this;
    }

    public boolean isEnabled() {
        return (this.flags & 1) != 0;
    }

    public int getType() {
        // The first match wins, so a class extending another listed type gets the earlier one's
        // constant.
        if (this instanceof GridWidget) {
            return TYPE_GRID;
        }
        if (this instanceof LabelWidget) {
            return TYPE_LABEL;
        }
        if (this instanceof TextBox) {
            return TYPE_TEXTBOX;
        }
        if (this instanceof InputField) {
            return TYPE_INPUT;
        }
        if (this instanceof ListWidget) {
            return TYPE_LIST;
        }
        if (this instanceof GameScreen) {
            return TYPE_SCREEN;
        }
        return TYPE_WIDGET;
    }

    // Number of filled cells; grids override it.
    public int count() {
        return 0;
    }

    // Arrow-key hook of a focused widget: true when the widget used the key itself (moved its own
    // selection), false to let the screen move the focus. Grids and lists override it.
    public boolean handleKey(int key) {
        return false;
    }
}
