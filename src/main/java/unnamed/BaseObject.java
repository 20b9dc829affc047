package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite-animated map object (NPCs, buildings, other characters, pets on the map). Attribute 3
 * is the sprite id; its walk and stand animations are found with GameController.resolveAnimationId
 * (action 1 walk, 0 stand, then the direction).
 */
public class BaseObject extends BaseStructure {
    // The object picked on the map.
    public static BaseObject selected;

    public AnimatedSprite sprite;
    // A lasting effect drawn under the object (setEffect layer 0).
    public AnimatedSprite effectSprite;
    public int altitude;
    public int altitudeStep;
    // Facing: 0 down, 1 up, 2 left, 3 right.
    public int direction;
    // 1 while walking.
    public int animationState;
    // Index of the sprite animation playing.
    public int animation;

    public BaseObject(int width, int height, byte type, int id) {
        super(width, height, type, id, 0, 0, "");
    }

    public int getTypeId() { return getIntAttr(0); }

    // The sprite id; its hundred-thousands digit is the body preset.
    public final int getSpriteId() { return getIntAttr(3); }

    /** Restarts the animation playing, after the sprite was replaced. */
    public final void refresh() {
        playAnimation(animation);
    }

    public final void playAnimation(int index) {
        animation = index;
        if (sprite == null) return;
        sprite.setFrame(index, 0);
        sprite.setFlag(1, true);
    }

    public final void resetState() {
        animationState = 0;
        direction = 0;
    }

    public final int directionFor(byte action) {
        // Actions 0..3 are already facings; diagonals 4 and 6 step left (STEP_X -1) so face left,
        // 5 and 7 face right.
        if (action < 4) return action;
        return action == 4 || action == 6 ? 2 : 3;
    }

    /**
     * One walk step in direction action from tile (x, y): false when the tile is blocked. Only a
     * confirmed step moves the object.
     */
    public boolean handleAction(byte action, boolean confirmed, int x, int y) {
        // action indexes STEP_X/STEP_Y directly, so it must be 0..7.
        int nx = x + STEP_X[action];
        int ny = y + STEP_Y[action];
        if (ScreenManager.getInstance().isBlocked(nx, ny)) return false;
        // An unconfirmed call only tests the tile and leaves position and facing alone.
        if (confirmed) {
            posX = nx;
            posY = ny;
            direction = directionFor(action);
            // Marks the walk so arrived() swaps in the stand animation once the glide ends.
            animationState = 1;
        }
        return true;
    }

    protected final boolean step(byte action) {
        return handleAction(action, true, posX, posY);
    }

    // Back on its tile: the walk ends with the stand animation of the direction.
    protected final void arrived() {
        // Only the first idle tick after a walk changes the animation; later idle ticks leave the
        // stand animation running.
        if (animationState != 1) return;
        animationState = 0;
        // resolveAnimationId needs the frame table; without one the walk animation keeps playing.
        if (sprite != null && sprite.frameTable != null) {
            playAnimation(GameController.resolveAnimationId(getSpriteId(), 0, direction, sprite.frameTable, 0));
        }
    }

    /** Walks to (x, y) and then faces dir (-1 keeps it); with now set it is placed there at once. */
    public final void moveTo(byte x, byte y, byte dir, boolean now) {
        if (now) {
            posX = x;
            posY = y;
            // Drops pending steps so update() does not walk on from the new tile.
            queue = null;
            // Puts the feet in the tile centre at once, the same spot update() aims for, so there
            // is no glide.
            updateLayout(ScreenManager.gridWidth, ScreenManager.gridHeight, ScreenManager.gridWidth / 2,
                    ScreenManager.gridHeight / 2);
        } else {
            moveTo(x, y);
        }
        if (dir >= 0) direction = dir;
    }

    /** Layer 0 sets the lasting effect (sprite id 0 clears it); other layers play spriteId once. */
    public final void setEffect(int layer, int spriteId, int animation) {
        AnimatedSprite s = null;
        if (spriteId != 0) {
            s = AnimatedSprite.load(Integer.toString(spriteId), GameStrings.urlPaths[3], 0);
            if (s != null) s.setFrame(animation, 0);
        }
        if (layer == 0) {
            // A failed load gives null here, which also clears the lasting effect.
            effectSprite = s;
        } else if (s != null) {
            s.setFlag(1, true);
            s.frameCounter = 1000;
            effectLayer.sprites.addElement(s);
        }
    }

    /** The sprite at (x, y); an object without sprite images is drawn as a plain figure. */
    public final void drawSprite(Graphics g, int x, int y) {
        // With no usable images, a filled box with an outline stands in for the sprite.
        if (sprite == null || sprite.images == null || sprite.images.length == 0) {
            g.setColor(color);
            g.fillRect(x - 6, y - 24, 12, 24);
            g.setColor(secondColor);
            g.drawRect(x - 6, y - 24, 12, 24);
            return;
        }
        sprite.drawFrame(x, y, g);
        sprite.advanceFrame();
    }

    public final void drawOverlay(Graphics g, int x, int y) {
        drawEffects(g, x, y);
    }

    public void render(Graphics g) {
        ScreenManager m = ScreenManager.getInstance();
        int x = m.screenX(mapX);
        // Raised objects are drawn higher on screen by their altitude offset.
        int y = m.screenY(mapY) - m.altitudeOffset(altitude, altitudeStep);
        // Drawn before the sprite so the lasting effect lies under it.
        if (effectSprite != null) {
            effectSprite.drawFrame(x, y, g);
            effectSprite.advanceFrame();
        }
        drawSprite(g, x, y);
        drawOverlay(g, x, y);
        paintOverlay(g, x, y);
    }
}
