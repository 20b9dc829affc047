package unnamed;

import java.io.File;
import java.io.FileWriter;

import stubs.GameServer;

/**
 * Runs the stand-in game server and the client once per test JVM: the server on a free loopback
 * port that /connect_b.o is pointed at, the client in MicroEmulator's headless phone in this class
 * loader, so that tests press keys on the canvas and read the screens.
 */
public final class Phone {
    // Indexes into GameStrings.keyCodes.
    public static final int BACK = 0;
    public static final int OK = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int UP = 4;
    public static final int DOWN = 5;

    public static GameServer server;

    public interface Check {
        boolean ok();
    }

    public static synchronized void start() throws Exception {
        // Only the first call starts the server and the client. Later calls return, so any test
        // may call it first.
        if (server != null) return;
        server = new GameServer(0);
        server.start();
        // The written file goes to test-classes, two directories above the one that holds the
        // found connect_b.o.
        File config = new File(Phone.class.getResource("/connect_b.o").toURI());
        FileWriter w = new FileWriter(new File(config.getParentFile().getParentFile(), "test-classes/connect_b.o"));
        // Five lines; the last one is the free port the server got from port 0.
        w.write("127\n0\n0\n1\n" + server.getPort() + "\n");
        w.close();
        Thread t = new Thread() {
            public void run() {
                // Running the client in the system class loader lets the tests read and set its
                // static fields directly.
                org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "unnamed.GameCore"});
            }
        };
        // A daemon thread, so the emulator never keeps the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        waitFor(new Check() { public boolean ok() { return top() == 2; } });
    }

    /** Waits up to 10 s for the check, failing the test when it never holds. */
    public static void waitFor(Check c) throws Exception {
        // 200 tries × 50 ms = 10 s. A RuntimeException from the check, such as a null screen or a
        // wrong cast, counts as not yet.
        for (int i = 0; i < 200; i++) {
            try {
                if (c.ok()) return;
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    public static int top() {
        return ScreenManager2.getInstance().getTopId();
    }

    public static GameScreen screen(int id) {
        return ScreenManager2.getInstance().getScreen(id);
    }

    /** Presses and releases the key GameStrings.keyCodes[index], and lets two frames pass. */
    public static void key(int index) throws Exception {
        int code = GameStrings.keyCodes[index];
        Display.getInstance().keyPressed(code);
        // 100 ms after press and after release gives the canvas time to handle each event.
        Thread.sleep(100);
        Display.getInstance().keyReleased(code);
        Thread.sleep(100);
    }

    /** Moves the focus of the top screen down until widget id has it. */
    public static void select(final int id) throws Exception {
        // Gives up after 30 presses. The widget must be reachable by moving down from the current
        // focus.
        for (int i = 0; i < 30 && ScreenManager2.getInstance().getTop().getSelectedId() != id; i++) {
            key(DOWN);
        }
        if (ScreenManager2.getInstance().getTop().getSelectedId() != id) throw new AssertionError("cannot focus " + id);
    }

    /** Types text into the native entry form that is open, and confirms it. */
    public static void type(String text) throws Exception {
        // The entry form opens asynchronously after the key press that asked for it.
        waitFor(new Check() { public boolean ok() { return PopupDialog.current != null; } });
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) javax.microedition.lcdui.Display
                .getDisplay(GameCore.getInstance()).getCurrent();
        box.setString(text);
        // true confirms the form, as its OK command would.
        PopupDialog.current.dismiss(true);
        Thread.sleep(100);
    }

    /** Fills widget id of the top screen through its entry form. */
    public static void fill(int id, String text) throws Exception {
        select(id);
        key(OK);
        type(text);
    }

    /** Back on the login screen, logs in with user and password; returns the request log position before it. */
    public static int login(String user, String password) throws Exception {
        start();
        // A reset happens only when the login screen is not on top.
        if (top() != 2) {
            GameController.resetToLogin("", true);
            waitTop(2);
        }
        // Taken after any reset, so the requests sent during the reset stay before the mark.
        int mark = server.log.size();
        fill(2015, user);
        fill(2016, password);
        select(2017);
        key(OK);
        return mark;
    }

    /** Logs in as user (password "pw") and closes the notice: the world screen 3 is on top. */
    public static int enterWorld(String user) throws Exception {
        int mark = login(user, "pw");
        // Screen 116 is the notice shown after login; OK closes it.
        waitTop(116);
        key(OK);
        waitTop(3);
        return mark;
    }

    /** The text of the message box or toast shown now ("" none); ScreenManager2 keeps it private. */
    public static String message() {
        try {
            java.lang.reflect.Field f = ScreenManager2.class.getDeclaredField("messageLines");
            f.setAccessible(true);
            java.util.Vector lines = (java.util.Vector) f.get(ScreenManager2.getInstance());
            StringBuffer sb = new StringBuffer();
            // A null vector gives "".
            for (int i = 0; lines != null && i < lines.size(); i++) {
                sb.append(lines.elementAt(i));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitTop(final int id) throws Exception {
        waitFor(new Check() { public boolean ok() { return top() == id; } });
    }

    /** Presses the digit key d. */
    public static void digit(int d) throws Exception {
        // Digit keys start at index 9 of keyCodes: 0 is index 9, 5 is index 14.
        key(9 + d);
    }

    /** Chooses entry i of the world screen's system menu (its right soft key). */
    public static void systemMenu(int entry) throws Exception {
        // The right soft key opens the system menu, screen 28. The entry count is the number of
        // DOWN presses from the first entry.
        key(BACK);
        waitTop(28);
        for (int i = 0; i < entry; i++) {
            key(DOWN);
        }
        key(OK);
    }
}
