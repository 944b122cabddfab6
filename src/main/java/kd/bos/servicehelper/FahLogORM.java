/*
 * Implements LogORM by forwarding every insert, update, delete, query and count to another LogORM
 * held in _logORM_cache. create() wraps the instance that LogORMFactory supplies. Each method
 * returns that instance's result unchanged, so behaviour matches the wrapped LogORM exactly,
 * including its paging by limit and offset.
 */
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logorm.LogORM;
import kd.bos.logorm.impl.LogORMFactory;
import kd.bos.orm.query.QFilter;

public class FahLogORM implements LogORM {

    /**
     * Being transient, this field is not serialized, so a deserialized instance holds null here.
     */
    protected transient LogORM _logORM_cache;

    /**
     * Protected, so other code gets instances through create() or a subclass; the given LogORM is
     * stored as is, with no null check.
     */
    protected FahLogORM(LogORM srcLogORM) {
        _logORM_cache = srcLogORM;
    }

    /**
     * Each call builds a new wrapper around whatever LogORMFactory.create() returns.
     */
    public static FahLogORM create() {
        return new FahLogORM(LogORMFactory.create());
    }

    /**
     * 插入一个或多个动态实体
     *
     * @param objects 要插入的动态实体集合
     * @return 插入数据的id数组
     */
    @Override
    public long[] insert(List<DynamicObject> objects) {
        return _logORM_cache.insert(objects);
    }

    /**
     * 更新多个动态实体
     *
     * @param objects 要更新的动态实体信息
     * @return 返回受影响行数
     */
    @Override
    public int update(List<DynamicObject> objects) {
        return _logORM_cache.update(objects);
    }

    /**
     * 根据实体名和查询条件删除数据
     *
     * @param entityName 实体名
     * @param where      查询条件
     * @return 返回受影响行数
     */
    @Override
    public int delete(String entityName, QFilter[] where) {
        return _logORM_cache.delete(entityName, where);
    }

    /**
     * 根据查询条件分页查询日志库数据
     *
     * @param entityName 实体名
     * @param selectFields 要查询的属性
     * @param filters 查询条件
     * @param limit 返回行数
     * @param offset 偏移量
     * @return DynamicObjectCollection
     */
    @Override
    public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, int limit, int offset) {
        return _logORM_cache.query(entityName, selectFields, filters, limit, offset);
    }

    /**
     * 根据查询条件分页查询日志库数据
     *
     * @param entityName 实体名
     * @param selectFields 要查询的属性
     * @param filters 查询条件
     * @param limit 返回行数
     * @param offset 偏移量
     */
    @Override
    public DataSet queryDataSet(String entityName, String selectFields, QFilter[] filters, int limit, int offset) {
        return _logORM_cache.queryDataSet(entityName, selectFields, filters, limit, offset);
    }

    /**
     * 根据查询条件统计符合条件的行数
     *
     * @param entityName 实体名
     * @param filters 查询条件
     * @return 数据行数
     */
    @Override
    public int count(String entityName, QFilter[] filters) {
        return _logORM_cache.count(entityName, filters);
    }

}
