package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One cell: a line of text and/or an icon (an ImageBank frame), standalone or in a grid. Text is
 * centred (flag 0x4000000, set by the constructors), right-aligned (0x1000000) or follows the
 * icon on the left. Item icons are icon codes: code n is frame n % 100 of the 16x16 strip of image
 * n / 100 (ScreenController.iconImage).
 */
public final class LabelWidget extends Widget {

    public String text;
    // Item id held by the cell (its secondary id is Widget.extra).
    public int value;
    // Spare int (the colour index chosen for a colour tag label, a state).
    public int selectedIndex;
    public ImageBank image;
    // Offset of the icon and colour of its frame (-1 none).
    private int iconX;
    private int iconY;
    private int frameColor = -1;
    // Bars drawn over the icon.
    public Bars bars = new Bars();

    public LabelWidget(String text, int w, int h, int flags, int color) {
        super(0, 0, w, h);
        this.text = text;
        // Every label gets the centred flag. Centring is tested before 0x1000000, so right
        // alignment only takes effect when 0x4000000 is cleared.
        this.flags = flags | 0x4000000;
        this.color = color;
    }

    // Sized to its text.
    public LabelWidget(String text, int color, int flags) {
        this(text, 0, 0, flags, color);
        this.width = this.font.stringWidth(text);
        this.height = this.font.getHeight();
    }

    public final void setText(String s) {
        this.text = s;
    }

    public final void setImage(ImageBank img) {
        this.image = img;
    }

    /**
     * Icon code iconId, drawn dx, dy from its place, framed in GameStrings.colorPalette[colorIndex]
     * when colorIndex > 0. The bars are cleared.
     */
    public final void setIcon(int iconId, int dx, int dy, int colorIndex) {
        this.image = ScreenController.iconImage(iconId);
        this.iconX = dx;
        this.iconY = dy;
        // The modulo keeps any index inside the palette.
        this.frameColor = colorIndex > 0 ? GameStrings.colorPalette[colorIndex % GameStrings.colorPalette.length] : -1;
        // Each new icon drops the bars of the one before.
        this.bars.entries.removeAllElements();
    }

    // An inline icon code (GameData.emoteIcons).
    public final void setIcon(int iconId) {
        setIcon(iconId, 0, 0, 0);
    }

    // The icon of an inventory item, framed in the colour of its grade; value = the item id.
    public final void setItem(ItemRecord rec) {
        long icon = ItemRecord.getIcon(rec.typeCode);
        setIcon((int) icon, 0, 0, 0);
        // This replaces the colour setIcon cleared, using the full unsigned code.
        this.frameColor = StringUtil.colorFor(icon);
        this.value = rec.id;
    }

    public void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        // Flag 2 adds 4 px of padding on each side.
        int pad = (this.flags & 2) != 0 ? 4 : 0;
        int left = this.x + pad;
        int inner = this.width - 2 * pad;
        boolean hasText = this.text != null && this.text.length() > 0;
        int iw = 0;
        if (this.image != null && this.image.image != null) {
            iw = this.image.width;
            int ix = left;
            if (!hasText) {
                // An icon alone is centred. With text, it sits at the left padding.
                ix = this.x + ((this.width - iw) >> 1);
            }
            ix += this.iconX;
            int iy = this.y + ((this.height - this.image.height) >> 1) + this.iconY;
            if (this.frameColor != -1) {
                g.setColor(this.frameColor);
                // The frame lies 1 px outside the icon on every side.
                g.drawRect(ix - 1, iy - 1, iw + 1, this.image.height + 1);
            }
            this.image.draw(g, ix, iy, this.image.frame, 0);
            this.bars.paint(g, ix, iy + this.image.height, iw);
            // Leaves a 2 px gap between the icon and the text.
            iw += 2;
        }
        if (hasText) {
            g.setFont(this.font);
            g.setColor(this.color);
            int tw = this.font.stringWidth(this.text);
            int tx = left + iw;
            if ((this.flags & 0x4000000) != 0) {
                // The text is centred in the space right of the icon.
                tx = left + iw + ((inner - iw - tw) >> 1);
            } else if ((this.flags & 0x1000000) != 0) {
                tx = left + inner - tw;
            }
            g.drawString(this.text, tx, this.y + ((this.height - this.font.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Small bars over the bottom of an icon, one per entry (a pet's growth values): colour by
     * level, length by amount in percent (0-100).
     */
    public static final class Bars {

        // {level, amount, kind}
        public Vector entries = new Vector();

        public final void addEntry(int level, int amount, int kind) {
            this.entries.addElement(new int[] { level, amount, kind });
        }

        final void paint(Graphics g, int x, int bottom, int w) {
            int n = this.entries.size();
            for (int i = 0; i < n; i++) {
                int[] e = (int[]) this.entries.elementAt(i);
                // Bars stack upward from the icon's bottom, 3 px apart, with the last entry
                // lowest. With two entries they sit at bottom - 6 and bottom - 3.
                int y = bottom - (n - i) * 3;
                // The amount is clamped to 0-100. For a 16 px icon, an amount of 50 draws 8 px.
                int len = w * Math.max(0, Math.min(100, e[1])) / 100;
                // abs() lets a negative level still pick a palette colour.
                g.setColor(GameStrings.colorPalette[Math.abs(e[0]) % GameStrings.colorPalette.length]);
                g.fillRect(x, y, len, 2);
            }
        }
    }
}
