package kd.fi.ai.enums;

/**
 * How an account mapping matches an account that has no exact entry: by the long number
 * (hierarchy path), by the number, or not at all.
 */
public enum AccMapFuzzyMatchStrategyEnum {
    LONG_NUMBER("1"),
    NUMBER("2"),
    NONE("0");

    private final String value;

    AccMapFuzzyMatchStrategyEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant with the value; an unknown or empty value gives LONG_NUMBER. */
    public static AccMapFuzzyMatchStrategyEnum parseByValue(String value) {
        for (AccMapFuzzyMatchStrategyEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return LONG_NUMBER;
    }
}
