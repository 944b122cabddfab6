/*
 * Holds function metadata in memory under three indexes kept in step: lowercased name, id, and
 * group key with names in registration order. registerFunction and unregisterFunction update all
 * three under a write lock and report how many entries changed. Lookups return null or an empty
 * list for null or empty keys, and list results are fresh copies. Names and group keys match
 * regardless of case because every such key is lowercased both when stored and when looked up.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionRegistry;
import kd.fi.v2.fah.scripts.engine.common.models.function.FahFunctionMeta;

/**
 * 函数注册表
 * 默认的函数元数据，建设在 内存中缓存(动态设计)的
 */
public class FahFunctionRegistry implements IFahFunctionRegistry {

    /** 函数注册表 */
    protected Map<String, FahFunctionMeta> functionMetas = new HashMap<>(64);

    /**
     * Secondary index by id, filled and cleaned alongside the name map.
     */
    protected Map<Integer, FahFunctionMeta> functionMetasById = new HashMap<>(64);
    
    /** 函数注册表 ，按 GroupKey 分组，每个组对应一批同类的函数 */
    protected Map<String, LinkedHashMap<String,FahFunctionMeta>> groupedFunctions = new HashMap<>(64);

    /**
     * registerFunction, unregisterFunction and clear take its write side; the lookups take its
     * read side.
     */
    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Shared empty fallback for missing groups, so group lookups and removals need no null check.
     */
    private static final LinkedHashMap<String,FahFunctionMeta> EMPTY_Map  = new LinkedHashMap<>(1);

    /**
     * Protected, so instances come from subclasses or this package, such as FahFunctionManager.
     */
    protected FahFunctionRegistry() {

    }

    /**
     * 清空所有
     */
    public void clear() {
        lock.writeLock().lock();
        try {
            functionMetas.clear();
            functionMetasById.clear();
            groupedFunctions.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public FahFunctionMeta findFunctionByName(final String functionName) {
        lock.readLock().lock();
        try {
            return functionName == null || functionName.isEmpty() ? null : functionMetas.get(functionName.toLowerCase(Locale.ROOT));
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public FahFunctionMeta findFunctionById(Integer functionId) {
        lock.readLock().lock();
        try {
            return functionId == null ? null : functionMetasById.get(functionId);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public List<FahFunctionMeta> getFunctionByGroupKey(String groupKey) {
        // Returns a new list in the group's registration order. The given key is lowercased before
        // the lookup, and an unknown group yields an empty list.
        lock.readLock().lock();
        try {
            return groupKey == null || groupKey.isEmpty() ? Collections.emptyList() : new ArrayList<>(groupedFunctions.getOrDefault(groupKey.toLowerCase(Locale.ROOT),EMPTY_Map).values());
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public List<FahFunctionMeta> getRegisterFunctions() {
        lock.readLock().lock();
        try {
            return new ArrayList<>(functionMetas.values());
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The group key lowercased as getFunctionByGroupKey looks it up; null for a function without
     * group.
     */
    private static String groupKeyOf(FahFunctionMeta functionMeta) {
        String groupKey = functionMeta.getGroupKey();
        return groupKey == null ? null : groupKey.toLowerCase(Locale.ROOT);
    }

    /**
     * 注册函数
     */
    @Override
    public int registerFunction(Collection<FahFunctionMeta> functionMetas) {

        // Null or empty input returns 0 without taking the lock.
        if(functionMetas == null || functionMetas.isEmpty()) {
            return 0;
        }
        int regCnt = 0;

        try {
            lock.writeLock().lock();
            for(FahFunctionMeta functionMeta : functionMetas) {
                // Null entries are skipped and not counted.
                if(functionMeta == null) continue;

                // 该注册函数的方法，是允许进行重复注册函数，可以覆盖原有的同名函数
                String functionName;
                // Re-registering a name replaces the earlier entry and still counts, so
                // registering abs twice in one call returns 2.
                FahFunctionMeta oldMeta = this.functionMetas.put(functionName = functionMeta.getName().toLowerCase(Locale.ROOT),functionMeta);
                if(oldMeta != null) {
                    functionMetasById.remove(oldMeta.getId(), oldMeta);
                    if(!Objects.equals(groupKeyOf(oldMeta), groupKeyOf(functionMeta))) {
                        groupedFunctions.getOrDefault(groupKeyOf(oldMeta), EMPTY_Map).remove(functionName);
                    }
                }
                functionMetasById.put(functionMeta.getId(),functionMeta);

                // Each group map is created on first use. Being a LinkedHashMap, it keeps
                // functions in registration order.
                groupedFunctions.computeIfAbsent(groupKeyOf(functionMeta), k -> new LinkedHashMap<>())
                        .put(functionName, functionMeta);
                // 记录注册成功的函数个数
                regCnt++;
            }
        }
        finally {
            lock.writeLock().unlock();
        }

        return regCnt;
    }

    /**
     * 反注册函数
     */
    @Override
    public int unregisterFunction(Collection<String> functionNames) {
        // Returns 0 without locking when there is nothing to remove or nothing registered.
        if(functionNames == null || functionNames.isEmpty() || functionMetas == null || functionMetas.isEmpty()) {
            return 0;
        }
        int unRegCnt = 0;
        try {
            lock.writeLock().lock();
            for(String functionName : functionNames) {
                if(functionName != null && !functionName.isEmpty()) {
                    String nameBuf = functionName.toLowerCase(Locale.ROOT);
                    FahFunctionMeta functionMeta;
                    // The removed metadata supplies the id and group key needed to clean the other
                    // two indexes. Names that are not present are ignored, so removing ABS and
                    // then abs in one call returns 1.
                    if((functionMeta = this.functionMetas.remove(nameBuf)) != null) {
                        this.functionMetasById.remove(functionMeta.getId());
                        groupedFunctions.getOrDefault(groupKeyOf(functionMeta), EMPTY_Map).remove(nameBuf);
                        unRegCnt++;
                    }
                }
            }
        }
        finally {
            lock.writeLock().unlock();
        }
        return unRegCnt;
    }

}
