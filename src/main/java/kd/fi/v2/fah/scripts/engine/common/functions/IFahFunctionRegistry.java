/*
 * Describes a registry of function metadata. Entries can be looked up by name, by numeric id or by
 * group key, or listed in full. Custom functions are added or removed at run time in batches, and
 * both batch operations return an int result.
 */
package kd.fi.v2.fah.scripts.engine.common.functions;

import java.util.Collection;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.function.FahFunctionMeta;

/**
 * 函数注册管理器
 * 1. 内置函数注册;
 * 2. 自定义函数;
 */
public interface IFahFunctionRegistry {

    /**
     * 获取注册中心所有函数
     * @return 所有函数
     */
    List<FahFunctionMeta> getRegisterFunctions();

    /**
     * 根据函数名查询函数
     *
     * @param functionName 函数名
     * @return 函数元数据
     */
    FahFunctionMeta findFunctionByName(String functionName);

    /**
     * 通过函数id查询函数
     * @param id 函数ID
     * @return 函数元数据
     */
    FahFunctionMeta findFunctionById(Integer id);

    /**
     * 根据函数组获取所有函数
     * @param groupKey 函数组分组键
     * @return 函数元数据
     */
    List<FahFunctionMeta> getFunctionByGroupKey(String groupKey);

    /**
     * 注册自定义函数
     *
     * @param functions 函数元数据
     * @return 注册结果
     */
    int registerFunction(Collection<FahFunctionMeta> functions);

    /**
     * 注销自定义函数
     *
     * @param functionNames 函数名
     * @return 注销结果
     */
    int unregisterFunction(Collection<String> functionNames);

    /**
     * 是否可用的函数
     * @param functionName 函数名
     * @return true: 可用
     */
    default boolean hasFunction(String functionName) {
        // A function counts as available exactly when the name lookup returns non-null, so an
        // implementation only needs findFunctionByName for this to work; overriding it changes
        // what counts as available.
        return this.findFunctionByName(functionName) != null;
    }
}
