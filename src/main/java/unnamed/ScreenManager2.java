package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The screen stack. Screens are numbered n (id n*1000) and built from the layout resource
 * /layouts.txt (format described at its top): open(n) reads the block of screen n (29 and 30 use
 * 28), creates the widgets by type code, sets parent = previous top, pushes the screen on the
 * active layer, calls ShopMenu.initParams and the screen's init handler, and activates it.
 *
 * Per frame the canvas calls update(heldKey, key, px, py) (every screen bottom to top; keys
 * and pointer only to the top one) and paint(g) (every screen bottom to top, then the message
 * box / toast).
 */
public final class ScreenManager2 {

    private static ScreenManager2 instance;
    // Open screens, bottom to top.
    public Vector screens = new Vector();
    // While locked (battle) the screens under the battle screen get no per-frame update.
    public boolean locked;
    // Layer that open(n) puts new screens on.
    public int activeLayer;
    // Layout lines by screen number: Integer -> Vector of String[] (the screen line first).
    private static Hashtable layouts;

    // Message box / toast shown over the screens until messageEnd.
    private String messageTitle;
    private Vector messageLines;
    private int messageStyle;
    private int messageY;
    private long messageEnd;

    public static ScreenManager2 getInstance() {
        if (instance == null) {
            instance = new ScreenManager2();
        }
        return instance;
    }

    public static int getBaseId(int n) {
        return n * 1000;
    }

    // Open screen number n (id / 1000), the topmost one when several match; null when not open.
    public final GameScreen getScreen(int n) {
        for (int i = this.screens.size() - 1; i >= 0; i--) {
            GameScreen s = (GameScreen) this.screens.elementAt(i);
            // Screens 29 and 30 carry id 28000 from load, so they are found as 28.
            if (s.id / 1000 == n) {
                return s;
            }
        }
        return null;
    }

    public final GameScreen getTop() {
        if (this.screens.isEmpty()) {
            return null;
        }
        return (GameScreen) this.screens.lastElement();
    }

    public final int getTopId() {
        GameScreen top = getTop();
        if (top == null) {
            return -1;
        }
        return top.id / 1000;
    }

    /**
     * Creates screen n from its layout and shows it on top; an already open screen n is closed
     * first. Screen 3 is a GameState, 24 a BattleScreen. Null when the layout has no screen n.
     */
    public final GameScreen open(int n) {
        GameScreen s;
        if (n == 3) {
            s = new GameState();
        } else if (n == 24) {
            s = new BattleScreen();
        } else {
            s = new GameScreen(0, 0, 0, -1);
        }
        // The new screen goes on the current active layer, not on the layer of the top screen.
        return show(n, (byte) this.activeLayer, s);
    }

    // Loads layout n into the given screen and shows it on the given layer (which becomes active).
    public final void showScreen(int n, byte layer, GameScreen s) {
        // The layer is made active before show, so screens opened by the init handlers land on it
        // too.
        this.activeLayer = layer;
        show(n, layer, s);
    }

    // Brings open screen n to the top (opens it when it is not open).
    public final void showScreen(int n) {
        GameScreen s = getScreen(n);
        if (s == null) {
            open(n);
            return;
        }
        // The screen keeps its layer; only its place in the stack changes.
        this.screens.removeElement(s);
        this.screens.addElement(s);
        s.activate();
    }

    private GameScreen show(int n, byte layer, GameScreen s) {
        // Loading comes first, so a missing layout leaves any open screen n in place.
        if (!load(n, s)) {
            System.out.println("no layout for screen " + n);
            return null;
        }
        GameScreen old = getScreen(n);
        if (old != null) {
            // The old screen is closed before the push, so the new one is not removed with it and
            // its parent is never the replaced screen.
            close(old);
        }
        s.layer = layer;
        s.parent = getTop();
        this.screens.addElement(s);
        // The init handlers see the first focusable widget focused (chat 21 reads its channel grid).
        GameScreen.resetLayout(s, 0);
        ShopMenu.getInstance().initParams(n, s);
        switch (n) {
        case 2:
            // The login form shows the name and password of this session (the last login, or the
            // new password of REREG_OK).
            ((InputField) s.getWidget(2015)).setText(GameSession.getInstance().userName);
            ((InputField) s.getWidget(2016)).setText(GameSession.getInstance().password);
            break;
        case 21:
            ShopMenu.getInstance().initChannelMenu(s);
            break;
        case 22:
            ShopMenu.initPrivateMenu(s);
            break;
        case 23:
            ShopMenu.initSettings(s);
            break;
        case 120:
            Settings.initKeys(s);
            break;
        case 112:
            ShopMenu.initGridLayout(s);
            break;
        case 4:
        case 5:
        case 19:
            // Bag screens show their bag's items: grid n004, the chosen item's name n002.
            ShopMenu.getInstance().refreshPanel(s, n * 1000 + 4, n * 1000 + 2, false);
            break;
        case 8:
            // Set to 1 once the pet's data is there (ScreenController.refreshDisplay).
            s.setParam(0, new ByteField((byte) 0));
            break;
        case 47:
            // The list type (a byte, ScreenController.layoutTable); pages count from 1.
            s.setParam(1, new ByteField((byte) 0));
            s.setParam(5, new IntField(1));
            break;
        default:
            break;
        }
        // The screen is activated only after its params and init handler have run.
        s.activate();
        return s;
    }

    public final void close(int n) {
        GameScreen s = getScreen(n);
        if (s != null) {
            close(s);
        }
    }

    // Removes the screen from the stack, disposes it and tells ShopMenu; the new top is activated.
    public final void close(GameScreen s) {
        int n = s.id / 1000;
        // This is taken before the removal, which changes the top.
        boolean wasTop = getTop() == s;
        // A screen that is not in the stack is ignored, so a second close does nothing.
        if (!this.screens.removeElement(s)) {
            return;
        }
        s.dispose();
        if (n == 23) {
            // The settings rows are saved as the settings screen closes.
            Settings.applySettings();
        }
        ShopMenu.getInstance().onClose(n);
        // Closing a screen below the top leaves the top screen as it is.
        if (wasTop && getTop() != null) {
            getTop().activate();
        }
    }

    // Moves screen s just above open screen n when it lies below it.
    public final void raiseAbove(GameScreen s, int n) {
        GameScreen other = getScreen(n);
        if (other == null) {
            return;
        }
        int i = this.screens.indexOf(s);
        int j = this.screens.indexOf(other);
        // The screen is raised only when it lies below. After the removal the other screen sits at
        // j-1, so inserting at j lands just above it. Example: s at 0 and the other at 2 gives s
        // at 2, the other at 1.
        if (i >= 0 && i < j) {
            this.screens.removeElementAt(i);
            this.screens.insertElementAt(s, j);
        }
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    // Closes every screen above the given layer; new screens go on it.
    public final void setActiveLayer(int layer) {
        // Going from the top down keeps the lower indices valid while screens are removed.
        for (int i = this.screens.size() - 1; i >= 0; i--) {
            GameScreen s = (GameScreen) this.screens.elementAt(i);
            if (s.layer > layer) {
                close(s);
            }
        }
        this.activeLayer = layer;
    }

    // Paints the screens now.
    public final void repaint() {
        Display.getInstance().repaint();
        Display.getInstance().serviceRepaints();
    }

    // A transient message; 0 ms = 2 seconds.
    public final void showToast(String text, long ms) {
        // A toast is a framed box two thirds down the display, with no title.
        showMessage("", text, 1, Display.height * 2 / 3, ms);
    }

    /**
     * Message box centred on line y for ms milliseconds (0 = 2 seconds). Style 1 draws a framed
     * box, 0 only the text.
     */
    public final void showMessage(String title, String text, int style, int y, long ms) {
        if (ms <= 0) {
            ms = 2000L;
        }
        this.messageTitle = title;
        // Lines are wrapped 24 px narrower than the display. The box is drawn 16 px narrower at x
        // 8, which leaves 4 px of text margin on each side.
        this.messageLines = wrap(text, GameStrings.smallFont, Display.width - 24);
        this.messageStyle = style;
        this.messageY = y;
        this.messageEnd = System.currentTimeMillis() + ms;
    }

    // A message dialog on screen 1 with OK only.
    public final void showDialog(String title, String text) {
        showConfirm(title, text, -1, -1, false, getTop(), null, 0, 0);
    }

    public final void showPopup(String title, String text, int okId, int cancelId, boolean input, GameScreen parent, String[] options) {
        showConfirm(title, text, okId, cancelId, input, parent, options, 0, 48);
    }

    /**
     * Dialog screen 1: title and text in 1001, input field 1003 when input (second field 1009
     * hidden until shown), option list 1005 when options are given, buttons 1006 OK and 1007
     * cancel. OK posts okId, cancel cancelId (<= 0: none) to parent.handleEvent; then screen 1
     * closes. inputMode is the entry form's lcdui constraint (2 numeric), inputLength its length.
     */
    public final GameScreen showConfirm(String title, String text, int okId, int cancelId, boolean input, GameScreen parent, String[] options, int inputMode, int inputLength) {
        GameScreen dialog = open(1);
        if (dialog == null) {
            return null;
        }
        dialog.parent = parent;
        dialog.setParam(0, new IntField(okId));
        dialog.setParam(1, new IntField(cancelId));
        TextBox box = (TextBox) dialog.getWidget(1001);
        box.clear();
        // The body is the title alone, the text alone, or both joined by '_'.
        String body = title == null ? "" : title;
        if (text != null && text.length() > 0) {
            body = body.length() > 0 ? body + "_" + text : text;
        }
        box.setText(body);
        // The dialog grows (up to the display height) so that the whole text shows.
        int grow = Math.min(box.count - box.height, Display.height - 8 - dialog.height);
        if (grow > 0) {
            int oldY = dialog.y;
            dialog.height += grow;
            // The dialog is centred again vertically at its new height.
            dialog.y = (short) ((Display.height - dialog.height) >> 1);
            int shift = dialog.y - oldY;
            Vector children = dialog.getWidgets();
            for (int i = 0; i < children.size(); i++) {
                Widget w = (Widget) children.elementAt(i);
                // Every widget moves with the dialog. All but the text box also move down by grow,
                // so they must lie below it.
                w.y = (short) (w.y + shift + (w == box ? 0 : grow));
            }
            box.height += grow;
            // Scrolling reaches the new bottom edge.
            dialog.scrollHeight = dialog.y + dialog.height;
        }
        box.scrollToTop();
        InputField field = (InputField) dialog.getWidget(1003);
        InputField second = (InputField) dialog.getWidget(1009);
        field.mode = second.mode = inputMode;
        // A length of 0 or less means 48.
        field.maxLength = second.maxLength = inputLength > 0 ? inputLength : 48;
        field.title = second.title = title;
        field.visible = input;
        second.visible = false;
        ListWidget list = (ListWidget) dialog.getWidget(1005);
        list.visible = options != null;
        if (options != null) {
            list.setItems(options);
        }
        // When cancelId is 0 or less, the dialog has no cancel button.
        dialog.getWidget(1007).visible = cancelId > 0;
        // With no focus set, resetLayout focuses the first focusable widget.
        dialog.focused = null;
        GameScreen.resetLayout(dialog, 0);
        return dialog;
    }

    // OK or cancel of dialog screen 1: the parent gets the id, then the dialog closes.
    public final void answerDialog(GameScreen dialog, boolean ok) {
        // Param 0 holds the OK id, param 1 the cancel id.
        int eventId = dialog.getParam(ok ? 0 : 1).intValue();
        GameScreen parent = dialog.parent;
        if (eventId > 0 && parent != null) {
            parent.handleEvent(eventId, dialog);
        }
        // The dialog closes after the handler, so the handler still sees it open.
        close(dialog);
    }

    /**
     * Per frame: every open screen gets update, bottom to top (while locked, from the battle
     * screen up); only the top one gets the key and the pointer (a pointer press first goes to
     * GameController.dispatchTap).
     */
    public final void update(int heldKey, int key, int px, int py) {
        GameScreen top = getTop();
        // The stack is copied because an update may open or close screens during the loop.
        GameScreen[] all = new GameScreen[this.screens.size()];
        this.screens.copyInto(all);
        int first = 0;
        if (this.locked) {
            GameScreen battle = getScreen(24);
            if (battle != null) {
                // While locked, the screens below the battle screen get no update at all.
                first = this.screens.indexOf(battle);
            }
        }
        for (int i = first; i < all.length; i++) {
            GameScreen s = all[i];
            // A screen closed by an earlier update in this frame is skipped.
            if (!this.screens.contains(s)) {
                continue;
            }
            if (s == top) {
                // Only px > 0 counts as a press, so a tap at x 0 is not dispatched.
                if (px > 0) {
                    GameController.dispatchTap(s, px, py);
                }
                // The tap may already have closed the top screen.
                if (this.screens.contains(s)) {
                    s.update(heldKey, key, px, py);
                }
            } else {
                // Lower screens still animate, but get no key and a pointer of (-1, -1).
                s.update(0, 0, -1, -1);
            }
        }
    }

    // Paints the screens bottom to top, then the message box while it lasts.
    public final void paint(Graphics g) {
        GameScreen[] all = new GameScreen[this.screens.size()];
        this.screens.copyInto(all);
        for (int i = 0; i < all.length; i++) {
            // The clip is reset for each screen, so one screen's clip cannot cut the next.
            g.setClip(0, 0, Display.width, Display.height);
            all[i].paint(g);
        }
        g.setClip(0, 0, Display.width, Display.height);
        paintMessage(g);
    }

    private void paintMessage(Graphics g) {
        if (this.messageLines == null) {
            return;
        }
        // An expired message is dropped on the first paint after its end.
        if (System.currentTimeMillis() > this.messageEnd) {
            this.messageLines = null;
            return;
        }
        Font font = GameStrings.smallFont;
        int lineH = font.getHeight() + 2;
        int lines = this.messageLines.size();
        boolean hasTitle = this.messageTitle != null && this.messageTitle.length() > 0;
        if (hasTitle) {
            lines++;
        }
        // Example: two lines plus a title with a 12 px font gives lineH 14 and h = 3 * 14 + 8 =
        // 50.
        int h = lines * lineH + 8;
        int w = Display.width - 16;
        int top = this.messageY - (h >> 1);
        // The box is kept within the display: pushed down from the top edge, up from the bottom.
        if (top < 0) {
            top = 0;
        }
        if (top + h > Display.height) {
            top = Display.height - h;
        }
        if (this.messageStyle == 1) {
            g.setColor(GameStrings.defaultFillColor);
            g.fillRect(8, top, w, h);
            g.setColor(GameStrings.defaultBorderColor);
            g.drawRect(8, top, w - 1, h - 1);
        }
        g.setFont(font);
        g.setColor(GameStrings.defaultTextColor);
        int lineY = top + 4;
        if (hasTitle) {
            g.drawString(this.messageTitle, Display.width >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
            lineY += lineH;
        }
        for (int i = 0; i < this.messageLines.size(); i++) {
            g.drawString((String) this.messageLines.elementAt(i), Display.width >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
            lineY += lineH;
        }
    }

    // Breaks text into lines no wider than width ('\n' also breaks).
    private static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        if (text == null) {
            return lines;
        }
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // A character wider than the width still goes onto a line of its own, so the loop
            // always advances.
            if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        // A trailing newline adds no empty last line: "a\n" gives one line.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        return lines;
    }

    // ---- layout resource ----

    /**
     * Builds screen n into s from the layout (29 and 30 use the block of 28). The screen takes id
     * (layout number)*1000; widget coordinates become display coordinates.
     */
    public final boolean load(int n, GameScreen s) {
        // The screen gets the id of the shared layout.
        int layoutNo = n == 29 || n == 30 ? 28 : n;
        Vector block = (Vector) getLayouts().get(new Integer(layoutNo));
        if (block == null) {
            return false;
        }
        String[] f = (String[]) block.elementAt(0);
        // Short screen lines are padded with "", so omitted titles read as empty text.
        if (f.length < 10) {
            String[] full = new String[10];
            for (int i = 0; i < 10; i++) {
                full[i] = i < f.length ? f[i] : "";
            }
            f = full;
        }
        s.id = layoutNo * 1000;
        // Sizes come before positions, because centred and end-relative positions need the size.
        int w = size(f[4], Display.width);
        int h = size(f[5], Display.height);
        s.width = w;
        s.height = h;
        s.x = (short) pos(f[2], w, 0, Display.width);
        s.y = (short) pos(f[3], h, 0, Display.height);
        s.flags = Integer.parseInt(f[6]);
        s.titles[0] = text(f[7]);
        s.titles[1] = text(f[8]);
        s.titles[2] = text(f[9]);
        // scrollHeight ends up as the lowest bottom edge of the screen or of any widget.
        s.scrollHeight = s.y + s.height;
        for (int i = 1; i < block.size(); i++) {
            Widget wd = createWidget((String[]) block.elementAt(i), s);
            s.add(wd);
            if (wd.y + wd.height > s.scrollHeight) {
                s.scrollHeight = wd.y + wd.height;
            }
        }
        return true;
    }

    /*
     * W|id|type|x|y|w|h|flags|color|visible|up|down|left|right|extra...
     */
    private static Widget createWidget(String[] line, GameScreen s) {
        // Missing trailing fields read as empty.
        String[] f = new String[Math.max(line.length, 17)];
        for (int i = 0; i < f.length; i++) {
            f[i] = i < line.length ? line[i] : "";
        }
        int type = Integer.parseInt(f[2]);
        // A size of 0 or less is measured from the widget's x to the screen's edge. Example:
        // screen width 176, x "8", w "-8" gives 176 - 8 - 8 = 160.
        int w = size(f[5], s.width - local(f[3], s.width));
        int h = size(f[6], s.height - local(f[4], s.height));
        int flags = Integer.parseInt(f[7]);
        int color = Integer.parseInt(f[8]);
        // A colour of -1 means the default text colour.
        if (color == -1) {
            color = GameStrings.defaultTextColor;
        }
        Widget wd;
        switch (type) {
        case Widget.TYPE_LABEL:
            wd = new LabelWidget(text(f[14]), w, h, flags, color);
            break;
        case Widget.TYPE_TEXTBOX: {
            TextBox box = new TextBox(w, h, Integer.parseInt(f[14]), flags, color);
            String t = text(f[15]);
            if (t.length() > 0) {
                box.setText(t);
            }
            wd = box;
            break;
        }
        case Widget.TYPE_INPUT:
            wd = new InputField(w, h, Integer.parseInt(f[14]), Integer.parseInt(f[15]), text(f[16]));
            break;
        case Widget.TYPE_LIST: {
            ListWidget list = new ListWidget(w, h);
            // Cells are 10 px narrower than the list.
            list.setCellSize(w - 10, Integer.parseInt(f[14]));
            String[] items = split(text(f[15]), ';');
            if (items.length > 0) {
                list.setItems(items);
            }
            wd = list;
            break;
        }
        case Widget.TYPE_GRID: {
            GridWidget grid = new GridWidget(w, h, ints(f[14]), ints(f[15]));
            grid.setCellCount(Integer.parseInt(f[16]));
            wd = grid;
            break;
        }
        case 13:
            wd = new Counter(0, 0, Integer.parseInt(f[14]), w, h);
            break;
        default:
            wd = new Widget(0, 0, w, h);
            break;
        }
        wd.id = Integer.parseInt(f[1]);
        wd.width = w;
        wd.height = h;
        // Layout positions are relative to the screen and become display coordinates here.
        wd.x = (short) (s.x + pos(f[3], w, 0, s.width));
        wd.y = (short) (s.y + pos(f[4], h, 0, s.height));
        wd.flags = flags;
        wd.color = color;
        // A widget is visible unless its field is exactly "0"; an empty field counts as visible.
        wd.visible = !"0".equals(f[9]);
        // The layout fields up, down, left and right go to prevLink, linkTarget, targetId and
        // nextLink in that order.
        wd.prevLink = Integer.parseInt(f[10]);
        wd.linkTarget = Integer.parseInt(f[11]);
        wd.targetId = Integer.parseInt(f[12]);
        wd.nextLink = Integer.parseInt(f[13]);
        return wd;
    }

    // A size: n > 0 as given, n <= 0 the available space minus -n.
    private static int size(String v, int avail) {
        int n = Integer.parseInt(v);
        // Example: with 176 available, "-16" gives 160 and "0" gives the full 176.
        return n > 0 ? n : avail + n;
    }

    // A position inside a span: "c" centred, n >= 0 from the start, n < 0 from the end.
    private static int pos(String v, int size, int start, int span) {
        if ("c".equals(v)) {
            // Example: size 100 centred in a span of 176 starts at 38.
            return start + ((span - size) >> 1);
        }
        int n = Integer.parseInt(v);
        // Example: "-4" with span 176 and size 100 gives 72, so the right edge sits 4 px from the
        // end.
        return n >= 0 ? start + n : start + span + n - size;
    }

    // The offset a position stands for before the size is known (used to size to the edge).
    private static int local(String v, int span) {
        if ("c".equals(v)) {
            return 0;
        }
        int n = Integer.parseInt(v);
        // Centred and end-relative positions count as 0, so such widgets size against the whole
        // span.
        return n >= 0 ? n : 0;
    }

    private static int[] ints(String v) {
        String[] parts = split(v, ';');
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    /*
     * A text field: literal text, or @Xi for entry i of a GameStrings table (m messageTexts,
     * n networkMessages, a actionLabels, l menuLabels, i itemLabels, t tabLabels, c chatChannelNames).
     */
    private static String text(String v) {
        // "@m12" gives messageTexts[12]. An unknown letter, or a lone "@", is kept as literal
        // text.
        if (v.length() > 1 && v.charAt(0) == '@') {
            String[] table;
            switch (v.charAt(1)) {
            case 'm':
                table = GameStrings.messageTexts;
                break;
            case 'n':
                table = GameStrings.networkMessages;
                break;
            case 'a':
                table = GameStrings.actionLabels;
                break;
            case 'l':
                table = GameStrings.menuLabels;
                break;
            case 'i':
                table = GameStrings.itemLabels;
                break;
            case 't':
                table = GameStrings.tabLabels;
                break;
            case 'c':
                table = GameStrings.chatChannelNames;
                break;
            default:
                return v;
            }
            return table[Integer.parseInt(v.substring(2))];
        }
        return v;
    }

    private static String[] split(String s, char sep) {
        Vector parts = new Vector();
        // An empty string gives no parts. "a;;b" gives three parts, the middle one empty, and a
        // trailing separator adds an empty last part.
        if (s.length() > 0) {
            int start = 0;
            int i;
            while ((i = s.indexOf(sep, start)) != -1) {
                parts.addElement(s.substring(start, i));
                start = i + 1;
            }
            parts.addElement(s.substring(start));
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    // Reads /layouts.txt once: lines by screen number, '#' lines and blank lines skipped.
    private static Hashtable getLayouts() {
        // The table is built once. After a read error the partly filled table is kept and never
        // read again.
        if (layouts != null) {
            return layouts;
        }
        layouts = new Hashtable();
        try {
            InputStream in = ScreenManager2.class.getResourceAsStream("/layouts.txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
            reader.close();
            String[] lines = split(sb.toString(), '\n');
            Vector block = null;
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Lines ending in CRLF lose the '\r'.
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                String[] f = split(line, '|');
                // An "S" line starts the block of screen field 1 and is the block's first element.
                // Lines before the first "S" are dropped.
                if ("S".equals(f[0])) {
                    block = new Vector();
                    layouts.put(new Integer(Integer.parseInt(f[1])), block);
                }
                if (block != null) {
                    block.addElement(f);
                }
            }
        } catch (Exception e) {
            System.out.println("layout read error:" + e);
        }
        return layouts;
    }
}
