package unnamed;

/**
 * Runs the client once per test JVM in MicroEmulator's headless phone, in this class loader, so
 * that tests can press keys on the canvas and read the screens.
 */
public final class Phone {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        Thread t = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "unnamed.GameCore"});
            }
        };
        t.setDaemon(true);
        t.start();
        waitFor(new Check() { public boolean ok() { return ScreenManager2.getInstance().getTopId() == 2; } });
    }

    public interface Check {
        boolean ok();
    }

    /** Waits up to 10 s for the check, failing the test when it never holds. */
    public static void waitFor(Check c) throws Exception {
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

    /** Presses and releases a device key on the canvas. */
    public static void press(int keyCode) throws Exception {
        Display.getInstance().keyPressed(keyCode);
        Thread.sleep(120);
        Display.getInstance().keyReleased(keyCode);
        Thread.sleep(120);
    }
}
