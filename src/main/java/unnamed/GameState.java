package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 3, the world screen. Holds the target picked on the map: its name and id. Draws the
 * scene (ground, blocked tiles, map objects) under its widgets; the arrows walk the player one
 * tile, a tap walks to the tapped tile or picks the NPC there, fire picks the nearest NPC and,
 * on the picked one, talks to it (GameController.handlePendingAction).
 */
public final class GameState extends GameScreen {

    // Name and id of the selected map object (GameController.handlePendingAction).
    public static String selectedTarget;
    /**
     * -1 means no target; clearSelection puts it back.
     */
    public static int selectedKey = -1;

    // Steps (BaseStructure.STEP_X/Y) of the arrows keyCodes[2..5]: left, right, up, down.
    private static final int[] ARROW_STEPS = {2, 3, 1, 0};

    public GameState() {
        super(0, 0, 0, -1);
    }

    public final void update(int heldKey, int key, int px, int py) {
        TowerView p = GameData.player;
        short[] codes = GameStrings.keyCodes;
        if (p == null) {
            super.update(heldKey, key, px, py);
            return;
        }
        // Only px above 0 counts as a tap, so a tap at x 0 is read as a key press.
        if (px > 0) {
            ScreenManager m = ScreenManager.getInstance();
            // Screen pixel plus camera gives the map pixel. With px 100, cameraX 220 and 16-pixel
            // tiles, the tile is 20.
            int tx = (px + m.cameraX) / ScreenManager.gridWidth;
            int ty = (py + m.cameraY) / ScreenManager.gridHeight;
            // A tap looks one tile around. Tapping the NPC already selected talks to it; tapping
            // another NPC only selects it.
            BaseObject npc = findNpc(tx, ty, 1);
            if (npc == null) {
                p.moveTo(tx, ty);
            } else if (npc == BaseObject.selected) {
                GameController.getInstance().handlePendingAction();
            } else {
                BaseObject.selected = npc;
            }
            return;
        }
        for (int i = 0; i < 4; i++) {
            if (key == codes[2 + i]) {
                int step = ARROW_STEPS[i];
                p.moveTo(p.posX + BaseStructure.STEP_X[step], p.posY + BaseStructure.STEP_Y[step]);
                return;
            }
        }
        if (key == codes[6]) {
            // Fire looks two tiles around the player. A second press on the same NPC talks, and
            // with no NPC near the selection is cleared.
            BaseObject npc = findNpc(p.posX, p.posY, 2);
            if (npc != null && npc == BaseObject.selected) {
                GameController.getInstance().handlePendingAction();
            } else {
                BaseObject.selected = npc;
            }
            return;
        }
        super.update(heldKey, key, px, py);
    }

    // The NPC (map object of kind 8) on the scene nearest to tile (x, y), at most range tiles off.
    private static BaseObject findNpc(int x, int y, int range) {
        BaseObject found = null;
        // Best starts one above range, so distances up to range are taken. Distance is the larger
        // of the x and y gaps, and on a tie the earlier entity wins.
        int best = range + 1;
        for (int i = 0; i < GameData.entities.size(); i++) {
            BaseStructure e = (BaseStructure) GameData.entities.elementAt(i);
            int d = Math.max(Math.abs(e.posX - x), Math.abs(e.posY - y));
            if (e.kind == 8 && d < best) {
                found = (BaseObject) e;
                best = d;
            }
        }
        return found;
    }

    public final void paint(Graphics g) {
        ScreenManager m = ScreenManager.getInstance();
        int w = ScreenManager.gridWidth;
        int h = ScreenManager.gridHeight;
        g.setColor(0x2e5a1e);
        g.fillRect(0, 0, Display.width, Display.height);
        g.setColor(0x4a3b2a);
        // From the camera's first tile until past the screen edge, one partly shown tile on each
        // side included.
        for (int ty = m.cameraY / h; ty * h < m.cameraY + Display.height; ty++) {
            for (int tx = m.cameraX / w; tx * w < m.cameraX + Display.width; tx++) {
                if (m.isBlocked(tx, ty)) {
                    g.fillRect(m.screenX(tx * w), m.screenY(ty * h), w, h);
                }
            }
        }
        // The scene is painted before the widgets, so the widgets lie on top of it.
        m.paint(g);
        super.paint(g);
    }

    public static void clearSelection() {
        selectedTarget = null;
        selectedKey = -1;
    }

    /**
     * A popup list opened over the world screen names the objects to choose from: the chosen entry
     * becomes the selected target (its text and its value), and the popup levels close. An entry
     * of the system menu runs instead.
     */
    public final void handleEvent(int eventId, Widget src) {
        if (eventId == EVENT_POPUP) {
            String name = GameController.readPopupText(0);
            int key = GameController.readPopupValue(10);
            if (GameController.runSystemEntry(name, this)) {
                return;
            }
            // An entry with value -1 leaves the current target as it was.
            if (key != -1) {
                selectedTarget = name;
                selectedKey = key;
            }
            return;
        }
        super.handleEvent(eventId, src);
    }
}
