package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Native text entry: a javax.microedition.lcdui.TextBox form over the game canvas. OK hands the
 * text to the screen that opened it (onTextInput with its focused widget id); when the screen
 * does not take it, the text goes into its focused InputField. Either way the canvas comes back.
 */
public final class PopupDialog implements CommandListener {

    // The form being shown, null when none.
    public static PopupDialog current;

    private javax.microedition.lcdui.TextBox box;
    private GameScreen parent;
    private Command ok;
    private Command cancel;

    private PopupDialog(String title, int maxLen, int mode, String text, GameScreen parent) {
        this.parent = parent;
        // An lcdui TextBox needs a maximum size of at least 1, or it throws
        // IllegalArgumentException.
        if (maxLen <= 0) {
            maxLen = 1;
        }
        if (text == null) {
            text = "";
        }
        // A start text longer than maxLen would also throw, so it is cut to fit.
        if (text.length() > maxLen) {
            text = text.substring(0, maxLen);
        }
        // Mode 0 is TextField.ANY; other values are passed through as constraints.
        int constraints = mode == 2 ? TextField.NUMERIC : mode;
        try {
            this.box = new javax.microedition.lcdui.TextBox(title, text, maxLen, constraints);
        } catch (IllegalArgumentException e) {
            // The old text does not fit the constraints (letters in a numeric field).
            this.box = new javax.microedition.lcdui.TextBox(title, "", maxLen, constraints);
        }
        this.ok = new Command(GameStrings.actionLabels[54], Command.OK, 1);
        this.cancel = new Command(GameStrings.actionLabels[1], Command.BACK, 1);
        this.box.addCommand(this.ok);
        this.box.addCommand(this.cancel);
        this.box.setCommandListener(this);
    }

    /**
     * Shows the form: title, maximum length, mode (0 any text, 2 numeric; other values are lcdui
     * TextField constraints), start text and the screen that gets the result.
     */
    public static void show(String title, int maxLen, int mode, String text, GameScreen parent) {
        // Only one form exists at a time. The previous form is dismissed without handing on its
        // text.
        if (current != null) {
            current.dismiss(false);
        }
        current = new PopupDialog(title, maxLen, mode, text, parent);
        javax.microedition.lcdui.Display.getDisplay(GameCore.getInstance()).setCurrent(current.box);
    }

    // Input mode hint of the shown form (a MIDP input mode name such as "UCB_BASIC_LATIN").
    public static void setInputMode(String mode) {
        if (current != null) {
            current.box.setInitialInputMode(mode);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // Any command other than OK, such as back, closes the form without passing on the text.
        dismiss(c == this.ok);
    }

    // Closes the form; with ok the text goes to the screen. The game canvas is shown again.
    public final void dismiss(boolean ok) {
        // A form dismissed after it was replaced leaves the newer form as current.
        if (current == this) {
            current = null;
        }
        if (ok && this.parent != null) {
            String text = this.box.getString();
            // False from onTextInput means the screen did not take the text; it then goes into the
            // focused InputField.
            if (!this.parent.onTextInput(text, this.parent.getSelectedId()) && this.parent.focused instanceof InputField) {
                ((InputField) this.parent.focused).setText(text);
            }
        }
        javax.microedition.lcdui.Display.getDisplay(GameCore.getInstance()).setCurrent(Display.getInstance());
    }
}
