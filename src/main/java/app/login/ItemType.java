package app.login;

/**
 * The store's item types, by the type string of its product details.
 */
public enum ItemType {
    INAPP("inapp"),
    SUBS("subs"),
    UNKNOWN("");

    private final String type;

    ItemType(String type) {
        this.type = type;
    }

    public static ItemType fromType(String type) {
        for (ItemType itemType : values()) {
            if (itemType.type.equals(type)) {
                return itemType;
            }
        }
        return UNKNOWN;
    }
}
