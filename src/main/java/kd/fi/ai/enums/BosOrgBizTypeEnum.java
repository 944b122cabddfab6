package kd.fi.ai.enums;

/**
 * The platform's org business types (org views), by their number.
 */
public enum BosOrgBizTypeEnum {
    ADMINISTRATIVE("01"),
    ACCOUNTING("10"),
    BOS_ORG("15");

    private final String number;

    BosOrgBizTypeEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
