package unnamed;

/**
 * The "show names in battle" switch of the settings screen (row 2), saved with the settings.
 */
public final class AudioConfig {

    /**
     * On by default, so names show in battle until the switch is turned off.
     */
    public static boolean enabled = true;
}
