// Stand-in for the platform's SaveServiceHelper: saves objects (with their entry rows) into their tables through DataEntityStore, assigning ids.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataEntityStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] dataEntities) {
        return DataEntityStore.save(dataEntities);
    }

    public static Object[] save(DynamicObject[] dataEntities, OperateOption option) {
        return save(dataEntities);
    }

    public static void update(DynamicObject[] dataEntities) {
        save(dataEntities);
    }
}
