/*
 * Resolves base-data numbers to ids for the entity named by the group key, keeping every id that
 * shares a number. Org entities are read through the org-unit query and all others through the
 * generic base-data query. Both are filtered to the collected numbers and the given org id. The
 * number-to-id-list map is then served by the collection base's convert, convertToList and
 * batchConvert.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.fi.v2.fah.dao.sys.SysBasePropDataDaoImpl;

public class BaseDataNumberToIDConvertor extends BaseCollectionDataConvertor<String, String, Object>{
    private static final Log logger = LogFactory.getLog(BaseDataNumberToIDConvertor.class);

    public BaseDataNumberToIDConvertor(String basedataEntityName) {
        super(basedataEntityName);
    }

    public BaseDataNumberToIDConvertor(String basedataEntityName, boolean userShareCache) {
        super(basedataEntityName, userShareCache);
    }

    @Override
    protected Map<String, List<Object>> _doQueryConvertData(Long orgId, Collection<String> lookupKeys) {
        QFilter filter = new QFilter("number", "in", lookupKeys);
        long start = System.currentTimeMillis();
        DynamicObjectCollection dynamicObjects = null;
        // The name is lowercased with the root locale, so "BOS_ORG" and "bos_org" both take the
        // org-unit path.
        switch (grpKey.toLowerCase(Locale.ROOT)) {
            case "bos_org":
            case "bos_adminorg": {
                dynamicObjects = SysBasePropDataDaoImpl.queryOrgUnit(grpKey,orgId,"number,id", filter);
                break;
            }
            default:
                // 其他类型
                dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(grpKey,orgId,"number, id", filter);
                break;
        }
        Map<String, List<Object>> resMap = new HashMap<>(lookupKeys.size());
        int dynObjSize = 0;
        // A null or empty query result leaves resMap empty and dynObjSize at 0; numbers with no
        // match are simply absent.
        if(dynamicObjects != null && !dynamicObjects.isEmpty()) {
            for(DynamicObject dynamicObject : dynamicObjects) {
                // The selected fields put number at index 0 and id at index 1. A number matched by
                // two rows gets a two-element list, for example "A01" gives [101, 205].
                resMap.computeIfAbsent(dynamicObject.getString(0), key-> new LinkedList<>())
                        .add(dynamicObject.get(1));
            }
            dynObjSize = dynamicObjects.size();
        }
        long end = System.currentTimeMillis();

        logger.info("queryBasedataIds, costs: {} ms, basedata: {}, lookupKeyCount: {}, queryIdsCount: {}, resMapSize: {}",
                end - start, grpKey, lookupKeys.size(), dynObjSize, resMap.size());

        return resMap;
    }


}
