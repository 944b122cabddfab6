// Stand-in for the platform's DeleteServiceHelper: deletes objects (with their entry rows) from their tables by filters or by keys.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.orm.DataEntityStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {

    public static int delete(String entityName, QFilter[] filters) {
        return DataEntityStore.delete(entityName, filters);
    }

    public static int delete(IDataEntityType type, Object[] pks) {
        return DataEntityStore.deleteByPks(type.getName(), pks);
    }
}
