/*
 * Shows one map building, either as a static building image or as an animated sprite with a label,
 * health bar, status badge and effects. The constructor picks the kind from the id, and render
 * draws by kind on each call, flipping blinkPhase so badges blink. applySelection and handleAction
 * choose animations through the sprite's frame table, while updateState removes objects of this
 * type once the function attribute is 0 and the effects are done.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BuildingView extends BaseObject {
    public static int selectedId = -1;
    /**
     * 0 or 1, added to the badge frame.
     */
    private int blinkPhase = 0;
    /**
     * Loaded once when the class initialises; index 0 holds id 5841322 and index 1 id 5830722,
     * matching the ids paired with them in render.
     */
    private static Image[] badgeImages = {
        ImageBank.getImage(5841322),
        ImageBank.getImage(5830722)
    };
    public byte badgeType;
    
    public BuildingView(int id) {
        super(0, 0, (byte) 0, id);
        items = new Vector(10);
        kind = 8;
        color = GameStrings.colorPalette[4];
        colorMode = 0;
        // Ids in the 500000s are static buildings: id 500231 takes its size from building image
        // 23.
        if (id / 100000 == 5) {
            kind = 16;
            width = ImageBank.buildingImages[id % 100000 / 10].width;
            height = ImageBank.buildingImages[id % 100000 / 10].height;
        }
    }
    
    public final int getFunction() { return getShortAttr(4); }
    
    public final void render(Graphics g) {
        int x = ScreenManager.getInstance().screenX(mapX);
        int y = ScreenManager.getInstance().screenY(mapY) - ScreenManager.getInstance().altitudeOffset(altitude, altitudeStep);
        int labelY = y - 40 - GameStrings.smallFont.getHeight();
        // Static buildings draw image id%100000/10 at frame id%10 from attribute 3 and skip every
        // overlay; 500231 draws image 23, frame 1.
        if (kind == 16) {
            int id = getIntAttr(3);
            ImageBank.buildingImages[id % 100000 / 10].draw(g, x, y, id % 10);
            return;
        }
        super.drawSprite(g, x, y);
        // Label only while the selected object has this building's type id.
        if (BaseObject.selected != null) {
            if (BaseObject.selected.getTypeId() == getIntAttr(0)) {
                super.drawLabel(g, x, labelY, false);
            }
        }
        int maxHp = getIntAttr(12);
        // A 20x4 health bar above the building, hp out of max; skipped when max is 0 or less.
        if (maxHp > 0) {
            int hp = getIntAttr(11);
            StringUtil.drawBar(g, x - 11, y - 42, 20, 4, hp, getIntAttr(12), GameStrings.colorPalette[2], 4079166, true);
        }
        int badgeImageId = 0;
        int badgeFrame = 0;
        Image badge = null;
        // Badge types 1..8 choose one of two images and a frame; type 9 plays the
        // effect sprite 50 px above the building instead.
        switch (badgeType) {
            case 1: badgeFrame = 4; badgeImageId = 5841322; badge = badgeImages[0]; break;
            case 2: badgeFrame = 2; badgeImageId = 5830722; badge = badgeImages[1]; break;
            case 3: badgeFrame = 0; badgeImageId = 5830722; badge = badgeImages[1]; break;
            case 4: badgeFrame = 0; badgeImageId = 5841322; badge = badgeImages[0]; break;
            case 5: badgeFrame = 6; badgeImageId = 5830722; badge = badgeImages[1]; break;
            case 6: badgeFrame = 6; badgeImageId = 5841322; badge = badgeImages[0]; break;
            case 7: badgeFrame = 2; badgeImageId = 5841322; badge = badgeImages[0]; break;
            case 8: badgeFrame = 4; badgeImageId = 5830722; badge = badgeImages[1]; break;
            case 9:
                if (effectSprite != null) {
                    effectSprite.drawFrame(x, y - 50, g);
                    effectSprite.advanceFrame();
                }
                break;
        }
        if (badge != null) {
            // Frame width from ImageBank, or the whole image width when the bank reports 0.
            int w = ImageBank.getImageWidth(badgeImageId);
            if (w == 0) w = badge.getWidth();
            try {
                StringUtil.drawImage(g, badge, x - 5, y - 50 - badge.getHeight(), badgeFrame + blinkPhase, w, 0);
            } catch (Exception e) {}
        }
        // Switches between 0 and 1 on each render so the badge frame blinks.
        if (blinkPhase > 0) blinkPhase = 0;
        else blinkPhase = 1;
        // Types 2..7 also draw effect 0 while the player stage is below 10.
        if (badgeType > 1 && badgeType < 8 && GameData.player.getStage() < 10) {
            BattleManager.getInstance().drawEffect(g, x, y, 0);
        }
        drawOverlay(g, x, y);
    }
    
    public final void applySelection() {
        // Frame-table keys are the value from getInt(3) times 1000 plus 11; 7 becomes 7011.
        int lookupId = getIntAttr(3) * 1000 + 11;
        // No sprite, table or key means no change.
        if (sprite == null || sprite.frameTable == null || sprite.frameTable.get(lookupId) == null) return;
        playAnimation(Integer.parseInt((String) sprite.frameTable.get(lookupId)));
    }
    
    /**
     * Moves to attributes 1 and 2, resets, then plays animation id%100; id 7012 plays 12.
     */
    public final void reload() {
        int id = getIntAttr(3);
        moveTo(getShortAttr(1), getShortAttr(2));
        resetState();
        playAnimation(id % 100);
    }
    
    protected final void updateState() {
        int function = getShortAttr(4);
        // Removed only once the function is zero and every effect sprite has finished.
        if (function == 0 && effectLayer.sprites.size() == 0) {
            GameData.removeObjectsOfType(getIntAttr(0));
        }
    }
    
    public final int getTypeId() { return getIntAttr(0); }
    
    public final String getName() { return getString(6); }
    
    public final boolean handleAction(byte action, boolean confirmed, int x, int y) {
        // Only a confirmed turn to a new direction restarts the animation; the base class handles
        // the action either way.
        if (direction != directionFor(action) && confirmed) {
            direction = directionFor(action);
            playAnimation(GameController.resolveAnimationId(getIntAttr(3), 1, direction, sprite.frameTable, 0));
            animationState = 1;
        }
        return super.handleAction(action, confirmed, x, y);
    }
}
