/*
 * Holds a mutable int as an ActionParam; intValue returns it unchanged and toString gives its
 * decimal text.
 */
package unnamed;

public final class IntField extends ActionParam {

    public int value;

    public IntField(int value) {
        this.value = value;
    }

    public final int intValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final String toString() {
        return String.valueOf(value);
    }
}
