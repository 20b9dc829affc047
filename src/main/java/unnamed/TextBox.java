package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Multi-line rich text (markup in InputState; "_" starts a new line). Text is appended; count is
 * the height of all lines in pixels, which callers use to size the box. Text starts in the box's
 * colour when the box is new or cleared. When the box has the
 * focus, up/down select a line (left/right its links) and the selection is published through
 * InputState's static selection.
 */
public final class TextBox extends Widget {

    // The lines (InputState), in the order they were added.
    public Vector lines = new Vector();
    // Height of the content in pixels.
    public int count;
    // At most this many lines are kept; the oldest go first.
    public int maxLines;
    // Vertical scroll of the text inside the box.
    public int scroll;
    /**
     * Index of the selected line, -1 for none. layout() pulls it back to the last line when old
     * lines are dropped, and to -1 when no lines are left.
     */
    public int selected = -1;
    /**
     * Index of the selected link within the selected line. It goes back to 0 whenever another line
     * is selected.
     */
    private int link;

    public TextBox(int w, int h, int maxLines, int flags, int color) {
        super(0, 0, w, h);
        this.maxLines = maxLines;
        this.flags = flags;
        this.color = color;
        // The colour is set before clear() runs, so clear() publishes this box's colour and not
        // the default one.
        clear();
    }

    // Width the text is laid out to: a framed box (flag 0x2) is 8 px narrower.
    private int textWidth() {
        // A framed box loses 4 px on each side, matching the pad in paint(): width 100 lays text
        // out to 92 px.
        return (this.flags & 2) != 0 ? this.width - 8 : this.width;
    }

    public final void clear() {
        this.lines.removeAllElements();
        this.count = 0;
        this.scroll = 0;
        this.selected = -1;
        // The current colour is static state in InputState, so the text added next starts in this
        // box's colour.
        InputState.setCurrentColor(this.color);
    }

    // Appends the text (rich text, "_" = new line).
    public final void setText(String s) {
        // This adds to the text and does not replace it. Call clear() first to replace it.
        addText(s, false);
    }

    /**
     * Appends s as one line per "_"-separated part, with links when links is set; returns the
     * last line. The box then shows the end of the text.
     */
    public final InputState addText(String s, boolean links) {
        InputState line = null;
        int from = 0;
        while (true) {
            // "a_b" gives the lines "a" and "b". A trailing "_" and an empty s each give an empty
            // line.
            int end = s.indexOf('_', from);
            (line = InputState.create(end == -1 ? s.substring(from) : s.substring(from, end), textWidth(), links, true)).owner = this;
            this.lines.addElement(line);
            if (end == -1) {
                break;
            }
            from = end + 1;
        }
        // A maxLines of 0 or less keeps every line. With maxLines 3, two lines plus "x_y" makes
        // four, so the first line is dropped.
        while (this.maxLines > 0 && this.lines.size() > this.maxLines) {
            this.lines.removeElementAt(0);
        }
        // count must be recomputed before it is used for the scroll.
        layout();
        // A box with no height yet keeps its scroll. Otherwise the end of the text is shown: count
        // 120 and height 50 give scroll 70.
        if (this.height > 0 && this.count > this.height) {
            this.scroll = this.count - this.height;
        }
        // This is never null, because the loop always adds at least one line.
        return line;
    }

    // Places the lines one under the other and sums their height into count.
    public final void layout() {
        int top = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            InputState line = (InputState) this.lines.elementAt(i);
            // line.y is relative to the top of the content. paint() adds the box's y, the pad and
            // the scroll.
            line.y = top;
            top += line.height;
        }
        this.count = top;
        if (this.selected >= this.lines.size()) {
            this.selected = this.lines.size() - 1;
        }
    }

    public final void scrollToTop() {
        this.scroll = 0;
        this.selected = -1;
    }

    // A new width lays the lines out again.
    public final void setSize(int w, int h) {
        int old = this.width;
        super.setSize(w, h);
        // Only a change of width wraps the lines again. A new height, or a 0 width (kept), leaves
        // them as they are.
        if (this.width != old) {
            for (int i = 0; i < this.lines.size(); i++) {
                ((InputState) this.lines.elementAt(i)).setWidth(textWidth());
            }
            layout();
        }
    }

    /**
     * Up/down select the previous/next line and scroll it into view; left/right step through the
     * links of the selected line. False at the ends, so that the focus moves on.
     */
    public final boolean handleKey(int key) {
        // codes[4] steps to the previous line and codes[5] to the next. codes[2] and codes[3] do
        // the same for links.
        short[] codes = GameStrings.keyCodes;
        int n = this.lines.size();
        if (key == codes[4] || key == codes[5]) {
            int next = this.selected + (key == codes[4] ? -1 : 1);
            // With no selection, either key picks the first line. An empty box returns false.
            if (this.selected == -1) {
                next = 0;
            }
            // Returning false at either end lets the screen move the focus on.
            if (next < 0 || next >= n) {
                return false;
            }
            this.selected = next;
            this.link = 0;
            InputState line = (InputState) this.lines.elementAt(next);
            // The line is brought into view at whichever edge it crossed. Line y 60, height 12,
            // scroll 0 and box height 50 give scroll 22.
            if (line.y < this.scroll) {
                this.scroll = line.y;
            } else if (line.y + line.height > this.scroll + this.height) {
                this.scroll = line.y + line.height - this.height;
            }
            select();
            return true;
        }
        // Left and right do nothing until a line is selected.
        if ((key == codes[2] || key == codes[3]) && this.selected >= 0) {
            int next = this.link + (key == codes[2] ? -1 : 1);
            // A line with no links returns false for both keys.
            if (next < 0 || next >= ((InputState) this.lines.elementAt(this.selected)).linkCount()) {
                return false;
            }
            this.link = next;
            select();
            return true;
        }
        return false;
    }

    /**
     * The selection is published through InputState's static selection.
     */
    private void select() {
        ((InputState) this.lines.elementAt(this.selected)).select(this.selected, this.link);
    }

    // Drawn without focus (the chat overlay).
    public final void paint(Graphics g) {
        paint(g, false);
    }

    public void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        // The focused box always has a selected line (the first one to begin with).
        if (focused && this.lines.size() > 0) {
            if (this.selected < 0) {
                this.selected = 0;
                this.link = 0;
            }
            select();
        }
        // The pad is 4 px, half of the 8 px that textWidth() takes off.
        int pad = (this.flags & 2) != 0 ? 4 : 0;
        // The caller's clip is saved so that it can be restored at the end. clipRect only narrows
        // it.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        int top = this.y + pad - this.scroll;
        for (int i = 0; i < this.lines.size(); i++) {
            InputState line = (InputState) this.lines.elementAt(i);
            int ly = top + line.y;
            // Lines are in order of y, so lines above the box are skipped and the loop stops at
            // the first line below it.
            if (ly + line.height <= this.y) {
                continue;
            }
            if (ly >= this.y + this.height) {
                break;
            }
            if (focused && i == this.selected) {
                // The highlight covers the full box width in the line's own background colour.
                g.setColor(line.background);
                g.fillRect(this.x, ly, this.width, line.height);
            }
            line.paint(g, this.x + pad, ly);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
