package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Editable text field. Its text is typed on the phone's native text form (PopupDialog), opened
 * when the field is confirmed; the form's OK puts the text back here.
 */
public final class InputField extends Widget {

    private StringBuffer text = new StringBuffer();
    public int maxLength;
    // lcdui TextField constraints of the entry form: 0 any, 2 numeric; PASSWORD is drawn masked.
    public int mode;
    // Title of the entry form.
    public String title;

    public InputField(int w, int h, int maxLength, int mode, String title) {
        super(0, 0, w, h);
        this.maxLength = maxLength;
        this.mode = mode;
        this.title = title;
        this.flags = 0x40003;
    }

    public final void setText(String s) {
        // A null text leaves the field empty.
        this.text.setLength(0);
        if (s != null) {
            this.text.append(s);
        }
    }

    /**
     * This is the live buffer, so a caller's changes change the field.
     */
    public final StringBuffer getText() {
        return this.text;
    }

    // The text as a number, 0 when it is empty or not a number.
    public final int getInt() {
        try {
            // Trimmed, so " 42 " gives 42. A number outside the int range also gives 0.
            return Integer.parseInt(this.text.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // Opens the entry form for this field on the given screen.
    public final void edit(GameScreen screen) {
        // The form starts from the current text. This field does not change until the form's OK.
        PopupDialog.show(this.title, this.maxLength, this.mode, this.text.toString(), screen);
    }

    public final void paint(Graphics g, boolean focused) {
        g.setColor(GameStrings.defaultFillColor);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(focused ? GameStrings.defaultHighlightColor : GameStrings.defaultBorderColor);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        String s = this.text.toString();
        // The mask has one '*' per character, so the length still shows.
        if ((this.mode & TextField.PASSWORD) != 0) {
            StringBuffer masked = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                masked.append('*');
            }
            s = masked.toString();
        }
        // The clip is saved and restored afterwards, because clipRect can only narrow it.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // The 2 px inset keeps the text off the border.
        g.clipRect(this.x + 2, this.y, this.width - 4, this.height);
        g.setFont(this.font);
        g.setColor(this.color);
        // Long text shows its end, where typing goes on.
        int textX = this.x + 3;
        int w = this.font.stringWidth(s);
        if (w > this.width - 6) {
            // With a field 100 wide and text 130 wide, textX = x - 33. The end then lands 3 px
            // from the right edge.
            textX = this.x + this.width - 3 - w;
        }
        g.drawString(s, textX, this.y + ((this.height - this.font.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
