package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list of strings in one or more columns of cells cellWidth x itemHeight, filled column by
 * column, inside a 5 px (sides) / 6 px (top and bottom) margin. selectedIndex (= selectedValue) is
 * the chosen item; an item may carry a key-hint icon on its left.
 */
public final class ListWidget extends Widget {

    public String[] items = new String[0];
    public int count;
    public int selectedIndex;
    public int selectedValue;
    public int itemHeight;
    // Column width; 0 = one column as wide as the list.
    public int cellWidth;
    // First item drawn and number of items drawn (setRange).
    private int first;
    private int shown = -1;
    private ImageBank[] icons;

    // One column, rows one font line high; setCellSize changes the cells.
    public ListWidget(int w, int h) {
        super(0, 0, w, h);
        // The extra 4 px leaves 2 px above and below the text.
        this.itemHeight = this.font.getHeight() + 4;
    }

    public final void setItems(String[] items) {
        this.items = items;
        this.count = items.length;
        this.first = 0;
        this.shown = -1;
        setSelectedIndex(0);
    }

    public final String[] getItems() {
        return this.items;
    }

    public final String getSelectedText() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.count) {
            return "";
        }
        return this.items[this.selectedIndex];
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
        // selectedValue always follows selectedIndex.
        this.selectedValue = i;
    }

    // Back to the first item.
    public final void reset() {
        this.first = 0;
        setSelectedIndex(0);
    }

    // Only items from..from+n-1 are drawn.
    public final void setRange(int from, int n) {
        this.first = from;
        this.shown = n;
    }

    public final void setIcons(ImageBank[] icons) {
        this.icons = icons;
    }

    public final void setCellSize(int w, int h) {
        this.cellWidth = w;
        this.itemHeight = h;
    }

    private int columnWidth() {
        // 10 = the 5 px margin on both sides.
        return this.cellWidth > 0 ? this.cellWidth : this.width - 10;
    }

    private int columnCount() {
        // For width 110 and cellWidth 30: 100 / 30 = 3 columns, and never fewer than 1.
        return this.cellWidth > 0 ? Math.max(1, (this.width - 10) / this.cellWidth) : 1;
    }

    private int rowCount() {
        int cols = columnCount();
        // 7 items in 3 columns give 3 rows. Filled column by column, item 4 is in column 1, row 1.
        return Math.max(1, (this.count + cols - 1) / cols);
    }

    // Fits the list to its items: columns of cellWidth, rows of itemHeight, and the margins.
    public final void measure() {
        this.width = columnCount() * columnWidth() + 10;
        // 12 = the 6 px margin at top and bottom.
        this.height = rowCount() * this.itemHeight + 12;
    }

    // Left edge of item i on the screen (i = -1: the selected item).
    public final int getLeft(int i) {
        if (i == -1) {
            i = this.selectedIndex;
        }
        // The column is i / rows, counted from item 0.
        return this.x + 5 + i / rowCount() * columnWidth();
    }

    // Top of item i on the screen (i = -1: the selected item).
    public final int getTop(int i) {
        if (i == -1) {
            i = this.selectedIndex;
        }
        // The row is i % rows, moved up by the widget's scroll offset.
        return this.y + 6 + i % rowCount() * this.itemHeight - Widget.scrollOffset(this.scrollIndex);
    }

    // Left/right step to the neighbouring column; up/down are moved by the screen.
    public final boolean handleKey(int key) {
        short[] codes = GameStrings.keyCodes;
        if (key != codes[2] && key != codes[3]) {
            return false;
        }
        int rows = rowCount();
        // codes[2] moves back one column (rows items) and codes[3] moves forward one.
        int next = this.selectedIndex + (key == codes[2] ? -rows : rows);
        // With one column, or past either end, the key is left unhandled for the screen.
        if (columnCount() == 1 || next < 0 || next >= this.count) {
            return false;
        }
        setSelectedIndex(next);
        return true;
    }

    public void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        int rows = rowCount();
        int cw = columnWidth();
        // With no range set (shown < 0), every item is drawn.
        int last = this.shown < 0 ? this.count : Math.min(this.count, this.first + this.shown);
        g.setFont(this.font);
        int fh = this.font.getHeight();
        for (int i = this.first; i < last; i++) {
            int k = i - this.first;
            // Cells are placed from the first drawn item, so the range starts in the top-left
            // cell.
            int cx = this.x + 5 + k / rows * cw;
            int cy = this.y + 6 + k % rows * this.itemHeight;
            if (i == this.selectedIndex) {
                g.setColor(GameStrings.defaultHighlightColor);
                if (focused) {
                    g.fillRect(cx, cy, cw, this.itemHeight);
                } else {
                    g.drawRect(cx, cy, cw - 1, this.itemHeight - 1);
                }
            }
            int left = cx + 2;
            if (this.icons != null && i < this.icons.length && this.icons[i] != null && this.icons[i].image != null) {
                ImageBank icon = this.icons[i];
                icon.draw(g, left, cy + ((this.itemHeight - icon.height) >> 1), icon.frame, 0);
                left += icon.width + 2;
            }
            String s = this.items[i];
            int tw = this.font.stringWidth(s);
            int tx = left;
            if ((this.flags & 0x4000000) != 0) {
                // The text is centred in the cell space right of the icon.
                tx = left + ((cx + cw - left - tw) >> 1);
            } else if ((this.flags & 0x1000000) != 0) {
                tx = cx + cw - 2 - tw;
            }
            // Palette colour 0 is used for the selected item's text on the filled highlight.
            g.setColor(i == this.selectedIndex && focused ? GameStrings.colorPalette[0] : this.color);
            g.drawString(s, tx, cy + ((this.itemHeight - fh) >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }
}
