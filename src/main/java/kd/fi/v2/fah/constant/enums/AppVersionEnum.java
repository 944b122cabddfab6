/*
 * Application versions that configuration rows are stored under (the appversion column), with the
 * numeric code that is written there. getCurrentLastVersion returns the latest version, which is
 * stamped on exported migration data.
 */
package kd.fi.v2.fah.constant.enums;

public enum AppVersionEnum {
    OLD_APP(1),
    NEW_APP(2);

    private final int code;

    AppVersionEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static AppVersionEnum getCurrentLastVersion() {
        AppVersionEnum last = OLD_APP;
        for (AppVersionEnum version : values()) {
            if (version.code > last.code) {
                last = version;
            }
        }
        return last;
    }
}
