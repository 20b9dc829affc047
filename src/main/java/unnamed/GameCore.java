package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet (start class). startApp shows the canvas, runs the start sequence (client config,
 * settings, links, login screen) and starts the main loop.
 */
public final class GameCore extends MIDlet {
    private static GameCore instance;
    // Ids of images that are missing and still to be fetched (AnimatedSprite).
    public Cache imageCache = new Cache();
    private Display canvas;

    public GameCore() {
        instance = this;
    }

    public static GameCore getInstance() {
        return instance;
    }

    protected final void startApp() {
        // After a pause only the canvas is shown again.
        if (canvas != null) {
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        canvas = new Display();
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
        GameController.getInstance();
        ShopMenu.loadSettings();
        GameController.getInstance().initChannels();
        GameController.resetToLogin("", true);
        canvas.start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
        if (GameController.getInstance().secondaryLink != null) {
            GameController.getInstance().secondaryLink.close();
        }
    }
}
