package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A unit in battle (GameData.units). Attributes: 0 owner id (pet), 1 sprite id, 2 name, 4 HP,
 * 5 level, 7 team, 11 energy, 12 kind, 13 slot 1..10, 14 unit id, 15 MP, 16 max HP, 17 max MP,
 * 18 capture code, 19 owner team.
 *
 * Animations: 13 stand, 3 lying dead, 1 run, 4 hurt, 9 struck by a skill, any other an action.
 * An action lands halfway (the screen's handleUnitFlags with bit 1, or 8 for command 6, makes
 * the targets react) and the unit then runs back (returnMode 2) or stays. At the end of its
 * animation a busy unit reports bit 2 with done set; a busy unit with nothing to play reports
 * after animationDelay.
 */
public final class BattleUnit extends BaseStructure {
    /**
     * The marker is shared by all units and loaded once; a failed load is tried again on the next
     * setScreen.
     */
    public static AnimatedSprite selectionMarker;
    public static int animationDelay = 1500;
    private static final long MOVE_MS = 300L;
    private static final long ACTION_MS = 600L;
    private static final long REACT_MS = 500L;

    public boolean alive;
    public boolean dead;
    public boolean ready = true;
    public boolean selectable;
    public boolean needsUpdate;
    // 1 player, 2 pet, 4 wild.
    public byte unitType;
    public int stepCount;
    public int comboCount;
    public int returnMode;
    public int peakHp;
    // 5 enemy side, 6 own side.
    public int side;
    public long lastActionTime;
    // Shown HP, max HP, MP, max MP, energy, and the values they go to when the hit lands.
    public int[] currentStats = new int[5];
    public int[] baseStats = new int[5];
    public int statusFlags;
    public Vector targets = new Vector();
    // Effect sprites and texts over the unit: AnimatedSprite, or {String, Integer colour, Long time}.
    public Vector damageTexts = new Vector();
    public TowerView owner;
    private BattleScreen screen;
    private AnimatedSprite sprite;
    private byte animation = 13;
    private long animationStart;
    private boolean hitDone;
    private boolean busy;
    private boolean moving;
    private boolean returning;
    private int moveX;
    private int moveY;
    private int offsetX;
    private int offsetY;
    private byte command = -1;
    private boolean highlighted;
    private int highlightColor;

    public BattleUnit(int id, Vector attributes) {
        super(0, 0, (byte) 0, id, 0, 0, "");
        this.attributes = attributes;
        // Statuses: 6 strings each, [0] name, [1] id, [2] rounds left, [3] value, [4] kind, [5] icon.
        items = new Vector();
        unitType = (byte) getShortAttr(12);
        // HP (attribute 4) of 0 or below starts the unit dead, lying down (animation 3).
        alive = getIntAttr(4) > 0;
        dead = !alive;
        if (dead) animation = 3;
    }

    public final void setScreen(BattleScreen screen) {
        this.screen = screen;
        if (selectionMarker == null) {
            selectionMarker = AnimatedSprite.load(GameStrings.cursorImage, GameStrings.urlPaths[3], 0);
            if (selectionMarker != null) selectionMarker.setFrame(0, 0);
        }
        // Without a sprite id above 0 no sprite is loaded, and draw falls back to plain
        // rectangles.
        if (sprite == null && getIntAttr(1) > 0) {
            sprite = AnimatedSprite.load(Integer.toString(getIntAttr(1)), GameStrings.urlPaths[3], 1);
        }
    }

    // Units of the own side (6) are drawn mirrored.
    public final void setFacing(int facing) {
        side = facing;
        if (sprite != null) sprite.setFlag(2, facing == 6);
    }

    public final void setOwner(int flags, TowerView owner) {
        stateFlags = flags;
        this.owner = owner;
    }

    public final void playAnimation(byte a) {
        animation = a;
        animationStart = System.currentTimeMillis();
        hitDone = false;
        // Only actions clear ready; in this class only setMoving(false) sets it again, and the
        // poses played by finish leave it as it is.
        if (isAction(a)) ready = false;
        if (sprite != null) {
            sprite.setFrame(a, 0);
            sprite.setFlag(1, true);
        }
    }

    public final int getAnimation() {
        return animation;
    }

    private static boolean isAction(byte a) {
        // 13, 3, 19, 1, 4 and 9 are poses, runs and reactions; every other animation is an action
        // with a hit at its midpoint.
        return a != 13 && a != 3 && a != 19 && a != 1 && a != 4 && a != 9;
    }

    public final void setHighlighted(boolean b) { highlighted = b; }

    public final boolean isHighlighted() { return highlighted; }

    public final void setHighlightColor(int color) { highlightColor = color; }

    // 16 attack, 17 skill, 8 item, 6 capture or skill hit, 20 guard, 0/1 playback, -1 none.
    public final void setCommand(byte c) { command = c; }

    public final int getActionType() { return command; }

    public final boolean isBusy() { return busy; }

    public final void setBusy(boolean b) { busy = b; }

    // Stopping puts the unit back on its place, free.
    public final void setMoving(boolean b) {
        moving = b;
        if (!b) {
            returning = false;
            offsetX = 0;
            offsetY = 0;
            busy = false;
            ready = true;
        }
    }

    public final void setTarget(BattleUnit target) {
        // A target is kept once however often it is added, so each report reaches it once.
        if (!targets.contains(target)) targets.addElement(target);
    }

    /** Runs from (fromX, fromY) to (toX, toY); drawn offset from the unit's place. */
    public final void moveTo(int fromX, int fromY, int toX, int toY) {
        moveX = toX - fromX;
        moveY = toY - fromY;
        moving = true;
        returning = false;
        animationStart = System.currentTimeMillis();
    }

    /**
     * A target's result: its text, and an MP loss as a red number (HP changes show through
     * showDelta; the screen applies the values and the death of status 2 or 10).
     */
    public final void applyEffect(int effect, int value, int amount, String text, int status, int value2) {
        if (text != null && text.length() > 0) addText(text, GameStrings.colorPalette[6]);
        // An MP loss (effect 31 with a negative amount) shows as a red number; other effects show
        // only their text.
        if (amount < 0 && effect == 31) addText(Integer.toString(amount), GameStrings.colorPalette[2]);
    }

    // A change: a gain green with a plus sign, a loss red.
    public final void showDelta(int amount) {
        if (amount < 0) addText(Integer.toString(amount), GameStrings.colorPalette[2]);
        else addText("+" + amount, GameStrings.colorPalette[3]);
    }

    private void addText(String text, int color) {
        // The time stamp lets draw raise the text and drop it after 1500 ms.
        damageTexts.addElement(new Object[] {text, new Integer(color), new Long(System.currentTimeMillis())});
    }

    /** Plays effect spriteId (animation frame) over the unit, once or looping, into list. */
    public final void addEffectSprite(int sourceId, String spriteId, int frame, boolean loop, Vector list) {
        AnimatedSprite s = AnimatedSprite.load(spriteId, GameStrings.urlPaths[3], 0);
        if (s == null) return;
        s.setFrame(frame, 0);
        s.setFlag(1, true);
        s.frameCounter = loop ? 999000 : 1000;
        list.addElement(s);
    }

    // kind 1 HP, 16 MP, 256 energy; the shown value follows when the unit is not busy.
    public final void updateBar(int max, int value, int kind) {
        if (kind == 1) {
            baseStats[0] = value;
            baseStats[1] = max;
        } else if (kind == 16) {
            baseStats[2] = value;
            baseStats[3] = max;
        } else {
            baseStats[4] = value;
        }
        // While busy the shown values keep their old numbers, so the bar does not move before the
        // hit lands; update copies them once the unit is free.
        if (!busy) System.arraycopy(baseStats, 0, currentStats, 0, 5);
        dirty = true;
    }

    public final boolean hasStatus(int id) {
        // Statuses come in groups of six; a trailing incomplete group is skipped.
        for (int i = 0; i + 1 < items.size(); i += 6) {
            if (Integer.parseInt((String) items.elementAt(i + 1)) == id) return true;
        }
        return false;
    }

    // Names of the statuses on the unit; skill cooldowns (kind 37) are left out.
    public final String getStatusText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i + 4 < items.size(); i += 6) {
            // A kind that is not a number throws NumberFormatException.
            if (Integer.parseInt((String) items.elementAt(i + 4)) == 37) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append((String) items.elementAt(i));
        }
        return sb.toString();
    }

    private void report(int flags, boolean done) {
        if (screen != null) screen.handleUnitFlags(this, flags, done);
    }

    // Targets not yet struck react now, so none is left waiting.
    private void finish() {
        // Bit 1 (8 for command 6) goes before bit 2, so the targets react before the unit reports
        // done.
        if (targets.size() > 0) report(command == 6 ? 8 : 1, false);
        moving = false;
        returning = false;
        offsetX = 0;
        offsetY = 0;
        // These poses do not clear ready, and a dead unit ends lying down.
        playAnimation(dead ? (byte) 3 : (byte) 13);
        report(2, true);
    }

    /** One tick of the animation (see the class comment). */
    public final void update() {
        long t = System.currentTimeMillis() - animationStart;
        if (moving) {
            // p is capped at MOVE_MS, so the last tick lands exactly on the end point.
            long p = Math.min(t, MOVE_MS);
            // Example: moveX 90, 150 ms in: offset 45 on the way out and also 45 on the way back;
            // integer division truncates toward zero.
            offsetX = (int) (returning ? moveX * (MOVE_MS - p) / MOVE_MS : moveX * p / MOVE_MS);
            offsetY = (int) (returning ? moveY * (MOVE_MS - p) / MOVE_MS : moveY * p / MOVE_MS);
            if (t < MOVE_MS) return;
            moving = false;
            if (returning) {
                finish();
                return;
            }
            // A run that has arrived becomes animation 12, an action, so its hit timing starts
            // now; any other animation restarts from frame 0.
            playAnimation(animation == 1 ? (byte) 12 : animation);
            return;
        }
        if (isAction(animation)) {
            // The hit is reported once per action, at ACTION_MS / 2 = 300 ms.
            if (!hitDone && t >= ACTION_MS / 2) {
                hitDone = true;
                report(command == 6 ? 8 : 1, false);
            }
            if (t < ACTION_MS) return;
            // The unit runs back only with returnMode 2 and only when it stands away from its
            // place; otherwise it finishes where it is.
            if (returnMode == 2 && (offsetX != 0 || offsetY != 0)) {
                returning = true;
                moving = true;
                // Set directly, not through playAnimation, so the sprite frame is not switched and
                // hitDone stays set.
                animation = 1;
                animationStart = System.currentTimeMillis();
            } else {
                finish();
            }
            return;
        }
        // && binds before ||: a busy unit ends 500 ms into a hurt or struck reaction, or
        // animationDelay after lastActionTime whatever its animation.
        if (busy && (animation == 4 || animation == 9) && t >= REACT_MS
                || busy && System.currentTimeMillis() - lastActionTime >= animationDelay) {
            finish();
            return;
        }
        if (!busy) {
            // A free unit shows its stored values on every tick.
            System.arraycopy(baseStats, 0, currentStats, 0, 5);
            // needsUpdate, or a reaction that has run 500 ms, sends a free unit back to its pose;
            // the animation restarts only if it changes.
            if (needsUpdate || (animation == 4 || animation == 9) && t >= REACT_MS) {
                needsUpdate = false;
                byte pose = dead ? (byte) 3 : (byte) 13;
                if (animation != pose) playAnimation(pose);
            }
        }
    }

    /** The unit at its place (x, y) with its run offset, HP bar, name and effects. */
    public final void draw(Graphics g, String name, int x, int y) {
        int px = x + offsetX;
        int py = y + offsetY;
        if (selectable) {
            g.setColor(highlightColor);
            g.drawArc(px - 14, py - 5, 28, 10, 0, 360);
        }
        // Without sprite images the unit is drawn as a rectangle: flat when lying dead (3),
        // shifted 3 px when hurt (4).
        if (sprite != null && sprite.images != null && sprite.images.length > 0) {
            sprite.drawFrame(px, py, g);
            sprite.advanceFrame();
        } else {
            g.setColor(side == 6 ? GameStrings.colorPalette[3] : GameStrings.colorPalette[5]);
            if (animation == 3) g.fillRect(px - 14, py - 8, 28, 8);
            else g.fillRect(px - 7 + (animation == 4 ? 3 : 0), py - 30, 14, 30);
        }
        if (alive) {
            // The bar uses the shown values, so it waits for the hit just like the numbers do.
            StringUtil.drawBar(g, px - 11, py - 42, 20, 4, currentStats[0], currentStats[1], GameStrings.colorPalette[2], 4079166, true);
        }
        if (AudioConfig.enabled && !highlighted && name != null) {
            StringUtil.drawOutlined(g, name, px - GameStrings.smallFont.stringWidth(name) / 2, py + 2, GameStrings.smallFont, 16777215, 0);
        }
        long now = System.currentTimeMillis();
        int line = 0;
        for (int i = damageTexts.size() - 1; i >= 0; i--) {
            Object o = damageTexts.elementAt(i);
            if (o instanceof AnimatedSprite) {
                AnimatedSprite s = (AnimatedSprite) o;
                s.drawFrame(px, py, g);
                s.advanceFrame();
                // An effect sprite is removed once it stops playing.
                if (!s.isPlaying()) damageTexts.removeElementAt(i);
                continue;
            }
            Object[] e = (Object[]) o;
            long age = now - ((Long) e[2]).longValue();
            if (age > 1500L) {
                damageTexts.removeElementAt(i);
                continue;
            }
            String s = (String) e[0];
            // Texts rise 1 px every 50 ms (30 px by 1500 ms) and stack one font height apart.
            StringUtil.drawOutlined(g, s, px - GameStrings.smallFont.stringWidth(s) / 2,
                    py - 50 - (int) (age / 50L) - line * GameStrings.smallFont.getHeight(), GameStrings.smallFont,
                    ((Integer) e[1]).intValue(), 0);
            line++;
        }
        dirty = false;
    }

    // Status bit 0x800: a ring of the own team's colour around the unit.
    public final void drawStatus(Graphics g, int x, int y) {
        g.setColor(GameStrings.colorPalette[6]);
        g.drawArc(x - 16 + offsetX, y - 36 + offsetY, 32, 40, 0, 360);
    }

    /** The seconds left, in colorPalette[color], on a panel w x h at (x, y). */
    public static void drawCountdown(Graphics g, int x, int y, int w, int h, int seconds, int color) {
        StringUtil.drawPanel(g, x, y, w, h, w);
        // A negative count shows as 0.
        String s = Integer.toString(Math.max(0, seconds));
        StringUtil.drawOutlined(g, s, x + (w - GameStrings.smallFont.stringWidth(s)) / 2,
                y + (h - GameStrings.smallFont.getHeight()) / 2, GameStrings.smallFont, GameStrings.colorPalette[color], 0);
    }
}
