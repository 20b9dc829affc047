package unnamed;

/**
 * Screen 3, the world screen. Holds the target picked on the map: its name and id.
 */
public final class GameState extends GameScreen {

    // Name and id of the selected map object (GameController.handlePendingAction).
    public static String selectedTarget;
    public static int selectedKey = -1;

    public GameState() {
        super(0, 0, 0, -1);
    }

    public static void clearSelection() {
        selectedTarget = null;
        selectedKey = -1;
    }

    /**
     * A popup list opened over the world screen names the objects to choose from: the chosen entry
     * becomes the selected target (its text and its value), and the popup levels close. An entry
     * of the system menu runs instead.
     */
    public final void handleEvent(int eventId, Widget src) {
        if (eventId == EVENT_POPUP) {
            String name = GameController.readPopupText(0);
            int key = GameController.readPopupValue(10);
            if (GameController.runSystemEntry(name, this)) {
                return;
            }
            if (key != -1) {
                selectedTarget = name;
                selectedKey = key;
            }
            return;
        }
        super.handleEvent(eventId, src);
    }
}
