package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Root game object: the attribute vector the server sends (ActionParam values, read with the
 * typed getters; a missing index reads as 0 or ""), a tile position and the tile-by-tile walk of
 * a map object. Attribute 2 is the name unless a subclass reads it elsewhere.
 */
public class BaseStructure {
    // Effect sprites played on the object; finished ones (playing bit clear) are dropped.
    public static final class EffectLayer {
        public Vector sprites = new Vector();
    }

    // Walk steps: 0 down, 1 up, 2 left, 3 right, 4..7 the diagonals.
    public static final int[] STEP_X = {0, 0, -1, 1, -1, 1, -1, 1};
    /**
     * The index is the step code and y grows downward, e.g. code 4 is (-1, +1), down-left.
     */
    public static final int[] STEP_Y = {1, -1, 0, 0, 1, 1, -1, -1};

    // Settings row 7: walk diagonally.
    public static boolean walkDiagonally = true;
    // The free tile found by findPath.
    public static int pathX;
    public static int pathY;

    public Vector attributes = new Vector();
    public int id;
    public int level;
    public int nameId;
    public byte type;
    public int kind;
    public int state;
    public int stateFlags;
    public Result next;
    public Vector items;
    public int width;
    public int height;
    public int posX;
    public int posY;
    // Pixel position on the map (the feet), following the tile position.
    public int mapX;
    public int mapY;
    public int homeX;
    public int homeY;
    public int color;
    public int colorMode;
    public int secondColor;
    public int secondColorMode;
    public String descriptionText;
    public boolean pendingRemove;
    public boolean dirty;
    public EffectLayer effectLayer = new EffectLayer();
    // Walk steps still to take (Integer step codes).
    public Vector queue;
    private long lastTick;
    private int sentX = -1;
    private int sentY = -1;

    public BaseStructure(int width, int height, byte type, int id, int level, int nameId, String desc) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.level = level;
        this.nameId = nameId;
        this.descriptionText = desc;
    }

    private ActionParam attr(int i) {
        // An index past the end reads as null, so the getters give 0 or ""; a negative index
        // throws.
        return i < attributes.size() ? (ActionParam) attributes.elementAt(i) : null;
    }

    public final int getIntAttr(int i) {
        ActionParam p = attr(i);
        return p == null ? 0 : p.intValue();
    }

    public final short getShortAttr(int i) {
        // Keeps the low 16 bits, e.g. 70000 reads as 4464.
        return (short) getIntAttr(i);
    }

    public final byte getAttr(int i) {
        return (byte) getIntAttr(i);
    }

    public final String getString(int i) {
        ActionParam p = attr(i);
        return p == null ? "" : p.toString();
    }

    /**
     * Pads with IntField(0) entries up to i, so any index can be set.
     */
    public final void setIntAttr(int i, int value) {
        while (attributes.size() <= i) attributes.addElement(new IntField(0));
        ((ActionParam) attributes.elementAt(i)).setValue(value);
    }

    public int getId() { return id; }

    public String getName() { return getString(2); }

    public final int getFlags() { return stateFlags; }

    public final int getStateFlags() { return stateFlags; }

    public final void setDirty(boolean dirty) { this.dirty = dirty; }

    // Hooks: sound effects allowed, drawn even outside the view, drawn over the object, accepts
    // a duel from other, per-tick checks of sounds and of state.
    protected boolean isEnabled() { return false; }

    protected boolean isAlwaysVisible() { return false; }

    protected void paintOverlay(Graphics g, int x, int y) {
        // The name sits 40 px above the feet, plus one line of the small font.
        drawLabel(g, x, y - 40 - GameStrings.smallFont.getHeight(), this == BaseObject.selected);
    }

    protected boolean canAccept(BaseStructure other) { return false; }

    protected void updateAlerts() {}

    protected void updateState() {}

    /**
     * Places the pixel position on tile (posX, posY): cellW x cellH tiles, the feet offsetX and
     * offsetY into the tile.
     */
    public void updateLayout(int cellW, int cellH, int offsetX, int offsetY) {
        // e.g. tile 3 with 16-px cells and offset 8 gives 56.
        mapX = posX * cellW + offsetX;
        mapY = posY * cellH + offsetY;
    }

    /** Walks to tile (x, y), one tile per step, straight or diagonally (walkDiagonally). */
    public void moveTo(int x, int y) {
        queue = new Vector();
        int cx = posX;
        int cy = posY;
        // The 64-step cap bounds the queue: a target 100 tiles away stops 64 tiles short of
        // nothing but 36 short of it.
        while ((cx != x || cy != y) && queue.size() < 64) {
            int dx = x > cx ? 1 : x < cx ? -1 : 0;
            int dy = y > cy ? 1 : y < cy ? -1 : 0;
            // Without diagonals the longer axis goes first: (0,0) to (3,1) queues right, right,
            // right, down.
            if (dx != 0 && dy != 0 && !walkDiagonally) {
                if (Math.abs(x - cx) >= Math.abs(y - cy)) dy = 0;
                else dx = 0;
            }
            // Steps are planned from the tile at call time and ignore obstacles; step() stops the
            // walk at the first blocked tile.
            queue.addElement(new Integer(stepFor(dx, dy)));
            cx += dx;
            cy += dy;
        }
    }

    public static int stepFor(int dx, int dy) {
        for (int i = 0; i < 8; i++) {
            if (STEP_X[i] == dx && STEP_Y[i] == dy) return i;
        }
        // (0, 0) has no code and maps to 0 (down); moveTo never asks for it.
        return 0;
    }

    /** Takes one step from the queue; false when the tile is blocked. */
    protected boolean step(byte action) {
        int nx = posX + STEP_X[action];
        int ny = posY + STEP_Y[action];
        if (ScreenManager.getInstance().isBlocked(nx, ny)) return false;
        posX = nx;
        posY = ny;
        return true;
    }

    /**
     * Per tick (ticks under 50 ms apart are ignored): glides the pixel position 4 px toward the
     * tile, takes the next walk step once there, plays the effect sprites and runs the hooks. A
     * tile more than two tiles off is jumped to.
     */
    public void update() {
        long now = System.currentTimeMillis();
        // At most one tick every 50 ms, whatever the frame rate, so walk speed does not follow the
        // frame rate.
        if (now - lastTick < 50L) return;
        lastTick = now;
        int w = ScreenManager.gridWidth;
        int h = ScreenManager.gridHeight;
        // The target is the tile centre, the same spot updateLayout gives with half-cell offsets.
        int px = posX * w + w / 2;
        int py = posY * h + h / 2;
        // More than two tiles off (a teleport or a late update) snaps instead of gliding across
        // the map.
        if (Math.abs(px - mapX) > 2 * w || Math.abs(py - mapY) > 2 * h) {
            mapX = px;
            mapY = py;
        }
        // At most 4 px per axis per tick; smaller gaps close in one tick.
        mapX += Math.max(-4, Math.min(4, px - mapX));
        mapY += Math.max(-4, Math.min(4, py - mapY));
        // The next step starts only once the glide has reached the tile, so steps never overlap.
        if (mapX == px && mapY == py) {
            if (queue != null && queue.size() > 0) {
                byte action = (byte) ((Integer) queue.elementAt(0)).intValue();
                queue.removeElementAt(0);
                // A blocked tile cancels the rest of the walk.
                if (!step(action)) queue.removeAllElements();
                else if (this == GameData.player) GameController.getInstance().markPendingSend();
            } else {
                arrived();
            }
        }
        // Backwards, so removing an element does not skip the one after it.
        for (int i = effectLayer.sprites.size() - 1; i >= 0; i--) {
            if (!((AnimatedSprite) effectLayer.sprites.elementAt(i)).isPlaying()) effectLayer.sprites.removeElementAt(i);
        }
        if (isEnabled()) updateAlerts();
        updateState();
        dirty = true;
    }

    // Called on ticks where the object stands on its tile with nothing left to walk.
    protected void arrived() {}

    /**
     * True when the tile differs from the one last reported; with report set, the current tile
     * becomes the reported one.
     */
    public final boolean hasMoved(boolean report) {
        // sentX/sentY start at -1, so the first call reports a move.
        boolean moved = posX != sentX || posY != sentY;
        if (report) {
            sentX = posX;
            sentY = posY;
        }
        return moved;
    }

    /** A figure in color, outlined in secondColor, then the effects and the overlay. */
    public void render(Graphics g) {
        ScreenManager m = ScreenManager.getInstance();
        int x = m.screenX(mapX);
        int y = m.screenY(mapY);
        g.setColor(color);
        g.fillArc(x - 6, y - 24, 12, 24, 0, 360);
        g.setColor(secondColor);
        g.drawArc(x - 6, y - 24, 12, 24, 0, 360);
        drawEffects(g, x, y);
        paintOverlay(g, x, y);
    }

    public final void drawEffects(Graphics g, int x, int y) {
        for (int i = 0; i < effectLayer.sprites.size(); i++) {
            AnimatedSprite s = (AnimatedSprite) effectLayer.sprites.elementAt(i);
            s.drawFrame(x, y, g);
            s.advanceFrame();
        }
    }

    /** The name centred on x with its top at y; highlighted in secondColor. */
    public void drawLabel(Graphics g, int x, int y, boolean highlighted) {
        String name = getName();
        if (name == null || name.length() == 0) return;
        StringUtil.drawOutlined(g, name, x - GameStrings.smallFont.stringWidth(name) / 2, y, GameStrings.smallFont,
                highlighted ? secondColor : color, 0);
    }

    /**
     * Sets pathX/pathY to the free tile nearest to (x, y) within radius that no object in the
     * given state stands on; (x, y) itself when there is none.
     */
    public static void findPath(int x, int y, int state, int radius) {
        ScreenManager m = ScreenManager.getInstance();
        // A radius below 1 skips the search and returns (x, y) itself.
        for (int r = 1; r <= radius; r++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dx = -r; dx <= r; dx++) {
                    // Only cells on the ring at distance r are tested, so nearer rings always win;
                    // within a ring the top row, left to right, comes first.
                    if (Math.abs(dx) != r && Math.abs(dy) != r) continue;
                    if (!m.isBlocked(x + dx, y + dy) && m.findAt(x + dx, y + dy, state) == null) {
                        pathX = x + dx;
                        pathY = y + dy;
                        return;
                    }
                }
            }
        }
        pathX = x;
        pathY = y;
    }
}
