package kd.fi.v2.fah.dvf.enums;

/**
 * How the field picker of a dynamic value field filters the offered fields, by code.
 */
public enum DVFFilterModeEnum {
    No_Filter("0"),
    Filter_By_DataType("1"),
    Filter_By_ComponentType("2"),
    Filter_By_DataAndComponentType("3");

    private final String code;

    DVFFilterModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The constant with the code or name; blank or unknown text gives No_Filter. */
    public static DVFFilterModeEnum parseByString(String text) {
        if (text != null) {
            String value = text.trim();
            for (DVFFilterModeEnum item : values()) {
                if (item.code.equals(value) || item.name().equalsIgnoreCase(value)) {
                    return item;
                }
            }
        }
        return No_Filter;
    }
}
