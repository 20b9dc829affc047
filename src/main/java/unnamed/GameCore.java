package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet (start class). startApp shows the canvas, runs the start sequence (client config,
 * settings, links, login screen) and starts the main loop.
 */
public final class GameCore extends MIDlet {
    private static GameCore instance;
    // Ids of images that are missing and still to be fetched (AnimatedSprite).
    public Cache missingImages = new Cache();
    private Display canvas;
    // Image ids asked of the server (each once), and how many answers are still to come.
    private Hashtable asked = new Hashtable();
    private int waiting;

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

    /**
     * Asks the server for the images queued in missingImages, each id once, and runs the loading
     * progress (ShopMenu.drawLoading) until the answers are in. Called every frame.
     */
    public final void fetchImages() {
        int n = missingImages.iterate();
        for (int i = 0; i < n; i++) {
            missingImages.next();
            Integer id = new Integer(missingImages.getKey());
            // The asked table is never cleared, so each image id is requested at most once while
            // the MIDlet runs, even when its answer failed.
            if (asked.containsKey(id)) {
                continue;
            }
            asked.put(id, id);
            // The first outstanding request restarts the load clock, and every new id adds one
            // second: three new ids in one frame give loadDuration 3000 ms.
            if (waiting++ == 0) {
                GameData.loadStart = System.currentTimeMillis();
                GameData.loadDuration = 0;
            }
            GameData.loadDuration += 1000L;
            Inventory.send(Game.OP_IMAGE, new IntField(id.intValue()));
        }
        // Cleared after each pass, so ids already sent are not walked again in the next frame.
        missingImages.clear();
    }

    /**
     * A downloaded image: kept in record store "png" + id (ImageBank reads it at the next start)
     * and in the image cache, so that the sprites waiting for it draw it. No data: networkMessages[209].
     */
    public final void imageLoaded(int id, byte[] png) {
        try {
            FileLoader.save("png" + id, 1, png);
            ImageBank.cache.put(id, Image.createImage(png, 0, png.length));
        } catch (Exception e) {
            ScreenManager2.getInstance().showToast(GameStrings.networkMessages[209], 0L);
        }
        // Clamped at zero so that an answer without a matching request never leaves the counter
        // negative. The progress ends with the last answer, including failed ones.
        if (--waiting <= 0) {
            waiting = 0;
            GameData.loadDuration = 0;
        }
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
