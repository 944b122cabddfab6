// Stand-in for the platform's OrgUnitServiceHelper: the root org id; every org has every duty.
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.List;

public class OrgUnitServiceHelper {
    public static final long ROOT_ORG_ID = 100000L;

    public static Long getRootOrgId() {
        return ROOT_ORG_ID;
    }

    public static List<Long> filterOrgDuty(List<Long> orgIds, String orgViewNumber) {
        return orgIds == null ? new ArrayList<>() : new ArrayList<>(orgIds);
    }
}
