/*
 * A BaseStructure with fixed palette colours, plus static flags kept here for use by other
 * classes. updateAlerts switches Display.play on while any effect sprite sits on animation 17 and
 * off once no effects remain, with alertShown linking the two steps. updateLayout and moveTo keep
 * the structure placed and registered with ScreenManager after every move.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TowerView extends BaseStructure {
    public static boolean paused = false;
    public static volatile boolean running = false;
    public static volatile boolean loaded = false;
    public static boolean muted = false;
    public static volatile boolean saving = false;
    public static boolean networkBusy = false;
    public static boolean alertShown = false;
    public static long lastUpdateTime = 0L;
    public static Vector pendingQueue;
    
    public TowerView(int w, int h, byte color, int id, int level, int hp, int name, String desc) {
        super(w, h, (byte) 0, id, level, name, desc);
        kind = 1;
        this.color = GameStrings.colorPalette[6];
        colorMode = 0;
        secondColor = GameStrings.colorPalette[3];
        secondColorMode = 0;
    }
    
    protected final boolean isEnabled() { return Settings.soundEnabled; }
    
    protected final boolean isAlwaysVisible() { return true; }
    
    protected final void paintOverlay(Graphics g, int x, int y) {}
    
    protected final boolean canAccept(BaseStructure other) { return GameSession.acceptsDuels(); }
    
    protected final void updateAlerts() {
        for (int i = 0; i < effectLayer.sprites.size(); i++) {
            AnimatedSprite anim = (AnimatedSprite) effectLayer.sprites.elementAt(i);
            // frameOffset clamps, so a sprite with fewer than 18 animations matches on its last
            // one.
            if (anim.frameOffset(17) == anim.currentOffset) {
                Display.play(true, false);
                alertShown = true;
            }
        }
        // Turns off only after this view turned it on and Display still reports pending.
        if (effectLayer.sprites.size() == 0 && Display.pending && alertShown) {
            alertShown = false;
            Display.play(false, false);
        }
    }
    
    public final int getLevel() { return getIntAttr(2); }
    
    public final String getName() { return getString(4); }
    
    public final short getHealth() { return getShortAttr(8); }
    
    public final byte getArmor() { return getAttr(22); }
    
    public final byte getSpeed() { return getAttr(46); }
    
    public final int getRange() { return getIntAttr(37); }
    
    public final byte getStage() { return getAttr(5); }
    
    public final int getCategory() { return getIntAttr(3); }
    
    public final int getDamage() { return getAttr(39); }
    
    public final String getDescription() {
        descriptionText = getString(42);
        return descriptionText;
    }
    
    public final int getGold() { return getIntAttr(33); }
    
    /**
     * Ready once attribute 5 reaches the short at attribute 43.
     */
    public final boolean isReady() { return getAttr(5) >= this.getShortAttr(43); }
    
    public final byte getKind() { return getAttr(44); }
    
    public final int getCost() { return getIntAttr(48); }
    
    public final void updateLayout(int screenW, int screenH, int offsetX, int offsetY) {
        super.updateLayout(screenW, screenH, offsetX, offsetY);
        ScreenManager mgr = ScreenManager.getInstance();
        GameSession.load();
        // If the selected unit does not fit a grid four times as wide, the structure goes back to
        // its home spot.
        if (!mgr.canPlace(GameData.unitFor(GameSession.selectedId()), ScreenManager.gridWidth << 2, ScreenManager.gridHeight)) {
            this.moveTo(homeX, homeY);
        }
    }
    
    public final void moveTo(int x, int y) {
        // Re-adds to ScreenManager after each move, including the one updateLayout makes.
        super.moveTo(x, y);
        ScreenManager.getInstance().add(this);
    }

}
