package unnamed;

import java.util.Vector;

/**
 * Static user and battle settings. The settings screen (23) rows are chatLineCount, duel
 * (GameSession.duelsAccepted), names in battle (AudioConfig.enabled), showDamage, channelShown,
 * autoAccept, quality, walking (TowerView.walkDiagonally), showTips and themeIndex; applySettings()
 * applies the theme and saves them, and the panel keys (screen 120), in record store
 * "PET_OL_SystemSet" record 1 in the order ShopMenu.loadSettings reads.
 */
public final class Settings {

    // Battle.
    public static boolean autoBattle;
    public static boolean autoPending;
    public static boolean captureMode;
    public static int autoSkillTarget;

    // Lines of the chat overlay (1-4, or as many as fit the screen).
    public static int chatLineCount = 2;
    public static boolean showDamage = true;
    public static boolean channelShown = true;
    public static boolean autoAccept;
    public static boolean autoAcceptPending;
    public static int quality;
    public static boolean showTips = true;
    // Row of GameStrings.colorThemes; savedTheme (-1 none) overrides it when loaded.
    public static int themeIndex;
    public static int savedTheme = -1;
    public static boolean soundEnabled = true;
    // Panels of the world screen's digit keys (GameSession.shortcut), named by the key that opens
    // them by default: 1 the bag, 3 the pet list, 7 the mount list, 9 the kept pets.
    private static final int[] PANELS = {1, 3, 7, 9};
    // The panel (a PANELS key, 0 none) each digit key 0-9 of the world screen opens; key settings (120).
    public static int[] panelKeys = {0, 1, 0, 3, 0, 0, 0, 7, 0, 9};

    // Time of the last blink of the unread-mail mark.
    public static long lastBlinkTime;

    // Slide-in notice (ShopMenu.animateSlide).
    public static Widget slideWidget;
    public static Widget slideWidgetBase;
    public static int slideProgress;

    private static TextBox chatOverlay;
    // Lines of GameData.messages, sectTitles and bossMessages the slide-in notice has shown.
    private static int[] slideShown = new int[3];

    /**
     * Applies the colour theme to the default colours and saves the settings.
     */
    public static void applySettings() {
        // themeIndex must be a row of GameStrings.colorThemes, or this throws before anything is
        // saved. Each row holds at least border, fill, text and highlight colours, in that order.
        int[] theme = GameStrings.colorThemes[themeIndex];
        GameStrings.defaultBorderColor = theme[0];
        GameStrings.defaultFillColor = theme[1];
        GameStrings.defaultTextColor = theme[2];
        GameStrings.defaultHighlightColor = theme[3];
        // Input fields use the theme's text colour and take its highlight colour as their
        // background.
        InputState.defaultColor = theme[2];
        InputState.defaultBackground = theme[3];
        StringBuffer sb = new StringBuffer();
        // The field order is the record layout ShopMenu.loadSettings reads, so change both
        // together. showDamage and autoAccept come after savedTheme, not in screen order. Booleans
        // are written as "true" or "false".
        sb.append(chatLineCount).append('|');
        sb.append(GameSession.duelsAccepted).append('|');
        sb.append(AudioConfig.enabled).append('|');
        sb.append(channelShown).append('|');
        sb.append(quality).append('|');
        sb.append(TowerView.walkDiagonally).append('|');
        sb.append(showTips).append('|');
        sb.append(themeIndex).append('|');
        sb.append(savedTheme).append('|');
        sb.append(showDamage).append('|');
        sb.append(autoAccept).append('|');
        // The ten keys have no separator, one digit each, since every PANELS value is a single
        // digit. The defaults give "0103000709".
        for (int k = 0; k < panelKeys.length; k++) {
            sb.append(panelKeys[k]);
        }
        FileLoader.write("PET_OL_SystemSet", 1, sb.toString());
    }

    // The panel's name: the bag screen's title, the pet lists' headers (ScreenController.setupPage),
    // the kept pets.
    private static String panelName(int key) {
        // Any key other than 0, 1, 3 and 7 gets the kept pets' name.
        return key == 0 ? "" : key == 1 ? GameStrings.actionLabels[106] : key == 3 ? GameStrings.itemLabels[52]
                : key == 7 ? GameStrings.networkMessages[174] : GameStrings.messageTexts[572];
    }

    /** Key settings (screen 120): grid 120003 lists the keys 1-9 and the panel each opens. */
    public static void initKeys(GameScreen s) {
        GridWidget grid = (GridWidget) s.getWidget(120003);
        for (int k = 1; k < panelKeys.length; k++) {
            // Cells alternate key label and panel name: key 1 uses cells 0 and 1, key 9 uses 16
            // and 17. Key 0 is not listed.
            grid.setCell(new LabelWidget(GameStrings.keyLabels[k], grid.cellWidth(0), 0, 0, 0), 2 * k - 2);
            grid.setCell(new LabelWidget(panelName(panelKeys[k]), grid.cellWidth(1), 0, 0, 0), 2 * k - 1);
        }
    }

    // OK on a key offers the panels.
    public static void offerPanels(GameScreen s) {
        String[] names = new String[PANELS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = panelName(PANELS[i]);
        }
        GameController.showTextPopup(-1, -1, 72, 0, names, 67108864, s);
    }

    // The panel chosen in the popup goes to the focused key; it is saved with the settings.
    public static void setPanelKey(GameScreen s) {
        // A negative value leaves the key as it was.
        int panel = GameController.readPopupValue(10);
        if (panel >= 0) {
            // The focused cell maps back to its key: cells 2 and 3 both give key 2. The popup row
            // indexes PANELS. The change is saved only by the next applySettings().
            panelKeys[((GridWidget) s.getWidget(120003)).cells[0] / 2 + 1] = PANELS[panel];
        }
        initKeys(s);
    }

    /**
     * With no slide-in notice showing, starts one (ShopMenu.animateSlide) with the next line not
     * yet shown: GM and system notices (GameData.messages) first, then the welcome lines
     * (sectTitles), then the boss lines (bossMessages). It enters from the right edge of screen.
     */
    public static void startSlide(GameScreen screen) {
        Vector[] queues = {GameData.messages, GameData.sectTitles, GameData.bossMessages};
        for (int i = 0; i < queues.length; i++) {
            // Lists emptied at logout start again from their first line.
            if (slideShown[i] > queues[i].size()) {
                slideShown[i] = queues[i].size();
            }
            // Once slideWidget is set, later lists are only clamped, so each call starts at most
            // one line.
            if (slideWidget == null && slideShown[i] < queues[i].size()) {
                TextBox box = new TextBox(screen.width - 8, 0, 0, 0, GameStrings.colorPalette[0]);
                box.setText((String) queues[i].elementAt(slideShown[i]++));
                box.setSize(0, box.count);
                // The box starts just past the right edge, fully off screen.
                box.x = (short) (screen.x + screen.width);
                box.y = (short) (screen.y + 20);
                // Records the starting position and size.
                slideWidgetBase = new Widget(box.x, box.y, box.width, box.height);
                slideProgress = 0;
                slideWidget = box;
            }
        }
    }

    /**
     * The on-screen chat overlay: chatLineCount lines above the bottom bar, showing the newest
     * text. Made on first use, resized to the current line count.
     */
    public static TextBox getChatOverlay() {
        // For example, 2 lines of 14 pixels give 28.
        int h = chatLineCount * InputState.lineHeight();
        if (chatOverlay == null) {
            chatOverlay = new TextBox(Display.width, h, chatLineCount, 0, GameStrings.colorPalette[0]);
        }
        // Set on every call, so a changed chatLineCount takes effect on the existing box.
        chatOverlay.maxLines = chatLineCount;
        chatOverlay.setSize(Display.width, h);
        // Sits 20 pixels above the bottom: with a display 320 high and h 28, y is 272.
        chatOverlay.y = (short) (Display.height - 20 - h);
        return chatOverlay;
    }
}
