package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The game canvas and its main loop. Each frame: incoming packets, the pending move, the world
 * updates, every open screen's update (keys and pointer only to the top one), then a
 * repaint: the screens bottom to top and the overlays.
 *
 * Device keys are normalised to the values of GameStrings.keyCodes: soft keys -6/-7, arrows
 * -1..-4, fire -5, clear -8, '*' 42, '#' 35, digits '0'..'9' as 48..57 (keyCodes[9..18]; the
 * screens hand them to the digit handlers as 27 + digit).
 */
public final class Display extends Canvas implements Runnable {
    // Milliseconds per frame.
    private static final int FRAME_MS = 80;
    // Side of one button of the on-screen arrow pad (touch screens only).
    private static final int PAD = 16;

    public static int width;
    public static int height;
    // Keypad code ('2', '4', '6', '8') of the on-screen arrow touched in this frame, 0 none.
    public static int touchKey;
    // Redraw at once: the next frame does not wait.
    public static boolean dirty;
    // An alert sound was started by play(true, ...) and not yet stopped.
    public static boolean pending;
    // Bytes sent on the game socket (traffic).
    public static long bytesSent;
    // Volume of the alert sound, 0-100.
    public static int volume = 100;

    // Waiting for the server; with busyModal the screen is dimmed and input is held back.
    private static boolean busy;
    private static boolean busyModal;
    private static long busySince;

    private static Display instance;

    private Thread thread;
    private boolean running;
    // Normalised keys pressed since the last frame (Integer), and the key held down.
    private final Vector keys = new Vector();
    private int heldKey;
    // Pointer press waiting for the next frame (x > 0), and an arrow-pad press.
    private int pointerX = -1;
    private int pointerY = -1;
    private int padKey;

    public Display() {
        instance = this;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
    }

    public static Display getInstance() {
        return instance;
    }

    /**
     * Busy indicator: true while a request waits for the server (cleared by the reply), false
     * otherwise. modal also dims the screen and holds back input while busy.
     */
    public static void setState(boolean waiting, boolean modal) {
        busy = waiting;
        // Never modal unless waiting, so clearing busy also releases input.
        busyModal = waiting && modal;
        // Restarts the dot cycle of drawBusy.
        busySince = System.currentTimeMillis();
    }

    /**
     * Alert sound: on plays a short tone (when sound is enabled) and marks it pending, off clears
     * the mark. vibrate also vibrates the phone.
     */
    public static void play(boolean on, boolean vibrate) {
        pending = on;
        if (!on) {
            return;
        }
        try {
            if (Settings.soundEnabled && volume > 0) {
                Manager.playTone(72, 200, volume);
            }
            if (vibrate) {
                javax.microedition.lcdui.Display.getDisplay(GameCore.getInstance()).vibrate(200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // A failing frame is logged and the loop goes on; the repaint still happens.
            try {
                frame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            // Example: a 50 ms frame sleeps 30 ms; a 100 ms frame, or a set dirty flag, sleeps the
            // 10 ms minimum.
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            if (dirty) {
                dirty = false;
                wait = 0;
            }
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    // One frame of game logic (the paint follows in paint()).
    private void frame() {
        GameController controller = GameController.getInstance();
        controller.drainQueue();
        GameCore.getInstance().fetchImages();
        if (controller.pendingSend) {
            controller.flushPending();
        }

        // World updates.
        GameController.updateWanderers();
        GameController.updateEffects();
        ScreenManager2 manager = ScreenManager2.getInstance();
        GameScreen escort = manager.getScreen(157);
        if (escort != null) {
            ShopMenu.getInstance().updateEscort(escort);
        }
        GameScreen privateChat = manager.getScreen(22);
        if (privateChat != null) {
            ShopMenu.getInstance().updateUnreadBlink(privateChat);
        }
        // The unread entry blinks: 700 ms blink colour, 700 ms normal (ShopMenu.updateUnreadBlink).
        long now = System.currentTimeMillis();
        // Restarts the 1400 ms blink cycle once it has passed.
        if (now - Settings.lastBlinkTime > 1400L) {
            Settings.lastBlinkTime = now;
        }

        // Input of this frame.
        int key = 0;
        int px = -1;
        int py = -1;
        // The key and pointer callbacks fill these from the event thread, so both sides lock keys.
        synchronized (keys) {
            // An arrow-pad press wins; otherwise one queued key is taken per frame and the rest
            // wait for later frames.
            if (padKey != 0) {
                touchKey = padKey;
                key = arrowFor(padKey);
                padKey = 0;
            } else if (keys.size() > 0) {
                key = ((Integer) keys.elementAt(0)).intValue();
                keys.removeElementAt(0);
            }
            // A press at x 0 is not taken, since values of 0 and below mean none.
            if (pointerX > 0) {
                px = pointerX;
                py = pointerY;
                pointerX = -1;
                pointerY = -1;
            }
        }
        int held = heldKey;
        // Input taken in this frame is dropped, not kept for later.
        if (busy && busyModal) {
            key = 0;
            held = 0;
            px = -1;
            py = -1;
        }
        manager.update(held, key, px, py);
        // touchKey holds only during this frame's update.
        touchKey = 0;
    }

    // Paints the screens bottom to top, then the overlays.
    protected final void paint(Graphics g) {
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        try {
            ScreenManager2 manager = ScreenManager2.getInstance();
            manager.paint(g);
            g.setClip(0, 0, width, height);
            GameScreen top = manager.getTop();
            if (top != null) {
                ShopMenu.drawTitle(g, top);
                Settings.startSlide(top);
                ShopMenu.animateSlide(g, top);
                g.setClip(0, 0, width, height);
                // The info box of the item chosen on the panel on top (BattleManager.showItemInfo).
                BattleManager.getInstance().paint(g);
                // The chat overlay runs over the world screen (the battle screen paints its own).
                if (top.id / 1000 == 3) {
                    Settings.getChatOverlay().paint(g, false);
                }
            }
            g.setClip(0, 0, width, height);
            ShopMenu.drawLoading(g);
            ShopMenu.drawOverlay(g, busy && busyModal);
            if (busy) {
                drawBusy(g);
            }
            if (hasPointerEvents()) {
                drawPad(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Three dots in the top right corner, one lit in turn, while waiting for the server.
    private static void drawBusy(Graphics g) {
        // The lit dot moves every 250 ms; the whole cycle takes 750 ms.
        int lit = (int) ((System.currentTimeMillis() - busySince) / 250L % 3);
        int x = width - 30;
        g.setColor(GameStrings.defaultFillColor);
        g.fillRect(x - 2, 2, 28, 10);
        for (int i = 0; i < 3; i++) {
            g.setColor(i == lit ? GameStrings.defaultTextColor : GameStrings.defaultBorderColor);
            g.fillRect(x + 2 + i * 8, 5, 5, 5);
        }
    }

    // The on-screen arrow pad in the bottom right corner, above the soft key labels.
    private static void drawPad(Graphics g) {
        g.setColor(GameStrings.defaultBorderColor);
        for (int i = 0; i < 4; i++) {
            int[] r = padRect(i);
            g.drawRect(r[0], r[1], PAD - 1, PAD - 1);
            int cx = r[0] + PAD / 2;
            int cy = r[1] + PAD / 2;
            switch (i) {
            case 0:
                g.fillTriangle(cx, cy - 4, cx - 4, cy + 3, cx + 4, cy + 3);
                break;
            case 1:
                g.fillTriangle(cx - 4, cy, cx + 3, cy - 4, cx + 3, cy + 4);
                break;
            case 2:
                g.fillTriangle(cx + 4, cy, cx - 3, cy - 4, cx - 3, cy + 4);
                break;
            default:
                g.fillTriangle(cx, cy + 4, cx - 4, cy - 3, cx + 4, cy - 3);
                break;
            }
        }
    }

    // Pad button i (0 up, 1 left, 2 right, 3 down): x, y.
    private static int[] padRect(int i) {
        // Example: width 240 puts the pad's left edge at 190 and its right column at 222.
        int left = width - 3 * PAD - 2;
        // The pad sits one small-font line plus 4 px above the bottom edge.
        int top = height - 3 * PAD - GameStrings.smallFont.getHeight() - 4;
        switch (i) {
        case 0:
            return new int[] { left + PAD, top };
        case 1:
            return new int[] { left, top + PAD };
        case 2:
            return new int[] { left + 2 * PAD, top + PAD };
        default:
            return new int[] { left + PAD, top + 2 * PAD };
        }
    }

    // Keypad code of the pad button under (x, y), or 0: '2' up, '4' left, '6' right, '8' down.
    private static int padKeyAt(int x, int y) {
        for (int i = 0; i < 4; i++) {
            int[] r = padRect(i);
            if (x >= r[0] && x < r[0] + PAD && y >= r[1] && y < r[1] + PAD) {
                // i 0..3 give keyCodes 11, 13, 15 and 17, the codes of '2', '4', '6' and '8'.
                return GameStrings.keyCodes[11 + 2 * i];
            }
        }
        return 0;
    }

    // The arrow key a keypad code stands for: '2' up, '4' left, '6' right, '8' down.
    private static int arrowFor(int code) {
        short[] codes = GameStrings.keyCodes;
        if (code == codes[11]) {
            return codes[4];
        }
        if (code == codes[13]) {
            return codes[2];
        }
        if (code == codes[15]) {
            return codes[3];
        }
        // Any other code, '8' included, is taken as down.
        return codes[5];
    }

    /**
     * The GameStrings.keyCodes value of a device key, 0 when it has none. Digits, '*' and '#' keep
     * their character codes; keys that are not in the table go by their game action.
     */
    private int normalise(int keyCode) {
        short[] codes = GameStrings.keyCodes;
        // Digit keys map through the table, '0' at index 9.
        if (keyCode >= '0' && keyCode <= '9') {
            return codes[9 + keyCode - '0'];
        }
        // Codes already in the table (indexes 0 to 8, and 45) pass through unchanged.
        for (int i = 0; i < 9; i++) {
            if (keyCode == codes[i]) {
                return keyCode;
            }
        }
        if (keyCode == codes[45]) {
            return keyCode;
        }
        int action;
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key;
            // such a key is dropped.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
        case UP:
            return codes[4];
        case DOWN:
            return codes[5];
        case LEFT:
            return codes[2];
        case RIGHT:
            return codes[3];
        case FIRE:
            return codes[6];
        default:
            return 0;
        }
    }

    protected final void keyPressed(int keyCode) {
        int key = normalise(keyCode);
        if (key == 0) {
            return;
        }
        synchronized (keys) {
            keys.addElement(new Integer(key));
        }
        // Only the last key pressed counts as held.
        heldKey = key;
    }

    // A held key repeats as a new press.
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        // Releasing any other key leaves the held key as it is.
        if (normalise(keyCode) == heldKey) {
            heldKey = 0;
        }
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (keys) {
            // A touch on the arrow pad becomes a key press, not a pointer press; within one frame
            // the last press of each kind wins.
            int code = padKeyAt(x, y);
            if (code != 0) {
                padKey = code;
                return;
            }
            pointerX = x;
            pointerY = y;
        }
    }

    protected final void sizeChanged(int w, int h) {
        // The pad and the overlays read these statics, so they follow a size change.
        width = w;
        height = h;
    }
}
