package kd.fi.ai.enums;

/**
 * Permission items checked by the voucher functions, with their permission item ids.
 */
public enum PermissonType {
    TRACE_VOUCHER("trace_voucher");

    private final String permId;

    PermissonType(String permId) {
        this.permId = permId;
    }

    public String getPermId() {
        return permId;
    }
}
