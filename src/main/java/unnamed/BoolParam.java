package unnamed;

/**
 * A boolean screen parameter. It is never sent; as a number it is 1 or 0.
 */
public final class BoolParam extends ActionParam {

    public boolean value;

    public BoolParam(boolean value) {
        this.value = value;
    }

    public final int intValue() {
        return value ? 1 : 0;
    }

    public final void setValue(int value) {
        // Any nonzero number sets true, so 5 reads back as 1.
        this.value = value != 0;
    }

    public final String toString() {
        return String.valueOf(value);
    }
}
