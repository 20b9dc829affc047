package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The scene of the map view: the objects on the map (drawn and updated by paint, back to front
 * by row), the camera that follows the player, and the blocked tiles. Tiles are gridWidth x
 * gridHeight pixels; an object stands on the centre of its tile.
 */
public final class ScreenManager {
    private static ScreenManager instance;
    public static int gridWidth = 16;
    public static int gridHeight = 16;
    // Changes of the object order; paint sorts again when it differs from the sorted one.
    public static int versionCode;

    public Vector entities = new Vector();
    public int cameraX;
    public int cameraY;
    // Map size in tiles (0 = unbounded) and its blocked tiles (non-zero = blocked), row by row.
    public int mapWidth;
    public int mapHeight;
    public byte[] collision;
    /**
     * It starts at -1, which differs from any versionCode reached, so the first paint sorts.
     */
    private int sortedVersion = -1;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    // A scene holding only the player, for a new map, a battle or the login.
    public static void reset() {
        ScreenManager m = getInstance();
        m.entities.removeAllElements();
        if (GameData.player != null) m.entities.addElement(GameData.player);
        m.cameraX = 0;
        m.cameraY = 0;
        m.mapWidth = 0;
        m.mapHeight = 0;
        m.collision = null;
        // Raising versionCode makes the next paint sort again.
        versionCode++;
    }

    /** A new map: its size and blocked tiles; the objects kept are placed on their tiles again. */
    public final void setMap(int width, int height, byte[] collision) {
        mapWidth = width;
        mapHeight = height;
        this.collision = collision;
        // Objects kept across the change, such as the player, are laid out again for the new map.
        for (int i = 0; i < entities.size(); i++) {
            ((BaseStructure) entities.elementAt(i)).updateLayout(gridWidth, gridHeight, gridWidth / 2, gridHeight / 2);
        }
    }

    public final void add(BaseStructure e) {
        // An object is held only once; only a real addition changes the order version.
        if (entities.contains(e)) return;
        entities.addElement(e);
        versionCode++;
    }

    // With clearSelection set the object also stops being the selected one.
    public final void removeEntity(BaseStructure e, boolean clearSelection) {
        if (entities.removeElement(e)) versionCode++;
        if (clearSelection && BaseObject.selected == e) BaseObject.selected = null;
    }

    public final int countActive() {
        int n = 0;
        for (int i = 0; i < entities.size(); i++) {
            if (!((BaseStructure) entities.elementAt(i)).pendingRemove) n++;
        }
        return n;
    }

    public final boolean isBlocked(int x, int y) {
        if (x < 0 || y < 0) return true;
        // With mapWidth 0 only negative tiles are blocked. With a width of 10, tile (10, 0) is
        // blocked.
        if (mapWidth > 0 && (x >= mapWidth || y >= mapHeight)) return true;
        // Row by row: with mapWidth 20, tile (3, 2) is index 43. Tiles past the array end count as
        // free.
        return collision != null && y * mapWidth + x < collision.length && collision[y * mapWidth + x] != 0;
    }

    // The object on tile (x, y) in the given state, or null.
    public final BaseStructure findAt(int x, int y, int state) {
        for (int i = 0; i < entities.size(); i++) {
            BaseStructure e = (BaseStructure) entities.elementAt(i);
            if (e.posX == x && e.posY == y && e.state == state) return e;
        }
        return null;
    }

    public final int screenX(int mapX) {
        return mapX - cameraX;
    }

    public final int screenY(int mapY) {
        return mapY - cameraY;
    }

    // Pixels an object at altitude alt is lifted, step pixels per level.
    public final int altitudeOffset(int alt, int step) {
        return alt * step;
    }

    /**
     * Whether a map object can stand where it is: its tile is free and a w x h box around it
     * lies inside the map. Anything else (no object) can always be placed.
     */
    public final boolean canPlace(Object unit, int w, int h) {
        if (!(unit instanceof BaseStructure)) return true;
        BaseStructure s = (BaseStructure) unit;
        if (isBlocked(s.posX, s.posY)) return false;
        if (mapWidth == 0) return true;
        // The bounds are in pixels around mapX/mapY. For a 10-tile map of 16 px and w 32, mapX
        // must lie in 16..144.
        return s.mapX - w / 2 >= 0 && s.mapX + w / 2 <= mapWidth * gridWidth && s.mapY - h / 2 >= 0
                && s.mapY + h / 2 <= mapHeight * gridHeight;
    }

    /**
     * Each frame: the camera centres on the player (kept inside the map), the objects are
     * updated and drawn back to front by row; objects marked pendingRemove leave the scene, and
     * objects outside the view are skipped unless always visible.
     */
    public final void paint(Graphics g) {
        TowerView p = GameData.player;
        if (p != null) {
            cameraX = p.mapX - Display.width / 2;
            cameraY = p.mapY - Display.height / 2;
            if (mapWidth > 0) {
                // Example: a map of 20 tiles (320 px) on a 176 px display keeps cameraX in 0..144.
                // A map narrower than the display pins the camera to 0.
                cameraX = Math.max(0, Math.min(cameraX, mapWidth * gridWidth - Display.width));
                cameraY = Math.max(0, Math.min(cameraY, mapHeight * gridHeight - Display.height));
            }
        }
        // This is an insertion sort by mapY, run only when the order version changed. The strict >
        // keeps objects with equal mapY in their current order.
        if (sortedVersion != versionCode) {
            for (int i = 1; i < entities.size(); i++) {
                Object e = entities.elementAt(i);
                int j = i;
                while (j > 0 && ((BaseStructure) entities.elementAt(j - 1)).mapY > ((BaseStructure) e).mapY) j--;
                if (j != i) {
                    entities.removeElementAt(i);
                    entities.insertElementAt(e, j);
                }
            }
            sortedVersion = versionCode;
        }
        int lastY = Integer.MIN_VALUE;
        for (int i = 0; i < entities.size(); i++) {
            BaseStructure e = (BaseStructure) entities.elementAt(i);
            if (e.pendingRemove) {
                // Removal raises versionCode, so the next frame sorts again. The i-- reads the
                // element that moved into this slot.
                removeEntity(e, true);
                i--;
                continue;
            }
            e.update();
            // Update may move an object above the one drawn before it; the order is then marked
            // stale and is fixed next frame.
            if (e.mapY < lastY) versionCode++;
            lastY = e.mapY;
            int x = screenX(e.mapX);
            int y = screenY(e.mapY);
            // The margins are 40 px at the sides, 20 above and 80 below the view.
            if (e.isAlwaysVisible() || x > -40 && x < Display.width + 40 && y > -20 && y < Display.height + 80) {
                try {
                    e.render(g);
                } catch (Exception ex) {}
            }
        }
    }
}
