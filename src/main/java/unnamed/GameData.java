package unnamed;

import java.util.Vector;

/**
 * The client-side model, filled by the dispatcher (Game). Command and list entries are
 * ActionParam[] rows: skills and quickSkills [0] name, [1] skill id, [2] level, [7] target mode,
 * [8] target type, [11] bit 1 check costs, [12] extra command; shortcuts [0] code, [2] text;
 * skillCosts [0] skill key, [1] item type, [2] item name, [3] count; friendList [1] name, [2]
 * ByteField online; blockedList [1] name.
 */
public final class GameData {
    public static Vector quickSkills = new Vector();
    public static Vector skills = new Vector();
    public static Vector shortcuts = new Vector();
    public static Vector skillCosts = new Vector();
    public static Vector friendList = new Vector();
    public static Vector blockedList = new Vector();

    // The own player.
    public static TowerView player;
    // Battle units by id.
    public static Cache units = new Cache();
    // Own pets (Result); the pets named by the "e" chat codes.
    public static Vector pets = new Vector();
    /**
     * nameItems is the same Vector as pets, so clearing pets also empties it. Assigning a new
     * Vector to pets would leave nameItems on the old one.
     */
    public static Vector nameItems = pets;
    public static Vector otherItems = new Vector();
    public static Vector itemRecords = new Vector();
    public static Vector extraItems = new Vector();
    // Lists of screen 47 and the one shown.
    public static Vector primaryItems = new Vector();
    public static Vector secondaryItems = new Vector();
    public static Vector currentList = new Vector();
    // Map objects: other characters, NPCs (BuildingView), NPCs updated each tick, effects.
    public static Vector entities = new Vector();
    public static Vector buildings = new Vector();
    public static Vector buildingViews = new Vector();
    public static Vector structures = new Vector();
    public static BaseStructure selectedActor;

    public static Vector messages = new Vector();
    public static Vector eventQueue = new Vector();
    public static Vector queuedMessages = new Vector();
    public static Vector sectTitles = new Vector();
    public static Vector bossMessages = new Vector();
    public static int channelFlags;
    // Inline icon codes of the emoticons (image 552, one frame each).
    public static int[] emoteIcons = new int[25];
    public static long loadStart;
    public static long loadDuration;
    public static Object rankData;

    static {
        for (int i = 0; i < emoteIcons.length; i++) {
            // Codes run from 55200 to 55224: image 552 times 100 plus the frame, so emoteIcons[3]
            // is 55203.
            emoteIcons[i] = 55200 + i;
        }
    }

    /** Drops the map and battle objects; with all set also the player and the session lists. */
    public static void reset(boolean all) {
        entities.removeAllElements();
        buildings.removeAllElements();
        buildingViews.removeAllElements();
        structures.removeAllElements();
        units.clear();
        selectedActor = null;
        BaseObject.selected = null;
        queuedMessages.removeAllElements();
        // A partial reset stops here, keeping the player, skills, friends, items and messages.
        if (!all) return;
        player = null;
        BattleManager.sessionStarted = false;
        quickSkills.removeAllElements();
        skills.removeAllElements();
        shortcuts.removeAllElements();
        skillCosts.removeAllElements();
        friendList.removeAllElements();
        blockedList.removeAllElements();
        pets.removeAllElements();
        otherItems.removeAllElements();
        itemRecords.removeAllElements();
        extraItems.removeAllElements();
        primaryItems.removeAllElements();
        secondaryItems.removeAllElements();
        currentList.removeAllElements();
        messages.removeAllElements();
        eventQueue.removeAllElements();
        sectTitles.removeAllElements();
        bossMessages.removeAllElements();
        channelFlags = 0;
        loadDuration = 0;
        rankData = null;
    }

    /** Removes the map objects of type typeId (a destroyed building) from the lists and the scene. */
    public static void removeObjectsOfType(int typeId) {
        Vector[] lists = {entities, buildings, buildingViews, structures};
        for (int l = 0; l < lists.length; l++) {
            // Walks backwards so that removing an element does not shift the next one past the
            // index.
            for (int i = lists[l].size() - 1; i >= 0; i--) {
                Object o = lists[l].elementAt(i);
                // Entries that are not a BaseObject are left in place.
                if (o instanceof BaseObject && ((BaseObject) o).getTypeId() == typeId) {
                    lists[l].removeElementAt(i);
                    ScreenManager.getInstance().removeEntity((BaseObject) o, true);
                }
            }
        }
    }

    public static TowerView findPlayer(int id) {
        BaseStructure s = findActor(id);
        return s instanceof TowerView ? (TowerView) s : null;
    }

    // The player or the map object with that id.
    public static BaseStructure findActor(int id) {
        // The player is matched before the map objects, so a map object sharing its id is never
        // returned.
        if (player != null && player.getId() == id) return player;
        for (int i = 0; i < entities.size(); i++) {
            // Every element of entities must be a BaseStructure; any other type throws
            // ClassCastException here.
            BaseStructure s = (BaseStructure) entities.elementAt(i);
            if (s.getId() == id) return s;
        }
        return null;
    }

    // The map object standing for id (GameSession.selectedId), or null.
    public static BaseStructure unitFor(int id) {
        // Id 0 means nothing is selected, and no search is made.
        return id == 0 ? null : findActor(id);
    }

    // Group 1 is the own pets, any other the items.
    public static Vector getGroup(int group) {
        return group == 1 ? pets : itemRecords;
    }

    // A pet of the list shown on screen 47, else an own one.
    public static Result getItem(int id) {
        Result r = find(currentList, id);
        // currentList is searched first, so an entry of screen 47 hides an own pet with the same
        // item id.
        return r != null ? r : getItemById(id);
    }

    public static Result getItemById(int id) {
        Result r = find(pets, id);
        // Searched in the order pets, primaryItems, secondaryItems; the first match is returned.
        if (r == null) r = find(primaryItems, id);
        if (r == null) r = find(secondaryItems, id);
        return r;
    }

    private static Result find(Vector list, int id) {
        // A null list is treated as empty.
        for (int i = 0; list != null && i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Result && ((Result) o).getItemId() == id) return (Result) o;
        }
        return null;
    }
}
