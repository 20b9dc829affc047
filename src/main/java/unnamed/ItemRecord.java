package unnamed;

/**
 * One inventory item (GameData.itemRecords), flat fields filled from the server's item data.
 * typeCode is a 32-bit unsigned decimal code: its first digit is the kind, the next three the
 * type and its ten-thousands digit the grade.
 */
public final class ItemRecord {
    public int id;
    public int typeCode;
    public String name = "";
    public int quantity;
    public int grade;
    public int levelReq;
    public int ownerId;
    public int category;
    public int bindType;
    // Global slot number (GameSession: bag b holds slots b*100 ..).
    public int slot;
    // Bits: 0x80 stackable, 4 refused by consignment (screen 70).
    public int attributes;
    // Flag bits 0..95, 32 per word (59 chosen target type, 66 kind-4 target allowed).
    public int[] flags = new int[3];
    // Battle use: type / 100 == 22 single target, type % 1000 the target rule (110..250).
    public int type;
    public int targetMode;
    public int targetType;

    public static boolean hasFlag(int bit, int[] flags) {
        // Word bit >> 5, bit bit & 31: bit 66 is word 2, bit 2. A bit past the array reads as not
        // set.
        return flags != null && bit >> 5 < flags.length && (flags[bit >> 5] >>> (bit & 31) & 1) != 0;
    }

    // The code as an unsigned number; icon links and the grade digit use it.
    public static long getIcon(int typeCode) {
        // Codes of 2^31 and more are stored negative in an int; the mask reads them as positive
        // again.
        return typeCode & 0xFFFFFFFFL;
    }

    public static boolean isType(int type, int typeCode) {
        // For code 3123456789: / 1000000 = 3123, and 3123 % 1000 = 123.
        return getIcon(typeCode) / 1000000L % 1000L == type;
    }

    public static boolean isKind(byte kind, int typeCode) {
        // Only a 10-digit code has a non-zero kind; codes under 10^9 give 0.
        return getIcon(typeCode) / 1000000000L == kind;
    }

    public static boolean meetsLevel(int levelReq, int level) {
        return level >= levelReq;
    }
}
