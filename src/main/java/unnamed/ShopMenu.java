/*
 * Keeps one shared object that drives several screens: the chat panel (screen group 21), private
 * conversations (22), the broadcast box (151), the item picker (93), settings (23), ranking,
 * account, code entry, friend requests and an escort check. Outgoing text goes from
 * sendCurrentInput through expandAllTags and formatMessage to Game.sendMessage. Incoming text goes
 * from receiveChatMessage to the per-category history vectors, the conversation buckets and the
 * chat overlay. The item picker is filled by refreshPanelWithBag, which filters
 * GameData.itemRecords; setupPage places the cells and fillSlots reads the selected record back
 * out of allItems. The handlers share category, colorIndex, selectedName and allItems, so the
 * channel or list has to be set up before these handlers read it. initParams and onClose create
 * and drop the per-screen state when a screen group opens or closes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopMenu {

    /**
     * The records the item picker currently lists. fillSlots reads the selection from it by grid
     * cell index, so it must hold the same list that setupPage laid out. openFilteredPanel,
     * refreshPanelWithBag and initParams(93) set it, and onClose(93) sets it to null.
     */
    public Vector allItems;
    /**
     * The source list for the two filtered tabs of panel 93. refreshPanelWithBag copies from it
     * the records of type 67 for one tab and all other records for the other tab.
     */
    public Vector allItemsFilter = new Vector(5);
    /**
     * Popup choices that handlePanelConfirm shows for a picked item. A null value makes a confirm
     * return the item at once. openPanel sets it and onClose(93) clears it.
     */
    private String[] labels;
    public GameSession session = GameSession.getInstance();
    public BattleManager controller = BattleManager.getInstance();
    /**
     * Text that sendCurrentInput puts in place of a "p?" marker, and that formatMessage checks
     * before turning a leading "[m"/"[n" tag into a link. It is used only while screen 156 or 74
     * is open. sendCurrentInput resets it to "" on every send that gets as far as building the
     * message.
     */
    public static String pendingText = "";
    private static ShopMenu instance;
    /**
     * One history per chat category: categoryNItems holds the lines of category N, oldest first.
     * appendCapped keeps at most 50 lines in each. addHistoryEntry also copies most lines into
     * categories 0 and 2.
     */
    private Vector category6Items = new Vector(5);
    public Vector category1Items = new Vector(5);
    private Vector category5Items = new Vector(5);
    private Vector category2Items = new Vector(5);
    private Vector category3Items = new Vector(5);
    private Vector category4Items = new Vector(5);
    private Vector category0Items = new Vector(5);
    /**
     * Sender names whose messages receiveChatMessage drops. The actionLabels[24] and [25] menu
     * choices add and remove names here.
     */
    private Vector mutedNames = new Vector(5);
    /**
     * Names of recent chat partners, newest first, with no duplicates. pushRecent is called with a
     * cap of 10, so the list holds at most 9 names.
     */
    private Vector recentNames = new Vector(5);
    /**
     * Names of online friends in the same order as the rows of the name picker for category 5.
     * fillPicker rebuilds it, and handleMenuCommand reads it by row - 1.
     */
    private Vector sideNames = new Vector(5);
    /**
     * Flat list of triples, one per private conversation: name, message count, and unread flag
     * ("1" or "0"). All are stored as strings, and entry i starts at index i*3.
     */
    private Vector historyList = new Vector(5);
    /**
     * Stored lines of each conversation; bucket i belongs to the triple at historyList index i*3.
     * addConversationLine creates the buckets on first use.
     */
    private Vector[] historyBuckets = new Vector[10];
    /**
     * The line bucket of the open conversation. addHistoryEntry appends private lines from that
     * partner here while screen 22 shows the partner.
     */
    private Vector conversationLines = new Vector(5);
    public Vector slots;
    public Vector slotItems;
    public Vector packItems;
    public Vector equippedItems;
    public int selectedIndex;
    public int scrollOffset;
    public int[] counters;
    public boolean dirty;
    /**
     * Picker filter used by refreshPanelWithBag when panel 93 returns to screen group 5 or 7.
     * Values 1 and 2 select the two grade tests; any other value keeps every record.
     */
    public byte mode;
    /**
     * True while the shared picker grid lists names and false while it lists colours. A confirm on
     * the grid reads the row either as a name or as colorIndex.
     */
    private boolean pickingName;
    /**
     * Current chat category, 0..6, or -1 before any channel is chosen. It selects the history
     * list, the title and whether the input row has one field or two.
     */
    public int category = -1;
    /**
     * Colour digit written after '*' at the start of each outgoing message. A colour-picker row
     * index becomes this value.
     */
    public int colorIndex;
    /**
     * Channel switch bits. Row i of the switch list uses bit 2 << i, and the bit is set when that
     * channel is switched on (saved digit 0).
     */
    private int flags;
    /**
     * Partner name of the open private conversation. It also decides whether incoming private
     * lines are shown live in screen 22.
     */
    private String conversationName = "";
    private String lastTarget = "";
    private String lastName = "";
    /**
     * Raw text picked from history or built by appendEmoticonTag. While it is non-empty,
     * sendCurrentInput sends it in place of the typed text, so tags shown as "&" in the field go
     * out in their original form.
     */
    public String selectedName = "";
    /**
     * Time of the last message sent on channel 0. sendCurrentInput refuses another one within
     * 60000 ms.
     */
    public long lastActionTime;
    public long lastTime;
    public ActionParam[] tiles;
    private GameController dialogs = GameController.getInstance();
    public byte phase = 0;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ShopMenu getInstance() {
        if(instance == null)
            instance = new ShopMenu();
        return instance;
    }

    /**
     * Gives the list one icon per row, for at most ten rows, taking the frame numbers from the
     * tile table. The grid argument is not read.
     */
    public static void applyPreviewTiles(ListWidget list, GridWidget grid, boolean mode) {
        byte tiles[] = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 0,
            11, 12
        };
        int count = 0;
        if(list != null)
            count = list.count;
        // The table has 12 entries but the count is capped at length - 2 = 10, so only the first
        // ten entries can be used.
        if(count > tiles.length - 2)
            count = tiles.length - 2;
        ImageBank icons[] = new ImageBank[count];
        for(int i = 0; i < count; i++) {
            // In mode, non-zero entries from index 4 on are shifted up by one frame. For example,
            // index 4 holds 5 and becomes 6, while index 9 holds 0 and stays 0.
            if(mode && i >= 4 && tiles[i] != 0)
                tiles[i]++;
            System.out.println(tiles[i]);
            icons[i] = new ImageBank(5880912, tiles[i]);
        }

        if(list != null)
            list.setIcons(icons);
    }

    /**
     * Works only while screen 5 is open. It reuses picker 93 or opens a new one, appends the first
     * record whose id matches to allItems, then lays out the cells one after another and refreshes
     * the selection. If no record matches, the list is simply redrawn unchanged.
     */
    public final void selectItemById(int id) {
        GameScreen bag;
        if((bag = ScreenManager2.getInstance().getScreen(5)) != null) {
            GameScreen picker;
            if((picker = ScreenManager2.getInstance().getScreen(93)) == null)
                picker = getInstance().openPanel(1, bag, true, null, false);
            int size = GameData.itemRecords.size();
            for(int i = 0; i < size; i++) {
                ItemRecord rec;
                if((rec = (ItemRecord)GameData.itemRecords.elementAt(i)).id == id) {
                    allItems.addElement(rec);
                    break;
                }
            }

            // Bag -1 makes setupPage take the bag from the panel. The info id 0 passed to
            // fillSlots means no name label is updated.
            setupPage(picker, (byte)-1, 93005, allItems, true);
            fillSlots(picker, allItems, 93005, 0, false, true);
        }
    }

    /**
     * Maps a level to an effect id in bands whose upper bounds are exclusive. For example, level
     * 6000 falls in 5000..7999 and gets 2120000, and level 18000 or more gets 2140000. Below 2000
     * the actor is set to null, so no effect is applied.
     */
    public static void applyLevelBand(int level, BaseObject actor) {
        int band = 0;
        if(level >= 2000 && level < 5000)
            band = 2110000;
        else if(level >= 5000 && level < 8000)
            band = 2120000;
        else if(level >= 8000 && level < 12000)
            band = 2130000;
        else if(level >= 12000 && level < 15000)
            band = 2100000;
        else if(level >= 15000 && level < 18000)
            band = 2180000;
        else if(level >= 18000)
            band = 2140000;
        else
            actor = null;

        if(actor != null)
            actor.setEffect(0, band, 0);
    }

    /**
     * Parameter 0 is a bit mask: bit 1 enables option 87006 and bit 2 enables option 87008. When
     * both are set, the higher one on screen (smaller y) becomes first, the two are linked down
     * and up, and focus ends on the first. For example, with mask 3 and 87008 above 87006, 87008
     * links down to 87006.
     */
    public static void linkExclusiveOptions(GameScreen screen) {
        int mask = screen.getParam(0).intValue();
        int first = -1;
        int second = -1;
        if((mask & 1) != 0) {
            first = 87006;
            screen.focusWidget(87006);
        }
        if((mask & 2) != 0) {
            second = 87008;
            screen.focusWidget(87008);
        }
        if(first != -1 && second != -1) {
            if(screen.getWidget(87006).y > screen.getWidget(87008).y) {
                first = 87008;
                second = 87006;
            }
            screen.getWidget(first).linkTarget = second;
            screen.getWidget(second).prevLink = first;
            screen.focusWidget(first);
        }
    }

    /**
     * Checks the password typed in field 1003 of screen 1 against part 2 of the saved login record
     * before doing anything; on a mismatch it shows messageTexts[640]. Mode 1 sends the id of the
     * equipped entry under the grid cursor. Mode 100 builds a comparison row. Mode 99 sends the
     * links of the focused slot. Every other mode sends request 1010 for the player.
     */
    public final void onPetAction(byte mode) {
        GameScreen input = ScreenManager2.getInstance().getScreen(1);
        GameScreen dialog = ScreenManager2.getInstance().getScreen(10);
        StringBuffer password = null;
        if(input != null)
            password = ((InputField)input.getWidget(1003)).getText();
        String lastLogin[];
        if((lastLogin = StringUtil.readParts("PET_OL_Login_NEW", 1, 0)) != null && lastLogin[2].equals(password.toString())) {
            if(mode == 1) {
                GridWidget grid = (GridWidget)dialog.getWidget(10024);
                int idx = grid.cells[0];
                Inventory.getInstance();
                // The grid cell index picks the entry in equippedItems; the first field of that
                // entry is the id sent with request 1081.
                Inventory.send(1081, new IntField(((ActionParam[])equippedItems.elementAt(idx))[0].intValue()), new ByteField((byte)1));
                return;
            }
            if(mode == 100) {
                GameScreen petScreen = ScreenManager2.getInstance().getScreen(47);
                GameScreen comparison = ScreenManager2.getInstance().getScreen(105);
                Result pet = GameData.getItem(GameSession.getSelectedId(petScreen));
                ScreenController.getInstance().buildItemRow(comparison, pet, (byte)1);
                return;
            }
            if(mode == 99) {
                GameScreen bkgPanel = ScreenManager2.getInstance().getScreen(215);
                GridWidget petGrid = (GridWidget)bkgPanel.focused;
                int selectedIdx = petGrid.cells[0];
                // With grid flag 4, the selection is moved back to the start of its row. For
                // example, with 3 columns, cell 7 becomes 7 / 3 * 3 = 6.
                if((petGrid.flags & 4) != 0) {
                    int length = petGrid.columns.length;
                    selectedIdx = selectedIdx / length * length;
                }
                Widget slot = petGrid.slotWidgets[selectedIdx];
                int slotCount = bkgPanel.focused.count();
                Inventory.getInstance();
                // Sends the focused grid's cell count together with the four link fields of the
                // chosen slot widget.
                Inventory.send(1608, new ShortField((short)2), new IntField(slotCount), new IntField(slot.prevLink), new IntField(slot.linkTarget), new IntField(slot.targetId), new IntField(slot.nextLink));
                return;
            }
            Inventory.getInstance();
            Inventory.send(1010, new IntField(GameData.player.getId()), new IntField(0), new ShortField((short)0), new ShortField((short)0), new ShortField((short)0), new IntField(0), new ShortField((short)149));
            return;
        }
        ScreenManager2.getInstance().showToast(GameStrings.messageTexts[640], 1000L);
    }

    /**
     * Removes only the first entry whose IntField in slot 0 equals id. Nothing changes when no
     * entry matches.
     */
    public static void removeEntryById(Vector entries, int id) {
        int size = entries.size();
        for(int i = 0; i < size; i++) {
            ActionParam entry[];
            if(((IntField)(entry = (ActionParam[])entries.elementAt(i))[0]).value == id) {
                entries.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Centres the title 20 px above the bottom edge; width holds half the text width. On the first
     * frame it only creates the image and returns, so the side images appear from the next frame.
     * They are drawn 20 px out from each side of the text.
     */
    public static void drawTitle(Graphics g, GameScreen screen) {
        if(screen.title != null && !screen.title.equals("")) {
            int width = g.getFont().stringWidth(screen.title) >> 1;
            g.setColor(16580532);
            g.drawString(screen.title, (Display.width >> 1) - width, Display.height - 20, 0);
            if(screen.titleImage == null) {
                screen.titleImage = new ImageBank(5710509, 0);
                return;
            }
            screen.titleImage.draw(g, (Display.width >> 1) - width - 20, Display.height - 17, 0, 0);
            screen.titleImage.draw(g, (Display.width >> 1) + width + 20, Display.height - 17, 0, 2);
        }
    }

    /**
     * Dropping the image as well makes the next drawTitle create a new one.
     */
    public static void clearTitle(GameScreen screen) {
        screen.title = null;
        screen.titleImage = null;
    }

    /**
     * Runs one animation step per call, in 4 px steps. The widget slides left while it sticks out
     * past the screen width and progress is still 0. Progress then counts up to the widget width
     * as a pause. After that the widget slides right until it passes screen.x + screen.width, and
     * then the slide state is cleared. For example, a 40 px widget pauses for 10 calls.
     */
    public static void animateSlide(Graphics g, GameScreen screen) {
        if(screen == null) return;

        if(Settings.slideWidget != null) {
            if(Settings.slideWidget.x + Settings.slideWidget.width > screen.width && Settings.slideProgress == 0) {
                Settings.slideWidget.x -= 4;
                Settings.slideWidgetBase.x -= 4;
            } else if(Settings.slideProgress < Settings.slideWidget.width) {
                Settings.slideProgress += 4;
            } else if(Settings.slideProgress >= Settings.slideWidget.width && Settings.slideWidget.x < screen.x + screen.width) {
                Settings.slideWidget.x += 4;
                Settings.slideWidgetBase.x += 4;
            } else {
                Settings.slideWidget = null;
                Settings.slideProgress = 0;
                return;
            }

            // The backing panel is drawn 1 px wider on each side and 1 px taller than the base
            // widget before the widget itself is painted on top.
            StringUtil.drawPanel(g,
                    Settings.slideWidgetBase.x - 1,
                    Settings.slideWidgetBase.y,
                    Settings.slideWidgetBase.width + 2,
                    Settings.slideWidgetBase.height + 1,
                    Settings.slideWidgetBase.width + 2);
            Settings.slideWidget.paint(g, false);
        }
    }

    /**
     * Drops packItems. The first time in a session that parameter 1 is 1, it sends op 1529 and
     * resets the parameter, so the op is sent once. Every call sends request 1006 with value 15
     * and closes screen 116.
     */
    public final void showIntro(GameScreen screen) {
        packItems = null;
        if(((ByteField)screen.getParam(1)).value == 1 && !BattleManager.sessionStarted) {
            BattleManager.sessionStarted = true;
            Inventory.getInstance();
            Inventory.sendOp(1529);
            screen.setParam(1, new ByteField((byte)0));
        }
        Inventory.getInstance();
        Inventory.send(1006, new ByteField((byte)15));
        ScreenManager2.getInstance().close(116);
        byte achievementData;
        // The last decimal digit d of attribute 6 picks title d - 1, placed between titles 4 and
        // 5, and is added only when d > 0 and d - 1 < length - 2. For example, attribute 23 gives
        // d = 3 and adds sectTitles[4] + sectTitles[2] + sectTitles[5].
        if((achievementData = GameData.player.getAttr(6)) % 10 > 0 && achievementData % 10 - 1 < GameStrings.sectTitles.length - 2) {
            String title = (new StringBuffer()).append(GameStrings.sectTitles[4]).append(GameStrings.sectTitles[achievementData % 10 - 1]).append(GameStrings.sectTitles[5]).toString();
            GameData.sectTitles.addElement(title);
        }
    }

    /**
     * Colours labels 112001..112009, focuses 112005, and ends the scroll area 10 px below label
     * 112008.
     */
    public static void initGridLayout(GameScreen screen) {
        for(int i = 0; i < 9; i++)
            ((LabelWidget)screen.getWidget(i + 112001)).color = GameStrings.colorPalette[9];
        screen.focusWidget(112005);
        screen.scrollHeight = ((LabelWidget)screen.getWidget(112008)).y + ((LabelWidget)screen.getWidget(112008)).height + 10;
    }

    /**
     * Only keyCodes[6] and keyCodes[1] act on the selection; keyCodes[0] drops slotItems and
     * closes screen 112. Widget 112005 sends a fixed request, 112011 opens the number popup, and
     * 112006 and 112008 send a submit request after checking the input.
     */
    public final void handleKeyAction(int menuId, GameScreen screen) {
        if(menuId != GameStrings.keyCodes[6] && menuId != GameStrings.keyCodes[1]) {
            if(menuId == GameStrings.keyCodes[0]) {
                slotItems = null;
                ScreenManager2.getInstance().close(112);
            }
            return;
        }
        int selectedId = screen.getSelectedId();
        if(selectedId == 112005) {
            Inventory.getInstance();
            Inventory.send(1608, new ShortField((short)2), new IntField(200000), new IntField(24));
            return;
        }
        if(selectedId == 112011) {
            PopupDialog.show(GameStrings.messageTexts[375], 3, 2, ((InputField)screen.getWidget(112011)).getText().toString(), screen);
            return;
        }
        if(selectedId != 112006 && selectedId != 112008)
            return;
        GridWidget grid = (GridWidget)screen.getWidget(112010);
        // An empty first slot means nothing was placed, so the request is refused with
        // messageTexts[520].
        if(grid.slotWidgets[0] == null) {
            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[520], 0L);
            return;
        }
        String number = ((InputField)screen.getWidget(112011)).getText().toString();
        // An empty or non-positive number is refused with messageTexts[521].
        if(number.equals("") || Integer.parseInt(number) <= 0) {
            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[521], 0L);
            return;
        }
        // Button 112008 sends amount 1 and 112006 sends amount 2. Parameter 1 picks subType: 2834
        // gives 1, 2917 gives 2, anything else gives 0.
        int amount = 2;
        if(selectedId == 112008)
            amount = 1;
        int subType = 0;
        if(screen.getParam(1).intValue() == 2834) {
            subType = 1;
        } else if(screen.getParam(1).intValue() == 2917) {
            subType = 2;
        }
        Inventory.getInstance();
        GridWidget slotGrid = (GridWidget)screen.getWidget(112010);
        Inventory.send(1608, new ShortField((short)2), new IntField(72020), new IntField(slotGrid.slotWidgets[0].linkTarget), new IntField(amount), new IntField(Integer.parseInt(number)), new IntField(subType));
    }

    /**
     * Stores the choice in parameter 2, applies it, and then sends request 1604 with the message
     * code for index. Indexes 0..9 read the codes table, and indexes 10 and 11 read the extra
     * table and also send value.
     */
    public final void sendChoiceMessage(GameScreen screen, int index, int choice, int value) {
        screen.setParam(2, new ByteField((byte)choice));
        BattleManager.applyChoice(screen, choice, screen.getParam(3).intValue());
        if(index < 10) {
            byte codes[] = { 1, 28, 9, 13, 21, 22, 25, 26, 4, 13 };
            // Codes 4 and 13 (indexes 8, 3 and 9) also carry screen parameter 8 in front of the
            // choice byte; the others send only the choice and 7.
            if(codes[index] != 4 && codes[index] != 13) {
                Inventory.getInstance();
                Inventory.send(1604, new ShortField(codes[index]), new ByteField((byte)screen.getParam(2).intValue()), new ByteField((byte)7));
                return;
            }
            Inventory.getInstance();
            Inventory.send(1604, new ShortField(codes[index]), screen.getParam(8), new ByteField((byte)screen.getParam(2).intValue()), new ByteField((byte)7));
        } else {
            byte extra[] = { 40, 43 };
            Inventory.getInstance();
            // Index 10 sends code 40 and index 11 sends code 43, each followed by value.
            Inventory.send(1604, new ShortField(extra[index - 10]), new ByteField((byte)screen.getParam(2).intValue()), new ByteField((byte)7), new IntField(value));
        }
    }

    /**
     * Opens screen 128 and fills text box 128003 with caption/value pairs, then an optional
     * question line, and then resizes the layout around the text. values must have at least
     * lines.length + 2 elements, because values are read from index 2 on.
     */
    public static void fillStatusLines(int kind, Vector values) {
        GameScreen info = ScreenManager2.getInstance().open(128);
        info.hideWidget(128002);
        TextBox box;
        (box = (TextBox)info.getWidget(128003)).clear();
        String lines[];
        // Kinds 3, 7 and 11 show three caption lines, the others four; the values start at index 2.
        if(kind != 3 && kind != 7 && kind != 11) {
            lines = new String[] {
                GameStrings.networkMessages[113], GameStrings.networkMessages[114], GameStrings.networkMessages[115], GameStrings.networkMessages[116]
            };
        } else {
            lines = new String[] {
                GameStrings.networkMessages[109], GameStrings.networkMessages[110], GameStrings.networkMessages[111]
            };
        }
        StringBuffer sb = StringUtil.append(null, "");
        for(int i = 0; i < lines.length; i++) {
            StringUtil.append(sb, lines[i]);
            StringUtil.append(sb, values.elementAt(i + 2).toString());
        }

        // Grid 128002 is hidden, but its y position is still used to place the text box.
        GridWidget grid = (GridWidget)info.getWidget(128002);
        box.setStyle(67108864, false);
        String questions[] = {
            GameStrings.networkMessages[117], GameStrings.networkMessages[118], GameStrings.networkMessages[119], GameStrings.networkMessages[120]
        };
        byte kinds[] = {
            3, 7, 11, 19, 20
        };
        // Kinds 3, 7, 11 and 19 add questions 0..3. Kind 20 also adds question 3, because i is
        // reset when kind is kinds[4]. Any other kind adds no question.
        for(int i = 0; i < kinds.length; i++) {
            if(kind != kinds[i])
                continue;
            if(kind == kinds[4])
                i = 3;
            StringUtil.append(sb, questions[i]);
            break;
        }

        box.setText(sb.toString());
        box.setSize(0, box.count);
        box.y = grid.y;
        // Both buttons sit 20 px below the text. The list ends 30 px below the buttons and the
        // scroll area 4 px below button 128005.
        info.getWidget(128005).y = info.getWidget(128004).y = (short)(box.y + box.height + 20);
        ((ListWidget)info.getWidget(128001)).height = info.getWidget(128005).y + 30;
        info.scrollHeight = info.getWidget(128005).y + info.getWidget(128005).height + 4;
    }

    /**
     * Hides widgets 90001..90006 and puts one TextBox into a single cell of grid 90007. The text
     * is built from seven captions with their values, which start at index 1 of values. The kind
     * decides which captions are skipped and whether a value is used up when a caption is skipped.
     */
    public static void fillDetailLines(GameScreen info, Vector values, int kind) {
        for(int i = 0; i < 6; i++)
            info.hideWidget(i + 90001);

        info.showWidget(90007);
        info.scrollY = 0;
        GridWidget grid;
        (grid = (GridWidget)info.getWidget(90007)).setStyle(256, true);
        grid.setCellCount(1);
        String heading = GameStrings.networkMessages[122];
        String captions[] = {
            GameStrings.networkMessages[123], GameStrings.networkMessages[124], GameStrings.networkMessages[125], GameStrings.networkMessages[126], GameStrings.networkMessages[127], GameStrings.networkMessages[128], GameStrings.networkMessages[129]
        };
        String suffixes[] = {
            "_", GameStrings.networkMessages[112], "_", "_", "_", GameStrings.networkMessages[130], ""
        };
        // Kinds 10 and 14 use a different heading and last caption. Kinds 5 and 14 change captions
        // 2 and 3 and show caption 2's value as a percentage.
        if(kind == 14 || kind == 10) {
            heading = GameStrings.networkMessages[131];
            captions[6] = GameStrings.networkMessages[132];
        }
        if(kind == 5 || kind == 14) {
            captions[2] = GameStrings.networkMessages[133];
            captions[3] = GameStrings.networkMessages[134];
            suffixes[2] = "%_";
        }
        StringBuffer sb = null;
        int idx = 1;
        // For kind 14: caption 0 reads value 1, caption 1 reads value 2, caption 2 reads value 3,
        // and caption 3 reads value 4 as minutes. Caption 4 is skipped without reading a value,
        // and caption 5 is skipped but uses up value 5, so caption 6 reads value 6.
        for(int i = 0; i < captions.length; i++) {
            if(i == 4 && (kind == 14 || kind == 5))
                continue;
            if(i == 5 && (kind == 14 || kind == 10)) {
                idx++;
                continue;
            }
            if(i == 3 && (kind == 5 || kind == 14)) {
                sb = StringUtil.append(sb, captions[i]);
                int minutes;
                // Values of 60 or more are split into a count of 60 and the remainder; for example,
                // 125 shows 2 and 5.
                if((minutes = ((ActionParam)values.elementAt(idx)).intValue()) >= 60) {
                    StringUtil.append(sb, minutes / 60);
                    StringUtil.append(sb, GameStrings.networkMessages[135]);
                }
                StringUtil.append(sb, minutes % 60);
                StringUtil.append(sb, GameStrings.networkMessages[136]);
            } else {
                // Every caption except the minutes line is preceded by the heading string.
                StringUtil.append(sb = StringUtil.append(sb, heading), captions[i]);
                StringUtil.append(sb, values.elementAt(idx).toString());
            }
            StringUtil.append(sb, suffixes[i]);
            idx++;
        }

        TextBox box;
        (box = new TextBox(grid.cellWidth(0) - 10, 100, 1000, 0, 0)).setText(sb.toString());
        box.setSize(0, box.count);
        grid.setCell(box, 0);
        grid.setRowHeight(0, box.height + 4);
        info.scrollHeight = grid.y + grid.height - 10;
    }

    /**
     * Confirm handler for chat screen 21, chosen by the focused widget. It covers the channel
     * grids, the emoticon grid, the inputs, the channel switch list, the verb list, the send
     * button, the history box and the shared name/colour picker.
     */
    public final void handleMenuCommand(GameScreen screen) {
        int selectedId = screen.getSelectedId();
        if(selectedId == 21006 || selectedId == 21007) {
            switchChannel(-1, screen);
            return;
        }
        if(selectedId == 21011) {
            GridWidget palette = (GridWidget)screen.getWidget(21007);
            int choice;
            // Cell 5 of the secondary channel grid is the icon set that fillEmoticon-style case 4
            // of switchChannel shows. It needs attribute 21 to be 1, and its codes are offset by
            // 50; for example, icon 3 is written as "b53".
            if((choice = palette.cells[0]) != 5 || GameData.player.getAttr(21) == 1) {
                int inputId;
                // In categories 1 and 5 the message goes in the second input 21010, because 21001
                // then holds the partner name.
                if(category != 1 && category != 5)
                    inputId = 21001;
                else
                    inputId = 21010;
                appendEmoticonTag(screen, 21011, inputId, 21007, choice == 5 ? 50 : 0);
                return;
            }
            ScreenManager2.getInstance().showToast(GameStrings.networkMessages[305], 2000L);
            return;
        }
        if(selectedId == 21001) {
            // In categories 1 and 5, 21001 is the name field, so a confirm opens the recent-name
            // picker instead of the text popup.
            if(category != 1 && category != 5) {
                PopupDialog.show(GameStrings.messageTexts[375], 80, 0, ((InputField)screen.getWidget(21001)).getText().toString(), screen);
                PopupDialog.setInputMode(GameStrings.inputMode);
                return;
            }
            fillPicker(21012, 0, screen);
            return;
        }
        if(selectedId == 21010) {
            PopupDialog.show(GameStrings.messageTexts[373], 80, 0, ((InputField)screen.getWidget(21010)).getText().toString(), screen);
            PopupDialog.setInputMode(GameStrings.inputMode);
            return;
        }
        if(selectedId == 21013) {
            GridWidget grid = (GridWidget)screen.getWidget(21013);
            // The switch list has three cells per row (marker, name, state), so the row is the
            // cell index divided by 3.
            int row = grid.cells[0] / 3;
            String saved = FileLoader.read("PET_OL_Login_NEW", 2);
            StringBuffer sb = StringUtil.append(null, "");
            int bit = 1;
            // Toggles the digit of the chosen row and writes the string back; with no saved
            // string the chosen row is turned off. If parsing fails, the buffer is reset to
            // "000000" and the loop stops.
            for(int i = 0; i < 6; i++) {
                int value;
                try {
                    value = saved == null ? 0 : Integer.parseInt(saved.substring(i, i + 1));
                }
                catch(Exception e) {
                    sb = StringUtil.append(null, "000000");
                    break;
                }
                // The bit is shifted before it is used, so row i uses bit 2 << i, the same as
                // loadChannelFlags.
                bit <<= 1;
                if(row == i) {
                    // A saved "1" (off) is written back as "0", the bit is set and the channel is
                    // switched on; a saved "0" flips the other way.
                    if(saved != null) {
                        if(value == 1) {
                            StringUtil.append(sb, "0");
                            flags |= bit;
                            sendChannelSwitch(i, true);
                        } else {
                            StringUtil.append(sb, "1");
                            flags &= ~bit;
                            sendChannelSwitch(i, false);
                        }
                    } else {
                        StringUtil.append(sb, "1");
                        flags &= ~bit;
                        sendChannelSwitch(i, false);
                    }
                } else if(saved != null) {
                    if(value == 0)
                        flags |= bit;
                    else
                        flags &= ~bit;
                    StringUtil.append(sb, value);
                } else {
                    StringUtil.append(sb, "0");
                    flags |= bit;
                }
            }

            try {
                FileLoader.write("PET_OL_Login_NEW", 2, sb.toString());
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            // Redraws the switch list so the changed row shows its new state.
            fillPicker(21013, 2, screen);
            return;
        }
        if(selectedId == 21009 || selectedId == 21015)
            return;
        if(selectedId == 21016) {
            LabelWidget label = (LabelWidget)screen.getWidget(21015);
            ListWidget list = (ListWidget)screen.getWidget(21016);
            // The verb list is hidden after the choice, and an index past the end of chatVerbs
            // clears the label.
            byte sel = (byte)list.selectedIndex;
            // Whichever label is free takes the chosen verb.
            if(label.isVisible()) {
                if(sel < GameStrings.chatVerbs.length)
                    label.setText(GameStrings.chatVerbs[sel]);
                else
                    label.setText("");
                label.selectedIndex = sel;
                screen.focusWidget(21015);
            } else {
                LabelWidget other = (LabelWidget)screen.getWidget(21009);
                if(sel < GameStrings.chatVerbs.length)
                    other.setText(GameStrings.chatVerbs[sel]);
                else
                    other.setText("");
                other.selectedIndex = sel;
                screen.focusWidget(21009);
            }
            screen.hideWidget(selectedId);
            return;
        }
        if(selectedId == 21002) {
            sendCurrentInput(this.category);
            return;
        }
        if(selectedId == 21003) {
            TextBox history;
            // With fewer than 5 lines in the history box, a confirm only moves focus back to the
            // input.
            if((history = (TextBox)screen.getWidget(21003)).count < 5) {
                screen.focusWidget(21001);
                return;
            }
            String items[] = null;
            if(InputState.getMode() == 0) {
                // The hide entry becomes the unhide entry when the selected line's sender is
                // already muted. Category 3 adds one more entry, actionLabels[144].
                String hideLabel = GameStrings.actionLabels[24];
                if(containsName(InputState.getSelectedText()))
                    hideLabel = GameStrings.actionLabels[25];
                if(this.category == 3) {
                    items = new String[] {
                        GameStrings.actionLabels[21], GameStrings.actionLabels[12], GameStrings.actionLabels[2], GameStrings.actionLabels[22], GameStrings.actionLabels[23], hideLabel, GameStrings.actionLabels[14], GameStrings.actionLabels[144]
                    };
                } else {
                    items = new String[] {
                        GameStrings.actionLabels[21], GameStrings.actionLabels[12], GameStrings.actionLabels[2], GameStrings.actionLabels[22], GameStrings.actionLabels[23], hideLabel, GameStrings.actionLabels[14]
                    };
                }
            } else if(InputState.getMode() == 1) {
                String name;
                if(!(name = InputState.getSelectedText()).equals(GameData.player.getName()) && !name.equals("")) {
                    int id;
                    // Ids above 1000000000 go to ScreenController.finishAction in mode 1; smaller
                    // ids are sent as request 1032.
                    if((id = Integer.parseInt(name)) > 1000000000) {
                        ScreenController.getInstance();
                        ScreenController.mode = 1;
                        ScreenController.getInstance().finishAction(id);
                        return;
                    }
                    Inventory.getInstance();
                    Inventory.send(1032, new ByteField((byte)1), new IntField(Integer.parseInt(InputState.getSelectedText())));
                    return;
                }
                return;
            } else if(InputState.getMode() == 2) {
                int type = InputState.getSelectedValue();
                int id = Integer.parseInt(InputState.getSelectedText());
                Inventory.getInstance();
                Inventory.send(1608, new ShortField((short)2), new IntField(74000), new IntField(type), new IntField(id));
                return;
            } else if(InputState.getMode() == 3) {
                int id = Integer.parseInt(InputState.getSelectedText());
                int rank = InputState.getSelectedValue();
                Inventory.getInstance();
                Inventory.send(1608, new ShortField((short)2), new IntField(156055), new IntField(rank), new IntField(id));
                return;
            }
            GameController.getInstance();
            // The popup choice comes back through promptAndCommit, which calls handleTextChoice.
            GameController.showTextPopup(20, Display.height - 40, 34, 0, items, 67108864, screen);
            return;
        }
        if(selectedId == 21012) {
            if(pickingName) {
                GridWidget grid = (GridWidget)screen.getWidget(21012);
                int index;
                // Picker rows hold two cells each. Row 0 is the free-entry row that opens the text
                // popup; row n takes name n - 1 from sideNames in category 5, or from recentNames
                // otherwise.
                if((index = grid.cells[0] / 2) == 0) {
                    PopupDialog.show(GameStrings.messageTexts[375], 10, 0, ((InputField)screen.getWidget(21001)).getText().toString(), screen);
                } else {
                    String name;
                    if(this.category == 5)
                        name = (String)sideNames.elementAt(index - 1);
                    else
                        name = (String)recentNames.elementAt(index - 1);
                    ((InputField)screen.getWidget(21001)).setText(name);
                }
            } else {
                // In colour mode the row index becomes the colour digit; for example, cell 8 gives
                // colorIndex 4.
                colorIndex = ((GridWidget)screen.getWidget(21012)).cells[0] / 2;
            }
            screen.hideWidget(21012);
            screen.focusWidget(21001);
            resetScroll(screen, true);
        }
    }

    /**
     * Passes the text of the chosen popup entry to handleTextChoice with the panel's two input
     * ids.
     */
    public final void promptAndCommit(GameScreen screen) {
        GameController.getInstance();
        handleTextChoice(screen, GameController.readPopupText(10), 21010, 21001);
    }

    // Replaces each "#(...)" tag by "&" and stores the tag in the screen's parameter list.
    private static String parseTemplate(String text, GameScreen screen) {
        StringBuffer sb = new StringBuffer();
        int screenNumber;
        // Only screen groups 21 and 22 carry a tag list: parameter 1 for group 21 and parameter 0
        // for group 22, as initParams creates them. The list is cleared first, so it holds only
        // the tags of this text.
        if((screenNumber = screen.id / 1000) == 21)
            ((Vector)screen.getValue(1)).removeAllElements();
        else if(screenNumber == 22)
            ((Vector)screen.getValue(0)).removeAllElements();
        while(true) {
            int hashPos = text.indexOf("#");
            int closePos = text.indexOf(")");
            int openPos = text.indexOf("(");
            if(hashPos == -1 && closePos == -1 && openPos == -1)
                return StringUtil.append(sb, text.substring(0, text.length())).toString();
            // A tag is "#(" followed later by ')'; when ')' is followed by '*', the two following
            // characters are kept with it. For example, "hi #(3,7)*2x" becomes "hi &x" and
            // "#(3,7)*2" is stored.
            if(hashPos != -1 && text.startsWith("(", hashPos + 1) && closePos > hashPos) {
                StringBuffer head = StringUtil.append(sb, text.substring(0, hashPos));
                Vector params = null;
                if(screenNumber == 21)
                    params = (Vector)screen.getValue(1);
                else if(screenNumber == 22)
                    params = (Vector)screen.getValue(0);
                sb = StringUtil.append(head, "&");
                int end;
                try {
                    if(text.charAt(closePos + 1) == '*')
                        end = closePos + 3;
                    else
                        end = closePos + 1;
                }
                catch(Exception e) {
                    end = closePos + 1;
                }
                params.addElement(text.substring(hashPos, end));
                text = StringUtil.append(null, text.substring(end, text.length())).toString();
                continue;
            }
            if(closePos == -1 && hashPos == -1 && openPos == -1)
                continue;
            // Text that does not start a tag is copied one character per pass until no '#', '(' or
            // ')' remains.
            sb = StringUtil.append(sb, text.substring(0, 1));
            text = StringUtil.append(null, text.substring(1, text.length())).toString();
        }
    }

    /**
     * Carries out the entry chosen from the history popup. Quoting copies the chosen line into an
     * input. Every other action needs a selected name that is neither empty nor the player's own,
     * and uses it to switch to private chat, send a request, or mute or unmute the name.
     */
    private void handleTextChoice(GameScreen screen, String choice, int secondInputId, int firstInputId) {
        String name = InputState.getSelectedText();
        if(choice.equals(GameStrings.actionLabels[21])) {
            if(InputState.getMode() == 0) {
                int idx = InputState.getSelectedIndex();
                Vector list = null;
                // The list is picked by the current category, so the quoted line comes from the
                // same history the box shows.
                switch(category) {
                case 0:
                    list = category0Items;
                    break;

                case 1:
                    list = category1Items;
                    break;

                case 2:
                    list = category2Items;
                    break;

                case 3:
                    list = category3Items;
                    break;

                case 4:
                    list = category4Items;
                    break;

                case 5:
                    list = category5Items;
                    break;

                case 6:
                    list = category6Items;
                    break;

                default:
                    break;
                }
                int size = list.size();
                // Index 0, the box's first line, is the newest line. Lines are read as "...:"
                // followed by three skipped characters (" *N") and then the body.
                String line = idx < size ? (String)list.elementAt(size - idx - 1) : "";
                // For example, the line "x: *5hi" has ':' at index 1, so the body starts at index
                // 5 and is "hi".
                String body = line.substring(line.indexOf(":") + 4, line.length());
                String template = parseTemplate(body, screen);
                // The raw body with its tags is kept in selectedName, so the original tags are
                // sent even though the field shows "&".
                selectedName = body;
                // Categories 1 and 5 put the template in the second input, the other categories in
                // the first; firstInputId -1 skips the first.
                if(category != 1 && category != 5) {
                    if(firstInputId != -1)
                        ((InputField)screen.getWidget(firstInputId)).setText(template);
                    return;
                }
                ((InputField)screen.getWidget(secondInputId)).setText(template);
            } else if(InputState.getMode() == 1) {
                Inventory.getInstance();
                Inventory.send(1032, new ByteField((byte)1), new IntField(Integer.parseInt(InputState.getSelectedText())));
            }
            return;
        }
        if(name.equals(GameData.player.getName()) || name.equals(""))
            return;
        if(choice.equals(GameStrings.actionLabels[12])) {
            // Before switching to private chat, the navigation links are rewired so that focus
            // moves from the name field to the verb label and from send to the second input.
            screen.getWidget(21001).nextLink = 21009;
            screen.getWidget(21002).targetId = 21010;
            selectCategory(name, screen, 1);
            return;
        }
        if(choice.equals(GameStrings.actionLabels[2])) {
            if(InputState.getMode() == 1) {
                Inventory.getInstance();
                Inventory.send(1032, new ByteField((byte)1), new IntField(Integer.parseInt(InputState.getSelectedText())));
                return;
            }
            Inventory.getInstance();
            Inventory.send(1608, new ShortField((short)2), new IntField(18000), new IntField(0), new IntField(0), new IntField(0), new IntField(0), new IntField(0), new StringField(name));
            return;
        }
        if(choice.equals(GameStrings.actionLabels[22])) {
            Inventory.getInstance();
            Inventory.send(1023, new ShortField((short)53), new IntField(0), new StringField(name));
            return;
        }
        if(choice.equals(GameStrings.actionLabels[23])) {
            GameController.getInstance();
            GameController.sendTextRequest(0, name);
            return;
        }
        // The two texts put the name in mutedNames or take it out; receiveChatMessage then drops
        // or accepts that sender's lines.
        if(choice.equals(GameStrings.actionLabels[24])) {
            updateNameList(name, true);
            return;
        }
        if(choice.equals(GameStrings.actionLabels[25])) {
            updateNameList(name, false);
            return;
        }
        if(choice.equals(GameStrings.actionLabels[14])) {
            Inventory.getInstance();
            Inventory.send(1019, new ByteField((byte)29), new IntField(0), new StringField(name));
            return;
        }
        if(choice.equals(GameStrings.actionLabels[144])) {
            Inventory.getInstance();
            Inventory.send(1107, new ShortField((short)71), new IntField(GameData.player.getId()), new StringField(name));
        }
    }

    /**
     * Number-key shortcuts for chat screen 21, with key codes 27..37. Text inputs and the
     * emoticon, switch and verb grids ignore them. In the picker, key - 27 picks a row; other keys
     * select a channel cell and then switch channel.
     */
    public final void handleDigitKey(int key, GameScreen screen) {
        int selectedId = screen.getSelectedId();
        if(selectedId == 21001 || selectedId == 21010 || selectedId == 21011 || selectedId == 21014 || selectedId == 21013)
            return;
        if(selectedId == 21012) {
            GridWidget grid = (GridWidget)screen.getWidget(21012);
            // The row must be below the row count, cells[1] / 2. The marker cell of row r is 2r;
            // for example, key 29 picks row 2 and cell 4, and the confirm then runs.
            if(key - 27 < grid.cells[1] / 2) {
                grid.cells[0] = key - 27 << 1;
                handleMenuCommand(screen);
            }
            return;
        }
        GridWidget grid = (GridWidget)screen.getWidget(21007);
        switch(key) {
        case 27:
            screen.focusWidget(21007);
            grid.cells[0] = 3;
            break;

        // Keys 28..32 select primary channels 0..4. Keys 27, 33, 34, 36 and 37 select secondary
        // cells 3, 0, 1, 2 and 4, and key 34 also sends request 358000.
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
            screen.focusWidget(21006);
            ((GridWidget)screen.getWidget(21006)).cells[0] = key - 28;
            break;

        case 33:
            screen.focusWidget(21007);
            grid.cells[0] = 0;
            break;

        case 34:
            Inventory.getInstance();
            Inventory.send(1608, new ShortField((short)2), new IntField(358000));
            screen.focusWidget(21007);
            grid.cells[0] = 1;
            break;

        case 36:
            screen.focusWidget(21007);
            grid.cells[0] = 2;
            break;

        case 37:
            screen.focusWidget(21007);
            grid.cells[0] = 4;
            break;

        default:
            return;
        }
        resetScroll(screen, false);
        switchChannel(-1, screen);
    }

    /**
     * Opens a category with a given name in the first input. The layout mode equals the category,
     * so category 1 gets the two-field row, and the shown history is category 2's for category 2
     * or category 1's otherwise.
     */
    public final void selectCategory(String name, GameScreen screen, int category) {
        resetScroll(screen, true);
        this.category = category;
        screen.titles[2] = GameStrings.itemLabels[28];
        layoutInputRow(category, screen);
        Vector lines = this.category1Items;
        if(category == 2) {
            lines = category2Items;
            screen.titles[2] = GameStrings.itemLabels[29];
        }
        fillTextBox(21003, lines, screen);
        screen.focusWidget(21001);
        ((InputField)screen.getWidget(21001)).setText(name);
    }

    /**
     * Closes the open picker or list and returns focus, setting scrollHeight to the line count (at
     * least 1). When nothing is open it closes screen 21. If battle screen 24 is then open it is
     * reactivated, and with autoBattle on and battle parameter 0 equal to 0 the auto menu opens.
     */
    public final void handleBack(GameScreen screen) {
        int selectedId = screen.getSelectedId();
        if(selectedId == 21011 || selectedId == 21012 || selectedId == 21013) {
            screen.hideWidget(21011);
            screen.hideWidget(21012);
            screen.hideWidget(21013);
            screen.focusWidget(21007);
            resetScroll(screen, true);
            screen.scrollHeight = ((TextBox)screen.getWidget(21003)).count;
            if(screen.scrollHeight == 0)
                screen.scrollHeight = 1;
            return;
        }
        if(selectedId == 21014) {
            screen.hideWidget(21014);
            screen.focusWidget(21003);
            return;
        }
        if(selectedId == 21016) {
            screen.hideWidget(selectedId);
            // Focus goes back to whichever input the verb label belongs to: 21010 when label 21009
            // is shown, otherwise 21001.
            if(screen.getWidget(21009).isVisible()) {
                screen.focusWidget(21010);
                return;
            }
            screen.focusWidget(21001);
            return;
        }
        ScreenManager2.getInstance().close(21);
        BattleScreen battle;
        if((battle = (BattleScreen)ScreenManager2.getInstance().getScreen(24)) != null) {
            battle.activate();
            if(Settings.autoBattle && battle.getParam(0).intValue() == 0) {
                GameScreen autoScreen = ScreenManager2.getInstance().open(108);
                BattleManager.getInstance().setupAutoMenu(autoScreen, (byte)2);
            }
        }
    }

    /**
     * Brackets each tag letter that is followed by a digit, so formatMessage can find it. For
     * example, "xb12" becomes "x[b12". A letter that already has '[' in front of it is left alone,
     * so running the method twice gives the same result.
     */
    public final String expandAllTags(String s) {
        s = wrapTag(s, "a");
        s = wrapTag(s, "b");
        s = wrapTag(s, "c");
        s = wrapTag(s, "r");
        s = wrapTag(s, "e");
        s = wrapTag(s, "h");
        s = wrapTag(s, "l");
        s = wrapTag(s, "m");
        s = wrapTag(s, "n");
        return s;
    }

    // Puts "[" before each tag letter that is followed by a digit and not already bracketed.
    private static String wrapTag(String text, String tag) {
        StringBuffer sb = StringUtil.append(null, "");
        if(text == null || tag == null)
            return text;
        do {
            int idx = text.indexOf(tag);
            if(idx == -1)
                break;
            // Only the first character after the letter is checked. For example, with tag "b",
            // "ab3" becomes "a[b3", and "[b3" stays as it is.
            if((idx == 0 || text.charAt(idx - 1) != '[') && idx < text.length() - 1 && InputState.isDigits(text.substring(idx + 1, idx + 2))) {
                sb.append(text.substring(0, idx));
                sb.append('[');
                sb.append(text.substring(idx, idx + 2));
                text = text.substring(idx + 2, text.length());
            } else {
                sb.append(text.substring(0, idx + 1));
                text = text.substring(idx + 1, text.length());
            }
        } while(true);
        sb.append(text.substring(0, text.length()));
        return sb.toString();
    }

    // Turns "[x<digits>" tags into "#(icon,id)" item links, inserting the prefix after each resolved item.
    public final String formatMessage(String prefix, String text) {
        String head = "";
        int best = 0;
        while(true) {
            int aPos = text.indexOf("[a");
            int bPos = text.indexOf("[b");
            int cPos = text.indexOf("[c");
            int rPos = text.indexOf("[r");
            int ePos = text.indexOf("[e");
            int hPos = text.indexOf("[h");
            int lPos = text.indexOf("[l");
            int mPos = text.indexOf("[m");
            int nPos = text.indexOf("[n");
            // A "[m" or "[n" tag at index 2, just after the colour prefix, is special: with
            // pendingText set and screen 156 or 74 open, it becomes "#(id,n)" when the text holds
            // "@" and "^" and the id is larger than the threshold.
            if(mPos == 2 || nPos == 2) {
                getInstance();
                if(!"".equals(pendingText) && (ScreenManager2.getInstance().getScreen(156) != null || ScreenManager2.getInstance().getScreen(74) != null)) {
                    if(text.indexOf("@") != -1 && text.indexOf("^") != -1 && text.indexOf("@") <= text.indexOf("^")) {
                        if(InputState.isDigits(text.substring(4, text.indexOf("@")))
                                && InputState.isDigits(text.substring(text.indexOf("@") + 1, text.indexOf("^")))
                                && Long.parseLong(text.substring(4, text.indexOf("@"))) > 1000005211616L
                                && !text.substring(text.indexOf("^") + 1).equals("")) {
                            StringBuffer sb;
                            StringUtil.append(sb = StringUtil.append(null, text.substring(0, 2)), "#(");
                            StringUtil.append(sb, text.substring(4, text.indexOf("@")));
                            StringUtil.append(sb, ",");
                            StringUtil.append(sb, text.substring(text.indexOf("@") + 1, text.indexOf("^")));
                            StringUtil.append(sb, ")");
                            StringUtil.append(sb, text.substring(text.indexOf("^") + 1));
                            return sb.toString();
                        }
                        // Without a valid "@...^" form, only the '[' at index 2 is removed; for
                        // example, "*3[m5" becomes "*3m5".
                        return new StringBuffer().append(text.substring(0, 2)).append(text.substring(3)).toString();
                    }
                    return new StringBuffer().append(text.substring(0, 2)).append(text.substring(3)).toString();
                }
            }
            if(aPos == bPos && cPos == bPos && rPos == bPos && ePos == bPos && hPos == bPos && lPos == bPos)
                return new StringBuffer().append(head).append(text).toString();
            // A "[b" tag is handled first when it is present and either no "[a" exists or "[a"
            // comes after it. One or two digits become "#(NN,0)", so "[b12x" becomes "#(12,0)x".
            if(bPos != -1 && aPos > bPos || aPos == -1 && aPos < bPos) {
                boolean oneDigit = false;
                boolean twoDigits = false;
                if(text.length() >= bPos + 4)
                    twoDigits = InputState.isDigits(text.substring(bPos + 2, bPos + 4));
                if(!twoDigits && text.length() >= bPos + 3)
                    oneDigit = InputState.isDigits(text.substring(bPos + 2, bPos + 3));
                if(twoDigits) {
                    StringBuffer sb;
                    StringUtil.append(sb = StringUtil.append(null, text.substring(0, bPos)), "#(");
                    StringUtil.append(sb, text.substring(bPos + 2, bPos + 4));
                    StringUtil.append(sb, ",0)");
                    StringUtil.append(sb, text.substring(bPos + 4, text.length()));
                    text = sb.toString();
                    if(best < 512)
                        best = bPos;
                    continue;
                }
                if(oneDigit) {
                    StringBuffer sb;
                    StringUtil.append(sb = StringUtil.append(null, text.substring(0, bPos)), "#(");
                    StringUtil.append(sb, text.substring(bPos + 2, bPos + 3));
                    StringUtil.append(sb, ",0)");
                    StringUtil.append(sb, text.substring(bPos + 3, text.length()));
                    text = sb.toString();
                    if(best < 512)
                        best = bPos;
                    continue;
                }
                // "[b" without a digit is moved into head unchanged, so the loop does not find it
                // again.
                head = new StringBuffer().append(head).append(text.substring(0, bPos + 2)).toString();
                text = text.substring(bPos + 2, text.length());
                continue;
            }
            int pos[] = {
                aPos, cPos, rPos, ePos, hPos, lPos
            };
            // a, c, r and l look up a record by slot number code + 0, 80, 140 or 200; for example,
            // "[c5" looks for slot 85. The negative entries mark e and h, which read
            // GameData.nameItems or otherItems at position code.
            int offsets[] = {
                0, 80, 140, -1, -2, 200
            };
            for(int x = 0; x < 6; x++) {
                // The first tag in the array order that comes before "[b" (or any tag when no "[b"
                // exists) is handled in this pass. That is the first in array order, not
                // necessarily the earliest in the text.
                if(pos[x] != -1 && bPos > pos[x] || bPos == -1 && pos[x] > bPos) {
                    int tagPos = pos[x];
                    int offset = offsets[x];
                    String newHead = head;
                    boolean oneDigit = false;
                    boolean twoDigits = false;
                    String parts[] = new String[2];
                    if(text.length() >= tagPos + 4)
                        twoDigits = InputState.isDigits(text.substring(tagPos + 2, tagPos + 4));
                    if(!twoDigits && text.length() >= tagPos + 3)
                        oneDigit = InputState.isDigits(text.substring(tagPos + 2, tagPos + 3));
                    ItemRecord item = null;
                    Result pet = null;
                    int digits = twoDigits ? 2 : oneDigit ? 1 : 0;
                    String rest;
                    if(!oneDigit && !twoDigits) {
                        newHead = new StringBuffer().append(newHead).append(text.substring(0, tagPos + 2)).toString();
                        rest = text.substring(tagPos + 2, text.length());
                    } else {
                        String code = text.substring(tagPos + 2, tagPos + 2 + digits);
                        if(offset >= 0) {
                            item = findItemByCodeOrNull(Integer.parseInt(code) + offset);
                        } else {
                            Vector list = GameData.nameItems;
                            if(offset < -1)
                                list = GameData.otherItems;
                            if(list.size() > Integer.parseInt(code))
                                pet = (Result)list.elementAt(Integer.parseInt(code));
                        }
                        // When no record is found, the tag is removed and only the prefix is
                        // inserted in its place.
                        StringBuffer sb = StringUtil.append(null, text.substring(0, tagPos));
                        if(item != null) {
                            StringUtil.append(sb, "#(");
                            StringUtil.append(sb, ItemRecord.getIcon(item.typeCode));
                            StringUtil.append(sb, ",");
                            StringUtil.append(sb, item.id);
                            StringUtil.append(sb, ")");
                            StringUtil.append(sb, StringUtil.typePrefix(item.typeCode));
                            StringUtil.append(sb, item.name);
                        } else if(pet != null) {
                            StringUtil.append(sb, "#(");
                            // Pet icons are written as iconId/10+100; for example, icon 2350
                            // gives 335.
                            StringUtil.append(sb, pet.getIconId() / 10 + 100);
                            StringUtil.append(sb, ",");
                            StringUtil.append(sb, pet.getId());
                            StringUtil.append(sb, ")");
                            StringUtil.append(sb, "*0");
                            StringUtil.append(sb, pet.getName());
                        }
                        // The colour prefix after the inserted name puts the message colour back
                        // for the text that follows.
                        StringUtil.append(sb, prefix);
                        StringUtil.append(sb, text.substring(tagPos + 2 + digits, text.length()));
                        rest = sb.toString();
                    }
                    parts[0] = rest;
                    parts[1] = newHead;
                    if(best < 512)
                        best = pos[x];
                    text = parts[0];
                    head = parts[1];
                    break;
                }
            }
        }
    }

    /**
     * Compares names with equals against every muted entry.
     */
    private boolean containsName(String name) {
        for(int i = 0; i < mutedNames.size(); i++)
            if(((String)mutedNames.elementAt(i)).equals(name))
                return true;

        return false;
    }

    /**
     * Adding does not check for duplicates and removing takes only the first match. So a name
     * added twice stays muted after one removal.
     */
    private void updateNameList(String name, boolean add) {
        if(add) {
            mutedNames.addElement(name);
            return;
        }
        for(int i = 0; i < mutedNames.size(); i++) {
            if(((String)mutedNames.elementAt(i)).equals(name)) {
                mutedNames.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Matches on the slot field, not on id, and returns the first hit, or null when none matches.
     */
    private static ItemRecord findItemByCodeOrNull(int code) {
        int size = GameData.itemRecords.size();
        for(int i = 0; i < size; i++) {
            ItemRecord rec;
            if((rec = (ItemRecord)GameData.itemRecords.elementAt(i)).slot == code)
                return rec;
        }

        return null;
    }

    /**
     * Returns the first record whose typeCode equals id.
     */
    public static ItemRecord findItemById(int id) {
        ItemRecord result = null;
        int size = GameData.itemRecords.size();
        for(int i = 0; i < size; i++)
            if((result = (ItemRecord)GameData.itemRecords.elementAt(i)).typeCode == id)
                return result;

        return result;
    }

    /**
     * Adds up quantity over every record with this typeCode; for example, stacks of 3 and 5 give
     * 8. The result is 0 when no record matches.
     */
    public static int countItemsById(int id) {
        int total = 0;
        int size = GameData.itemRecords.size();
        for(int i = 0; i < size; i++) {
            ItemRecord rec;
            if((rec = (ItemRecord)GameData.itemRecords.elementAt(i)).typeCode == id)
                total += rec.quantity;
        }

        return total;
    }

    /**
     * Drops lines from muted or blocked senders, and any line before login unless it is type 2010.
     * It maps the server type to a local category, strips a leading verb, turns tags into links,
     * and files the line in history, the conversation buckets and the overlay. Types not listed
     * keep their server value, so addHistoryEntry files them only in categories 2 and 0.
     */
    public final void receiveChatMessage(String sender, int senderId, String text, int type, String recipient, int profId) {
        if(containsName(sender))
            return;
        int size = GameData.blockedList.size();
        boolean found = false;
        for(int i = 0; i < size; i++) {
            ActionParam entry[];
            if((entry = (ActionParam[])GameData.blockedList.elementAt(i))[1].toString().equals(sender)) {
                found = true;
                break;
            }
        }
        if(found || GameData.player == null && type != 2010)
            return;
        // The player's own name is replaced by tabLabels[11], so the player's own lines are not
        // treated as a partner name.
        if(GameData.player != null && GameData.player.getName().equals(sender))
            sender = GameStrings.tabLabels[11];
        switch(type) {
        case 2000:
            type = 2;
            break;

        case 2001:
        case 2026:
            type = 1;
            break;

        case 2003:
            type = 4;
            break;

        case 2004:
            type = 3;
            break;

        case 2006:
        case 2022:
            type = 6;
            break;

        case 2009:
            type = 5;
            break;

        case 2010:
            type = 7;
            break;

        case 2011:
            type = 8;
            break;

        case 2021:
            type = 0;
            break;

        default:
            break;
        }
        byte verbIndex = 0;
        if(text.equals(""))
            return;
        // Text that does not start with '*' and a digit gets the current colour prefix.
        if(!text.substring(0, 1).equals("*") || !InputState.isDigits(text.substring(1, 2)))
            text = (new StringBuffer()).append("*").append(colorIndex).append(text).toString();
        if(!GameStrings.tabLabels[12].equals(sender) && text != null && text.length() >= 4) {
            String body = "";
            // Characters 2..3 may hold a verb; a two-character match is tried before a
            // one-character match, and the tag is stripped once found.
            String tag = text.substring(2, 4);
            byte count = (byte)GameStrings.chatVerbs.length;
            // Both forms are tried for each verb before moving to the next verb, so the list order
            // decides. For example, with chatVerbs containing "ab", "*2abhi" becomes "*2hi" with
            // that verb.
            for(byte i = 0; i < count; i++) {
                if(GameStrings.chatVerbs[i].equals(tag)) {
                    verbIndex = i;
                    body = text.substring(4, text.length());
                    break;
                }
                if(GameStrings.chatVerbs[i].equals(tag.substring(0, 1))) {
                    verbIndex = i;
                    body = text.substring(3, text.length());
                    break;
                }
            }

            if(!"".equals(body))
                text = (new StringBuffer()).append(text.substring(0, 2)).append(body).toString();
        }
        String formatted = formatMessage(text.substring(0, 2), text.toString());
        String header;
        // Type 8 lines get the channel header of category 0 but are filed as type 8, which
        // addHistoryEntry puts in category 0 only.
        if(type != 8)
            header = buildChatTag(type, senderId, sender, recipient, GameStrings.chatVerbs[verbIndex], false, true, profId);
        else
            header = buildChatTag(0, senderId, sender, recipient, GameStrings.chatVerbs[verbIndex], false, true, profId);
        StringBuffer sb;
        StringUtil.append(sb = StringUtil.append(null, header), formatted);
        addHistoryEntry(type, sb.toString(), sender, true);
        addConversationLine(sender, type, sb.toString());
        StringBuffer line;
        // The overlay copy is built without the clickable sender part.
        StringUtil.append(line = StringUtil.append(null, buildChatTag(type, senderId, sender, recipient, GameStrings.chatVerbs[verbIndex], false, false, profId)), formatted);
        Settings.getChatOverlay().addText(line.toString(), false);
        BattleManager.getInstance().notifyChannel(type);
        // Lines of type 7 are also kept in GameData.bossMessages.
        if(type == 7)
            GameData.bossMessages.addElement(line.toString());
        if(!GameStrings.tabLabels[12].equals(sender))
            pushRecent(10, sender, recentNames);
    }

    /**
     * If the name is already in the list it stays where it is. Otherwise it is put first, and when
     * the size reaches max the last name is dropped; with max 10 the list holds at most 9 names.
     */
    private static void pushRecent(int max, String name, Vector list) {
        if(list.contains(name))
            return;
        if(list.size() > 0)
            list.insertElementAt(name, 0);
        else
            list.addElement(name);
        if(max <= list.size())
            list.removeElementAt(list.size() - 1);
    }

    /**
     * Picks the message text from whichever screen is open. Screen 21 gives name field 21001 and
     * text field 21010. Screen 22 gives the conversation partner and clears its field. Screen 20
     * gives the selected actor, and screen 151 gives the broadcast field. It then checks the
     * channel's rules, builds the tagged message and sends it with the server type for the
     * channel.
     */
    public final void sendCurrentInput(int channel) {
        String recipient = "";
        GameScreen panel = ScreenManager2.getInstance().getScreen(21);
        GameScreen privateChat = ScreenManager2.getInstance().getScreen(22);
        GameScreen partnerScreen = ScreenManager2.getInstance().getScreen(20);
        GameScreen broadcast = ScreenManager2.getInstance().getScreen(151);
        String target = "";
        String text = "";
        if(panel == null && privateChat == null) {
            if(partnerScreen != null) {
                target = GameData.selectedActor.getName();
                text = ((InputField)partnerScreen.getWidget(20014)).getText().toString();
            } else if(broadcast != null) {
                text = ((InputField)broadcast.getWidget(151005)).getText().toString();
            }
        } else {
            if(panel != null) {
                target = ((InputField)panel.getWidget(21001)).getText().toString();
                text = ((InputField)panel.getWidget(21010)).getText().toString();
            } else {
                lastTarget = target = conversationName;
                text = ((InputField)privateChat.getWidget(22001)).getText().toString();
                ((InputField)privateChat.getWidget(22001)).setText("");
            }
            // In categories other than 1 and 5, field 21001 holds the message itself. So an empty
            // 21010 with no quoted line takes 21001's text as the message.
            if(selectedName.equals("") && text.equals("")) {
                if(channel != 1) {
                    selectedName = target;
                    text = selectedName;
                }
            } else if(!selectedName.equals("")) {
                text = selectedName;
            }
        }
        switch(channel) {
        case 1:
            // A private message needs a target name; the "SYSYTEM" target is dropped without a
            // message.
            if(target.equals("")) {
                ScreenManager2.getInstance().showToast(GameStrings.messageTexts[261], 0L);
                return;
            }
            if(target.equals("SYSYTEM"))
                return;
            // After the checks, the private case falls through into channel 5 to set the recipient
            // and push the name into the recent list.
            lastTarget = target;
            // falls through

        case 5:
            recipient = target;
            lastName = recipient;
            pushRecent(10, recipient, recentNames);
            break;

        case 7:
            selectedName = ((InputField)broadcast.getWidget(151005)).getText().toString();
            Display.setState(true, false);
            break;

        default:
            break;
        }
        if(text.equals("")) {
            ScreenManager2.getInstance().showToast(GameStrings.messageTexts[262], 0L);
            return;
        }
        byte verbIndex = 0;
        if(panel != null && panel.getWidget(21015).isVisible())
            verbIndex = (byte)((LabelWidget)panel.getWidget(21015)).selectedIndex;
        else if(panel != null && panel.getWidget(21009).isVisible())
            verbIndex = (byte)((LabelWidget)panel.getWidget(21009)).selectedIndex;
        StringBuffer sb = null;
        String tagPrefix = "";
        if(!text.equals("")) {
            // Every message starts with '*' followed by the colour index, which gives the prefix
            // formatMessage inserts after each item.
            StringUtil.append(sb = StringUtil.append(null, "*"), colorIndex);
            tagPrefix = sb.toString();
        }
        String head = "";
        String tail = "";
        if(text.indexOf("p?") != -1) {
            getInstance();
            if(!pendingText.equals("") && (ScreenManager2.getInstance().getScreen(156) != null || ScreenManager2.getInstance().getScreen(74) != null)) {
                // Text around an adjacent "p?" is kept as head and tail. For example, "look p?
                // now" gives head "*0look " and tail " now", and the middle becomes pendingText.
                if(!text.equals("p?") && text.indexOf('?') - text.indexOf('p') == 1) {
                    head = (new StringBuffer()).append("*0").append(text.substring(0, text.indexOf("p?"))).toString();
                    tail = text.substring(text.indexOf("p?") + 2, text.length());
                }
                getInstance();
                text = pendingText;
            }
        }
        StringBuffer body = StringUtil.append(sb, text);
        String message = new StringBuffer().append(formatMessage(tagPrefix, expandAllTags(head))).append(formatMessage(tagPrefix, expandAllTags(body.toString()))).append(formatMessage(tagPrefix, expandAllTags(tail))).toString();
        getInstance();
        pendingText = "";
        // The fully built message, tags included, must be shorter than 500 characters.
        if(message.length() >= 500) {
            ScreenManager2.getInstance().showToast(GameStrings.networkMessages[306], 0L);
            return;
        }
        if(channel == 0) {
            // Channel 0 allows one message per 60000 ms; the time is stored only when the message
            // passes this check.
            if(System.currentTimeMillis() - lastActionTime <= 60000L) {
                ScreenManager2.getInstance().showToast(GameStrings.messageTexts[263], 0L);
                return;
            }
            lastActionTime = System.currentTimeMillis();
        }
        // Players whose stat 21 is not 1 cannot send the tags that removeReservedTags removes.
        if(GameData.player.getAttr(21) != 1)
            message = removeReservedTags(message, "#(");
        // Only private messages are echoed into local history and the overlay here.
        if(channel == 1) {
            StringBuffer own;
            StringUtil.append(own = StringUtil.append(null, buildChatTag(channel, GameData.player.getId(), GameData.player.getName(), recipient, GameStrings.chatVerbs[verbIndex], true, true, 0)), message);
            if(channel != 7)
                addHistoryEntry(channel, own.toString(), conversationName, false);
            StringBuffer log;
            StringUtil.append(log = StringUtil.append(null, buildChatTag(channel, GameData.player.getId(), GameData.player.getName(), recipient, GameStrings.chatVerbs[verbIndex], true, false, 0)), message);
            if(channel != 7)
                Settings.getChatOverlay().addText(log.toString(), false);
        }
        // Commands starting with "/" lose the two-character colour prefix; for example, "/who"
        // goes out as "/who" instead of "*3/who".
        if(text.substring(0, 1).equals("/"))
            message = message.substring(2, message.length());
        selectedName = "";
        switch(channel) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 6:
            ((InputField)panel.getWidget(21001)).setText("");
            break;

        case 1:
        case 5:
            if(panel != null)
                ((InputField)panel.getWidget(21010)).setText("");
            break;

        case 7:
            ((InputField)broadcast.getWidget(151005)).setText("");
            break;

        default:
            break;
        }
        // Maps a local channel index to the server message type; receiveChatMessage maps these back
        // again.
        int type;
        switch(channel) {
        case 0:
            type = 2021;
            break;

        case 1:
            type = 2001;
            break;

        case 2:
            type = 2000;
            break;

        case 3:
            type = 2004;
            break;

        case 4:
            type = 2003;
            break;

        case 5:
            type = 2009;
            break;

        case 6:
            type = 2006;
            break;

        case 7:
            type = 2010;
            break;

        default:
            type = 0;
            break;
        }
        Game.sendMessage(type, message.trim(), recipient, GameData.player.getName());
    }

    /**
     * Builds the coloured channel and name header for a chat line. The clickable flag adds
     * "senderId|name+" as a clickable prefix.
     */
    private static String buildChatTag(int type, int senderId, String sender, String recipient, String verb, boolean own, boolean clickable, int profId) {
        StringBuffer header = StringUtil.append(null, "*3*(");
        if(sender.equals(GameStrings.networkMessages[307]))
            header = StringUtil.append(header, GameStrings.networkMessages[307]);
        else {
            if(type == 6)
                type = 5;
            if(type + 21 >= GameStrings.chatChannelNames.length)
                return "";
            header = StringUtil.append(header, GameStrings.chatChannelNames[type + 21]);
        }
        header = StringUtil.append(header, ")");
        if(clickable) {
            header = StringUtil.append(header, senderId);
            header = StringUtil.append(header, "|");
            if(own)
                header = StringUtil.append(header, recipient);
            else
                header = StringUtil.append(header, sender);
            header = StringUtil.append(header, "+");
        }
        // A non-zero profId puts an icon tag in front of the name; for example, profId 3 gives
        // "#(202,0) ".
        if(profId != 0)
            sender = (new StringBuffer()).append("#(").append(profId + 200 - 1).append(",0) ").append(sender).toString();
        if(verb == null || "".equals(verb))
            verb = GameStrings.tabLabels[13];
        // Own lines show messageTexts[81] and, for types 1 and 5, the recipient (messageTexts[85]
        // when there is none). The verb is written in colour 4, and colour 3 follows again.
        if(own) {
            header = StringUtil.append(header, GameStrings.messageTexts[81]);
            if(type == 1) {
                header = StringUtil.append(header, GameStrings.messageTexts[83]);
                header = StringUtil.append(header, recipient);
            } else if(type == 5) {
                header = StringUtil.append(header, GameStrings.messageTexts[83]);
                if(recipient.equals(""))
                    header = StringUtil.append(header, GameStrings.messageTexts[85]);
                else
                    header = StringUtil.append(header, recipient);
            }
            header = StringUtil.append(header, (new StringBuffer()).append("*4").append(verb).append("*3: ").toString());
        } else {
            // Type 6 lines and lines from the system sender end the header right after the
            // channel.
            if(type == 6 || sender.equals(GameStrings.networkMessages[307])) {
                header = StringUtil.append(header, ": ");
                return header.toString();
            }
            header = StringUtil.append(header, sender);
            if(type == 1) {
                header = StringUtil.append(header, GameStrings.messageTexts[83]);
                header = StringUtil.append(header, GameStrings.messageTexts[84]);
            } else if(type == 5) {
                header = StringUtil.append(header, GameStrings.messageTexts[83]);
                if(recipient.equals(""))
                    header = StringUtil.append(header, GameStrings.messageTexts[85]);
                else if(recipient.equals(GameData.player.getName()))
                    header = StringUtil.append(header, GameStrings.messageTexts[84]);
                else
                    header = StringUtil.append(header, recipient);
            }
            if(sender.equals(GameStrings.itemLabels[169]))
                header = StringUtil.append(header, ": ");
            else
                header = StringUtil.append(header, (new StringBuffer()).append("*4").append(verb).append("*3: ").toString());
        }
        return header.toString();
    }

    /**
     * Works out a target case and whether it is a primary channel (switch category) or a secondary
     * action (open a picker). An explicit channel below 5 is primary. Channel 5 or more becomes
     * target 0 without primary, which opens category 5. The primary grid maps cells 0..4 straight
     * to targets; in the secondary grid, cell 0 gives primary target 5, cell 1 gives target 6, and
     * cells 2..5 give targets 1..4.
     */
    private void switchChannel(int channel, GameScreen screen) {
        int selectedId = screen.getSelectedId();
        int target = -1;
        int primary = 0;
        if(channel != -1) {
            target = channel;
            if(channel < 5)
                primary = 1;
            else
                target = 0;
        } else if(selectedId == 21006) {
            target = ((GridWidget)screen.getWidget(21006)).cells[0];
            primary = 1;
        } else if(selectedId == 21007) {
            if((target = ((GridWidget)screen.getWidget(21007)).cells[0]) == 0) {
                target += 5;
                primary = 1;
            } else if(target == 1) {
                target += 5;
            } else {
                target--;
            }
        }
        String text;
        if(category != 1 && category != 5)
            text = ((InputField)screen.getWidget(21001)).getText().toString();
        else
            text = ((InputField)screen.getWidget(21010)).getText().toString();
        // Changing to a primary channel, or to target 0, clears both inputs and resets label
        // 21008, and the text that was typed is carried into the new field.
        if(target == 0 || primary != 0) {
            ((InputField)screen.getWidget(21001)).setText("");
            ((InputField)screen.getWidget(21010)).setText("");
            ((LabelWidget)screen.getWidget(21008)).setText("V\u00f3i");
        }
        screen.getWidget(21003);
        InputState.setCurrentColor(InputState.defaultColor);
        int relayout = 1;
        switch(target) {
        case 0:
            if(primary != 0) {
                ((InputField)screen.getWidget(21001)).setText(text);
                category = 0;
                layoutInputRow(2, screen);
                showHistory(21003, category0Items, screen);
                break;
            }
            ((InputField)screen.getWidget(21001)).setText(lastName);
            ((InputField)screen.getWidget(21010)).setText(text);
            category = 5;
            layoutInputRow(1, screen);
            showHistory(21003, category5Items, screen);
            break;

        case 1:
            ((InputField)screen.getWidget(21001)).setText(lastTarget);
            ((InputField)screen.getWidget(21010)).setText(text);
            if(primary != 0) {
                category = 1;
                layoutInputRow(1, screen);
                showHistory(21003, category1Items, screen);
                // Opening private chat marks the first conversation read.
                getInstance().findConversation("", -1);
                break;
            }
            fillPicker(21013, 2, screen);
            relayout = 0;
            break;

        case 2:
            if(primary != 0) {
                ((InputField)screen.getWidget(21001)).setText(text);
                category = 2;
                layoutInputRow(2, screen);
                showHistory(21003, category2Items, screen);
                ((InputField)screen.getWidget(21001)).setText(text);
                break;
            }
            fillPicker(21012, 1, screen);
            relayout = 0;
            break;

        case 3:
            if(primary != 0) {
                ((InputField)screen.getWidget(21001)).setText(text);
                category = 3;
                layoutInputRow(2, screen);
                showHistory(21003, category3Items, screen);
                break;
            }
            fillEmoticonGrid(21011, screen);
            relayout = 0;
            break;

        case 4:
            if(primary != 0) {
                ((InputField)screen.getWidget(21001)).setText(text);
                category = 4;
                layoutInputRow(2, screen);
                showHistory(21003, category4Items, screen);
                break;
            }
            GridWidget grid;
            (grid = (GridWidget)screen.getWidget(21011)).clear();
            grid.cells[0] = 0;
            screen.setWidgetEnabled(21011, true);
            screen.focusWidget(21011);
            int cellWidth = grid.cellWidth(0);
            int cellHeight = grid.cellHeight(0);
            // Fills 24 cells with the extra icon set; handleMenuCommand adds 50 to codes picked
            // from it.
            for(int i = 0; i < 24; i++) {
                LabelWidget icon;
                (icon = new LabelWidget("", cellWidth, cellHeight, 0, 0)).setIcon(GameData.emoteIcons[i]);
                icon.flags = 2;
                grid.setCell(icon, i);
            }
            relayout = 0;
            break;

        case 5:
            if(primary != 0) {
                layoutInputRow(2, screen);
                ((InputField)screen.getWidget(21001)).setText(text);
                category = 6;
                showHistory(21003, category6Items, screen);
            }
            break;

        case 6:
            Inventory.getInstance();
            Inventory.send(1608, new ShortField((short)2), new IntField(358000));
            break;

        default:
            break;
        }
        // The title index is 27 + category, except that category 6 uses 32; for example, category
        // 3 gives itemLabels[30].
        byte titleIndex = (byte)(27 + category);
        if(category == 6)
            titleIndex = 32;
        screen.titles[2] = GameStrings.itemLabels[titleIndex];
        // Picker actions keep the unread bit. Only a real channel change clears it and resets the
        // cell colour.
        if(relayout != 0)
            setChannelFlag(screen, category, false);
    }

    /**
     * Puts the cursor image in column 0 of the selected row and clears column 0 of every other
     * row. For example, with 3 columns, cell 7 marks row 2 at cell 6.
     */
    public static void markSelectedRow(int anchorId, GameScreen screen) {
        int selectedId = screen.getSelectedId();
        if(screen.getWidget(selectedId) == null)
            return;
        if(screen.getWidget(selectedId).getType() != Widget.TYPE_GRID)
            return;
        ImageBank cursor = new ImageBank(5590000);
        GridWidget grid = (GridWidget)screen.getWidget(selectedId);
        LabelWidget marker;
        (marker = new LabelWidget("", 0, 0)).setImage(cursor);
        marker.flags = 0;
        int selected = grid.cells[0];
        int rows = grid.rows.length;
        int columns = grid.columns.length;
        for(int i = 0; i < rows; i++) {
            if(selected / columns == i)
                grid.setCell(marker, columns * i);
            else
                grid.setCell(null, columns * i);
        }

        if(anchorId == -1)
            return;
        // The scroll area only grows. It is extended to the larger of the grid bottom minus 15 and
        // the anchor bottom minus 18.
        int gridBottom = grid.y + grid.height - 15;
        int bottom = screen.getWidget(anchorId).y + screen.getWidget(anchorId).height - 18;
        if(gridBottom > bottom)
            bottom = gridBottom;
        if(screen.scrollHeight < bottom)
            screen.scrollHeight = bottom;
    }

    /**
     * Kind 0 lists the recent names, or the online friends in category 5, kind 1 lists the text
     * colours, and kind 2 lists the six channel on/off rows.
     */
    private void fillPicker(int gridId, int kind, GameScreen screen) {
        GridWidget grid;
        (grid = (GridWidget)screen.getWidget(gridId)).clear();
        screen.setWidgetEnabled(gridId, true);
        switch(kind) {
        case 0: {
            pickingName = true;
            // Each row has two cells, a marker and a label. Row 0 is the free-entry row, except on
            // grid 22012, where row n shows recentNames[n] directly.
            int rows = recentNames.size() + 1;
            if(22012 == gridId)
                rows--;
            if(rows == 0)
                return;
            int visible = rows;
            // In category 5 the rows come from friendList and only entries whose field 2 is 1 are
            // shown. visible counts those plus the entry row.
            if(category == 5) {
                rows = GameData.friendList.size() + 1;
                int size = GameData.friendList.size();
                int online = 0;
                for(int i = 0; i < size; i++) {
                    ActionParam entry[];
                    if(((ByteField)(entry = (ActionParam[])GameData.friendList.elementAt(i))[2]).value == 1)
                        online++;
                }
                visible = online + 1;
                if(sideNames == null)
                    sideNames = new Vector(2);
                sideNames.removeAllElements();
            }
            grid.setCellCount(visible << 1);
            grid.cells[0] = 0;
            int selected = grid.cells[0];
            int row = 0;
            // row counts only the rows that are shown, so cell positions stay continuous when
            // offline friends are skipped.
            for(int i = 0; i < rows; i++) {
                if(selected == row * 2) {
                    LabelWidget marker;
                    (marker = new LabelWidget("", 0, 0)).flags = 0;
                    marker.setImage(new ImageBank(5590000));
                    grid.setCell(marker, row * 2);
                }
                LabelWidget label;
                if(i == 0 && 22012 != gridId) {
                    (label = new LabelWidget(GameStrings.messageTexts[115], 75, 18, 0, 0)).flags = 0;
                    label.color = 16777215;
                } else {
                    String name;
                    if(category == 5) {
                        ActionParam entry[];
                        if(((ByteField)(entry = (ActionParam[])GameData.friendList.elementAt(i - 1))[2]).value != 1)
                            continue;
                        name = entry[1].toString();
                        sideNames.addElement(name);
                    } else {
                        int index = row - 1;
                        if(22012 == gridId)
                            index = row;
                        name = (String)recentNames.elementAt(index);
                    }
                    (label = new LabelWidget(name, 75, 18, 0, 0)).flags = 0;
                    label.color = 16777215;
                }
                grid.setCell(label, row * 2 + 1);
                row++;
            }
            return;
        }

        case 1:
            pickingName = false;
            fillColorGrid(gridId, screen);
            return;

        case 2: {
            screen.hideWidget(21012);
            screen.showWidget(gridId);
            screen.focusWidget(gridId);
            grid.clear();
            grid.setCellCount(18);
            int row = grid.cells[0] / 3;
            String saved = FileLoader.read("PET_OL_Login_NEW", 2);
            // Each row has three cells: marker, "[channel name]" from itemLabels[27 + i], and
            // state. Digit 0 or a missing record shows messageTexts[74] in colorPalette[3]; digit
            // 1 shows messageTexts[75] in colorPalette[2]. A digit that cannot be parsed counts as
            // 0.
            for(int i = 0; i < 6; i++) {
                if(row == i) {
                    LabelWidget marker = new LabelWidget("", 0, 0);
                    marker.setImage(new ImageBank(5590000));
                    grid.setCell(marker, i * 3);
                }
                StringBuffer name = StringUtil.append(StringUtil.append(StringUtil.append(null, "["), GameStrings.itemLabels[i + 27]), "]");
                LabelWidget label;
                (label = new LabelWidget(name.toString(), 75, 18, 0, 0)).flags = 0;
                label.color = GameStrings.colorPalette[9];
                grid.setCell(label, i * 3 + 1);
                LabelWidget state;
                if(saved != null) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(saved.substring(i, i + 1));
                    }
                    catch(Exception e) { }
                    (state = new LabelWidget(GameStrings.messageTexts[value + 74], 30, 18, 0, 0)).flags = 0;
                    if(value == 1)
                        state.color = GameStrings.colorPalette[2];
                    else
                        state.color = GameStrings.colorPalette[3];
                } else {
                    (state = new LabelWidget(GameStrings.messageTexts[74], 30, 18, 0, 0)).flags = 0;
                    state.color = GameStrings.colorPalette[3];
                }
                grid.setCell(state, i * 3 + 2);
            }
            break;
        }

        default:
            break;
        }
    }

    // Appends the picked grid code as a "b<n>" tag to the input field.
    private void appendEmoticonTag(GameScreen screen, int gridId, int inputId, int returnId, int offset) {
        InputField field = (InputField)screen.getWidget(inputId);
        StringBuffer sb;
        // For example, "hi" with cell 7 and offset 0 becomes "hib7". Later expandAllTags makes it
        // "hi[b7" and formatMessage makes it "hi#(7,0)".
        StringUtil.append(sb = StringUtil.append(null, field.getText().toString()), "b");
        StringUtil.append(sb, ((GridWidget)screen.getWidget(gridId)).cells[0] + offset);
        field.setText(sb.toString());
        selectedName = sb.toString();
        screen.hideWidget(gridId);
        screen.focusWidget(returnId);
        resetScroll(screen, true);
    }

    /**
     * Sends the saved on/off state of channel rows 0..5 with one 1528 request each. Digit 0, or a
     * digit that cannot be parsed, counts as on. Without a saved record nothing is sent.
     */
    public final void loadChannelFlags() {
        try {
            String saved;
            if((saved = FileLoader.read("PET_OL_Login_NEW", 2)) == null)
                return;
            int bit = 1;
            for(int i = 0; i < 6; i++) {
                bit <<= 1;
                int value = 0;
                try {
                    value = Integer.parseInt(saved.substring(i, i + 1));
                }
                catch(Exception e) { }
                if(value == 0) {
                    flags |= bit;
                    sendChannelSwitch(i, true);
                } else {
                    flags &= ~bit;
                    sendChannelSwitch(i, false);
                }
            }
        }
        catch(Exception e) {
            return;
        }
    }

    /**
     * Index 0..6 picks the server chat type. Index 6, type 2022, is the one the settings screen
     * switches. The request carries a count of 1 and the pair (type, 1 for on or 0 for off).
     */
    public static void sendChannelSwitch(int channel, boolean on) {
        short types[] = { 2021, 2001, 2000, 2004, 2003, 2009, 2022 };
        ActionParam params[];
        (params = new ActionParam[2])[0] = new ShortField(types[channel]);
        params[1] = new ByteField((byte)(on ? 1 : 0));
        Inventory.getInstance();
        Inventory.send(1528, new ByteField((byte)1), params);
    }

    /**
     * Puts frames 0..24 of one image into 25 cells, selects cell 0 and focuses the grid.
     */
    private static void fillEmoticonGrid(int gridId, GameScreen screen) {
        GridWidget grid;
        (grid = (GridWidget)screen.getWidget(gridId)).clear();
        grid.cells[0] = 0;
        screen.setWidgetEnabled(gridId, true);
        screen.focusWidget(gridId);
        for(int i = 0; i < 25; i++) {
            LabelWidget icon = new LabelWidget("", 0, 0);
            icon.setImage(new ImageBank(5521515, i));
            grid.setCell(icon, i);
        }
    }

    /**
     * Row i shows chatChannelNames[11 + i] in colorPalette[i], so the chosen row index is the
     * colour digit. For example, row 4 makes messages start with "*4".
     */
    private static void fillColorGrid(int gridId, GameScreen screen) {
        screen.setWidgetEnabled(gridId, true);
        GridWidget grid = (GridWidget)screen.getWidget(gridId);
        grid.cells[0] = 0;
        grid.setCellCount(20);
        int selected = grid.cells[0];
        for(int i = 0; i < 11; i++) {
            if(selected / 2 == i) {
                LabelWidget marker;
                (marker = new LabelWidget("", 0, 0)).flags = 0;
                marker.setImage(new ImageBank(5590000));
                grid.setCell(marker, i * 2);
            }
            LabelWidget label;
            (label = new LabelWidget(GameStrings.chatChannelNames[i + 11], 75, 18, 0, 0)).flags = 0;
            label.color = GameStrings.colorPalette[i];
            grid.setCell(label, i * 2 + 1);
        }
    }

    /**
     * Mode 1 shows label 21008, verb 21009 and second input 21010, and squeezes 21001 between the
     * label and the verb. Mode 2 hides them, lets 21001 reach the send button and shows verb label
     * 21015.
     */
    private static void layoutInputRow(int mode, GameScreen screen) {
        if(mode == 1) {
            for(int i = 0; i < 3; i++)
                screen.showWidget(i + 21008);

            screen.getWidget(21001).setPosition(screen.getWidget(21008).x + screen.getWidget(21008).width, 0);
            screen.getWidget(21001).setSize(screen.getWidget(21009).x - screen.getWidget(21001).x, 0);
            screen.hideWidget(21015);
            return;
        }
        if(mode == 2) {
            for(int i = 0; i < 3; i++)
                screen.hideWidget(i + 21008);

            screen.getWidget(21001).setPosition(screen.getWidget(21007).x + screen.getWidget(21015).width, 0);
            screen.getWidget(21001).setSize(screen.getWidget(21002).x - screen.getWidget(21001).x, 0);
            screen.showWidget(21015);
        }
    }

    /**
     * Channel names 0..4 go into primary cells 0..4, names 5..9 into secondary cells 0..4, and
     * name 10 into secondary cell 5. The current category is then opened again.
     */
    public final void initChannelMenu(GameScreen screen) {
        GridWidget primary = (GridWidget)screen.getWidget(21006);
        GridWidget secondary = (GridWidget)screen.getWidget(21007);
        primary.clear();
        secondary.clear();
        for(int i = 0; i < 11; i++) {
            LabelWidget label = new LabelWidget(GameStrings.chatChannelNames[i], GameStrings.colorPalette[0], 0);
            GridWidget grid = i < 5 ? primary : secondary;
            if(i != 10)
                grid.setCell(label, i % 5);
            else
                grid.setCell(label, 5);
        }

        switchChannel(category, screen);
    }

    private static void fillTextBox(int id, Vector lines, GameScreen screen) {
        int size = lines.size();
        TextBox box;
        (box = (TextBox)screen.getWidget(id)).clear();
        InputState.reset();
        InputState line = null;
        for(int i = size - 1; i >= 0; i--)
            line = box.addText((String)lines.elementAt(i), true);

        // Only the last added line, the oldest, gets its colour and background reset to the
        // defaults.
        if(line != null) {
            line.setColor(InputState.defaultColor);
            line.setBackground(InputState.defaultBackground);
        }
    }

    /**
     * Accepts both local category numbers and server types. The line goes into its own list and,
     * unless cleared below, also into categories 2 and 0. For example, a type 4 line lands in
     * categories 4, 2 and 0. Lines over 512 characters are dropped.
     */
    private void addHistoryEntry(int type, String line, String sender, boolean notify) {
        if(line.length() > 512)
            return;
        Vector list = null;
        GameScreen panel = ScreenManager2.getInstance().getScreen(21);
        GameScreen conversation = ScreenManager2.getInstance().getScreen(22);
        int toCategory2 = 1;
        int toCategory0 = 1;
        switch(type) {
        case 0:
        case 2021:
            toCategory0 = 0;
            list = category0Items;
            type = 0;
            break;

        case 1:
        case 2001:
            // A private line from the partner of the open conversation goes into that
            // conversation's bucket as well as into category 1.
            if(conversation != null && sender.equals(conversationName)) {
                list = conversationLines;
                appendCapped(this.category1Items, line);
                break;
            }
            list = this.category1Items;
            break;

        case 2:
        case 2000:
            toCategory2 = 0;
            toCategory0 = 0;
            list = category2Items;
            type = 2;
            break;

        case 3:
        case 2004:
            list = category3Items;
            break;

        case 4:
        case 2003:
            list = category4Items;
            break;

        case 5:
        case 2009:
            list = category5Items;
            break;

        case 6:
        case 2006:
            list = category6Items;
            toCategory0 = 0;
            break;

        case 8:
            list = category0Items;
            toCategory0 = 0;
            toCategory2 = 0;
            type = 0;
            break;

        default:
            break;
        }
        if(list != null)
            appendCapped(list, line);
        if(toCategory2 != 0)
            appendCapped(category2Items, line);
        if(toCategory0 != 0)
            appendCapped(category0Items, line);
        // An incoming line on a channel other than the current one sets that channel's unread bit.
        if(notify && type < 7 && type != category)
            setChannelFlag(panel, type, true);
        // The panel shows the line when it views category 0 (anything but category 2 lines),
        // category 2 (everything), or the line's own category.
        if(panel != null && list != null && (category == 0 && type != 2 || category == 2 || category == type)) {
            prependLine(21003, line, panel);
            return;
        }
        if(conversation != null && list != null && category == type && sender.equals(conversationName))
            prependLine(22003, line, conversation);
    }

    private static void appendCapped(Vector list, Object item) {
        // At 50 lines the oldest is removed first, so the list stays at 50.
        if(list.size() >= 50)
            list.removeElementAt(0);
        list.addElement(item);
    }

    /**
     * Refills the box from the list, sizes it to its line count (at least 1) and ends the scroll
     * area at its bottom.
     */
    public final void showHistory(int id, Vector lines, GameScreen screen) {
        fillTextBox(id, lines, screen);
        int count;
        if((count = ((TextBox)screen.getWidget(id)).count) == 0)
            count = 1;
        screen.getWidget(id).setSize(0, count);
        screen.scrollHeight = screen.getWidget(id).y + screen.getWidget(id).height;
    }

    private static void prependLine(int id, String text, GameScreen screen) {
        TextBox box = (TextBox)screen.getWidget(id);
        int width = box.width;
        // Flag 2 takes 8 px off the wrap width. With no width left the line is not inserted, but
        // the box is still resized.
        if((2 & box.flags) != 0)
            width -= 8;
        if(width > 0) {
            InputState line;
            (line = InputState.create(text, width, true, true)).owner = box;
            line.setColor(InputState.defaultColor);
            line.setBackground(InputState.defaultBackground);
            box.lines.insertElementAt(line, 0);
            box.layout();
        }
        int count;
        if((count = ((TextBox)screen.getWidget(id)).count) == 0)
            count = 1;
        screen.getWidget(id).setSize(0, count);
        screen.scrollHeight = screen.getWidget(id).y + screen.getWidget(id).height;
    }

    /**
     * Shows the newest max lines of the list, newest first, in box 20016. The type argument is not
     * read.
     */
    public static void showRecentLines(int type, int max, Vector lines, GameScreen screen) {
        int count = lines.size() > max ? max : lines.size();
        ((TextBox)screen.getWidget(20016)).clear();
        InputState.reset();
        for(int i = 0; i < count; i++) {
            String line = (String)lines.elementAt(lines.size() - 1 - i);
            ((TextBox)screen.getWidget(20016)).addText(line, true);
        }

        int rows;
        if((rows = ((TextBox)screen.getWidget(20016)).count) == 0)
            rows = 1;
        screen.getWidget(20016).setSize(0, rows);
        screen.scrollHeight = screen.getWidget(20016).y + screen.getWidget(20016).height - 20;
    }

    public static void resetScroll(GameScreen screen, boolean resetHeight) {
        if(screen == null)
            return;
        // Only a screen group inside the scrollOffsets table has its scroll offset cleared.
        if(Widget.scrollOffsets.length > screen.id / 1000 && screen.id / 1000 > 0)
            Widget.scrollOffsets[screen.id / 1000] = 0;
        GameScreen.resetLayout(screen, 0);
        screen.scrollY = 0;
        // Height 1 is a starting value that callers grow again after filling the screen.
        if(resetHeight)
            screen.scrollHeight = 1;
    }

    /**
     * Empties the histories, the muted and recent names and the conversation index. The bucket
     * array is replaced by an empty one, so addConversationLine creates new buckets next time.
     */
    public final void clearAll() {
        category6Items.removeAllElements();
        category1Items.removeAllElements();
        category5Items.removeAllElements();
        category2Items.removeAllElements();
        category3Items.removeAllElements();
        category4Items.removeAllElements();
        category0Items.removeAllElements();
        mutedNames.removeAllElements();
        recentNames.removeAllElements();
        historyList.removeAllElements();
        historyBuckets = new Vector[10];
    }

    /**
     * Channel n uses bit 1 << n of GameData.channelFlags. Clearing the bit also recolours the
     * channel's cell; channel 5 uses secondary cell 0.
     */
    private static void setChannelFlag(GameScreen screen, int channel, boolean on) {
        int bit = 1;
        for(int i = 0; i < channel; i++)
            bit <<= 1;

        if(on) {
            GameData.channelFlags |= bit;
            return;
        }
        GameData.channelFlags &= ~bit;
        int gridId = 21006;
        if(channel == 5)
            gridId = 21007;
        if(screen != null)
            GameScreen.getCell(screen, gridId, channel % 5).color = GameStrings.colorPalette[0];
    }

    /**
     * Confirm handler for private screen 22. It covers the menu, the input popup, the send button
     * (which forces category 1), the unread list, the emoticon grid, the shared picker and the
     * history box.
     */
    public final void handlePrivateCommand(GameScreen screen) {
        int selectedId = screen.getSelectedId();
        if(selectedId == 22006) {
            openPrivateMenu(screen);
            return;
        }
        if(selectedId == 22001) {
            PopupDialog.show(GameStrings.messageTexts[375], 80, 0, ((InputField)screen.getWidget(22001)).getText().toString(), screen);
            return;
        }
        if(selectedId == 22002) {
            category = 1;
            sendCurrentInput(category);
            return;
        }
        if(selectedId == 22013) {
            int row = ((GridWidget)screen.getWidget(22013)).cells[0] / 3;
            GridWidget grid = (GridWidget)screen.getWidget(22013);
            // The middle cell of the chosen unread row holds the partner name.
            LabelWidget label = (LabelWidget)grid.slotWidgets[row * 3 + 1];
            openConversation(label.text, screen);
            return;
        }
        if(selectedId == 22011) {
            appendEmoticonTag(screen, 22011, 22001, 22006, 0);
            screen.scrollHeight = ((TextBox)screen.getWidget(22003)).count;
            if(screen.scrollHeight == 0)
                screen.scrollHeight = 1;
            return;
        }
        if(selectedId == 22012) {
            resetScroll(screen, true);
            if(this.pickingName) {
                // Grid 22012 has no free-entry row, so row n is recentNames[n].
                int index = ((GridWidget)screen.getWidget(22012)).cells[0] / 2;
                conversationName = (String)recentNames.elementAt(index);
                openConversation(conversationName, screen);
            } else {
                colorIndex = ((GridWidget)screen.getWidget(22012)).cells[0] / 2;
            }
            screen.hideWidget(22012);
            screen.focusWidget(22006);
            screen.scrollHeight = screen.getWidget(22003).y + screen.getWidget(22003).height - 18;
            if(screen.scrollHeight == 0)
                screen.scrollHeight = 1;
            return;
        }
        if(selectedId == 22003) {
            if(((TextBox)screen.getWidget(22003)).count < 5) {
                screen.focusWidget(22001);
                return;
            }
            category = 1;
            String items[] = null;
            if(InputState.getMode() == 0) {
                items = new String[] {
                    GameStrings.actionLabels[21], GameStrings.actionLabels[2], GameStrings.actionLabels[22], GameStrings.actionLabels[23], GameStrings.actionLabels[14]
                };
            } else if(InputState.getMode() == 1) {
                int id;
                if((id = Integer.parseInt(InputState.getSelectedText())) > 1000000000) {
                    ScreenController.getInstance();
                    ScreenController.mode = 1;
                    ScreenController.getInstance().finishAction(id);
                    return;
                }
                Inventory.getInstance();
                Inventory.send(1032, new ByteField((byte)1), new IntField(Integer.parseInt(InputState.getSelectedText())));
                return;
            }
            GameController.showTextPopup(10, Display.height - 40, 34, 0, items, 67108864, screen);
        }
    }

    /**
     * Passes -1 as the first input, so a quoted line goes only into field 22001.
     */
    public final void promptPrivateChoice(GameScreen screen) {
        handleTextChoice(screen, GameController.readPopupText(10), 22001, -1);
    }

    public final void handlePrivateKey(int key, GameScreen screen) {
        // Key 35 opens the text popup while the input is not focused. Keys 28..31 choose menu
        // cells 0..3 while the menu is focused.
        if(!screen.getWidget(22001).isFocused() && 35 == key) {
            PopupDialog.show(GameStrings.messageTexts[375], 80, 0, ((InputField)screen.getWidget(22001)).getText().toString(), screen);
            screen.focusWidget(22001);
            return;
        }
        if(screen.getWidget(22006).isFocused() && key - 28 < 4 && key - 28 >= 0) {
            ((GridWidget)screen.getWidget(22006)).cells[0] = key - 28;
            openPrivateMenu(screen);
        }
    }

    /**
     * An unknown name shows the name as the title with an empty box and leaves conversationLines
     * unchanged. A known name makes its bucket the live one and shows it.
     */
    public final void openConversation(String name, GameScreen screen) {
        int index;
        if((index = findConversation(name, -1)) == -1) {
            screen.titles[2] = name;
            ((TextBox)screen.getWidget(22003)).clear();
            return;
        }
        conversationLines = historyBuckets[index];
        fillTextBox(22003, historyBuckets[index], screen);
        setConversationTitle(screen, (String)historyList.elementAt(index * 3));
        screen.getWidget(22003).setSize(0, ((TextBox)screen.getWidget(22003)).count);
        screen.scrollHeight = screen.getWidget(22003).y + screen.getWidget(22003).height - 18;
        screen.hideWidget(22013);
        screen.focusWidget(22006);
    }

    // Marks the named conversation as read and returns its index, or the fallback if absent.
    private int findConversation(String name, int fallback) {
        // An empty name picks the first stored conversation. A match resets its count and unread
        // flag to "0".
        if(name.equals("") && historyList.size() != 0)
            name = (String)historyList.elementAt(0);
        for(int i = 0; i < historyList.size() / 3; i++) {
            if(name.equals((String)historyList.elementAt(i * 3))) {
                historyList.setElementAt(Integer.toString(0), i * 3 + 1);
                historyList.setElementAt(Integer.toString(0), i * 3 + 2);
                fallback = i;
                break;
            }
        }

        return fallback;
    }

    /**
     * An empty title, when conversations exist, takes the first stored name instead.
     */
    public final void setConversationTitle(GameScreen screen, String title) {
        if(title.equals("") && historyList.size() != 0) {
            screen.titles[2] = conversationName = (String)historyList.elementAt(0);
            return;
        }
        String titles[] = screen.titles;
        conversationName = title;
        titles[2] = title;
    }

    /**
     * Closes the emoticon grid or the picker first, with the same scroll reset as the panel;
     * otherwise it closes screen 22.
     */
    public final void handlePrivateBack(GameScreen screen) {
        if(screen.getWidget(22011).isVisible()) {
            screen.hideWidget(22011);
            screen.focusWidget(22006);
            resetScroll(screen, true);
            screen.scrollHeight = ((TextBox)screen.getWidget(22003)).count;
            if(screen.scrollHeight == 0)
                screen.scrollHeight = 1;
            return;
        }
        if(screen.getWidget(22012).isVisible()) {
            screen.hideWidget(22012);
            screen.focusWidget(22006);
            resetScroll(screen, true);
            screen.scrollHeight = ((TextBox)screen.getWidget(22003)).count;
            if(screen.scrollHeight == 0)
                screen.scrollHeight = 1;
            return;
        }
        ScreenManager2.getInstance().close(22);
    }

    /**
     * Colours the first menu cell with colorPalette[8] while there are unread conversations and
     * more than 700 ms have passed since Settings.lastBlinkTime, and with colorPalette[9]
     * otherwise.
     */
    public final void updateUnreadBlink(GameScreen screen) {
        if(screen.getWidget(22006) == null)
            return;
        Widget first = ((GridWidget)screen.getWidget(22006)).slotWidgets[0];
        if(System.currentTimeMillis() - Settings.lastBlinkTime > 700L && countUnread() > 0) {
            first.color = GameStrings.colorPalette[8];
            return;
        }
        first.color = GameStrings.colorPalette[9];
    }

    // The history list stores name, message count and unread flag per conversation.
    private void addConversationLine(String name, int type, String line) {
        // Only private lines are stored here, and not lines from the partner of the conversation
        // on screen; addHistoryEntry already puts those into conversationLines.
        if(ScreenManager2.getInstance().getScreen(22) != null && name.equals(conversationName) || type != 1)
            return;
        if(historyBuckets[0] == null) {
            for(int i = 0; i < 10; i++)
                historyBuckets[i] = new Vector(5);

        }
        int size;
        int index;
        // Once 9 conversations are stored, the oldest triple and bucket are dropped and the
        // buckets move down before the line is filed, even when the sender already has an entry.
        if((index = (size = historyList.size()) / 3) >= 9) {
            historyList.removeElementAt(0);
            historyList.removeElementAt(0);
            historyList.removeElementAt(0);
            for(int i = 0; i < historyBuckets.length - 1; i++)
                historyBuckets[i] = historyBuckets[i + 1];

            historyBuckets[historyBuckets.length - 1] = new Vector(5);
            size = historyList.size();
        }
        int found = 0;
        int i = 0;
        while(i < size) {
            String entryName = (String)historyList.elementAt(i);
            String count = (String)historyList.elementAt(i + 1);
            if(!entryName.equals(name)) {
                i += 3;
                continue;
            }
            // A known sender has its count raised by one and is marked unread; a new sender gets
            // count 1 and is marked unread.
            int total = Integer.parseInt(count) + 1;
            historyList.setElementAt(Integer.toString(total), i + 1);
            historyList.setElementAt(Integer.toString(1), i + 2);
            index = i / 3;
            found = 1;
            break;
        }
        if(found == 0) {
            historyList.addElement(name);
            historyList.addElement(Integer.toString(1));
            historyList.addElement(Integer.toString(1));
        }
        if(found != 0) {
            historyBuckets[index].addElement(line);
            return;
        }
        if(found == 0)
            historyBuckets[historyList.size() / 3 - 1].addElement(line);
    }

    /**
     * Counts the triples whose flag is "1".
     */
    public final int countUnread() {
        int unread = 0;
        int count = historyList.size() / 3;
        for(int i = 0; i < count; i++) {
            if(((String)historyList.elementAt(i * 3 + 2)).equals("1"))
                unread++;
        }

        return unread;
    }

    /**
     * Acts only while menu 22006 is focused. Cell 0 lists the unread conversations (marker, name,
     * count with icon) and does nothing when none are unread. Cell 1 opens colours, cell 2 recent
     * names and cell 3 emoticons.
     */
    private void openPrivateMenu(GameScreen screen) {
        int choice = -1;
        if(screen.getWidget(22006).isFocused())
            choice = ((GridWidget)screen.getWidget(22006)).cells[0];
        switch(choice) {
        case 0: {
            category = 1;
            int count = historyList.size() / 3;
            if(countUnread() <= 0)
                return;
            screen.showWidget(22013);
            screen.focusWidget(22013);
            ((GridWidget)screen.getWidget(22013)).cells[0] = 0;
            ((GridWidget)screen.getWidget(22013)).setCellCount(3 * countUnread());
            int selected = ((GridWidget)screen.getWidget(22013)).cells[0] / 3;
            int row = 0;
            for(int i = 0; i < count; i++) {
                String name = (String)historyList.elementAt(i * 3);
                String countText = (String)historyList.elementAt(i * 3 + 1);
                if(((String)historyList.elementAt(i * 3 + 2)).equals("1")) {
                    if(selected == row) {
                        LabelWidget marker = new LabelWidget("", 0, 0);
                        marker.setImage(new ImageBank(5590000));
                        ((GridWidget)screen.getWidget(22013)).setCell(marker, row * 3);
                    }
                    LabelWidget label;
                    (label = new LabelWidget(name, 60, 18, 0, 0)).flags = 0;
                    label.color = 16777215;
                    ((GridWidget)screen.getWidget(22013)).setCell(label, row * 3 + 1);
                    ImageBank icon = new ImageBank(5850000);
                    LabelWidget counter;
                    (counter = new LabelWidget(countText, 50, 18, 0, 0)).color = 16777215;
                    counter.setImage(icon);
                    counter.flags = 0;
                    ((GridWidget)screen.getWidget(22013)).setCell(counter, row * 3 + 2);
                    row++;
                }
            }
            return;
        }

        case 1:
            fillPicker(22012, 1, screen);
            return;

        case 2:
            fillPicker(22012, 0, screen);
            return;

        case 3:
            fillEmoticonGrid(22011, screen);
            break;

        default:
            break;
        }
    }

    /**
     * Cells 0..3 get itemLabels[36], [35], [37] and [34]; offsets 2, 1, 3 and 0 are added to 34.
     */
    public static void initPrivateMenu(GameScreen screen) {
        GridWidget grid;
        (grid = (GridWidget)screen.getWidget(22006)).clear();
        for(int i = 0; i < 4; i++) {
            int offset = 0;
            if(i == 0)
                offset = 2;
            else if(i == 1)
                offset = 1;
            else if(i == 2)
                offset = 3;
            LabelWidget label;
            (label = new LabelWidget(GameStrings.itemLabels[offset + 34], grid.cellWidth(0), grid.cellHeight(0), 0, 0)).setStyle(67108864, false);
            label.color = GameStrings.colorPalette[9];
            grid.setCell(label, i);
        }
    }

    // Removes "#(code,n)" tags whose code lies in 50..99 and keeps the others.
    private static String removeReservedTags(String text, String tag) {
        StringBuffer sb = StringUtil.append(null, "");
        while(true) {
            int idx;
            if((idx = text.indexOf(tag)) == -1) {
                StringUtil.append(sb, text);
                return sb.toString();
            }
            if(idx > 0) {
                StringUtil.append(sb, text.substring(0, idx));
                text = text.substring(idx, text.length());
            }
            int close = text.indexOf(")");
            int comma;
            if((comma = text.indexOf(",")) > 0 && comma < close && InputState.isDigits(text.substring(2, comma))
                    && InputState.isNumber(text.substring(comma + 1, close))) {
                long code;
                if((code = Long.parseLong(text.substring(2, comma))) >= 50L && code <= 99L) {
                    text = text.substring(close + 1, text.length());
                    continue;
                }
                StringUtil.append(sb, text.substring(0, close + 1));
                text = text.substring(close + 1, text.length());
                continue;
            }
            StringUtil.append(sb, text.substring(0, 2));
            text = text.substring(2, text.length());
        }
    }

    /**
     * Confirm handler for broadcast screen 151. 151003 and 151004 open the emoticon and colour
     * grids. 151005 edits the text, or offers edit or reuse once a text was picked. 151006 sends
     * on channel 7.
     */
    public final void handleMailCommand(GameScreen screen) {
        int selectedId;
        if((selectedId = screen.getSelectedId()) == 151003) {
            fillEmoticonGrid(151008, screen);
            return;
        }
        if(selectedId == 151004) {
            fillPicker(151009, 1, screen);
            return;
        }
        if(selectedId == 151005) {
            if(selectedName.equals("")) {
                PopupDialog.show(GameStrings.messageTexts[375], 80, 0, ((InputField)screen.getWidget(151005)).getText().toString(), screen);
                return;
            }
            GameController.getInstance();
            GameController.showTextPopup(screen.x + 10, screen.y + 60, 36, 0, new String[] {GameStrings.networkMessages[308], GameStrings.tabLabels[15]}, 67108864, screen);
            return;
        }
        if(selectedId == 151006) {
            sendCurrentInput(7);
            return;
        }
        if(selectedId == 151008) {
            appendEmoticonTag(screen, 151008, 151005, 151003, 0);
            return;
        }
        if(selectedId == 151009) {
            colorIndex = ((GridWidget)screen.getWidget(151009)).cells[0] / 2;
            screen.hideWidget(151009);
            screen.focusWidget(151004);
        }
    }

    /**
     * Choosing networkMessages[308] edits the text; any other choice puts selectedName back into
     * the field.
     */
    public final void applyMailChoice(GameScreen screen) {
        GameController.getInstance();
        if(GameController.readPopupText(10).equals(GameStrings.networkMessages[308])) {
            PopupDialog.show(GameStrings.messageTexts[375], 80, 0, ((InputField)screen.getWidget(151005)).getText().toString(), screen);
            return;
        }
        ((InputField)screen.getWidget(151005)).setText(selectedName);
    }

    /**
     * Closes the open grid and returns focus to its button; otherwise it closes screen 151.
     */
    public static void handleMailBack(GameScreen screen) {
        if(screen.getWidget(151008).isVisible()) {
            screen.hideWidget(151008);
            screen.focusWidget(151003);
            return;
        }
        if(screen.getWidget(151009).isVisible()) {
            screen.hideWidget(151009);
            screen.focusWidget(151004);
            return;
        }
        ScreenManager2.getInstance().close(151);
    }

    /**
     * Screen 157 parameters: 0 is the state, 1 and 2 are the two actor ids, and 5/6 and 7/8 are
     * target coordinates. When the player is one of the two, the player replaces that actor and
     * the result is true.
     */
    public final boolean updateEscort(GameScreen screen) {
        boolean involved = false;
        int state = screen.getParam(0).intValue();
        int firstId = screen.getParam(1).intValue();
        int secondId = screen.getParam(2).intValue();
        BaseStructure first = GameData.findActor(firstId);
        BaseStructure second = GameData.findActor(secondId);
        TowerView player;
        if((player = GameData.player).getId() == secondId) {
            second = player;
            involved = true;
        } else if(player.getId() == firstId) {
            first = player;
            involved = true;
        }
        if(first != null)
            ensurePath(first);
        if(second != null)
            ensurePath(second);
        TextBox box;
        // While box 157003 is hidden and the state is 0, reaching the target sends 1030/14 and
        // sets the state to 1, so the request is sent once. The target is points 5/6 when the
        // first actor exists, otherwise points 7/8.
        if(!(box = (TextBox)screen.getWidget(157003)).isVisible() && involved && state == 0) {
            int x = 0;
            int y = 0;
            if(first != null) {
                x = screen.getParam(5).intValue();
                y = screen.getParam(6).intValue();
            } else if(second != null) {
                x = screen.getParam(7).intValue();
                y = screen.getParam(8).intValue();
            }
            if(first != null && first.posX == x && first.posY == y || second != null && second.posX == x && second.posY == y) {
                Inventory.getInstance();
                Inventory.send(1030, new ByteField((byte)14));
                screen.setParam(0, new IntField(1));
            }
        } else if(box.y + box.height < -10) {
            Inventory.getInstance();
            Inventory.send(1030, new ByteField((byte)13));
            ScreenManager2.getInstance().close(157);
            return false;
        }
        return involved;
    }

    // Builds a chain of three followers behind the actor if it has none yet.
    public static void ensurePath(BaseStructure actor) {
        // The chain is rebuilt only when fewer than two links follow the actor.
        // BaseStructure.findPath leaves its result in pathX and pathY, which place each new node.
        if(actor.next == null || actor.next.next == null) {
            actor.state = 10002;
            BaseStructure.findPath(actor.posX, actor.posY, 10002, 3);
            Result node;
            (node = Result.create(310601, (byte)BaseStructure.pathX, (byte)BaseStructure.pathY, (byte)1)).state = 10002;
            actor.next = node;
            Result last = node;
            node.moveTo((byte)BaseStructure.pathX, (byte)BaseStructure.pathY);
            for(int i = 0; i < 2; i++) {
                BaseStructure.findPath(last.posX, last.posY, 10002, 3);
                Result follower;
                (follower = Result.create(310601, (byte)BaseStructure.pathX, (byte)BaseStructure.pathY, (byte)1)).moveTo(actor.posX, actor.posY);
                follower.state = 10002;
                last.next = follower;
                last = last.next;
            }

            // Marks the display for redraw so the new nodes appear.
            Display.dirty = true;
        }
    }

    /**
     * Each option row of grid 23003 has two cells, so the row is the cell index divided by 2. Row
     * 0 offers line counts, rows 1..5 and 8 offer on/off, row 6 offers five quality levels, row 7
     * offers walking, and row 9 offers themes. Button cell 0 opens dialog 120003 and cell 1 asks
     * for confirmation.
     */
    public final void handleSettingsCommand(GameScreen panel) {
        int selectedId = panel.getSelectedId();
        int selected = ((GridWidget)panel.focused).cells[0];
        if(selectedId == 23003) {
            switch(selected / 2) {
            case 0: {
                String items[] = { GameStrings.messageTexts[420], GameStrings.messageTexts[421], GameStrings.messageTexts[422], GameStrings.messageTexts[423], GameStrings.messageTexts[424] };
                GameController.getInstance();
                GameController.showTextPopup(-1, -1, 36, 0, items, 67108864, panel);
                return;
            }

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8: {
                String items[] = { GameStrings.messageTexts[74], GameStrings.messageTexts[75] };
                GameController.getInstance();
                GameController.showTextPopup(-1, -1, 18, 0, items, 67108864, panel);
                return;
            }

            case 6: {
                String items[] = { GameStrings.messageTexts[425], GameStrings.messageTexts[426], GameStrings.messageTexts[427], GameStrings.networkMessages[309], GameStrings.networkMessages[310] };
                GameController.getInstance();
                GameController.showTextPopup(-1, -1, 72, 0, items, 67108864, panel);
                return;
            }

            case 7: {
                String items[] = { GameStrings.actionLabels[124], GameStrings.actionLabels[125] };
                GameController.getInstance();
                GameController.showTextPopup(-1, -1, 72, 0, items, 67108864, panel);
                return;
            }

            case 9: {
                String items[] = { GameStrings.actionLabels[126], GameStrings.actionLabels[127], GameStrings.actionLabels[128], GameStrings.actionLabels[129], GameStrings.actionLabels[130], GameStrings.actionLabels[131], GameStrings.networkMessages[311] };
                GameController.getInstance();
                GameController.showTextPopup(-1, -1, 72, 0, items, 67108864, panel);
                break;
            }

            default:
                break;
            }
            return;
        }
        if(selectedId == 23004) {
            switch(selected) {
            case 0:
                this.session.openDialog(null, 120003);
                return;

            case 1: {
                ScreenManager2 manager = ScreenManager2.getInstance();
                String title = GameStrings.messageTexts[428];
                String body = GameStrings.messageTexts[372];
                ScreenManager2.getInstance();
                int okId = ScreenManager2.getBaseId(23) + 2;
                ScreenManager2.getInstance();
                manager.showConfirm(title, body, okId, ScreenManager2.getBaseId(23) + 102, true, panel, null, 4, 11);
                break;
            }

            default:
                break;
            }
        }
    }

    /**
     * Applies the chosen popup text, matched by string, to the option row (selected cell divided
     * by 2), then writes the text into that row's value cell. For example, row 3 writes cell 7.
     */
    public final void applySettingChoice(GameScreen screen) {
        String choice = GameController.readPopupText(10);
        int selected = ((GridWidget)screen.getWidget(23003)).cells[0];
        if(choice.equals(GameStrings.messageTexts[420])) {
            Settings.chatLineCount = 1;
        } else if(choice.equals(GameStrings.messageTexts[421])) {
            Settings.chatLineCount = 2;
        } else if(choice.equals(GameStrings.messageTexts[422])) {
            Settings.chatLineCount = 3;
        } else if(choice.equals(GameStrings.messageTexts[423])) {
            Settings.chatLineCount = 4;
        } else if(choice.equals(GameStrings.messageTexts[114])) {
            // This choice fits as many lines as the screen holds; for example, height 320 with
            // line height 15 gives 20.
            Settings.chatLineCount = (Display.height - 20) / InputState.lineHeight();
        } else if(choice.equals(GameStrings.messageTexts[74])) {
            if(selected / 2 == 1) {
                GameSession.getInstance();
                GameSession.duelsAccepted = true;
            } else if(selected / 2 == 2) {
                AudioConfig.enabled = true;
            } else if(selected / 2 == 3) {
                Settings.showDamage = true;
            } else if(selected / 2 == 4) {
                // Switching this row also sends the server switch for channel index 6.
                Settings.channelShown = true;
                sendChannelSwitch(6, true);
            } else if(selected / 2 == 5) {
                Settings.autoAccept = true;
            } else if(selected / 2 == 8) {
                Settings.showTips = true;
            }
        } else if(choice.equals(GameStrings.messageTexts[75])) {
            if(selected / 2 == 1) {
                GameSession.getInstance();
                GameSession.duelsAccepted = false;
            } else if(selected / 2 == 2) {
                AudioConfig.enabled = false;
            } else if(selected / 2 == 3) {
                Settings.showDamage = false;
            } else if(selected / 2 == 4) {
                Settings.channelShown = false;
                sendChannelSwitch(6, false);
            } else if(selected / 2 == 5) {
                Settings.autoAccept = false;
                Settings.autoAcceptPending = false;
            } else if(selected / 2 == 8) {
                Settings.showTips = false;
            }
        } else if(choice.equals(GameStrings.messageTexts[425])) {
            Settings.quality = 0;
        } else if(choice.equals(GameStrings.messageTexts[426])) {
            Settings.quality = 1;
        } else if(choice.equals(GameStrings.messageTexts[427])) {
            Settings.quality = 2;
        } else if(choice.equals(GameStrings.networkMessages[309])) {
            Settings.quality = 3;
        } else if(choice.equals(GameStrings.networkMessages[310])) {
            Settings.quality = 4;
        } else if(choice.equals(GameStrings.actionLabels[124])) {
            TowerView.walkDiagonally = true;
        } else if(choice.equals(GameStrings.actionLabels[125])) {
            TowerView.walkDiagonally = false;
        } else {
            // Any text not matched above reaches this branch, which picks a theme and applies the
            // settings.
            if(choice.equals(GameStrings.actionLabels[126])) {
                Settings.themeIndex = 0;
            } else if(choice.equals(GameStrings.actionLabels[127])) {
                Settings.themeIndex = 1;
            } else if(choice.equals(GameStrings.actionLabels[128])) {
                Settings.themeIndex = 2;
            } else if(choice.equals(GameStrings.actionLabels[129])) {
                Settings.themeIndex = 3;
            } else if(choice.equals(GameStrings.actionLabels[130])) {
                Settings.themeIndex = 4;
            } else if(choice.equals(GameStrings.actionLabels[131])) {
                Settings.themeIndex = 5;
            } else if(choice.equals(GameStrings.networkMessages[311])) {
                Settings.themeIndex = 6;
            }
            Settings.getChatOverlay();
            Settings.applySettings();
        }
        LabelWidget label = new LabelWidget(choice, GameStrings.colorPalette[9], 0);
        ((GridWidget)screen.getWidget(23003)).setCell(label, (selected / 2 << 1) + 1);
    }

    /**
     * Fills ten option rows, each a name cell and a value cell, from the current settings, then
     * adds OK and cancel below the options. More than 4 lines shows messageTexts[114]; otherwise
     * the count is followed by menuLabels[0]. Selection starts on cell 1, row 0's value.
     */
    public static void initSettings(GameScreen screen) {
        GridWidget options = (GridWidget)screen.getWidget(23003);
        GridWidget buttons = (GridWidget)screen.getWidget(23004);
        options.clear();
        options.setStyle(67108864, true);
        buttons.setStyle(67108864, true);
        String names[] = {
            GameStrings.messageTexts[108], GameStrings.itemLabels[153], GameStrings.messageTexts[429], GameStrings.menuLabels[1], GameStrings.tabLabels[17], GameStrings.actionLabels[157], GameStrings.messageTexts[430], GameStrings.actionLabels[123], GameStrings.actionLabels[159],
            GameStrings.actionLabels[160]
        };
        options.setCellCount(names.length << 1);
        for(int i = 0; i < names.length; i++) {
            LabelWidget label;
            (label = new LabelWidget(names[i], ((GridWidget)screen.getWidget(23003)).cellWidth(0), 0, 0, 0)).color = GameStrings.colorPalette[0];
            options.setCell(label, i << 1);
            LabelWidget value = null;
            switch(i) {
            case 0:
                value = new LabelWidget(Settings.chatLineCount > 4 ? GameStrings.messageTexts[114] : new StringBuffer().append(Settings.chatLineCount).append(GameStrings.menuLabels[0]).toString(),
                        options.cellWidth(1), 0, 0, 0);
                break;

            case 1:
                value = new LabelWidget(GameSession.duelsAccepted ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 2:
                value = new LabelWidget(AudioConfig.enabled ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 3:
                value = new LabelWidget(Settings.showDamage ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 4:
                value = new LabelWidget(Settings.channelShown ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 5:
                value = new LabelWidget(Settings.autoAccept ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 6:
                if(Settings.quality == 0) {
                    value = new LabelWidget(GameStrings.messageTexts[425], options.cellWidth(1), 0, 0, 0);
                } else if(Settings.quality == 1) {
                    value = new LabelWidget(GameStrings.messageTexts[426], options.cellWidth(1), 0, 0, 0);
                } else if(Settings.quality == 2) {
                    value = new LabelWidget(GameStrings.messageTexts[427], options.cellWidth(1), 0, 0, 0);
                } else if(Settings.quality == 3) {
                    value = new LabelWidget(GameStrings.networkMessages[309], options.cellWidth(1), 0, 0, 0);
                } else if(Settings.quality == 4) {
                    value = new LabelWidget(GameStrings.networkMessages[310], options.cellWidth(1), 0, 0, 0);
                }
                Display.dirty = true;
                break;

            case 7:
                value = new LabelWidget(TowerView.walkDiagonally ? GameStrings.actionLabels[124] : GameStrings.actionLabels[125], options.cellWidth(1), 0, 0, 0);
                break;

            case 8:
                value = new LabelWidget(Settings.showTips ? GameStrings.messageTexts[74] : GameStrings.messageTexts[75], options.cellWidth(1), 0, 0, 0);
                break;

            case 9:
                if(Settings.themeIndex == 6) {
                    value = new LabelWidget(GameStrings.networkMessages[311], options.cellWidth(1), 0, 0, 0);
                    break;
                }
                value = new LabelWidget(GameStrings.actionLabels[126 + Settings.themeIndex], options.cellWidth(1), 0, 0, 0);
                break;

            default:
                break;
            }
            value.color = GameStrings.colorPalette[9];
            options.setCell(value, (i << 1) + 1);
        }

        buttons.clear();
        LabelWidget ok;
        (ok = new LabelWidget(GameStrings.messageTexts[112], buttons.cellWidth(0), 0, 0, 0)).setStyle(67108864, false);
        ok.color = GameStrings.colorPalette[9];
        buttons.setCell(ok, 0);
        LabelWidget cancel;
        (cancel = new LabelWidget(GameStrings.messageTexts[317], buttons.cellWidth(0), 0, 0, 0)).setStyle(67108864, false);
        cancel.color = GameStrings.colorPalette[9];
        buttons.setCell(cancel, 1);
        options.cells[0] = 1;
        options.setStyle(260, true);
        buttons.setStyle(260, true);
        buttons.y = (short)(options.y + options.height);
    }

    /**
     * Reads '|'-separated fields in this order: line count, duels, audio, channel shown, quality,
     * walk, tips, theme and saved theme, then optional damage, auto accept and key digits. An
     * exception keeps the fields already set and skips the rest. A saved theme other than -1
     * replaces the theme, and the settings are applied in every case.
     */
    public static void loadSettings() {
        try {
            String saved;
            if((saved = FileLoader.read("PET_OL_SystemSet", 1)) != null) {
                String parts[];
                Settings.chatLineCount = Integer.parseInt((parts = StringUtil.split(saved, "|"))[0]);
                GameSession.getInstance();
                GameSession.duelsAccepted = parts[1].equals("true");
                AudioConfig.enabled = parts[2].equals("true");
                Settings.channelShown = parts[3].equals("true");
                Settings.quality = Integer.parseInt(parts[4]);
                TowerView.walkDiagonally = parts[5].equals("true");
                Settings.showTips = parts[6].equals("true");
                Settings.themeIndex = Integer.parseInt(parts[7]);
                Settings.savedTheme = Integer.parseInt(parts[8]);
                if(parts.length >= 10 && parts[9] != null && parts[9] != "")
                    Settings.showDamage = parts[9].equals("true");
                if(parts.length >= 11 && parts[10] != null && parts[10] != "")
                    Settings.autoAccept = parts[10].equals("true");
                // Each character becomes a key value; for example, "312" gives 3, 1, 2.
                for(int k = 0; parts.length >= 12 && k < parts[11].length(); k++)
                    Settings.panelKeys[k] = parts[11].charAt(k) - '0';
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        if(Settings.savedTheme != -1)
            Settings.themeIndex = Settings.savedTheme;
        Settings.getChatOverlay();
        Settings.applySettings();
    }

    /**
     * Grid 97005 has four cells per request row. 97003 accepts every row and 97004 rejects every
     * row in one request. In the grid, columns 0..1 open the profile, and columns 2 and 3 answer
     * that row with 1 - column % 2, so column 2 means yes and column 3 means no.
     */
    public static void handleFriendRequests(GameScreen screen) {
        GridWidget grid = (GridWidget)screen.getWidget(97005);
        int selectedId = screen.getSelectedId();
        int answer = -1;
        if(selectedId == 97003) {
            answer = 1;
        } else if(selectedId == 97004) {
            answer = 0;
        } else if(selectedId == 97005) {
            int selected = grid.cells[0];
            Widget first = grid.slotWidgets[selected / 4 << 2];
            if(selected % 4 < 2) {
                Inventory.getInstance();
                Inventory.send(1032, new ByteField((byte)2), new IntField(first.prevLink));
                return;
            }
            Inventory.getInstance();
            Inventory.send(1171, new ShortField((short)0), new ByteField((byte)1), new ByteField((byte)first.linkTarget), new ByteField((byte)(1 - selected % 4 % 2)));
            Widget cells[] = grid.slotWidgets;
            int total;
            // The answered row is removed by moving the later rows up. For example, with 3 rows,
            // removing row 1 leaves 8 cells, filled from cells 0..3 and 8..11. Answering the last
            // row closes the screen.
            if((total = grid.rows.length - 1 << 2) == 0) {
                ScreenManager2.getInstance().close(97);
                return;
            }
            grid.setCellCount(total);
            int removedRow = selected / 4;
            for(int i = 0; i < total; i++) {
                int from = i;
                if(i / 4 >= removedRow)
                    from = i + 4;
                grid.setCell(cells[from], i);
            }

            // Cell 2 puts the cursor on the first remaining row's answer column.
            grid.cells[0] = 2;
            screen.scrollHeight = grid.y + grid.height;
            return;
        }
        if(answer == -1)
            return;
        int length;
        ActionParam params[] = new ActionParam[(length = grid.rows.length) << 1];
        for(int i = 0; i < length; i++) {
            int linkTarget = grid.slotWidgets[i << 2].linkTarget;
            params[i << 1] = new ByteField((byte)linkTarget);
            params[(i << 1) + 1] = new ByteField((byte)answer);
        }

        Inventory.getInstance();
        Inventory.send(1171, new ShortField((short)0), new ByteField((byte)length), params);
        ScreenManager2.getInstance().close(97);
    }

    /**
     * Shows part 1 of the saved login record and a '*' for every character of part 2. A phone or
     * email that is given also sets its button text.
     */
    public static void showAccountInfo(GameScreen screen, String phone, String email) {
        String saved[] = StringUtil.readParts("PET_OL_Login_NEW", 1, 0);
        StringBuffer mask = new StringBuffer(16);
        if(saved != null) {
            ((LabelWidget)screen.getWidget(139004)).setText(saved[1]);
            if(saved != null && saved[2].length() > 0) {
                for(int i = 0; i < saved[2].length(); i++)
                    mask.append('*');

            }
            ((LabelWidget)screen.getWidget(139006)).setText(mask.toString());
        }
        if(phone != null && !phone.equals("")) {
            ((LabelWidget)screen.getWidget(139008)).setText(phone);
            ((LabelWidget)screen.getWidget(139011)).setText(GameStrings.networkMessages[278]);
        }
        if(email != null && !email.equals("")) {
            int at;
            // An email with '@' after index 5 keeps its first 5 characters, then "***", then
            // everything from '@' on.
            if((at = email.indexOf("@")) > 5)
                email = new StringBuffer().append(email.substring(0, 5)).append("***").append(email.substring(at, email.length())).toString();
            ((LabelWidget)screen.getWidget(139010)).setText(email);
            ((LabelWidget)screen.getWidget(139012)).setText(GameStrings.networkMessages[279]);
        }
        ((TextBox)screen.getWidget(139013)).scrollToTop();
        screen.focusWidget(139010);
    }

    /**
     * The button texts networkMessages[278] and [279] send requests 1055/8 and 1055/9. Texts [275]
     * and [276] open a confirm titled [277] plus the text from index 2, with input 1003 focused.
     */
    public static void handleAccountCommand(GameScreen screen) {
        int selectedId;
        if((selectedId = screen.getSelectedId()) != 139011 && selectedId != 139012)
            return;
        String text;
        if(!(text = ((LabelWidget)screen.getWidget(selectedId)).text).equals(GameStrings.networkMessages[275]) && !text.equals(GameStrings.networkMessages[276])) {
            if(text.equals(GameStrings.networkMessages[278])) {
                Inventory.getInstance();
                Inventory.send(1055, new ByteField((byte)8));
                return;
            }
            if(text.equals(GameStrings.networkMessages[279])) {
                Inventory.getInstance();
                Inventory.send(1055, new ByteField((byte)9));
            }
            return;
        }
        String value = text.substring(2, text.length());
        ScreenManager2 manager = ScreenManager2.getInstance();
        String title = new StringBuffer().append(GameStrings.networkMessages[277]).append(value).toString();
        ScreenManager2.getInstance();
        GameScreen dialog = manager.showConfirm(title, "", ScreenManager2.getBaseId(139) + 3, 0, true, screen, null, 4, 48);
        dialog.showWidget(1009);
        dialog.focusWidget(1003);
    }

    /**
     * Buttons 145014 and 145015 submit with actions 11 and 10. Any other widget opens the number
     * popup, with limit 4 for 145004 and 2 for the rest.
     */
    public static void handleCodeInput(GameScreen screen) {
        int selectedId = screen.getSelectedId();
        int action = -1;
        if(selectedId == 145014) {
            action = 11;
        } else if(selectedId == 145015) {
            action = 10;
        } else {
            int limit = 2;
            if(selectedId == 145004)
                limit = 4;
            PopupDialog.show(GameStrings.messageTexts[373], limit, 2, ((InputField)screen.getWidget(selectedId)).getText().toString(), screen);
        }
        if(action != -1) {
            IntField values[] = new IntField[5];
            // Fields 145004..145012, every second id, fill values 0..4 by (id - 145004) / 2. Any
            // empty or non-numeric field stops the submit with a toast.
            for(int id = 145004; id <= 145012; id += 2) {
                String value;
                if((value = ((InputField)screen.getWidget(id)).getText().toString()).equals("") || !StringUtil.isNumeric(value)) {
                    ScreenManager2.getInstance().showToast(GameStrings.networkMessages[280], 1000L);
                    return;
                }
                values[(id - 145004) / 2] = new IntField(Integer.parseInt(value));
            }

            Inventory.getInstance();
            Inventory.send(1030, new ByteField((byte)action), values[0], values[1], values[2], values[3], values[4]);
        }
    }

    /**
     * Opens picker 93 with the given tab mask. It remembers the parent's group for returnItem,
     * stores sequential in parameter 0 and filtered in parameter 1, keeps the popup choices, and
     * fills the grid.
     */
    public final GameScreen openPanel(int tabs, GameScreen parent, boolean sequential, String[] items, boolean filtered) {
        GameScreen panel;
        setupTabs(panel = ScreenManager2.getInstance().open(93), tabs);
        GameStrings.returnScreenId = parent.getId() / 1000;
        panel.setParam(0, new BoolParam(sequential));
        panel.setParam(1, new BoolParam(filtered));
        labels = items;
        refreshPanel(panel, 93005, 93004, sequential);
        return panel;
    }

    /**
     * A null parent makes the picker return to itself. Null items lists every record of
     * typeFilter. The action goes in parameter 2, which handlePanelConfirm sends on confirm. Cells
     * are always laid out one after another.
     */
    public final GameScreen openFilteredPanel(int tabs, GameScreen parent, int typeFilter, Vector items, int action) {
        GameScreen panel = ScreenManager2.getInstance().open(93);
        if(parent == null)
            parent = panel;
        GameStrings.returnScreenId = parent.getId() / 1000;
        panel.setParam(2, new IntField(action));
        setupTabs(panel, tabs);
        if(items == null) {
            int type = typeFilter;
            Vector matching = new Vector();
            for(int i = 0; i < GameData.itemRecords.size(); i++) {
                ItemRecord rec = (ItemRecord)GameData.itemRecords.elementAt(i);
                if(ItemRecord.isType(type, rec.typeCode))
                    matching.addElement(rec);
            }

            items = matching;
        }
        this.allItems = items;
        byte bag = GameSession.getBagType(panel);
        resetGrid(panel, (byte)-1, 93005);
        layoutPanel(panel, 93005);
        panel.setParam(0, new BoolParam(true));
        setupPage(panel, bag, 93005, items, true);
        fillSlots(panel, items, 93005, 93004, false, true);
        return panel;
    }

    /**
     * Tab mask bits 1, 2, 4 and 8 add the four tab names, and 0 counts as 1. A single tab hides
     * the tab list and moves the grid up 20 px. The width is 70 px per tab plus 12; for example,
     * mask 3 gives two tabs and 152 px.
     */
    private static void setupTabs(GameScreen panel, int tabs) {
        if(tabs == 0)
            tabs = 1;
        if(tabs != 1 && tabs != 2 && tabs != 4 && tabs != 8) {
            panel.focusWidget(93006);
        } else {
            panel.hideWidget(93006);
            panel.focusWidget(93005);
            panel.getWidget(93005).y -= 20;
        }
        Vector names = new Vector(5);
        if((tabs & 1) != 0)
            names.addElement(GameStrings.networkMessages[281]);
        if((tabs & 2) != 0)
            names.addElement(GameStrings.networkMessages[282]);
        if((tabs & 4) != 0)
            names.addElement(GameStrings.networkMessages[283]);
        if((tabs & 8) != 0)
            names.addElement(GameStrings.networkMessages[20]);
        int size;
        String items[] = new String[size = names.size()];
        for(int i = 0; i < size; i++)
            items[i] = (String)names.elementAt(i);

        panel.getWidget(93006).width = size * 70 + 12;
        ((ListWidget)panel.getWidget(93006)).setItems(items);
    }

    /**
     * Resets the grid for the panel's bag, lays out the panel, and fills it for that bag.
     */
    public final void refreshPanel(GameScreen panel, int gridId, int infoId, boolean sequential) {
        byte bag = resetGrid(panel, (byte)-1, gridId);
        layoutPanel(panel, gridId);
        refreshPanelWithBag(panel, gridId, infoId, sequential, bag);
    }

    /**
     * Collects the records of the bag and filters them by the screen picker 93 returns to. It
     * stores the result in the session list of the screen group or, for 93, in allItems according
     * to the selected tab, then lays out and selects. With filtering switched off in parameter 1,
     * picker 93 gets an empty list.
     */
    public final void refreshPanelWithBag(GameScreen panel, int gridId, int infoId, boolean sequential, byte bag) {
        if(bag == -1)
            bag = GameSession.getBagType(panel);
        if((GridWidget)panel.getWidget(7004) != null)
            ((GridWidget)panel.getWidget(7004)).selectedIndex = bag;
        byte filterBag = bag;
        Vector items;
        if(panel == null) {
            items = null;
        } else {
            Vector found = new Vector(5);
            if(filterBag == -1)
                filterBag = GameSession.getBagType(panel);
            int size = GameData.itemRecords.size();
            int screenType = panel.getId() / 1000;
            int returnId = GameStrings.returnScreenId;
            boolean enabled = true;
            GameScreen source = null;
            switch(screenType) {
            case 93:
                enabled = ((BoolParam)panel.getParam(1)).value;
                source = ScreenManager2.getInstance().getScreen(returnId);
                break;

            default:
                break;
            }
            if(enabled) {
                for(int i = 0; i < size; i++) {
                    ItemRecord rec;
                    if(GameSession.inBag((rec = (ItemRecord)GameData.itemRecords.elementAt(i)).slot, filterBag)) {
                        switch(screenType) {
                        case 93:
                            switch(returnId) {
                            case 5:
                            case 7:
                                // Mode 1 drops records of grade 1 and records that are not both
                                // type 100 and 110; mode 2 drops grade 0 with the same type test.
                                if(mode == 1 ? rec.grade == 1 || !ItemRecord.isType(100, rec.typeCode) || !ItemRecord.isType(110, rec.typeCode)
                                        : mode == 2
                                        && (rec.grade == 0 || !ItemRecord.isType(100, rec.typeCode) || !ItemRecord.isType(110, rec.typeCode)))
                                    continue;
                                break;

                            case 17:
                                if(source.getParam(1).intValue() == 1 ? !ItemRecord.isKind((byte)3, rec.typeCode) : !ItemRecord.isKind((byte)2, rec.typeCode))
                                    continue;
                                break;

                            case 24:
                                // In battle, the level rule applies first; a record that fails it
                                // reaches the continue below the block and is dropped.
                                if(ItemRecord.meetsLevel(rec.levelReq, GameData.player.getAttr(6) / 10)) {
                                    int notOwned = 0;
                                    int notActive = 0;
                                    if(rec.ownerId == 0 && BattleManager.restrictEvents && rec.typeCode > 2030000000 && rec.typeCode < 2039990000)
                                        continue;
                                    // Records in this typeCode range that belong to an owner are
                                    // dropped when the owner is in neither pet list, or while
                                    // events are restricted.
                                    if(rec.typeCode > 2030000000 && rec.typeCode < 2039990000 && rec.ownerId != 0) {
                                        for(int j = 0; j < GameSession.ownedPets.size(); j++) {
                                            if(((IntField)GameSession.ownedPets.elementAt(j)).value != rec.ownerId)
                                                notOwned++;
                                            if(((ActionParam)GameSession.activePets.elementAt(j)).intValue() != rec.ownerId)
                                                notActive++;
                                        }

                                        if(notActive == GameSession.activePets.size() && notOwned == GameSession.ownedPets.size() || BattleManager.restrictEvents)
                                            continue;
                                    }
                                    int zoneMatch = 0;
                                    // The zone type picks the thousands digit that matches; for
                                    // example, zone 3 keeps category 5123, since 5123 / 1000 % 10
                                    // = 5. Categories 2xxx and 3xxx are kept in every zone.
                                    switch(BattleScreen.zoneType) {
                                    case 1:
                                        if(rec.category / 1000 % 10 == 4)
                                            zoneMatch = 1;
                                        break;

                                    case 3:
                                        if(rec.category / 1000 % 10 == 5)
                                            zoneMatch = 1;
                                        break;

                                    case 4:
                                        if(rec.category / 1000 % 10 == 6)
                                            zoneMatch = 1;
                                        break;

                                    case 8:
                                        if(rec.category / 1000 % 10 == 7)
                                            zoneMatch = 1;
                                        break;

                                    default:
                                        break;
                                    }
                                    if(zoneMatch == 0 && rec.category / 1000 != 2 && rec.category / 1000 != 3)
                                        continue;
                                    if(rec.id == BattleScreen.lastItemId) {
                                        // The record last used in battle shows one fewer, and is
                                        // dropped when that leaves none.
                                        rec.quantity--;
                                        if(rec.quantity <= 0)
                                            continue;
                                        // Taken once: a refresh does not count the lock again.
                                        BattleScreen.lastItemId = 0;
                                    }
                                    break;
                                }
                                continue;

                            case 51:
                                // The sell mode and bag decide which records can be listed;
                                // records with typeCode above -1834967297, or equal to
                                // -1824865192, are always dropped.
                                if(GameSession.sellMode == 1 && (rec.bindType > 0 || rec.grade > 0) || GameSession.sellMode == 0 && rec.bindType != 3 || filterBag
                                        == 1 && (!ItemRecord.isKind((byte)2, rec.typeCode) || ItemRecord.getIcon(rec.typeCode) % 100000L / 10000L >= 6L)
                                        || filterBag == 2 && (!ItemRecord.isType(24, rec.typeCode) || ItemRecord.getIcon(rec.typeCode) % 100000L / 10000L >= 7L)
                                        || rec.typeCode > -1834967297L || rec.typeCode == -1824865192L)
                                    continue;
                                break;

                            case 57: {
                                int action;
                                // The action in the source screen's parameter 0, together with its
                                // focused widget (57004 or 57010), chooses the type test each
                                // record must pass.
                                if(source.getSelectedId() == 57004
                                        ? (action = source.getParam(0).intValue()) == 2847 ? !BattleManager.containsId(BattleManager.primaryIds, rec.id)
                                        : action != 2870 && action != 2872
                                        ? action == 2852
                                        ? !ItemRecord.isType(100, rec.typeCode) && !ItemRecord.isType(67, rec.typeCode) || ItemRecord.isType(12, rec.typeCode)
                                        : action == 2826 ? !ItemRecord.isType(100, rec.typeCode) && !ItemRecord.isType(67, rec.typeCode)
                                        : action == 2923 ? !ItemRecord.isType(64, rec.typeCode)
                                        : action == 2827 ? !ItemRecord.isType(100, rec.typeCode)
                                        : action >= 2929 && action <= 2933 ? !ItemRecord.isType(67, rec.typeCode)
                                        : !ItemRecord.isType(100, rec.typeCode) && !ItemRecord.isType(67, rec.typeCode) : !ItemRecord.isType(12, rec.typeCode)
                                        : source.getSelectedId() == 57010 && source.getParam(0).intValue() == 2847
                                        && !BattleManager.containsId(BattleManager.secondaryIds, rec.id))
                                    continue;
                                break;
                            }

                            default:
                                break;
                            }
                            break;

                        default:
                            break;
                        }
                        found.addElement(rec);
                    }
                }
            }
            switch(screenType) {
            case 4:
                this.session.equipList = found;
                break;

            case 5:
                this.session.bagList = found;
                break;

            case 7:
                this.session.storeList = found;
                break;

            case 19:
                this.session.petList = found;
                break;

            case 20:
                this.session.tradeList = found;
                break;

            case 93: {
                ListWidget tabs = (ListWidget)panel.getWidget(93006);
                String tab;
                if((tab = tabs.getItems()[tabs.selectedIndex]).equals("T\u00fai")) {
                    allItems = found;
                    break;
                }
                if(tab.equals(GameStrings.tabLabels[19])) {
                    found.removeAllElements();
                    for(int j = 0; j < allItemsFilter.size(); j++) {
                        if(ItemRecord.isType(67, ((ItemRecord)allItemsFilter.elementAt(j)).typeCode))
                            found.addElement(allItemsFilter.elementAt(j));
                    }
                    for(int j = 0; j < GameData.extraItems.size(); j++)
                        found.addElement(GameData.extraItems.elementAt(j));
                    allItems = found;
                    break;
                }
                if(tab.equals(GameStrings.actionLabels[49])) {
                    found.removeAllElements();
                    for(int j = 0; j < allItemsFilter.size(); j++) {
                        if(!ItemRecord.isType(67, ((ItemRecord)allItemsFilter.elementAt(j)).typeCode))
                            found.addElement(allItemsFilter.elementAt(j));
                    }
                    allItems = found;
                    break;
                }
                if(tab.equals("V\u1eadt li\u1ec7u"))
                    allItems = found;
                break;
            }

            default:
                break;
            }
            items = found;
        }
        Vector list = items;
        ListWidget tabs = (ListWidget)panel.getWidget(93006);
        // On panel 93000 the two filtered tabs are always laid out one after another, because
        // their records are not tied to slots.
        if(panel.id == 93000) {
            if(!tabs.getItems()[tabs.selectedIndex].equals(GameStrings.tabLabels[19])) {
                if(!tabs.getItems()[tabs.selectedIndex].equals(GameStrings.actionLabels[49]))
                    setupPage(panel, bag, gridId, list, sequential);
                else
                    setupPage(panel, bag, gridId, list, true);
            } else {
                setupPage(panel, bag, gridId, list, true);
            }
        } else {
            setupPage(panel, bag, gridId, list, sequential);
        }
        fillSlots(panel, list, gridId, infoId, false, sequential);
    }

    /**
     * Sets the grid's cell count to the slot count of the panel's bag and selects cell 0. The
     * bagType argument is not read.
     */
    private byte resetGrid(GameScreen panel, byte bagType, int gridId) {
        byte bag = GameSession.getBagType(panel);
        ((GridWidget)panel.getWidget(gridId)).setCellCount(GameSession.getSlotCount(bag));
        ((GridWidget)panel.getWidget(gridId)).cells[0] = 0;
        return bag;
    }

    /**
     * Lays out the panel by screen group. Group 7 moves six widgets down when widget 7018 overlaps
     * 7001; for example, 7018 at y 100 with height 30 ends at 132, and with 7001 at 120 everything
     * moves by 12.
     */
    private void layoutPanel(GameScreen panel, int gridId) {
        if(panel == null)
            return;
        switch(panel.getId() / 1000) {
        case 5:
            this.session.layoutBag(panel);
            return;

        case 7: {
            int bottom;
            if(GameSession.extraRows > 0 && (bottom = panel.getWidget(7018).y + panel.getWidget(7018).height + 2) > panel.getWidget(7001).y) {
                int shift = bottom - panel.getWidget(7001).y;
                panel.getWidget(7001).y += shift;
                panel.getWidget(7003).y += shift;
                panel.getWidget(7031).y += shift;
                panel.getWidget(7002).y += shift;
                panel.getWidget(7029).y += shift;
                panel.getWidget(7004).y += shift;
            }
            panel.scrollHeight = panel.getWidget(7004).height + panel.getWidget(7004).y;
            return;
        }

        case 19:
            panel.focusWidget(19002);
            return;

        case 20:
            if((this.session.viewFlags & 1) == 0 && (this.session.viewFlags & 4) == 0) {
                panel.focusWidget(20023);
                return;
            }
            panel.focusWidget(20012);
            return;

        case 93: {
            Widget tabs = panel.getWidget(93006);
            int oldHeight = panel.height;
            if(tabs.isVisible())
                panel.setSize(0, panel.getWidget(93003).height + tabs.height + panel.getWidget(93005).height + 16);
            else
                panel.setSize(0, panel.getWidget(93003).height + panel.getWidget(93005).height + 16);
            // The picker is centred again only when it grew; for example, height 200 on a 320 px
            // display gives y 60.
            if(oldHeight < panel.height) {
                if(panel.height < Display.height)
                    panel.y = (short)(Display.height - panel.height >> 1);
                else
                    panel.y = 0;
            }
            panel.getWidget(93003).setPosition(0, panel.y + 8);
            panel.getWidget(93004).setPosition(0, panel.y + 8);
            panel.focusWidget(93004);
            return;
        }

        default:
            panel.scrollHeight = panel.getWidget(gridId).y + panel.getWidget(gridId).height - 10;
            return;
        }
    }

    /**
     * Sequential layout puts record i in cell i. Otherwise the cell is slot - offset of the bag;
     * for example, slot 45 with offset 40 goes in cell 5. Stacks with attribute bit 0x80 and more
     * than one item show a quantity badge.
     */
    public final void setupPage(GameScreen panel, byte bag, int gridId, Vector items, boolean sequential) {
        if(panel != null && items != null) {
            int size = items.size();
            if(bag == -1)
                bag = GameSession.getBagType(panel);
            int offset = GameSession.getSlotOffset(bag);
            GridWidget grid;
            (grid = (GridWidget)panel.getWidget(gridId)).clear();
            for(int i = 0; i < size; i++) {
                ItemRecord rec = (ItemRecord)items.elementAt(i);
                LabelWidget cell;
                (cell = new LabelWidget("", 18, 18, 0, 0)).setItem(rec);
                int index;
                if(sequential)
                    index = i;
                else
                    index = rec.slot - offset;
                grid.setCell(cell, index);
                if(rec.quantity > 1 && (rec.attributes & 0x80) != 0)
                    grid.setBadge(index, rec.quantity);
            }
        }
    }

    /**
     * Returns the record under the grid cursor, or null for an empty cell. quiet leaves the name
     * label untouched and shows no popup for an empty cell. The item popup for a found record is
     * still shown whenever the grid has focus.
     */
    public final ItemRecord fillSlots(GameScreen panel, Vector items, int gridId, int infoId, boolean quiet, boolean sequential) {
        if(panel != null && items != null) {
            LabelWidget info = null;
            ItemRecord selected = null;
            if(infoId > 0)
                info = (LabelWidget)panel.getWidget(infoId);
            if(!quiet && info != null)
                info.setText("");
            GridWidget grid = (GridWidget)panel.getWidget(gridId);
            int index = grid.cells[0];
            if(grid.slotWidgets[index] == null) {
                if(!quiet)
                    controller.showItemInfo(grid.getCellX(index, true), grid.getCellY(index, true), null);
                return null;
            }
            ListWidget tabs = (ListWidget)panel.getWidget(93006);
            found: {
                if(panel.id == 93000) {
                    if(tabs.getItems()[tabs.selectedIndex].equals(GameStrings.tabLabels[19])) {
                        selected = (ItemRecord)items.elementAt(index);
                        break found;
                    }
                    if(tabs.getItems()[tabs.selectedIndex].equals(GameStrings.actionLabels[49])) {
                        selected = (ItemRecord)items.elementAt(index);
                        break found;
                    }
                }
                // Without sequential layout, the offset comes from the bag of the first record's
                // slot, and the record whose slot minus that offset equals the cell is searched
                // for.
                if(!sequential) {
                    int offset = GameSession.getSlotOffset(GameSession.bagOf(((ItemRecord)items.elementAt(0)).slot));
                    int size = items.size();
                    for(int i = 0; i < size; i++) {
                        ItemRecord rec;
                        if((rec = (ItemRecord)items.elementAt(i)).slot - offset == index) {
                            selected = rec;
                            break;
                        }
                    }
                } else {
                    selected = (ItemRecord)items.elementAt(index);
                }
            }
            if(!quiet && info != null) {
                info.setText(selected.name);
                info.color = StringUtil.colorFor(ItemRecord.getIcon(selected.typeCode));
            }
            if(panel.getSelectedId() == gridId) {
                controller.showItemInfo(grid.getCellX(index, true), grid.getCellY(index, true), selected);
                controller.setSource(panel.id / 1000 + 1000);
            }
            return selected;
        }
        return null;
    }

    /**
     * Choosing a tab rebuilds the list; moving in the grid only refreshes the selected record.
     */
    public final void handlePanelSelect(GameScreen panel) {
        if(panel != null && panel.getWidget(93006) != null) {
            BoolParam sequential = (BoolParam)panel.getParam(0);
            if(panel.getSelectedId() == 93006) {
                refreshPanel(panel, 93005, 93004, sequential.value);
                return;
            }
            fillSlots(panel, allItems, 93005, 93004, false, sequential.value);
        }
    }

    /**
     * A confirm on the grid sends the stored action with the record id when parameter 2 is set.
     * For screen 57 it checks the item first. With popup choices it shows them, and otherwise it
     * hands the record back.
     */
    public final void handlePanelConfirm(GameScreen panel) {
        if(panel != null && allItems != null) {
            ItemRecord rec;
            if(panel.getSelectedId() == 93005 && (rec = fillSlots(panel, allItems, 93005, 93004, true, ((BoolParam)panel.getParam(0)).value)) != null) {
                if(panel.getParam(2).intValue() != 0) {
                    Inventory.getInstance();
                    Inventory.send(1608, new ShortField((short)2), new IntField(93005), new IntField(panel.getParam(2).intValue()), new IntField(rec.id));
                    return;
                }
                if(GameStrings.returnScreenId == 57) {
                    GameScreen source;
                    if(panel != null && (source = ScreenManager2.getInstance().getScreen(57)) != null) {
                        String warning = null;
                        if(source.getSelectedId() == 57004) {
                            int action;
                            if((action = source.getParam(0).intValue()) == 2823) {
                                if(rec.grade > 1)
                                    warning = GameStrings.tabLabels[21];
                                else if(rec.grade == 1)
                                    warning = GameStrings.messageTexts[251];
                            } else if(action == 2824) {
                                if(rec.bindType == 0)
                                    warning = GameStrings.messageTexts[296];
                                else if(rec.grade > 1)
                                    warning = GameStrings.messageTexts[534];
                            } else if(action == 2826 && rec.typeCode % 100000 / 10000 == 9) {
                                warning = GameStrings.messageTexts[533];
                            }
                        }
                        if(warning != null) {
                            ScreenManager2.getInstance().showToast(warning, 1000L);
                            return;
                        }
                        returnItem(panel);
                    }
                    return;
                }
                if(labels != null) {
                    GameController.getInstance();
                    GameController.showTextPopup(-1, -1, 40, 0, labels, 67108864, panel);
                    return;
                }
                returnItem(panel);
            }
        }
    }

    /**
     * Hands the picker to the return screen as an item event when that screen is open and the
     * picker has a parent; otherwise the picker just closes.
     */
    private static void returnItem(GameScreen panel) {
        GameScreen source;
        if((source = ScreenManager2.getInstance().getScreen(GameStrings.returnScreenId)) != null && panel.parent != null) {
            if(GameStrings.returnScreenId == 24)
                source = (BattleScreen)source;
            source.handleEvent(GameScreen.EVENT_ITEM, panel);
            return;
        }
        ScreenManager2.getInstance().close(panel.id / 1000);
    }

    /**
     * networkMessages[137] sends request 1032 for the record. networkMessages[284] hands the item
     * back; for return screen 70 it first refuses flagged, graded or bind-3 items, and asks for a
     * quantity when the item is a stack.
     */
    public final void applyPanelChoice(GameScreen panel) {
        GameController.getInstance();
        String choice = GameController.readPopupText(10);
        ItemRecord rec = fillSlots(panel, allItems, 93005, 93004, true, ((BoolParam)panel.getParam(0)).value);
        if(choice.equals(GameStrings.networkMessages[137])) {
            Inventory.getInstance();
            Inventory.send(1032, new ByteField((byte)1), new IntField(rec.id));
            return;
        }
        if(choice.equals(GameStrings.networkMessages[284])) {
            if(GameStrings.returnScreenId == 70) {
                if((rec.attributes & 4) != 0) {
                    ScreenManager2.getInstance().showToast(GameStrings.messageTexts[308], 2000L);
                } else if(rec.grade > 0) {
                    ScreenManager2.getInstance().showToast(GameStrings.messageTexts[638], 2000L);
                } else if(rec.bindType == 3) {
                    ScreenManager2.getInstance().showToast(GameStrings.messageTexts[639], 2000L);
                } else {
                    if(rec.quantity <= 1 || (rec.attributes & 0x80) == 0) {
                        returnItem(panel);
                        return;
                    }
                    ScreenManager2 manager = ScreenManager2.getInstance();
                    String title = GameStrings.messageTexts[193];
                    String body = GameStrings.messageTexts[194];
                    ScreenManager2.getInstance();
                    int okId = ScreenManager2.getBaseId(93) + 1;
                    ScreenManager2.getInstance();
                    manager.showConfirm(title, body, okId, ScreenManager2.getBaseId(93) + 101, true, panel, null, 2, 48);
                }
            } else {
                returnItem(panel);
            }
        }
    }

    /**
     * Reads the selection before closing screen 93, and returns null when the picker is not open.
     */
    public final ItemRecord takeSelectedItem() {
        GameScreen panel;
        if((panel = ScreenManager2.getInstance().getScreen(93)) != null) {
            ItemRecord rec = fillSlots(panel, allItems, 93005, 93004, true, ((BoolParam)panel.getParam(0)).value);
            ScreenManager2.getInstance().close(93);
            return rec;
        }
        return null;
    }

    /**
     * The amount from field 1003 of screen 1, 1 when that screen is closed, must be between 1 and
     * the stack size. It is stored in screen 70's parameter 0. For example, 6 from a stack of 5 is
     * refused with a toast.
     */
    public final void confirmQuantity(GameScreen panel) {
        GameScreen input = ScreenManager2.getInstance().getScreen(1);
        GameScreen target = ScreenManager2.getInstance().getScreen(70);
        int amount = 1;
        if(input != null)
            amount = ((InputField)input.getWidget(1003)).getInt();
        ItemRecord rec = fillSlots(panel, allItems, 93005, 93004, true, ((BoolParam)panel.getParam(0)).value);
        if(amount > 0 && amount <= rec.quantity) {
            target.getParam(0).setValue(amount);
            returnItem(panel);
            return;
        }
        ScreenManager2.getInstance().showToast(GameStrings.messageTexts[200], 0L);
    }

    public static void drawOverlay(Graphics g, boolean on) {
        if(on)
            StringUtil.drawOverlay(g);
    }

    /**
     * Showing enables a hidden widget or focuses a visible one. The result is always the show
     * argument.
     */
    public static boolean toggleWidget(GameScreen screen, int id, boolean show) {
        if(show) {
            if(!screen.getWidget(id).isVisible())
                screen.setWidgetEnabled(id, true);
            else
                screen.focusWidget(id);
        } else {
            screen.hideWidget(id);
        }
        return show;
    }

    /**
     * Stores the page in parameter 6 and sends the ranking request.
     */
    public final void openRanking(GameScreen screen, int page) {
        GameScreen ranking;
        (ranking = ScreenManager2.getInstance().open(141)).getParam(6).setValue(page);
        refreshRanking(ranking);
    }

    /**
     * Refreshes only when shiftPage reports that the page moved.
     */
    public final void pageRanking(GameScreen screen, int page) {
        if(BattleManager.shiftPage(screen, page, 3, 4, 0, 0, 1))
            refreshRanking(screen);
    }

    /**
     * Page 1 disables widgets 141006 and 141003; other pages hide them if visible and reset the
     * scroll. The request sends the page (parameter 3) and the rows per page (parameter 5).
     */
    private void refreshRanking(GameScreen screen) {
        if(screen.getParam(3).intValue() == 1) {
            screen.setWidgetEnabled(141006, false);
            screen.setWidgetEnabled(141003, false);
        } else if(screen.getWidget(141006).isVisible()) {
            screen.hideWidget(141006);
            screen.hideWidget(141003);
            resetScroll(screen, true);
        }
        screen.focusWidget(141006);
        Inventory.getInstance();
        Inventory.send(1607, new ShortField((short)2), screen.getParam(3), screen.getParam(5));
        Display.setState(true, false);
    }

    /**
     * Creates the parameters each screen group reads elsewhere. Group 21 keeps its tag list in
     * parameter 1 and group 22 in parameter 0 for parseTemplate. Group 93 gets a new allItems with
     * sequential false, filtered true and action 0. Group 141 starts on page 1 with the grid's row
     * count as page size.
     */
    public final void initParams(int type, GameScreen screen) {
        switch(type) {
        case 21:
            screen.setParam(0, new LongParam(0L));
            screen.setParam(1, new Vector());
            return;

        case 22:
            screen.setParam(0, new Vector());
            return;

        case 87:
            screen.setParam(0, new IntField(0));
            screen.setParam(1, new ByteField((byte)0));
            return;

        case 93:
            allItems = new Vector(5);
            screen.setParam(0, new BoolParam(false));
            screen.setParam(1, new BoolParam(true));
            screen.setParam(2, new IntField(0));
            break;

        case 102:
            screen.setParam(0, new IntField(0));
            return;

        case 111:
            slots = new Vector();
            screen.setParam(0, new IntField(0));
            screen.setParam(1, new StringField(""));
            screen.setParam(2, new IntField(0));
            screen.setParam(3, new IntField(0));
            screen.setParam(5, new IntField(0));
            return;

        case 112:
            screen.setParam(0, new IntField(0));
            return;

        case 116:
            screen.setParam(0, new LongParam(0L));
            screen.setParam(1, new ByteField((byte)0));
            screen.setParam(2, new IntField(0));
            return;

        case 141: {
            screen.setParam(0, new IntField(0));
            screen.setParam(1, new LongParam(0L));
            screen.setParam(2, new LongParam(0L));
            screen.setParam(3, new ByteField((byte)1));
            screen.setParam(4, new ByteField((byte)1));
            screen.setParam(5, new ByteField((byte)((GridWidget)screen.getWidget(141005)).rows.length));
            screen.setParam(6, new ShortField((short)-1));
            return;
        }

        case 157:
            screen.setParam(0, new IntField(0));
            screen.setParam(1, new IntField(0));
            screen.setParam(2, new IntField(0));
            return;

        default:
            break;
        }
    }

    /**
     * Progress is elapsed time × 100 / duration; for example, 1500 ms of 3000 gives 50. Once 100
     * is reached the full bar is drawn with the last argument 2. A duration of 0 draws nothing,
     * which also avoids dividing by zero.
     */
    public static void drawLoading(Graphics g) {
        if(GameData.loadDuration != 0) {
            short percent;
            if((percent = (short)(int)((System.currentTimeMillis() - GameData.loadStart) * 100L / GameData.loadDuration)) < 100) {
                StringUtil.drawProgress(g, Display.width / 2, Display.height / 2, percent, 1, 0, 0);
                return;
            }
            StringUtil.drawProgress(g, Display.width / 2, Display.height / 2, 100, 1, 0, 2);
        }
    }

    /**
     * Drops the state of the screen group that closed; for example, group 87 clears the ranking
     * data and sets selectedIndex back to 30.
     */
    public final void onClose(int type) {
        switch(type) {
        case 2:
            tiles = null;
            lastTime = 0L;
            return;

        case 21:
        case 22:
        case 111:
            InputState.clearSelection();
            sideNames = null;
            slots = null;
            return;

        case 87:
            GameData.rankData = null;
            counters = null;
            scrollOffset = 0;
            selectedIndex = 30;
            BattleManager.rankingOpen = false;
            return;

        case 93:
            allItems = null;
            labels = null;
            break;

        default:
            break;
        }
    }
}
