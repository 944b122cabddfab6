// Stand-in for the platform's QueryServiceHelper: flat queries (select lists with dotted paths and aliases, QFilters, order, top) over the objects DataEntityStore keeps in the entities' tables.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.CachedDataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.orm.DataEntityStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null, -1);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return query(entityName, selectFields, filters, orderBys, -1);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        List<String[]> select = DataEntityStore.parseSelect(selectFields);
        List<String> paths = new ArrayList<>();
        DynamicObjectType type = new DynamicObjectType(entityName);
        for (String[] s : select) {
            paths.add(s[0]);
            type.addProperty(new DynamicSimpleProperty(s[1], Object.class, null));
        }
        DynamicObjectCollection result = new DynamicObjectCollection(type, null);
        for (Object[] row : DataEntityStore.query(entityName, paths, filters, orderBys, top)) {
            DynamicObject obj = new DynamicObject(type);
            for (int i = 0; i < row.length; i++) {
                obj.set(select.get(i)[1], row[i]);
            }
            result.add(obj);
        }
        return result;
    }

    public static DynamicObjectCollection query(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return query(entityName, selectFields, filters, orderBys, -1);
    }

    public static DynamicObjectCollection query(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        return query(entityName, selectFields, filters, orderBys, top);
    }

    /** Time-versioned data is not kept: the current state is returned. */
    public static DynamicObjectCollection queryByDate(String entityName, String selectFields, QFilter[] filters, Date date) {
        return query(entityName, selectFields, filters);
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return queryDataSet(algoKey, entityName, selectFields, filters, orderBys, -1);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        List<String[]> select = DataEntityStore.parseSelect(selectFields);
        List<String> paths = new ArrayList<>();
        for (String[] s : select) {
            paths.add(s[0]);
        }
        List<Object[]> rows = DataEntityStore.query(entityName, paths, filters, orderBys, top);
        Field[] fields = new Field[select.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new Field(select.get(i)[1], dataTypeOf(rows, i));
        }
        return new CachedDataSet(algoKey, new RowMeta(fields), rows);
    }

    /**
     * This stub guesses a column's type from the first recognised value in it, or gives AnyType
     * when no row has one, whereas the platform takes field types from the entity metadata.
     */
    private static DataType dataTypeOf(List<Object[]> rows, int col) {
        for (Object[] row : rows) {
            Object v = row[col];
            if (v instanceof Long) {
                return DataType.LongType;
            } else if (v instanceof Integer) {
                return DataType.IntegerType;
            } else if (v instanceof java.math.BigDecimal) {
                return DataType.BigDecimalType;
            } else if (v instanceof Boolean) {
                return DataType.BooleanType;
            } else if (v instanceof Date) {
                return DataType.TimestampType;
            } else if (v instanceof String) {
                return DataType.StringType;
            }
        }
        return DataType.AnyType;
    }

    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBys, int top) {
        List<Object> pks = new ArrayList<>();
        for (DynamicObject obj : DataEntityStore.load(entityName, filters, orderBys, top)) {
            pks.add(obj.getPkValue());
        }
        return pks;
    }

    public static List<Object> queryPrimaryKeys(String algoKey, String entityName, QFilter[] filters, String orderBys, int top) {
        return queryPrimaryKeys(entityName, filters, orderBys, top);
    }

    public static boolean exists(String entityName, Object pk) {
        return DataEntityStore.find(entityName, pk) != null;
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !DataEntityStore.load(entityName, filters, null, 1).isEmpty();
    }

    /** Bill numbers ("billno") of the stored bills of an entity. */
    public static List<BillNoDto> getAllBillNo(String entityName, int top) {
        List<BillNoDto> list = new ArrayList<>();
        for (DynamicObject obj : DataEntityStore.load(entityName, null, null, top)) {
            list.add(new BillNoDto(obj.getPkValue(), obj.getString("billno")));
        }
        return list;
    }
}
