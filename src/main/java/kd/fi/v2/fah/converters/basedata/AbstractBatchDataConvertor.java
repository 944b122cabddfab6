/*
 * Base for convertors that turn lookup keys such as numbers, names or IDs into values within one
 * group. Callers first register keys, optionally with write-back references, and then call
 * doBatchConvertData. That call resolves the keys from earlier results, the shared cache and the
 * subclass query, in that order. It then stores the results, updates the references and clears the
 * collected keys. Read methods in subclasses use the stored result map afterwards.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.fi.v2.fah.cache.FahMemCache;
import kd.fi.v2.fah.cache.IFahMemCache;
import kd.fi.v2.fah.converters.writeback.IConvertorWriteBackRef;

/**
 * 基础资料批量转换数据抽象类
 **/
public abstract class AbstractBatchDataConvertor<GRP_KEY, KEY, OUTPUT, OUTPUT_COLLECTION> implements IBatchDataConvertor<GRP_KEY, KEY, OUTPUT> {

    /// 组的key，其中组可以为基础资料、辅助资料、科目组发、辅助资料组
    /// 需要注意的是组的key必须唯一，所以需要使用与转义参数有关的数据作为key
    protected GRP_KEY grpKey;

    /**
     * 转化前的key->需要被刷新引用关系集合
     * key：用于转义的关键key，多数是编码或者名称,以及ID
     * value:需要使用该key转义的被刷新引用集合
     */
    protected Map<KEY, Set<IConvertorWriteBackRef>> lookupKeys;

    /**
     * 转化结果暂存
     */
    protected Map<KEY, OUTPUT_COLLECTION> _converResult_cachemap;

    // 用户混存标志
    protected boolean userShareCache;

    // 共享混存
    protected IFahMemCache shareCache;

    /**
     * 构造函数
     */
    protected AbstractBatchDataConvertor(GRP_KEY grpKey) {
        // Shared-cache reads stay off unless the two-argument constructor or setShareCache turns
        // them on.
        this(grpKey, Boolean.FALSE);
    }

    /**
     * 构造函数
     */
    protected AbstractBatchDataConvertor(GRP_KEY grpKey, boolean userShareCache) {
        this.grpKey = grpKey;
        // A null group key fails construction; the group key is also the key space used when
        // reading the shared cache.
        if (grpKey == null) {
            throw new IllegalArgumentException("Group Key can`t be null");
        }
        this.lookupKeys = new HashMap<>(8);
        this.userShareCache = userShareCache;
        // The cache instance is set even when userShareCache is false; only the flag decides
        // whether it is read.
        this.shareCache = FahMemCache.getInstance();
    }

    /**
     * 子类实现，执行批量转化逻辑
     * @param orgId
     * @param lookupKeys
     * @return
     */
    protected abstract Map<KEY, OUTPUT_COLLECTION> _doQueryConvertData(Long orgId, Collection<KEY> lookupKeys);

    /**
     * 执行批量预处理
     * @param orgId
     * @return
     */
    public int doBatchConvertData(Long orgId) {
        // Returns 0 and leaves stored results untouched when nothing was collected.
        if (this.lookupKeys == null || this.lookupKeys.isEmpty()) {
            return 0;
        }
        // step 1, 创建基础结果集并保证大小足够
        Map<KEY, OUTPUT_COLLECTION> finalResult = new HashMap<>(this.lookupKeys.size());
        // Results of earlier batches, kept beside this round's in step 4.
        Map<KEY, OUTPUT_COLLECTION> earlierResult = _converResult_cachemap;

        // Working copy of the pending keys; each stage below removes the keys it resolved, so
        // later stages only see misses.
        List<KEY> lookupKeys = new ArrayList<>(this.lookupKeys.keySet());

        // Copies earlier results for pending keys, so they are not queried again; earlier results
        // of other keys join the map in step 4. For example, with pending keys {A, B, C},
        // earlier results holding A, the shared cache holding B and the query returning C,
        // finalResult ends as {A, B, C} and the method returns 3.
        mergeResult(_converResult_cachemap, finalResult, lookupKeys);

        // step 2, 从共享混存中查询数据,并移除已经查询到的lookupKeys
        if (userShareCache) {
            fetchFromShareCache(lookupKeys, finalResult);
        }

        // step 3, 从DB中查询数据
        if (!lookupKeys.isEmpty()) {
            // The subclass query only receives keys missed by both earlier stages; a null or empty
            // answer leaves those keys unresolved.
            Map<KEY, OUTPUT_COLLECTION> queryResult = _doQueryConvertData(orgId, lookupKeys);
            if ((queryResult != null && !queryResult.isEmpty())) {
                finalResult.putAll(queryResult);
            }
        }
        // step 4, 保存结果集
        int resolvedCnt = finalResult.size();
        if (earlierResult != null) {
            earlierResult.forEach(finalResult::putIfAbsent);
        }
        set_converResult_cachemap(finalResult);
        // step 5, 清空转义参数
        clearLookupKeys(); // 清空lookupKeys
        // Counts the keys resolved in this round, not the number of references updated.
        return resolvedCnt;
    }

    /**
     * 合并结果
     * @param cacheResult
     * @param key
     * @param newValue
     */
    protected void mergeValue(Map<KEY, OUTPUT_COLLECTION> cacheResult, KEY key, OUTPUT_COLLECTION newValue) {
        // The default merge overwrites; subclasses can override it to combine an existing value
        // with a new one.
        cacheResult.put(key, newValue);
    }

    /**
     * 合并结果
     * @param srcData
     * @param outputResult
     * @param lookupKeys
     * @return
     */
    protected Map<KEY, OUTPUT_COLLECTION> mergeResult(Map<KEY, OUTPUT_COLLECTION> srcData, Map<KEY, OUTPUT_COLLECTION> outputResult, Collection<KEY> lookupKeys) {
        // Copies srcData entries for the given keys into outputResult, or all of srcData when
        // outputResult is null. It removes the found keys from the caller's lookupKeys collection,
        // which must therefore support removeAll.
        if (srcData == null || srcData.isEmpty()) {
            return outputResult;
        }
        if (outputResult == null) {
            outputResult = new HashMap<>(srcData);
        } else {
            OUTPUT_COLLECTION valueBuf;
            for(KEY key : lookupKeys) {
                if ((valueBuf = srcData.get(key)) != null) {
                    mergeValue(outputResult, key, valueBuf);
                }
            }
        }
        // Storing the partial map makes it the current result map and updates the references of
        // the found keys. Because collected keys are cleared only at the end of
        // doBatchConvertData, these references are updated again when the final map is stored.
        if (!outputResult.isEmpty()) {
            set_converResult_cachemap(outputResult,Boolean.TRUE);
            // 移除已经查询到的lookupKeys
            lookupKeys.removeAll(outputResult.keySet());
        }
        return outputResult;
    }

    /**
     * 从共享混存中查询数据
     *
     * @param lookupKeys
     * @param outputResult
     * @return
     */
    public int fetchFromShareCache(Collection<KEY> lookupKeys, Map<KEY, OUTPUT_COLLECTION> outputResult) {
        // Does nothing when the shared cache is off, the output map is null or no keys remain;
        // otherwise returns how many entries the cache gave for this group.
        if (outputResult == null || !userShareCache || lookupKeys == null || lookupKeys.isEmpty()) {
            return 0;
        }
        // 从共享混存中查询数据
        Map<KEY, OUTPUT_COLLECTION> cacheResult = shareCache.getDataItemMapFromCache(grpKey, lookupKeys);
        mergeResult(cacheResult, outputResult, lookupKeys);
        return cacheResult.size();
    }

    /**
     * 获取转义参数
     * @return
     */
    public Set<KEY> getLookupKeys() {
        // Returns the live key set of the collected-key map, so it reflects later collects and is
        // emptied by clearLookupKeys.
        return lookupKeys.keySet();
    }

    /**
     * 是否有转义参数
     * @return
     */
    @Override
    public boolean needLookupKeys() {
        return lookupKeys != null && !lookupKeys.isEmpty();
    }

    /**
     * 设置转化结果，用于初始化，当前缓存结果将会被覆盖,其中数据必须是最终结果集，并不能分页
     * @param _converResult_cachemap
     */
    protected void set_converResult_cachemap(Map<KEY, OUTPUT_COLLECTION> _converResult_cachemap, boolean useLookupKeyLoop) {
        // Keeps the given map itself as the result map, then updates references only for keys that
        // are both collected and resolved. Both loops call updateReference with the lookup key and
        // its value; the flag only picks which map is iterated.
        this._converResult_cachemap = _converResult_cachemap;

        if (_converResult_cachemap == null || _converResult_cachemap.isEmpty() || lookupKeys == null || lookupKeys.isEmpty()) {
            return;
        }
        // 根据lookupKeys将目标需要替换的引用刷新数据
        if (useLookupKeyLoop) {
            OUTPUT_COLLECTION value;
            for(Map.Entry<KEY, Set<IConvertorWriteBackRef>> en : this.lookupKeys.entrySet()) {
                if ((value = _converResult_cachemap.get(en.getKey())) != null) {
                    for (IConvertorWriteBackRef ref : en.getValue()) {
                        // en的KEY为转义参数，value为需要更新的数据： 例如 科目编码 后台编码 236213
                        // 所以这里updateReference的第一个参数使用了en的KEY，这里意味着调用updateReference必须要传对数据
                        ref.updateReference(en.getKey(), value);
                    }
                }
            }
        } else {
            Set<IConvertorWriteBackRef> refSet;
            for(Map.Entry<KEY, OUTPUT_COLLECTION> entry : _converResult_cachemap.entrySet()) {
                if ((refSet = this.lookupKeys.get(entry.getKey())) != null && !refSet.isEmpty()) {
                    for (IConvertorWriteBackRef ref : refSet) {
                        ref.updateReference(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }
    protected void set_converResult_cachemap(Map<KEY, OUTPUT_COLLECTION> _converResult_cachemap) {
        set_converResult_cachemap(_converResult_cachemap, Boolean.FALSE);
    }
    public Map<KEY, OUTPUT_COLLECTION> get_converResult_cachemap() {
        return _converResult_cachemap;
    }

    /**
     * 收集需要转化的基础资料转义参数
     * @param lookupKey
     * @param writeBackRef 可选，需要被刷新数据的引用，只有在finishCollect后，返回了数据才会执行数据刷新
     * @return 成功返回true，否则返回false
     */
    @Override
    public boolean collectLookupKey(KEY lookupKey, IConvertorWriteBackRef<?> writeBackRef) {
        if (lookupKey != null) {
            if (writeBackRef != null) {
                // Several references may wait on one key, and each is updated once the key is
                // resolved.
                this.lookupKeys.compute(lookupKey, (key, refs) -> refs == null || refs.isEmpty() ? new HashSet<>() : refs).add(writeBackRef);
            } else {
                // Without a reference, the key is still registered so that it gets queried, with
                // an empty reference set.
                this.lookupKeys.putIfAbsent(lookupKey, Collections.emptySet());
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 收集需要转化的基础资料转义参数
     * @param lookupKeys 转义参数，只有在finishCollect后，返回了数据才会执行数据刷新
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean collectLookupKeys(Collection<KEY> lookupKeys) {
        if (lookupKeys != null && !lookupKeys.isEmpty()) {
            // Works on a copy so the caller's collection is untouched. Keys already resolved and
            // null keys are skipped, and the method still returns true when every key was skipped.
            Set<KEY> addBuf = new HashSet<>(lookupKeys);
            if (_converResult_cachemap != null && !_converResult_cachemap.isEmpty()) {
                // 如果已经存在转化结果就不需要再次收集了
                addBuf.removeAll(_converResult_cachemap.keySet());
            }
            for(KEY key : addBuf) {
                if(key == null) {
                    continue;
                }
                this.lookupKeys.putIfAbsent(key, Collections.emptySet());
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 清空Lookup相关数据
     */
    @Override
    public void clearLookupKeys() {
        if (lookupKeys != null) {
            lookupKeys.clear();
        }
    }

    @Override
    public void clearAll(){
        // Unlike clearLookupKeys, this also empties the result map, so later convert calls find
        // nothing.
        if (lookupKeys != null) {
            lookupKeys.clear();
        }
        if (_converResult_cachemap == null) {
            return;
        }
        _converResult_cachemap.clear();
    }

    /**
     * 把已存放好的数据放入类别缓存集合中
     * @param cacheResult
     */
    public void putCache(Map<KEY, OUTPUT_COLLECTION> cacheResult) {
        // Adds entries to the result map without touching collected keys or calling any
        // references; existing values for the same key are replaced.
        if (cacheResult == null || cacheResult.isEmpty()) {
            return;
        }

        if (_converResult_cachemap == null) {
            _converResult_cachemap = new HashMap<>(cacheResult);
        } else {
            _converResult_cachemap.putAll(cacheResult);
        }
    }

    /**
     * 获取组Key
     * @return
     */
    @Override
    public GRP_KEY getGrpKey() {
        return grpKey;
    }

    /**
     * 设置组Key
     * @param grpKey
     */
    public void setGrpKey(GRP_KEY grpKey) {
        this.grpKey = grpKey;
    }

    public IFahMemCache getShareCache() {
        return shareCache;
    }

    public void setShareCache(IFahMemCache shareCache){
        // Passing null turns shared-cache reads off; any non-null cache turns them on.
        this.shareCache = shareCache;
        this.userShareCache = shareCache != null;
    }

}
