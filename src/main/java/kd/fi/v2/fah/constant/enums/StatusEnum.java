package kd.fi.v2.fah.constant.enums;

/**
 * Lifecycle status of a versioned setting, by code.
 */
public enum StatusEnum {
    DRAFT("A"),
    PUBLISHED("B"),
    DISABLED("C");

    private final String code;

    StatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
