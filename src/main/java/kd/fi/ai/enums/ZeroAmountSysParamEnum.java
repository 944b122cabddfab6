package kd.fi.ai.enums;

/**
 * Whether voucher entries with a zero amount are generated.
 */
public enum ZeroAmountSysParamEnum {
    ALWAYS_GENERATE("1"),
    ALWAYS_NOT_GENERATE("2");

    private final String value;

    ZeroAmountSysParamEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant with the value, or null. */
    public static ZeroAmountSysParamEnum parseByValue(String value) {
        for (ZeroAmountSysParamEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
