package kd.fi.v2.fah.constant.enums;

/**
 * Keys of a voucher template's settings whose values may refer to source-bill fields; a field
 * found under one of them counts as referenced.
 */
public enum VchTemplateMatchKeyEnum {
    FIELD("field"),
    FIELD_KEY("fieldkey"),
    SOURCE_FIELD("sourcefield"),
    FORMULA("formula"),
    EXPRESSION("expression"),
    EXPR_TRAN("exprTran"),
    FILTER("filter"),
    VALUE("value");

    private final String key;

    VchTemplateMatchKeyEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** Whether the key (ignoring case) is one of the field-referring keys. */
    public static boolean isKeyMatched(String key) {
        if (key == null) {
            return false;
        }
        for (VchTemplateMatchKeyEnum item : values()) {
            if (item.key.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }
}
