// Stand-in for the platform's LogORM: the ORM of the log database (insert, update, delete, paged query, count).
package kd.bos.logorm;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public interface LogORM {
    long[] insert(List<DynamicObject> objects);

    int update(List<DynamicObject> objects);

    int delete(String entityName, QFilter[] where);

    DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, int limit, int offset);

    DataSet queryDataSet(String entityName, String selectFields, QFilter[] filters, int limit, int offset);

    int count(String entityName, QFilter[] filters);
}
