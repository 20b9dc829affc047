package unnamed;

/**
 * A pet (also used as a map follower). Attributes: 0 owner id, 1 icon id, 2 name, 3 colour
 * index, 4 level (short), 5 status (byte: 0 standby, 1 in battle, 2 weak, 3 shown as 1, 4
 * networkMessages[212]), 6 label text.
 */
public final class Result extends BaseObject {
    // Id of the pet this one is ridden with (status 1 and a known key = networkMessages[211]).
    public int key;

    public Result(int id) {
        super(0, 0, (byte) 0, id);
        // Kind 2 marks a pet.
        kind = 2;
    }

    /** A map follower with sprite spriteId on tile (x, y) facing dir, added to the scene. */
    public static Result create(int spriteId, byte x, byte y, byte dir) {
        // A follower has id 0; it is not a server object.
        Result r = new Result(0);
        r.sprite = AnimatedSprite.load(Integer.toString(spriteId), GameStrings.urlPaths[3], 1);
        // The follower is placed and animated before it joins the scene, so it is never drawn
        // before it has a tile.
        r.moveTo(x, y, dir, true);
        r.playAnimation(0);
        ScreenManager.getInstance().add(r);
        return r;
    }

    public final int getItemId() { return getId(); }

    public final int getIconId() { return getIntAttr(1); }

    public final int getColorIndex() { return getAttr(3); }

    public final int getLevel() { return getShortAttr(4); }

    public final byte getStatus() { return getAttr(5); }

    public final String getDetail() { return getString(6); }
}
