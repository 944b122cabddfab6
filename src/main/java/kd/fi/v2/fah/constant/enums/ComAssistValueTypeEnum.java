package kd.fi.v2.fah.constant.enums;

/**
 * Value type of a common assist item, by its code: text, base data or assistant data.
 */
public enum ComAssistValueTypeEnum {
    Text("0"),
    BaseProp("1"),
    AssistProp("2");

    private final String code;

    ComAssistValueTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The constant with the code, or null. */
    public static ComAssistValueTypeEnum of(String code) {
        for (ComAssistValueTypeEnum item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
