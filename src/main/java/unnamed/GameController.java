/*
 * Keeps the game's network session and the screen helpers around it. initChannels builds a primary
 * and a secondary transport, both owned by this object; readState queues incoming streams in
 * pendingStreams, and drainQueue later hands each one to Game.readState. flushPending reports the
 * player's state on the secondary link and then culls far entities. handleServerMessage turns
 * server codes into chat, toasts, dialogs and login steps, and resetToLogin tears the session down
 * to the login screen. showTextPopup opens list popups as screens 28 to 30 and records the parent
 * screen in GameStrings.popupParent, so that readPopupText, readPopupValue and dispatchToScreen
 * can read, close and route the choice.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameController implements StreamHandler {
    
    /**
     * Creates the shared instance on first call, which also loads the client config and creates
     * the stream queue; later calls return that same object.
     */
    public static GameController getInstance() {
        if(instance == null) {
            instance = new GameController();
        }
        return instance;
    }
    /**
     * Raises the flag that flushPending clears once it has run.
     */
    public final void markPendingSend() {
        pendingSend = true;
    }

    /**
     * Needs GameData.player; with no player nothing is sent, but the flag is still cleared at the
     * end.
     */
    public final void flushPending() {
        TowerView player = GameData.player;
        if (player != null) {

            // The packet carries the int 1074 followed by Reader.sessionKey, and its bytes are
            // passed to sendSecondary, which also adds them to Display.bytesSent.
            Packet packet = new Packet();
            packet.writeInt(1074);
            packet.writeInt(Reader.sessionKey);
            sendSecondary(packet.buffer.toByteArray());
            // The 1074 packet goes out on the secondary link whenever a player is set. The 1005
            // action and the distance culling happen only if hasMoved is true while
            // TowerView.running is false.
            if (player.hasMoved(true) && !TowerView.running) {
                // Action 1005 carries the player id and type, a zero byte, the position cut to
                // shorts, and ScreenManager's active count.
                Inventory.getInstance().send(1005, new IntField(player.getId()), new ByteField(player.type), new ByteField((byte) 0),
                        new ShortField((short) player.posX), new ShortField((short) player.posY), new IntField(ScreenManager.getInstance().countActive()));
                // Culls around the position just reported, so entities are dropped relative to
                // where the server was told the player is.
                removeDistantEntities(player.posX, player.posY);
            }
        }
        // pendingSend is cleared on every path, including when there is no player.
        pendingSend = false;
    }


    public GameController() {
        // The returned address string is discarded; the call is made for the GameStrings fields it
        // fills in.
        loadClientConfig();
        pendingStreams = new Vector();
    }

    /**
     * Removes from GameData.entities, and from ScreenManager, every structure farther than its
     * range on either axis. The range is 30 when state flag 0x4000 is set and 18 otherwise. For
     * example, with x = 100 an entity at posX 120 is 20 away, so it is dropped without the flag
     * and kept with it.
     */
    public static void removeDistantEntities(int x, int y) {

        for (int i = 0, count = GameData.entities.size(); i < count; i++  ) {

            BaseStructure structure = (BaseStructure)GameData.entities.elementAt(i);
            int range;
            if ((structure.getStateFlags() & 0x4000) != 0) {

                range = 30;
            } else {
                range = 18;
            }

            // The test is per axis, so the kept area is a square and not a circle.
            if ((Math.abs((x - structure.posX)) > range) || (Math.abs(y - structure.posY) > range) ) {
                GameData.entities.removeElementAt(i);
                // The true argument is passed through to removeEntity for each culled structure.
                ScreenManager.getInstance().removeEntity(structure, true);
                // Stepping i and count back makes the element that shifted into slot i be checked
                // next, and keeps the loop inside the shortened vector.
                i--;
                count--;
            }
        }

    }


    /**
     * Display state is set to (false, false) before any code is looked at, so even codes with no
     * case below clear it. Only the cases listed do more than that.
     */
    public static void handleServerMessage(short code, int id, String message, String sender, String extra, int status, int value) {
        GameScreen screen = null;

        Display.setState(false, false);
        switch (code) {

            case 1010:
            case 2000:
            case 2001:
            case 2003:
            case 2004:
            case 2006:
            case 2009:
            case 2010:
            case 2021:
            case 2022:
            case 2026:
                // Chat-like codes pass the sender, text, code, extra text and value on to
                // ShopMenu, always with channel 0.
                ShopMenu.getInstance().receiveChatMessage(sender, 0, message, code, extra, value);
                return;
            case 2005:
            case 2018:
            case 2104:
                // Display.height / 3 << 1 places the box at two thirds of the screen height; with
                // a height of 320 that is 106 << 1 = 212.
                ScreenManager2.getInstance().showMessage("", message, 1, Display.height / 3 << 1, 3000L);
                return;
            case 2011:
                // GM text is both logged with a "[GM]:" prefix and shown like chat.
                GameData.messages.addElement("[GM]:" + message);
                ShopMenu.getInstance().receiveChatMessage(sender, 0, message, code, extra, value);
                return;
            case 2023:
                // Status 50 gives a one-second toast; any other status gives the three-second box
                // at two thirds of the height.
                if (status == 50) {
                    ScreenManager2.getInstance().showToast(message, 1000L);
                    return;
                }
                ScreenManager2.getInstance().showMessage("", message, 1, Display.height / 3 << 1, 3000L);
                return;
            case 2024:
            case 2025:
                // These codes are only logged to GameData.messages and are not shown.
                GameData.messages.addElement(message);
                return;
            case 2027:
                // The message is wrapped as a single string parameter and submitted with kind 3.
                BattleManager.getInstance().submit(new ActionParam[]{new StringField(message)}, (byte) 3);
                return;
            case 2098:
                // Screen 10 is opened if it is not already open, even when the message has too few
                // parts and the case then breaks with nothing else shown.
                String[] args = StringUtil.split(message, "_");
                screen = ScreenManager2.getInstance().getScreen(10);
                if (screen == null) {
                    screen = ScreenManager2.getInstance().open(10);
                }
                // "x_a1_a2_a3": the dialog shows a3, the names a2 and a1 are kept.
                if (args.length > 3) {
                    // The popup's event id is screen 10's base id plus 10.
                    ScreenManager2.getInstance().showPopup(args[3], "", ScreenManager2.getBaseId(10) + 10, -1, false, screen, null);
                    GameSession.pendingNames = new Vector();
                    GameSession.pendingNames.addElement(args[2]);
                    GameSession.pendingNames.addElement(args[1]);
                    return;
                }
                break;
            case 2100:
                // On REREG_OK the stored login record is rewritten with the session's name and
                // password, which changePassword set to the new password, and a fresh timestamp. A
                // record that is present must have at least eight parts; parts 3, 6 and 7 are
                // carried over, and part 8 only when it exists, otherwise " ".
                if (message.equals("REREG_OK")) {
                    String[] savedLogin = StringUtil.readParts("PET_OL_Login_NEW", 1, 0);
                    int faction = 0;
                    String str3 = "";
                    String str4 = "";
                    if (savedLogin != null) {
                        faction = Integer.parseInt(savedLogin[3]);
                        str3 = savedLogin[6];
                        str4 = savedLogin[7];
                    }
                    int timestamp = StringUtil.getTimestamp();
                    String str5 = " ";
                    if (savedLogin != null && savedLogin.length >= 9) {
                        str5 = savedLogin[8];
                    }
                    StringUtil.saveLogin(GameSession.getInstance().userName, GameSession.getInstance().password, faction, timestamp, GameSession.getInstance().loginType, 2, str3, str4, str5);
                    screen = ScreenManager2.getInstance().getScreen(2);
                    // If the login screen 2 is open, its name and password fields are refilled
                    // with the saved values.
                    if (screen != null) {
                        ((InputField) screen.getWidget(2015)).setText(GameSession.getInstance().userName);
                        ((InputField) screen.getWidget(2016)).setText(GameSession.getInstance().password);
                    }
                    // Returns to the login screen showing networkMessages[201].
                    resetToLogin(GameStrings.networkMessages[201], false);
                    return;
                }
                ScreenManager2.getInstance().showMessage("", message, 1, Display.height / 3 << 1, 3000L);
                return;
            case 2101:
                // A SYSTEM NEW_ROLE message closes the create-character screen 61, switches screen
                // 10 to view 2 if it is open, and broadcasts 1617 with 3 and currentLevel. It then
                // falls through to the tests below.
                if (sender.compareTo("SYSTEM") == 0 && message.compareTo("NEW_ROLE") == 0) {
                    ScreenManager2.getInstance().close(61);
                    screen = ScreenManager2.getInstance().getScreen(10);
                    if (screen != null) {
                        GameSession.getInstance().openView((byte) 2, screen);
                    }
                    
                    Inventory.getInstance().sendAll(new ActionParam[]{
                            new ShortField((short) 1617), 
                            new ShortField((short) 3), 
                            new ShortField((short) currentLevel)});
                }
                if (message.compareTo("ACCOK") == 0) {
                    ScreenManager2.getInstance().showToast(GameStrings.networkMessages[204], 3000L);
                    // The credentials stored by register are saved as a login of type 2 and then
                    // dropped.
                    StringUtil.saveLogin(GameSession.pendingCredentials[0], GameSession.pendingCredentials[1], 0, -1, -1, 2, "  ", "  ", "  ");
                    GameSession.pendingCredentials = null;
                    return;
                }
                if (message.compareTo("PASSWDOK") == 0) {
                    ScreenManager2.getInstance().showToast(GameStrings.networkMessages[201], 3000L);
                    return;
                }
                if (message.compareTo("NEW_ROLE") == 0) {
                    // For NEW_ROLE the first four characters are "NEW_", and they are compared
                    // with networkMessages[202]. If they differ, the client returns to login with
                    // networkMessages[203]. If they match, ShopMenu.resetScroll receives screen,
                    // which is screen 10 only when the SYSTEM branch above found it, and null
                    // otherwise.
                    if (!message.substring(0, 4).equals(GameStrings.networkMessages[202])) {
                        resetToLogin(GameStrings.networkMessages[203], false);
                        return;
                    } else {
                        ShopMenu.getInstance().resetScroll(screen, true);
                        return;
                    }
                }
                
                
                // Any other 2101 text is shown as a toast with a zero duration, clears the pending
                // registration and broadcasts 1080 with currentLevel and three zeros.
                ScreenManager2.getInstance().showToast(message, 0L);
                GameSession.pendingCredentials = null;
                
                Inventory.getInstance().sendAll(new ActionParam[]{
                        new ShortField((short) 1080), 
                        new ShortField((short) currentLevel), 
                        new ShortField((short) 0), 
                        new ShortField((short) 0), 
                        new ShortField((short) 0)});

                
                return;
            default:
        }
    }


    /**
     * Puts the client back on the login screen with its own steps in order: volume 100, screen 3
     * closed, any popup dismissed, layer 0, battle off, Display state (false, false), event queue
     * emptied, and the secondary link closed and reopened before the login screen 2 is shown. The
     * message is skipped when silent is true. GameData and this controller's state are reset last.
     */
    public static void resetToLogin(String message, boolean silent) {
        Display.volume = 100;
        ScreenManager2.getInstance().close(3);
        if (PopupDialog.current != null) {
            PopupDialog.current.dismiss(false);
        }
        ScreenManager2.getInstance().setActiveLayer(0);
        BattleManager.active = false;
        Display.setState(false, false);
        GameData.eventQueue.removeAllElements();
        getInstance().secondaryLink.close();
        getInstance().secondaryLink.open();
        ScreenManager2.getInstance().showScreen(2, (byte) 2, new GameScreen(0, 0, 0, -1));
        String[] listItems = new String[]{GameStrings.messageTexts[351], GameStrings.messageTexts[352], GameStrings.urlPaths[4]};
        if (!silent) {
            ScreenManager2.getInstance().showMessage("", message, 1, Display.height / 2, 3000L);
        }
        GameData.reset(true);
        getInstance().resetState();
    }

    /** The start button of the login screen: sends the user name and password typed on it. */
    public static void login(GameScreen screen) {
        GameSession session = GameSession.getInstance();
        session.userName = ((InputField) screen.getWidget(2015)).getText().toString();
        session.password = ((InputField) screen.getWidget(2016)).getText().toString();
        // Display state is set to (true, false) before the request; handleServerMessage and
        // resetToLogin set it back to (false, false).
        Display.setState(true, false);
        // The session keeps the typed name and password, so a later REREG_OK or password change
        // uses them.
        Inventory.send(Game.OP_LOGIN, new StringField(session.userName), new StringField(session.password), new IntField(session.loginType));
    }

    /** Quick registration, button 2018 of the login screen: the name and password typed on it. */
    public static void register(GameScreen screen) {
        String user = ((InputField) screen.getWidget(2015)).getText().toString();
        String password = ((InputField) screen.getWidget(2016)).getText().toString();
        // Kept until the 2101 reply: ACCOK saves them as the stored login, and any other 2101 text
        // drops them.
        GameSession.pendingCredentials = new String[]{user, password};
        Display.setState(true, false);
        Inventory.send(Game.OP_REGISTER, new StringField(user), new StringField(password));
    }

    /** messageTexts[587], change the password (login screen 2 or world screen 3): asks for the new password; OK posts getBaseId(n) + 19. */
    public static void askNewPassword(GameScreen screen) {
        // Integer division of screen.id by 1000 gives the screen number, for example 2015 gives 2,
        // and that screen's base id offsets both event ids passed on.
        int base = ScreenManager2.getBaseId(screen.id / 1000);
        GameSession.askPassword(screen, GameStrings.messageTexts[587], GameStrings.messageTexts[372], base + 19, base + 119);
    }

    /**
     * Sends the new password typed in the dialog for the name and password typed on the login
     * screen, or in the world for those of this session. The session keeps the new password, which
     * REREG_OK saves.
     */
    public static void changePassword(GameScreen screen, GameScreen dialog) {
        GameSession session = GameSession.getInstance();
        // Only the login screen 2 has the name and password fields; on any other screen the
        // session's current values are used.
        if (screen.id / 1000 == 2) {
            session.userName = ((InputField) screen.getWidget(2015)).getText().toString();
            session.password = ((InputField) screen.getWidget(2016)).getText().toString();
        }
        // The old password is taken before the session is overwritten, so the request carries both
        // the old and the new one.
        String old = session.password;
        session.password = ((InputField) dialog.getWidget(1003)).getText().toString();
        Display.setState(true, false);
        Inventory.send(Game.OP_CHANGE_PASSWORD, new StringField(session.userName), new StringField(old), new StringField(session.password));
    }

    /** Button 61003 of the create-character screen 61: the name typed in 61002. */
    public static void createRole(GameScreen screen) {
        Display.setState(true, false);
        // Sends only the name typed in field 61002; the server's 2101 NEW_ROLE reply drives what
        // happens next.
        Inventory.send(Game.OP_CREATE_ROLE, new StringField(((InputField) screen.getWidget(61002)).getText().toString()));
    }

    /** The system menu of the world screen, opened by its right soft key. */
    public static void showSystemMenu(GameScreen screen) {
        String[] items = {GameStrings.networkMessages[175], GameStrings.messageTexts[587], GameStrings.messageTexts[402], GameStrings.itemLabels[204],
                GameStrings.tabLabels[2], GameStrings.messageTexts[560], GameStrings.itemLabels[190], GameStrings.messageTexts[665],
                GameStrings.messageTexts[561]};
        // Anchoring at the full display size pushes the list to the left and up: left + width
        // overflows, so the list's width is taken off left, and top is pulled back so that the
        // bottom edge sits 20 pixels above the screen's lower edge. The value 36 is the starting
        // column width, which grows to fit the longest label.
        showTextPopup(Display.width, Display.height, 36, 0, items, 67108864, screen);
    }

    /** Runs the system menu entry chosen on the world screen; false when choice is none of them. */
    public static boolean runSystemEntry(String choice, GameScreen screen) {
        // Entries are matched by equals in this order, so if two labels were the same text, the
        // first branch would win.
        if (choice.equals(GameStrings.networkMessages[175])) {
            // Log in again: the server is told, and the login screen comes back on a fresh link.
            Inventory.sendOp(Game.OP_LOGOUT);
            resetToLogin("", true);
        } else if (choice.equals(GameStrings.messageTexts[587])) {
            askNewPassword(screen);
        } else if (choice.equals(GameStrings.messageTexts[402])) {
            ScreenManager2.getInstance().open(61);
        } else if (choice.equals(GameStrings.itemLabels[204])) {
            Inventory.sendOp(Game.OP_ACCOUNT_INFO);
        } else if (choice.equals(GameStrings.tabLabels[2])) {
            // Top up the account: the server asks how (system command 0).
            sendSystemCommand(new SkillCheck(0), 0);
        } else if (choice.equals(GameStrings.messageTexts[560])) {
            ScreenManager2.getInstance().open(23);
        } else if (choice.equals(GameStrings.itemLabels[190])) {
            // The ranking lists: this period's and the history (screen 87).
            GameScreen lists = ScreenManager2.getInstance().open(87);
            // Parameter 0 of screen 87 is set to 3 before ShopMenu links its options.
            lists.getParam(0).setValue(3);
            ShopMenu.linkExclusiveOptions(lists);
        } else if (choice.equals(GameStrings.messageTexts[665])) {
            ScreenManager2.getInstance().open(145);
        } else if (choice.equals(GameStrings.messageTexts[561])) {
            // The guild buildings: the server sends their details (screen 90).
            sendSystemCommand(new SkillCheck(Game.CMD_BUILDING), 0);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Request 1019 carries the byte 10, the mode and the text; Display state is set first, as with
     * the other requests.
     */
    public static void sendTextRequest(int mode, String data) {
        Display.setState(true, false);
        Inventory.getInstance().send(1019, new ByteField((byte) 10), new IntField(mode), new StringField(data));
    }

    /**
     * Does nothing for a null owner. Otherwise it gives owner the sprite file "100000" with the
     * preset picked by getSpriteId() / 100000. A primary of 0 keeps the sprite's default primary
     * value.
     */
    public static void loadDefaultSprite(BaseObject owner, int primary) {
        if(owner == null) return;
        owner.sprite = AnimatedSprite.load(Integer.toString(100000), GameStrings.urlPaths[3], 1);
        AnimatedSprite.applyPreset(owner.sprite, owner.getSpriteId() / 100000);
        if(primary != 0) {
            owner.sprite.setPrimary(primary);
        }
        owner.refresh();
    }
    /**
     * x packs two numbers: x / 1000 picks the file and x % 1000 the slot type, each scaled by
     * 10000. For example, x = 12034 loads "120000" with type 340000. The sprite is attached to
     * owner when there is one. If owner is set and show is true, owner gets the default sprite and
     * null is returned. A zero x with no owner also returns null.
     */
    public static AnimatedSprite createPanel(int x, boolean show, int frameOff, BaseObject owner) {
        String file = Integer.toString((x / 1000) * 10000);
        int type = (x % 1000) * 10000;
        if (x == 0 && owner == null) {
            return null;
        }
        if (owner != null && show) {
            loadDefaultSprite(owner, 0);
            return null;
        }
        AnimatedSprite spr = AnimatedSprite.load(file, GameStrings.urlPaths[3], 0);
        if (owner != null) {
            owner.sprite = spr;
            owner.sprite.setFlag(4, true);
            AnimatedSprite.applyPreset(owner.sprite, owner.getSpriteId() / 100000);
            AnimatedSprite.setSlotLimited(spr, type, false);
            owner.refresh();

        } else if (show) {
            // With no owner and show set, the slot type is applied with true, and no preset or
            // frame is set.
            AnimatedSprite.setSlotLimited(spr, type, true);

        } else {
            spr.setFlag(4, true);
            // Here frameOff stands in for the owner's sprite id: its hundred-thousands part
            // chooses the preset, and the frame is reset to 0, 0.
            AnimatedSprite.applyPreset(spr, frameOff / 100000);
            AnimatedSprite.setSlotLimited(spr, type, false);
            spr.setFrame(0, 0);
        }
        return spr;
    }

    /**
     * When both sprite and owner are given, the sprite is first attached to owner. Without
     * forceNew, loadDefaultSprite then replaces it, and owner's new sprite is returned.
     */
    public static AnimatedSprite createOverlay(int imageId, BaseObject owner, boolean forceNew, int frameOff, AnimatedSprite sprite, int primary) {
        AnimatedSprite spr = null;
        if (sprite != null && owner != null) {
            owner.sprite = sprite;
        }
        // Without forceNew, an existing owner just reloads its default sprite, and the fresh
        // overlay is not built.
        if (owner != null && !forceNew) {
            loadDefaultSprite(owner, primary);
            return owner.sprite;
        }
        // With forceNew or no owner, the file "9060000" is loaded; the result is returned but
        // never attached to owner.
        spr = AnimatedSprite.load(Integer.toString(9060000), GameStrings.urlPaths[3], 0);
        spr.setFlag(4, true);
        AnimatedSprite.applyPreset(spr, frameOff / 100000);
        // Slot 27 gets the new image id, and its cached image is cleared along with it.
        spr.imageIds[27] = imageId;
        spr.images[27] = null;
        spr.setFrame(0, 0);
        return spr;
    }

    /**
     * Opens popup level index as screen 28 + index. Each column is wide enough for the longest
     * option plus 20, and there is one column per 15 options, so 9 options give 1 column of 9 rows
     * and 20 give 2 columns of 10 rows. Level 0 sits at the anchor, or at the parent's focused
     * grid cell when either anchor is -1. A deeper level sits 25 pixels right of the level before
     * it. The list is then kept inside the screen.
     */
    public static void showTextPopup(int anchorX, int anchorY, int width, int index, String[] options, int style, GameScreen parent) {
        for (int i = 0; i < options.length; i++) {

            if (width - 20 < parent.font.stringWidth(options[i])) {
                width = parent.font.stringWidth(options[i]) + 20;
            }
        }

        int columns = (options.length) / 15 + 1;
        int rowHeight = parent.font.getHeight() + 4;
        int left = 0;
        int top = 0;
        // Recorded before the popup screen is opened, so dispatchToScreen knows which screen gets
        // the choice even if open returns null.
        GameStrings.popupParent = parent.getId() / 1000;

        if (index > 0) {
            // The level just below, screen 28 + index - 1, must be open and have a focused
            // ListWidget.
            GameScreen previous = ScreenManager2.getInstance().getScreen((28 + index) - 1);
            left = ((ListWidget) previous.focused).getLeft(-1) + 25;
            top = ((ListWidget) previous.focused).getTop(-1);

        } else {
            if (anchorX == -1 || anchorY == -1) {
                if (parent.focused != null) {
                    left = ((GridWidget) parent.focused).getCellX(((GridWidget) parent.focused).cells[0], true);
                    top = ((GridWidget) parent.focused).getCellY(((GridWidget) parent.focused).cells[0], true);

                }
            } else {
                left = anchorX;
                top =anchorY;
            }
        }
        GameScreen screen = ScreenManager2.getInstance().open(28 + index);
        if(screen == null) return;
        // The popup index goes into the thousands of screen.id. dispatchToScreen divides by 1000 to
        // find which screen to remove.
        screen.id += index * 1000;
        // Rows are rounded up, so 20 options in 2 columns give 10 rows and 21 give 11.
        int rows = options.length / columns;
        if (options.length % columns > 0) {
            rows++;
        }
        ListWidget listWidget = (ListWidget) screen.getWidget(28001);
        listWidget.setStyle(67108866, true);
        listWidget.width = (columns * width) + 10;
        listWidget.height = (rows * rowHeight) + 12;
        listWidget.setCellSize(width, rowHeight);
        listWidget.setItems(options);
        ShopMenu.getInstance().applyPreviewTiles(listWidget, null, true);
        // Worked case: with a 240-pixel display, left 200 and a list 60 wide, the list overflows,
        // so left becomes 140. If that had gone below 0, the list would be centred instead.
        if ((left + listWidget.width) > Display.width ) {

            left -= listWidget.width;
            if (left < 0) {
                left = (Display.width >> 1) - (listWidget.width >> 1);
            }
        }
        if ((top + listWidget.height) > ((Display.height) - 20)) {

            // The list is lifted just enough for its bottom edge to sit 20 pixels above the
            // screen's lower edge, and it is centred if that pushes it above the top.
            top -= (top + listWidget.height) - ((Display.height) - 20);
            if (top < 0) {
                top = (Display.height >> 1) - (listWidget.height >> 1);
            }
        }
        // A top of exactly 0 is moved to 1, whether it was computed or passed in.
        if (top == 0) {
            top = 1;
        }
        listWidget.measure();
        listWidget.setPosition(left, top);
        screen.focusWidget(28001);
    }

    /**
     * Scans screens 30, 29 and 28 in that order and reads the selected text of the first one that
     * is open, so the deepest popup wins. With none open the result is "". A mode of 10 or more
     * then closes all three levels.
     */
    public static String readPopupText(int mode) {
        GameScreen screen = null;
        String text = "";
        for (int i = 2; i >= 0 && (screen = ScreenManager2.getInstance().getScreen(28 + i)) == null; i--) {
        }
        if (screen != null) {
            text = ((ListWidget) screen.getWidget(28001)).getSelectedText();
        }
        if (mode >= 10) {
            for (int i = 0; i < 3; i++) {
                ScreenManager2.getInstance().close(28 + i);
            }
        }
        return text;
    }

    /**
     * mode % 10 picks the popup level and mode >= 10 closes all levels after reading. For example,
     * mode 11 reads screen 29 and then closes 28 to 30. The result is -1 when that level is not
     * open.
     */
    public static int readPopupValue(int mode) {
        GameScreen screen = ScreenManager2.getInstance().getScreen(28 + (mode % 10));
        int value = -1;
        if (screen != null) {
            value = ((ListWidget) screen.getWidget(28001)).selectedValue;
        }
        if (mode >= 10) {
            for (int i = 0; i < 3; i++) {
                ScreenManager2.getInstance().close(28 + i);
            }
        }
        return value;
    }

    /**
     * Sends the popup to the screen whose number showTextPopup stored. When that screen is gone or
     * the popup has no parent, the popup is closed instead and nothing is dispatched.
     */
    public static void dispatchToScreen(GameScreen screen) {
        GameScreen target = ScreenManager2.getInstance().getScreen(GameStrings.popupParent);
        if (target == null || screen.parent == null) {
            ScreenManager2.getInstance().close(screen.id / 1000);
            return;
        }
        // Screen 3 is cast to GameState before handling. Every other target gets the same event
        // through GameScreen.
        switch (GameStrings.popupParent) {
            case 3:
                ((GameState) target).handleEvent(GameScreen.EVENT_POPUP, screen);
                break;
            default:
                target.handleEvent(GameScreen.EVENT_POPUP, screen);
                break;
        }
    }

    /**
     * Maps keys to 1-based list positions: 28 to 31 give 1 to 4, 33 to 38 give 5 to 10, and 27
     * also gives 10. For example, key 29 selects item index 1 and dispatches. Key 32 dispatches
     * the current selection without changing it. A position larger than the list's count is
     * ignored.
     */
    public final void handleKey(GameScreen screen, int keycode) {
        if (screen == null) {
            return;
        }
        ListWidget listWidget = (ListWidget) screen.getWidget(28001);
        int index = -1;
        if (keycode == 27) {
            index = 10;
        } else if ((keycode > 32) && (keycode <= 38)) {
            index = (keycode - 27) - 1;
        } else if ((keycode > 27) && (keycode < 32)) {
            index = keycode - 27;
        } else if (keycode == 32) {
            dispatchToScreen(screen);
        }
        if (index != -1 && (listWidget.count >= index)) {
            listWidget.setSelectedIndex(index - 1);
            dispatchToScreen(screen);
        }

    }

    /*
     * Passes a tap to the topmost tappable widget under the point.
     */
    public static boolean dispatchTap(GameScreen screen, int x, int y) {
        Vector widgets = screen.getWidgets();
        for (int i = widgets.size() - 1; i >= 0; i--) {
            Widget widget = (Widget) widgets.elementAt(i);
            // Each widget's box is shifted up by its scroll offset, and only widgets with flag
            // 0x40000 are hit-tested. Walking from the end finds the topmost one first.
            int offset = Widget.scrollOffset(widget.scrollIndex);
            if ((0x40000 & widget.flags) != 0 && StringUtil.contains(x, y, widget.x, widget.x + widget.width, widget.y - offset, widget.y - offset + widget.height)) {
                if (screen.handleTap(screen.focused, widget, x, y)) {
                    screen.update(GameStrings.keyCodes[1], GameStrings.keyCodes[1], -1, -1);
                }
                // A hit returns true even when handleTap declines; the update with keyCodes[1]
                // runs only when it accepts.
                return true;
            }
        }
        // A tap that hits nothing on screen 108 while widget 108007 is visible is turned into an
        // update with keyCodes[6].
        if (screen.id / 1000 == 108) {
            if (screen.getWidget(108007).isVisible()) {
                screen.update(0, GameStrings.keyCodes[6], -1, -1);
            }
        }
        return false;
    }

    public static String getServerAddress(String prefix, boolean withPrefix) {

        String ipString = "";
        try {
            ConfigReader reader = new ConfigReader(GameStrings.urlPaths[0] + "connect_b.o");
            for (int state = 0; reader.hasNext(); state++) {
                ipString = ipString + Integer.toString(reader.readInt());
                if(state == 3) {
                    ipString = ipString + ":";
                } else if(state < 3) {
                    ipString = ipString + ".";
                }
            }
        } catch(Exception ignored) {}

        if(!ipString.equals("")) {
            if( withPrefix ) {
                return prefix + ipString;
            } else {
                return ipString;
            }
        }

        if(withPrefix) {
            return "http://" + GameStrings.serverAddress;
        } else {
            return GameStrings.serverAddress;
        }

    }



    /**
     * Reads client.o in field order: the first field is a string returned as the address, and the
     * next three are ints stored in GameStrings. Any exception is swallowed, leaving whatever was
     * read before it, and "" is returned if the file yields nothing.
     */
    public static String loadClientConfig() {
        ConfigReader reader = null;
        String addrString = "";
        int field = 0;

        try {
            reader = new ConfigReader(GameStrings.urlPaths[0] + "client.o");
            while (reader.hasNext()) {
                field++;
                if (field == 1) {
                    addrString = addrString + reader.readString();
                } else if (field == 2) {
                    GameStrings.screenWidth = reader.readInt();
                } else if (field == 3) {
                    GameStrings.maxMp = reader.readInt();
                } else if (field == 4) {
                    GameStrings.selectedTab = reader.readInt();
                }
            }
            
            
        } catch (Exception e) {
        }
        return addrString;
    }




    public static int resolveAnimationId(int spriteId, int action, int direction, Cache frameTable, int type) {
        int key = 0;
        String actionPart = "";
        // The action is padded to two digits, so 7 becomes "07" and 12 stays "12", which keeps
        // every key the same width for actions under 100.
        if (action < 10) {
            actionPart = actionPart + "0" + action;
        } else {
            actionPart = actionPart + action;
        }
        // For spriteId whose hundred-thousands part is 2 or less, the base id becomes 100000. For
        // action 3 or 4, the base keeps the group digits, e.g. 112345 becomes 100100 + 23*100 =
        // 102300.
        if ((spriteId / 100000) <= 2) {
            int group = ((spriteId % 100000) / 100);
            spriteId = 100000;
            if (action == 3 || action == 4) {
                spriteId = 100000 + (group * 100);
            }
        }
        // The id is built by joining the base, a two-digit action and direction as decimal text.
        // For example, 100000, 5, 7 gives 100000057.
        StringBuffer buffer = StringUtil.append(null, (long) spriteId);
        StringUtil.append(buffer, actionPart);
        StringUtil.append(buffer, direction);
        key = Integer.parseInt(buffer.toString());
        if (frameTable != null && frameTable.get(key) != null) {
            return Integer.parseInt(((String) frameTable.get(key)));
        } else {
            // On a miss the key is rebuilt with action "01"; for type 1 the key stays 0 instead.
            // If that also misses, type 10 gives 3, type 11 gives 2, and every other type gives 0.
            actionPart = "01";
            key = 0;
            if (type != 1) {
                buffer = StringUtil.append(null, (long) spriteId);
                StringUtil.append(buffer, actionPart);
                StringUtil.append(buffer, direction);
                key = Integer.parseInt(buffer.toString());
            }
            if (frameTable != null && frameTable.get(key) != null) {
                return Integer.parseInt(((String) frameTable.get(key)));
            }
            if (type == 10) {
                return 3;
            }
            if (type == 11) {
                return 2;
            }
            return 0;
        }
    }


    // The link dropped: back to the login screen with its message, on a fresh link.
    public final void reset() {
        resetToLogin(GameStrings.networkMessages[4], false);
    }

    public final void resetState() {
        // getInstance is called first and its result is not used; dirty is cleared before
        // ScreenManager's static reset.
        ScreenManager.getInstance();
        dirty = false;
        ScreenManager.reset();
    }

    private static int selectedIndex = -10;

    private static ImageBank activeScreen = null;
    private static int lastPanel = -1;
    private static int lastItem = -1;
    private static int lastSlot = -1;
    private static int lastRow = -1;
    private static int lastColumn = -1;
    private static int lastPage = -1;
    private static int lastTab= -1;
    private static int lastMode = -1;
    private static Image[] icons = null;


    /**
     * Each transport gets this controller as its owner; Game is constructed with this controller
     * and the reference is not kept. The method always returns true.
     */
    public final boolean initChannels() {
        primaryLink = new Reader();
        primaryLink.owner = this;
        secondaryLink = new SocketTransport();
        secondaryLink.owner = this;
        new Game(this);
        return true;
    }
    
    /**
     * Does nothing before initChannels; send errors are printed and swallowed, so the caller never
     * sees them.
     */
    public final void sendPrimary(byte[] data) {
        if (primaryLink == null) {
            return;
        }
        try {
            primaryLink.send(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendSecondary(byte[] data) {
        if (secondaryLink == null) {
            return;
        }
        try {
            if (data != null) {
                // Bytes are counted before the send, so a send that then fails is still counted.
                Display.bytesSent += data.length;
            }
            secondaryLink.send(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getFlags() {
        return flags;
    }

    public final boolean hasFlag(int mask) {
        // True if any bit of mask is set, not only when all of them are.
        if ((mask & flags) != 0) {
            return true;
        }
        return false;
    }

    /**
     * For example, setFlag(8, false) on 4 gives 12, and setFlag(4, true) then leaves 8.
     */
    public final void setFlag(int mask, boolean clear) {
        if (clear) {
            // The sense is inverted: passing true clears the bits in mask, and passing false sets
            // them. With the starting value 4, setFlag(4, true) leaves flags at 0.
            flags &= ~mask;
        } else {
            flags |= mask;
        }
    }


    public final void sendText(String address, String text) {
        // Passes the address and text to the SmsSender that this controller creates with itself.
        sms.send(address, text);
    }

    private final SmsSender sms = new SmsSender();

    public static void sendSystemCommand(SkillCheck check, int value) {
        Display.setState(true, false);
        // The check's code becomes the command, with type 3 and marker -2, and value is passed
        // through with the other fields fixed at zero.
        Game.sendTypedCommand((short) 3, check.code, value, (byte) -2, (short) 0, (short) 0, 0);

    }


    /**
     * Set by markPendingSend and cleared by flushPending on every path.
     */
    public boolean pendingSend = false;

    private int flags = 4;

    public Transport primaryLink = null;
    public Transport secondaryLink = null;
    public boolean dirty;
    public int roundDelay = 1500;
    /**
     * Holds DataInputStreams; readState adds to it and drainQueue empties it from the front.
     */
    private Vector pendingStreams;


    /**
     * Walks GameData.buildings from the last element down to index 1. Only buildings with function
     * 200 or 201 that stand on an unblocked tile and have a nonzero attribute 7 as a radius get a
     * new target. That happens when the building has no queue, or when its queue is empty and
     * StringUtil.random(20) returns 0. All of GameData.buildingViews are then updated.
     */
    public static void updateWanderers() {
        for (int i = GameData.buildings.size() - 1; i > 0; i--) {

            BuildingView entity = null;
            if ((entity = (BuildingView) GameData.buildings.elementAt(i)) != null) {

                if ((entity.getFunction() == 200) || (entity.getFunction() == 201)) {
                    if (ScreenManager.getInstance().isBlocked(entity.posX, entity.posY)) {
                        continue;
                    }
                    int radius = entity.getAttr(7);
                    if (radius == 0) {
                        continue;
                    }

                    if ((entity.queue == null) || ((entity.queue.size() == 0) && (StringUtil.random(20) == 0))) {

                        // Attributes 1 and 2, cut to bytes, are the home point that every target
                        // must stay within radius of.
                        byte x = (byte) entity.getShortAttr(1);
                        byte y = (byte) entity.getShortAttr(2);
                        // The offset is random(2r) - r. With radius 3 that gives -3..2, so the
                        // positive edge of the square is never chosen on the first try.
                        int tx = entity.posX + StringUtil.random(radius << 1) - radius;
                        int ty = entity.posY + StringUtil.random(radius << 1) - radius;
                        int tries = 0;
                        // Both the distance from home and a blocked tile cause a redraw. After 10
                        // failed redraws the building heads back to its home point.
                        while ((Math.abs(y - ty) > radius) || (Math.abs(x - tx) > radius) || ScreenManager.getInstance().isBlocked(tx, ty)) {

                            tx = entity.posX + StringUtil.random(radius << 1) - radius;
                            ty = entity.posY + StringUtil.random(radius << 1) - radius;
                            tries++;
                            if(tries >= 10) {
                                tx = x;
                                ty = y;
                                break;
                            }
                        }

                        entity.moveTo((byte)tx, (byte)ty, (byte)-1, false);
                    }
                }

            }
        }
        // Views marked pendingRemove only have their dirty flag cleared and skip update.
        for (int i = 0; i < GameData.buildingViews.size(); i++) {
            BuildingView structure = (BuildingView)GameData.buildingViews.elementAt(i);
            if(structure != null) {
                if(structure.pendingRemove) {
                    structure.setDirty(false);
                    continue;
                }
                structure.update();
            }
        }
    }

    /**
     * Same pass as the second loop of updateWanderers, over GameData.structures: marked ones have
     * their dirty flag cleared and the rest are updated.
     */
    public static void updateEffects() {
        for(int i = 0; i < GameData.structures.size(); i++) {
            BaseStructure structure = (BaseStructure)GameData.structures.elementAt(i);
            if(structure != null) {
                if(structure.pendingRemove) {
                    structure.setDirty(false);
                    continue;
                }
                structure.update();
            }
        }
    }

    public int roundId;
    public static long lastTime;
    public static boolean enabled = true;
    private static GameController instance;
    public static boolean logging = false;
    /**
     * Sent as a short in the 1617 and 1080 broadcasts of handleServerMessage.
     */
    public static int currentLevel;
    /**
     * Chooses how readState splits incoming streams.
     */
    public static boolean batchedPackets = true;


    /**
     * Acts only when the selected object has kind 8, which is then handled as a BuildingView. Its
     * name and id are stored in GameState before any request. Function 1 opens screen 7 and sends
     * command 7 with that id. The listed functions send action 2405 with the id and position. Any
     * kind-8 selection returns true and sets Display state, even when its function sends nothing.
     */
    public final boolean handlePendingAction() {

        if ((BaseObject.selected != null) && (BaseObject.selected.kind == 8)) {
            
            GameState.clearSelection();
            
            GameState.selectedTarget = BaseObject.selected.getName();
            GameState.selectedKey = BaseObject.selected.getId();

            BuildingView entity = (BuildingView) BaseObject.selected;
            int function = entity.getFunction();


            Display.setState(true, false);
            switch (function) {
                case 1:
                {
                    GameScreen screen = ScreenManager2.getInstance().open(7);
                    GameSession.getInstance().setScreen(screen);
                    Game.sendCommand((byte) 7, GameState.selectedKey, 0, (short) 0, (byte) 0);
                    break;
                }
                case 2:
                case 3:
                case 9:
                case 10:
                case 38:
                case 200:
                case 201:
                {
                    Inventory.getInstance().send(2405, new ByteField((byte) 1), new IntField(entity.getId()), new IntField(0),
                            new ShortField((short) entity.posX), new ShortField((short) entity.posY), new ShortField((short) 0), new ShortField((short) 0));
                    break;
                }
                default:
                    break;
            }

            return true;
        }
        return false;
    }

    public static boolean initialized = false;
    public static byte phase = 0;
    /*
     * Returns whether more than four seconds have passed since the given time.
     */
    public static boolean isTimedOut(long lastActivity, long currentTime) {


        // 500L * 8 is 4000 ms, measured against System.currentTimeMillis().
        if( (System.currentTimeMillis() - lastActivity) > 500L * 8 ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWithin(long start, long duration) {
        if (2500L <= 5L) {
            duration = 5L;
        }
        // For example, a start 1000 ms ago with a duration of 2500 gives true, and one 3000 ms ago
        // gives false.
        if (System.currentTimeMillis() - start < duration) {
            return true;
        }
        return false;
    }

    /**
     * In batched mode the stream holds a count byte and then that many packets. Each packet has a
     * two-byte big-endian length that includes the two length bytes themselves, so 0x00 0x0A is
     * followed by an 8-byte body. Each body is parsed by Reader.parse and queued. Otherwise the
     * whole stream is queued as it is.
     */
    public final void readState(DataInputStream dataInputStream) throws IOException {
        int packetCount;

        int i;
        if (batchedPackets) {
            for (packetCount = dataInputStream.read(), i = 0; i < packetCount; ++i) {
                int high = dataInputStream.read();
                int low = dataInputStream.read();
                // read() returns -1 at end of stream, so a negative OR means one of the length
                // bytes was missing.
                if ((high | low) < 0) {
                    throw new IOException("Unexpected end of stream");
                }
                int length = ((high << 8) | low) - 2;
                if (length < 0) {
                    throw new IOException("Invalid packet length: " + (length + 2));
                }
                byte[] byteArray = new byte[length];
                Reader.readFully(dataInputStream, byteArray);
                pendingStreams.addElement(Reader.parse(byteArray));
            }

            return;
        }

        pendingStreams.addElement(dataInputStream);
    }

    /**
     * Always takes element 0, since i never moves. Each stream is removed, read by Game.readState
     * and closed. The result is true only if something was queued. An exception prints its trace,
     * leaves the remaining streams queued and returns false.
     */
    public final boolean drainQueue() {
        boolean processed = false;
        int i = 0;
        try {
            if (pendingStreams.size() > 0) {
                while (pendingStreams.size() != 0) {
                    if (pendingStreams.elementAt(i) != null) {
                        DataInputStream stream = null;
                        stream = (DataInputStream) pendingStreams.elementAt(i);
                        pendingStreams.removeElementAt(i);
                        Game.readState(stream);
                        stream.close();
                    }
                }
                processed = true;
            }

            return processed;
        } catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
    }

    public final boolean hasEntry(String key, final int modes) {
        // Always reports that no entry exists, whatever the key and modes.
        return false;
    }

    public final void applyResponse(BattleUnit effect, final int type, final boolean flag) {
    }

    public final void handleMessage(int event, Widget widget) {
    }
}
