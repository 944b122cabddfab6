// Stand-in for the platform's BaseDataServiceHelper: base data visible to an org (created by it, by the root org, or by nobody).
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class BaseDataServiceHelper {

    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        List<Long> orgs = new ArrayList<>();
        if (orgId != null) {
            orgs.add(orgId);
        }
        return getBaseDataFilter(entityName, orgs, true);
    }

    /**
     * This stub ignores entityName and filters every entity on its creating org alone, unlike the
     * platform, which applies the entity's base-data control strategy.
     */
    public static QFilter getBaseDataFilter(String entityName, List<Long> orgIds, boolean includeRoot) {
        if (orgIds == null || orgIds.isEmpty() || orgIds.contains(0L)) {
            return new QFilter("1", "=", 1);
        }
        Set<Long> ids = new LinkedHashSet<>(orgIds);
        ids.add(0L);
        if (includeRoot) {
            ids.add(OrgUnitServiceHelper.getRootOrgId());
        }
        return new QFilter("createorg.id", "in", ids);
    }

    public static DynamicObjectCollection queryBaseData(String entityName, Long orgId, QFilter filter, String selectFields) {
        QFilter orgFilter = getBaseDataFilter(entityName, orgId);
        QFilter[] filters = filter == null ? new QFilter[]{orgFilter} : new QFilter[]{orgFilter, filter};
        return QueryServiceHelper.query(entityName, selectFields, filters);
    }
}
