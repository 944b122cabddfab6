package kd.fi.v2.fah.constant.enums;

/**
 * Usage of a value-mapping flex field: an input (source) or an output (target) value.
 */
public enum MappingValueType {
    INPUT("1"),
    OUTPUT("0");

    private final String value;

    MappingValueType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant with the code, or null. */
    public static MappingValueType parseFromCode(String code) {
        for (MappingValueType item : values()) {
            if (item.value.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
