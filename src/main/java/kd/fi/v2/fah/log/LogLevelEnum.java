/*
 * Orders log severities by integer code, from Trace 0 to Fatal 5, which is also offered as decimal
 * text.
 */
package kd.fi.v2.fah.log;

/**
 * 日志等级(编码由低到高)
 */
public enum LogLevelEnum {
    Trace(0),
    Debug(1),
    Info(2),
    Warning(3),
    Error(4),
    Fatal(5),
    ;

    private final int code;

    LogLevelEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getCodeStringValue() {
        return String.valueOf(code);
    }
}
