// Stand-in for the platform's licence service: no licence server exists here, so it ALWAYS refuses (no modules, user in no licence group).
package kd.bos.servicehelper.license;

import java.util.Collections;
import java.util.Set;

public class LicenseServiceHelper {

    /** The result of a licence-group check. */
    public static class LicenseCheckResult {
        private final boolean hasLicense;
        private final String msg;

        public LicenseCheckResult(boolean hasLicense, String msg) {
            this.hasLicense = hasLicense;
            this.msg = msg;
        }

        public Boolean getHasLicense() {
            return hasLicense;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** The licensed module codes of the tenant: none. */
    public static Set<String> getLicenseModules() {
        return Collections.emptySet();
    }

    /** Whether the user holds a licence of the group: never. */
    public static LicenseCheckResult checkUserInGroup(Long userId, Long groupId) {
        return new LicenseCheckResult(false, "No licence service available.");
    }
}
