package kd.fi.v2.fah.constant.enums.xla;

/**
 * How numbers of events, sub-ledger journals and vouchers are generated: the default numbering,
 * the platform's coding rules, or plain ids.
 */
public enum FahEvtAndXlaNumGenModeEnum {
    DEFAULT,
    CODE_RULE,
    ID;

    /** The constant with the name (ignoring case); blank or unknown text gives DEFAULT. */
    public static FahEvtAndXlaNumGenModeEnum of(String mode) {
        for (FahEvtAndXlaNumGenModeEnum item : values()) {
            if (item.name().equalsIgnoreCase(mode == null ? "" : mode.trim())) {
                return item;
            }
        }
        return DEFAULT;
    }
}
