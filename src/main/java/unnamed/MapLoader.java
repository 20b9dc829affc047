package unnamed;

/**
 * Applies the server's scene map, map object, world map and escort messages (Game.MSG_MAP ..
 * MSG_ESCORT) to the model and the screens.
 */
public final class MapLoader {

    private MapLoader() {
    }

    /**
     * A new scene: the map objects of the old one are dropped, the player stands on the given
     * tile of the new map, and the world map closes.
     */
    public static void setMap(Inventory in) {
        TowerView p = GameData.player;
        if (p == null) {
            // Back at login (the map of a request sent before leaving): nothing to place.
            return;
        }
        // Entries: 0 level, 1 and 2 map size in tiles, 3 blocked tiles, 4 and 5 the player's tile.
        GameController.currentLevel = in.getShort(0);
        GameData.entities.removeAllElements();
        GameData.buildings.removeAllElements();
        GameData.buildingViews.removeAllElements();
        GameData.structures.removeAllElements();
        // Cleared with the lists, so the selection never refers to an object of the old scene.
        BaseObject.selected = null;
        // The scene keeps only the player, so the old map's objects also leave the view.
        ScreenManager.reset();
        p.posX = in.getShort(4);
        p.posY = in.getShort(5);
        p.queue = null;
        // This comes after posX/posY because setMap lays out the kept objects, the player among
        // them, on their tiles.
        ScreenManager.getInstance().setMap(in.getShort(1), in.getShort(2), in.getBytes(3));
        ScreenManager2.getInstance().close(210);
        Display.setState(false, false);
    }

    /**
     * An NPC or building in range: made from its attributes and placed on its home tile, or the
     * known one taken back onto the scene. One already on the scene stays as it is.
     */
    public static void addNpc(Inventory in) {
        int id = in.getInt(0);
        if (GameData.findActor(id) != null) {
            return;
        }
        BuildingView npc = null;
        // The loop has no break, so with a repeated id the last match is taken.
        for (int i = 0; i < GameData.buildings.size(); i++) {
            BuildingView b = (BuildingView) GameData.buildings.elementAt(i);
            if (b.getId() == id) {
                npc = b;
            }
        }
        if (npc == null) {
            npc = new BuildingView(id);
            // All entries are copied from entry 0, so attribute indices equal entry indices: 1 and
            // 2 give the home tile, 5 the badge.
            for (int i = 0; i < in.entries.size(); i++) {
                npc.attributes.addElement(in.entries.elementAt(i));
            }
            npc.badgeType = npc.getAttr(5);
            if (npc.kind == 8) {
                GameController.loadDefaultSprite(npc, 0);
            }
            npc.homeX = npc.getShortAttr(1);
            npc.homeY = npc.getShortAttr(2);
            // The home tile is cast to byte, so coordinates beyond 127 wrap.
            npc.moveTo((byte) npc.homeX, (byte) npc.homeY, (byte) 0, true);
            GameData.buildings.addElement(npc);
        }
        GameData.entities.addElement(npc);
        ScreenManager.getInstance().add(npc);
    }

    // Another character: a known one walks to the tile, a new one is placed on it.
    public static void addCharacter(Inventory in) {
        int id = in.getInt(0);
        BaseStructure known = GameData.findActor(id);
        if (known != null) {
            if (known != GameData.player) {
                known.moveTo(in.getShort(1), in.getShort(2));
            }
            return;
        }
        TowerView c = new TowerView(ScreenManager.gridWidth, ScreenManager.gridHeight, (byte) 0, id, 0, 0, 0, "");
        // Attributes start at entry 3 here, so attribute 0 is entry 3, unlike in addNpc.
        for (int i = 3; i < in.entries.size(); i++) {
            c.attributes.addElement(in.entries.elementAt(i));
        }
        c.posX = in.getShort(1);
        c.posY = in.getShort(2);
        // Puts the character on the centre of its tile; it must follow posX/posY.
        c.updateLayout(ScreenManager.gridWidth, ScreenManager.gridHeight, ScreenManager.gridWidth / 2, ScreenManager.gridHeight / 2);
        GameData.entities.addElement(c);
        ScreenManager.getInstance().add(c);
    }

    // The effect plays once on the object, which joins the effect objects updated each tick.
    public static void playEffect(Inventory in) {
        BaseStructure target = GameData.findActor(in.getInt(0));
        AnimatedSprite s = AnimatedSprite.load(Integer.toString(in.getInt(1)), GameStrings.urlPaths[3], 0);
        // If either the object or the sprite is missing, nothing plays.
        if (target == null || s == null) {
            return;
        }
        s.setFrame(in.getInt(2), 0);
        s.setFlag(1, true);
        s.frameCounter = 1000;
        target.effectLayer.sprites.addElement(s);
        // The contains check keeps an object in the effect list once, however many effects it
        // carries.
        if (!GameData.structures.contains(target)) {
            GameData.structures.addElement(target);
        }
    }

    // The store screen the NPC opened (GameSession.view) shows the text and the bag.
    public static void showStore(String text) {
        Display.setState(false, false);
        GameScreen view = GameSession.getInstance().view;
        // If the store screen was closed or replaced before the text arrived, the text is dropped.
        if (view == null || view.id != 7000) {
            return;
        }
        ((TextBox) view.getWidget(7018)).setText(text);
        ShopMenu.getInstance().refreshPanel(view, 7004, 7003, false);
    }

    /**
     * The world map screen 210: the tiles, the player's place selected (before the markers are
     * there, so that nothing is asked for it), then the markers.
     */
    public static void showWorldMap(Inventory in) {
        Display.setState(false, false);
        MapView m = MapView.getInstance();
        m.tileIds = in.getBytes(0);
        m.tileOverlay = in.getBytes(1);
        // Both are cleared before setPosition, so the player's place is set with no old markers or
        // position present.
        m.markers = null;
        m.position = null;
        m.setPosition(null, in.getShort(2), in.getShort(3));
        m.loadMap(ScreenManager2.getInstance().open(210));
        // Entries 4 onward are the marker strings.
        for (int i = 4; i < in.entries.size(); i++) {
            m.markers.addElement(in.getString(i));
        }
    }

    // Escort screen 157: the two actors and their target tiles; a text shows and scrolls up.
    public static void startEscort(Inventory in) {
        Display.setState(false, false);
        GameScreen s = ScreenManager2.getInstance().open(157);
        s.setParam(1, new IntField(in.getInt(0)));
        s.setParam(2, new IntField(in.getInt(1)));
        // Entries 2 to 5 go to params 5 to 8.
        for (int i = 0; i < 4; i++) {
            s.setParam(5 + i, new IntField(in.getShort(2 + i)));
        }
        String text = in.getString(6);
        TextBox box = (TextBox) s.getWidget(157003);
        // An empty text hides the box.
        box.visible = text.length() > 0;
        box.setText(text);
    }
}
