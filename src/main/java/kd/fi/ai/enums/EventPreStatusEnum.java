package kd.fi.ai.enums;

/**
 * What a preceding event must have reached before a dependent event runs: its event data
 * generated, or its voucher generated.
 */
public enum EventPreStatusEnum {
    EVENT("1"),
    VOUCHER("2");

    private final String value;

    EventPreStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
