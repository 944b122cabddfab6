// Stand-in for the platform's LogORMFactory: a LogORM over the ORM store (DataEntityStore: the entities' tables).
package kd.bos.logorm.impl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.dataset.CachedDataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logorm.LogORM;
import kd.bos.orm.DataEntityStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class LogORMFactory {

    public static LogORM create() {
        return new StoreLogORM();
    }

    static class StoreLogORM implements LogORM {
        @Override
        public long[] insert(List<DynamicObject> objects) {
            Object[] pks = DataEntityStore.save(objects.toArray(new DynamicObject[0]));
            long[] ids = new long[pks.length];
            for (int i = 0; i < pks.length; i++) {
                ids[i] = Long.parseLong(String.valueOf(pks[i]));
            }
            return ids;
        }

        @Override
        public int update(List<DynamicObject> objects) {
            return DataEntityStore.save(objects.toArray(new DynamicObject[0])).length;
        }

        @Override
        public int delete(String entityName, QFilter[] where) {
            return DataEntityStore.delete(entityName, where);
        }

        /** Rows offset .. offset+limit-1 of the query (limit <= 0: all after offset). */
        @Override
        public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, int limit, int offset) {
            DynamicObjectCollection all = QueryServiceHelper.query(entityName, selectFields, filters);
            DynamicObjectCollection page = new DynamicObjectCollection(all.getDynamicObjectType(), null);
            int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
            for (int i = Math.max(0, offset); i < end; i++) {
                page.add(all.get(i));
            }
            return page;
        }

        @Override
        public DataSet queryDataSet(String entityName, String selectFields, QFilter[] filters, int limit, int offset) {
            DataSet ds = QueryServiceHelper.queryDataSet("logorm", entityName, selectFields, filters, null);
            List<Object[]> rows = CachedDataSet.drain(ds, ds.getRowMeta().getFieldCount());
            int from = Math.min(Math.max(0, offset), rows.size());
            int to = limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit);
            return new CachedDataSet("logorm", ds.getRowMeta(), new ArrayList<>(rows.subList(from, to)));
        }

        @Override
        public int count(String entityName, QFilter[] filters) {
            return DataEntityStore.load(entityName, filters, null, -1).size();
        }
    }
}
