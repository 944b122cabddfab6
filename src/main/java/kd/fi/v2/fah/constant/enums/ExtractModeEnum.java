package kd.fi.v2.fah.constant.enums;

/**
 * Ways a field value can be obtained, by code; the codes match ExtractTypeEnum where both have
 * the mode, and FILTER_CONDITION (custom filter conditions) uses 6.
 */
public enum ExtractModeEnum {
    CONSTANT(0),
    BILL_FIELD(1),
    EXPRESSION(2),
    MAPPING(3),
    PRECAL_FIELD(4),
    FUNCTION(5),
    FILTER_CONDITION(6),
    RELATION(8),
    REFERENCE_FIELD(9),
    PRESET_SYS_FIELD(10),
    CONDITION_EXTRACT(11);

    private final int code;

    ExtractModeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The constant with the code text, or null. */
    public static ExtractModeEnum getEnumByCode(String code) {
        for (ExtractModeEnum item : values()) {
            if (String.valueOf(item.code).equals(code)) {
                return item;
            }
        }
        return null;
    }
}
