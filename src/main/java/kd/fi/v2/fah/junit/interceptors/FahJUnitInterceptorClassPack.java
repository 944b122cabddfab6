/*
 * Holds the interception tasks registered for one class and decides, for an incoming key, which
 * task runs and what the caller gets back. Tasks sit in two concurrent maps: exact-match tasks are
 * found by one lookup of the normalized key, while every other match type is scanned in turn and
 * asked whether it accepts the key. Each call to executeInterceptTask first prunes expired tasks,
 * at most once per minute. When both maps end up empty, the whole pack removes itself from the
 * manager. Every path that finds no live task returns true; only a task's own function can yield
 * false, and a task may instead throw its configured exception.
 */
package kd.fi.v2.fah.junit.interceptors;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FahJUnitInterceptorClassPack
{
    /**
     * This is the minimum gap between two expiry sweeps: a sweep done at time T makes the next one
     * possible no earlier than T + 60000 ms.
     */
    static final long CLEAN_INTERVAL_MILLISECONDS = 60000;    // 60秒清理一次过期的Task
    
    
    /**
     * This is the exact class this pack serves; the cleanup sweep uses it to remove the pack from
     * the manager's singleton.
     */
    protected final Class<?> interceptorClass;
    
    /** 是否启用JUnit测试拦截模式；默认不启用 */
    protected final AtomicBoolean activeJUnitTestMode;
 
    /** the interceptor task Map，where got «interceptKeyMatchType == EXACT_MATCH» */
    protected final Map< String/** interceptKey */, FahSimpleJUnitInterceptorTask > interceptorTasks_byKeys;
    
    /** timestamp, that when would clean next task */
    protected long nextCleanupTime ;
    
    /** (transient) the owner parent of this interceptor class pack */
    protected transient FahJUnitTestInterceptorManager _ownerManager;

    /** the interceptor task Map，where got of interceptKeyMatchTypes that NOT «interceptKeyMatchType == EXACT_MATCH» 
     * - Tasks get by 2 Maps alternative, firstly check «interceptorTasks_byKeys», then check «interceptorTasks_keyMatch» 
     * */
    protected final Map< String/** interceptKey */, FahSimpleJUnitInterceptorTask > interceptorTasks_keyMatch ;
    
    /**
     * convertKey reads this on every register, lookup and removal, so it should be set before
     * tasks are registered; keys already stored keep the form they were converted to at the time.
     */
    protected boolean keyCaseSensitive;
    
    protected FahJUnitInterceptorClassPack(Class<?> interceptorClass, FahJUnitTestInterceptorManager ownerManager) {
        this.interceptorClass = interceptorClass;
        this._ownerManager = ownerManager;
        this.activeJUnitTestMode = new AtomicBoolean(Boolean.FALSE);
        this.interceptorTasks_byKeys = new ConcurrentHashMap<>(4);
        this.interceptorTasks_keyMatch = new ConcurrentHashMap<>(4);
        // The first sweep cannot happen until a minute after construction, even if tasks expire
        // sooner.
        this.nextCleanupTime = System.currentTimeMillis() + FahJUnitInterceptorClassPack.CLEAN_INTERVAL_MILLISECONDS ;   /** default, clean after 60 seconds */    
        
        // Keys start out case-insensitive, so convertKey lower-cases them with Locale.ROOT; for
        // example "Save" and "SAVE" both become "save".
        this.keyCaseSensitive = Boolean.FALSE;
    }
    
    /**
     * convert key to internal key
     * - 外部的key，经过统一的处理，转换成内部的key， 转换后，作为key处理； 
     * - 如果设定 keyCaseSensitive = true, 则内部key, 不做大小写转化; 外部key转化后，就是内部key
     * @param srcKey
     * @return
     */
    protected String convertKey(String srcKey) {
        
        // Null passes through unchanged; the manager's entry points already turn away null keys
        // before they reach this pack.
        if (srcKey == null) {
            return null;
        }
        if (this.keyCaseSensitive) {
            return srcKey;
        }
        else {
            return srcKey.toLowerCase(Locale.ROOT);     /** 大小写不敏感的话， 内部都是小写 */
        }
    }
    
    
    
    /** 移除一个任务 */
    protected void _remove_task(InterceptKeyMatchTypeEnum interceptKeyMatchType, String interceptKey){
        
        // The key is normalized the same way as at registration, so a raw key removes the entry
        // stored under its converted form.
        interceptKey = this.convertKey(interceptKey);
        
        // The match type picks the map, mirroring registerInterceptorTask; looking in the other
        // map would remove nothing.
        if ( interceptKeyMatchType == InterceptKeyMatchTypeEnum.EXACT_MATCH) {
            this.interceptorTasks_byKeys.remove(interceptKey);
        }
        else {
            this.interceptorTasks_keyMatch.remove(this._matchMapKey(interceptKeyMatchType, interceptKey));
        }
        
    }
    
    /** key in interceptorTasks_keyMatch: the match type together with the converted key */
    private String _matchMapKey(InterceptKeyMatchTypeEnum matchType, String convertedKey) {
        return convertedKey == null ? null : matchType + ":" + convertedKey;
    }
    
    
    
    public boolean registerInterceptorTask(FahSimpleJUnitInterceptorTask interceptorTask) {
        if (interceptorTask == null) {
            return Boolean.FALSE;
        }
        
        // This back-reference lets the task remove itself from this pack once its allowed count is
        // used up.
        interceptorTask.set_ownerParent(this);

        // The task is stored under its converted key, so a second task with the same converted key
        // and match kind replaces the first and the latest registration wins.
        String lookupKey = this.convertKey(interceptorTask.getItemKey());
        if ( interceptorTask.interceptKeyMatchType == InterceptKeyMatchTypeEnum.EXACT_MATCH) {
            this.interceptorTasks_byKeys.put(lookupKey, interceptorTask);
        }
        else {
            this.interceptorTasks_keyMatch.put(this._matchMapKey(interceptorTask.interceptKeyMatchType, lookupKey), interceptorTask);
        }
        
        return Boolean.TRUE;    
    }
    
    /**
     * 根据interceptKey , 执行具体的拦截任务
     * 
     * @param interceptKey  外部传据的的key, 是原始的key, 需要经过转换，转换为内部统一处理的 Internal Key
     * 
     {@link #convertKey(String srcKey)}

     * @param params
     * @return boolean ： true —— 执行拦截任务成功；false — 执行拦截任务失败。
     */
    public boolean executeInterceptTask(String interceptKey /* Original Key */, Object... params) {

        /** （每次执行任务前， 清理下已经过期的任务） */
        clean_expired_task();
        
        /** 外部传入的key， 一般是原始的key， 需要进行转化，处理成统一格式的 内部的Key */
        final String lookupKey = this.convertKey(interceptKey);

        FahSimpleJUnitInterceptorTask task;
        // The assignment inside the condition keeps the found task for the branch body; if the
        // exact map is empty or has no entry, control falls through to the scan below.
        if ( ! this.interceptorTasks_byKeys.isEmpty() 
                && ( task = this.interceptorTasks_byKeys.get(lookupKey)) != null ) {
            
            // The raw key, not the converted one, is handed on, so a task's function sees the key
            // as the caller wrote it.
            return this._executeInterceptTask(task, interceptKey, params);
            
        }
        /**
         * 优先以精确匹配 interceptKey，未命中时再逐个匹配
         */
        else if ( ! this.interceptorTasks_keyMatch.isEmpty() ){
            // The scan stops at the first task that accepts the key, and the concurrent map fixes
            // no order. So when several patterns match, which one runs is not fixed; for example,
            // START_WITH "save" and CONTAINS "bill" both accept "savebill".
            for (FahSimpleJUnitInterceptorTask eachTask : this.interceptorTasks_keyMatch.values()) {
                // The task receives the converted key together with the case flag and applies its
                // own match type.
                if ( eachTask != null && eachTask.isInterceptorKeyMatch(lookupKey, this.keyCaseSensitive) ) {
                    return this._executeInterceptTask(eachTask, interceptKey, params);
                }
            }    
        }
        else {
            /** 不存在，未注册的 拦截任务，不拦截 */
        }
        
        // This is reached when no task is registered or none accepts the key, and the call is let
        // through.
        return Boolean.TRUE;
        
    }
    
    
    
    /**
     * 执行拦截任务
     * @param interceptorTask
     * @param interceptKey
     * @param params
     * @return
     */
    private boolean _executeInterceptTask(FahSimpleJUnitInterceptorTask interceptorTask, String interceptKey, Object... params) {
        /** 任务未过期，执行拦截任务，运行拦截逻辑 */
        if (! interceptorTask.isExpired()) {
            // Whatever the task returns, or throws, goes straight back to the caller.
            return interceptorTask.executeInterceptTask(interceptKey, params);
        }
        /**
         * 任务已经过期，则删除过期的任务， 不执行任务，直接返回true，让程序通过
         */
        else {
            // An expired task found during lookup is removed at once rather than waiting for the
            // next sweep.
            this._remove_task(interceptorTask.interceptKeyMatchType, interceptorTask.interceptKey);
        }
        return Boolean.TRUE;
    }
    
    
    /**
     * 清理过期的任务
     * - 过期的任务，简单的移除；不做其他的额外处理。
     * - 当所有任务都为空时，移除当前类对应的 InterceptorClassPack 对象
     */
    public void clean_expired_task() {
        
        /** 未到清理的时间点， 直接不需要执行清理操作 */
        if ( System.currentTimeMillis() < this.nextCleanupTime  ) {
            // Until the interval has passed, the call returns without touching the maps, so most
            // calls cost only a time check.
            return;
        }
        
        // Both maps are swept before deciding whether the pack is now empty.
        this.clean_expired_task(this.interceptorTasks_byKeys);
        
        this.clean_expired_task(this.interceptorTasks_keyMatch);
        
        // When both maps are empty, the pack drops itself from the manager's singleton, so later
        // tryIntercept calls for this class find no pack and pass through; nextCleanupTime is not
        // advanced in that case.
        if ( this.interceptorTasks_byKeys.isEmpty() 
                && this.interceptorTasks_keyMatch.isEmpty() ) {
            /** 当所有待执行任务都没有了， 移除整个类涉及的拦截器Pack任务 */
            FahJUnitTestInterceptorManager.removeClassPack(this.interceptorClass);
        }
        else {
            /** 更新下一次清理时间 */
            this.nextCleanupTime = ( System.currentTimeMillis() 
                    + FahJUnitInterceptorClassPack.CLEAN_INTERVAL_MILLISECONDS );
        }
        
    }
    
    
    /**
     * 清理过期的任务
     * @param innerInterceptorTasksMap
     * @return
     */
    protected int clean_expired_task(Map<String, FahSimpleJUnitInterceptorTask> innerInterceptorTasksMap) {
        int cnt = 0;
        
        if ( ! innerInterceptorTasksMap.isEmpty() ) {
            // Expired keys are collected first and removed after the loop, so the map is not
            // changed while its values are walked. The count returned is the number of expired
            // tasks found; for example, 2 expired out of 5 gives 2.
            List<String> waitRemoveInterceptKeys = new LinkedList<>();
            for (FahSimpleJUnitInterceptorTask task : innerInterceptorTasksMap.values()) {
                // The removal key is rebuilt with convertKey from the task's raw key, matching how
                // registerInterceptorTask stored it.
                if (task != null && task.isExpired()) {
                    /** map 中的 key 是转换后的内部 key */
                    String key = this.convertKey(task.getItemKey());
                    waitRemoveInterceptKeys.add(task.interceptKeyMatchType == InterceptKeyMatchTypeEnum.EXACT_MATCH
                            ? key : this._matchMapKey(task.interceptKeyMatchType, key));
                }
            }
            if ( ! waitRemoveInterceptKeys.isEmpty() ) {
                for (String key : waitRemoveInterceptKeys) {
                    innerInterceptorTasksMap.remove(key);
                }
            }
            /** 过期任务的数量 */
            cnt = waitRemoveInterceptKeys.size();
        }
        
        return cnt;
    }
    
    
    
    

    public Class<?> getInterceptorClass() {
        return interceptorClass;
    }



    public boolean isActiveJUnitTestMode() {
        return activeJUnitTestMode.get();
    }

    public void setActiveJUnitTestMode(boolean _activeJUnitTestMode) {
        this.activeJUnitTestMode.set(_activeJUnitTestMode);
    }

    public boolean isKeyCaseSensitive() {
        return keyCaseSensitive;
    }

    public void setKeyCaseSensitive(boolean _keyCaseSensitive) {
        this.keyCaseSensitive = _keyCaseSensitive;
    }
    
    
    
    
    
}
