package unnamed;

/**
 * The code of a system command (sent by GameController.sendSystemCommand).
 */
public final class SkillCheck {

    /**
     * Public and mutable. The constructor does not check the code.
     */
    public int code;

    public SkillCheck(int code) {
        this.code = code;
    }
}
