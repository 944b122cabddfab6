// Stand-in support for IOrgService: a flat org structure where every org's only superior is the root org.
package kd.bos.org.api;

import java.util.ArrayList;
import java.util.List;

import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class OrgService implements IOrgService {

    @Override
    public List<Long> getAllSuperiorOrgs(String viewNumber, long orgId) {
        List<Long> superiors = new ArrayList<>();
        if (orgId != 0L && orgId != OrgUnitServiceHelper.getRootOrgId()) {
            superiors.add(OrgUnitServiceHelper.getRootOrgId());
        }
        return superiors;
    }
}
