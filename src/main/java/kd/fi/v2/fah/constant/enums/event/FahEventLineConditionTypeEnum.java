package kd.fi.v2.fah.constant.enums.event;

/**
 * Where event lines take their conditions from: the module's own condition settings, or the
 * legacy voucher-template conditions.
 */
public enum FahEventLineConditionTypeEnum {
    FAH_CONDITION_SETTING("fah"),
    VCH_TEMPLATE_CONDITION("vchtemplate");

    private final String type;

    FahEventLineConditionTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The constant with the type (ignoring case); unknown text gives FAH_CONDITION_SETTING. */
    public static FahEventLineConditionTypeEnum byType(String type) {
        for (FahEventLineConditionTypeEnum item : values()) {
            if (item.type.equalsIgnoreCase(type)) {
                return item;
            }
        }
        return FAH_CONDITION_SETTING;
    }
}
