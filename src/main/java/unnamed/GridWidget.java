package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A grid of cells, each holding a widget (or nothing). Cell i lies in column i % columns.length
 * and row i / columns.length; columns[] are the column widths, rows[] the row heights. cells[0] is
 * the selected cell and cells[1] the number of cells; the screen moves the selection with the
 * arrow keys. Flag 0x4 highlights the whole row of the selected cell.
 */
public final class GridWidget extends Widget {

    public Widget[] slotWidgets;
    public int[] cells = new int[2];
    public int[] columns;
    public int[] rows;
    // Spare int (the bag shown by store grid 7004).
    public int selectedIndex;
    // Quantity badge of each cell (0 none).
    private int[] badges;
    // Height of new rows: the first row of the layout.
    private int rowHeight;

    // A grid w wide with these column widths and row heights, and one cell per column and row.
    public GridWidget(int w, int h, int[] columns, int[] rows) {
        super(0, 0, w, h);
        // With no column widths there is one column as wide as the grid, so the cell arithmetic
        // never divides by zero.
        this.columns = columns.length > 0 ? columns : new int[] { w };
        this.rows = rows;
        // With no row heights, new rows are the font height plus 6.
        this.rowHeight = rows.length > 0 ? rows[0] : this.font.getHeight() + 6;
        int n = this.columns.length * rows.length;
        this.slotWidgets = new Widget[n];
        this.badges = new int[n];
        this.cells[1] = n;
        if (rows.length > 0) {
            sumRows();
        }
    }

    private void sumRows() {
        int h = 0;
        for (int i = 0; i < this.rows.length; i++) {
            h += this.rows[i];
        }
        this.height = h;
    }

    /**
     * Sets the number of cells; the rows follow (new rows get the first row's height) and the
     * cells past the end are dropped.
     */
    public final void setCellCount(int n) {
        Widget[] w = new Widget[n];
        int[] b = new int[n];
        int keep = Math.min(n, this.slotWidgets.length);
        System.arraycopy(this.slotWidgets, 0, w, 0, keep);
        System.arraycopy(this.badges, 0, b, 0, keep);
        this.slotWidgets = w;
        this.badges = b;
        this.cells[1] = n;
        int cols = this.columns.length;
        // Rows are rounded up: 7 cells in 3 columns need 3 rows.
        int[] r = new int[(n + cols - 1) / cols];
        for (int i = 0; i < r.length; i++) {
            r[i] = i < this.rows.length ? this.rows[i] : this.rowHeight;
        }
        this.rows = r;
        sumRows();
        // The selection is pulled back onto the last cell, or to 0 when no cells are left.
        if (this.cells[0] >= n) {
            this.cells[0] = n > 0 ? n - 1 : 0;
        }
    }

    // Puts w into cell i (null empties it); a cell past the end adds cells up to it.
    public final void setCell(Widget w, int i) {
        // Emptying a cell past the end does not add cells.
        if (i >= this.cells[1]) {
            if (w == null) {
                return;
            }
            setCellCount(i + 1);
        }
        this.slotWidgets[i] = w;
        this.badges[i] = 0;
        if (w != null) {
            // The cell's widget shares the grid's owner and scroll, so it scrolls with the grid.
            w.owner = this.owner;
            w.scrollIndex = this.scrollIndex;
            place(i);
        }
    }

    // Empties every cell; the number of cells stays.
    public final void clear() {
        for (int i = 0; i < this.slotWidgets.length; i++) {
            this.slotWidgets[i] = null;
            this.badges[i] = 0;
        }
    }

    public final int count() {
        int n = 0;
        for (int i = 0; i < this.cells[1]; i++) {
            if (this.slotWidgets[i] != null) {
                n++;
            }
        }
        return n;
    }

    public final int cellWidth(int col) {
        return col < this.columns.length ? this.columns[col] : this.width;
    }

    public final int cellHeight(int row) {
        return row < this.rows.length ? this.rows[row] : this.rowHeight;
    }

    // A row that is not there has no height to set.
    public final void setRowHeight(int row, int h) {
        if (row < this.rows.length) {
            this.rows[row] = h;
            sumRows();
        }
    }

    // Left edge of the cell's column; on the screen (abs) or inside the grid.
    public final int getCellX(int cell, boolean abs) {
        int col = cell % this.columns.length;
        int left = 0;
        for (int i = 0; i < col; i++) {
            left += this.columns[i];
        }
        return abs ? this.x + left : left;
    }

    // Top of the cell's row; on the screen (abs, less the screen's scroll) or inside the grid.
    public final int getCellY(int cell, boolean abs) {
        int row = cell / this.columns.length;
        int top = 0;
        // Cells past the last row all take the bottom of the last row.
        for (int i = 0; i < row && i < this.rows.length; i++) {
            top += this.rows[i];
        }
        // Only the screen position subtracts the scroll; getCellX has no scroll to subtract.
        return abs ? this.y + top - Widget.scrollOffset(this.scrollIndex) : top;
    }

    public final void setBadge(int cell, int qty) {
        // Cells past the end are ignored.
        if (cell < this.badges.length) {
            this.badges[cell] = qty;
        }
    }

    /**
     * A TextBox w wide holding text, sized to it, put in cell of grid g; the row grows to the box
     * height plus 10.
     */
    public static TextBox createLabel(GridWidget g, int row, int cell, String text, int w, int maxLines) {
        TextBox box = new TextBox(w, 0, maxLines, 0, 0);
        box.setText(text);
        box.setSize(0, box.count);
        // The row only grows to fit the box and never shrinks here.
        if (box.height + 10 > g.cellHeight(row)) {
            g.setRowHeight(row, box.height + 10);
        }
        g.setCell(box, cell);
        return box;
    }

    // Moves the widget of cell i onto its cell: left edge, centred in the row; no size = cell size.
    private void place(int i) {
        Widget w = this.slotWidgets[i];
        int cw = cellWidth(i % this.columns.length);
        int ch = cellHeight(i / this.columns.length);
        if (w.width == 0) {
            w.width = cw;
        }
        if (w.height == 0) {
            w.height = ch;
        }
        w.x = (short) getCellX(i, true);
        // Centred in the row: a row of 30 and a widget of 20 put the widget 5 below the row top.
        w.y = (short) (this.y + getCellY(i, false) + ((ch - w.height) >> 1));
    }

    public void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        int cols = this.columns.length;
        int sel = this.cells[0];
        boolean rowMode = (this.flags & 4) != 0;
        for (int i = 0; i < this.cells[1]; i++) {
            int cx = getCellX(i, true);
            int cy = this.y + getCellY(i, false);
            int cw = cellWidth(i % cols);
            int ch = cellHeight(i / cols);
            Widget w = this.slotWidgets[i];
            if (w != null) {
                // Placed again on every paint, so the widgets follow rows whose height changed.
                place(i);
                w.paint(g, false);
            }
            // Badges of 0 or below are not drawn.
            if (this.badges[i] > 0) {
                String q = Integer.toString(this.badges[i]);
                g.setFont(GameStrings.smallFont);
                g.setColor(GameStrings.colorPalette[0]);
                g.drawString(q, cx + cw - 1, cy + ch - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (focused && !rowMode && i == sel) {
                g.setColor(GameStrings.defaultHighlightColor);
                g.drawRect(cx, cy, cw - 1, ch - 1);
            }
        }
        // In row mode one frame spans the grid's full width instead of the single cell.
        if (focused && rowMode && this.cells[1] > 0) {
            int cy = this.y + getCellY(sel, false);
            g.setColor(GameStrings.defaultHighlightColor);
            g.drawRect(this.x, cy, this.width - 1, cellHeight(sel / cols) - 1);
        }
    }
}
