/*
 * Keeps one process-wide registry that maps a class to its pack of interception tasks, and exposes
 * static entry points that forward to a single shared instance. Test code registers tasks by class
 * and key; each call creates the class's pack on first use. Production code calls tryIntercept
 * with its own class and a key. A matching task runs only when the global test mode is on and a
 * pack exists for exactly that class. Passing through returns true; a task may instead throw its
 * configured exception or return its own function's result. The mode flag and the registry are
 * separate, so clearing one leaves the other as it was.
 */
package kd.fi.v2.fah.junit.interceptors;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.utils.StringUtils;

public class FahJUnitTestInterceptorManager {

    
    
    /*
     * to support Singleton Mode
     */
    private static FahJUnitTestInterceptorManager _instance = new FahJUnitTestInterceptorManager();
    
    /**
     * Every static method works on this one instance, which is created eagerly when the class
     * loads.
     */
    public static FahJUnitTestInterceptorManager getInstance() {
        return _instance;
    }
    
    
    
    
    /**
     * 是否启用JUnit测试拦截模式；默认不启用
     */
    private final AtomicBoolean activeJUnitTestMode;
    
    
    /** 
     * key: 拦截器的类的class对象； 
     * <p>
     * [注意] 只拦截本类注册的拦截任务, 不继承；
     *  - 即父类中定义了拦截任务后，子类不会继承该拦截任务.     
     */
    private final Map<Class, FahJUnitInterceptorClassPack> _interceptorClassPackMap;
    
    
    
    /**
     * The constructor is public, so extra managers can be built, but the static entry points only
     * ever use the shared instance.
     */
    public FahJUnitTestInterceptorManager() {
        this.activeJUnitTestMode = new AtomicBoolean(Boolean.FALSE);
        this._interceptorClassPackMap = new ConcurrentHashMap< Class, FahJUnitInterceptorClassPack> (4);
        
    }
    
    
    /**
     * 是否启用静态代理拦截模式
     * @return
     */
    public static boolean isActiveJUnitTestMode() {
        return _instance._isActiveJUnitTestMode();
    }
    
    
    /**
     * Turning the mode off stops tryIntercept from intercepting but keeps every registered task
     * and its remaining count.
     */
    public static void setActiveJUnitTestMode(boolean _isActiveJUnitTestMode) {
        _instance._setActiveJUnitTestMode(_isActiveJUnitTestMode);
    }
    
    public static void clearAll() {
        _instance._clearAll();
    }
    
    /**
     * 如果是 注册的对象，则需要被拦截；如果没有注册该类的拦截任务，则不需要进行拦截 
     * @param targetClass：要检查的类对象
     * @param interceptKey: 要拦截的key
     * @return
     */
    public static boolean tryIntercept(Class targetClass, String interceptKey, Object... params) {

        // The class check runs first, so when test mode is off or the class has no pack, the call
        // returns true without touching any task or triggering a sweep.
        if ( isClassNeedIntercept(targetClass) == Boolean.TRUE ) {
            return executeInterceptTask(targetClass, interceptKey, params);
        }
        else {
            return Boolean.TRUE;
        }
    }
    
    
    /**
     * 该class, 是否需要被拦截
     * @param targetClass
     */
    public static boolean isClassNeedIntercept(Class targetClass) {
        // A pack that has removed itself after its last task expired makes this false again for
        // that class.
        return _instance._isClassNeedIntercept(targetClass);
    }
    
    /**
     * 执行拦截任务（传入拦截时的key）
     * @param targetClass
     * @param interceptKey:  外部传入的interceptKey, 注意：未进行统一转换的， 是原始的key
     * @return
     */
    public static boolean executeInterceptTask(Class targetClass, String interceptKey, Object... params) {
        // This path skips the test-mode check that tryIntercept applies, so a registered task runs
        // here even while the mode is off.
        return _instance._executeInterceptTask(targetClass, interceptKey, params);
    }
    
    
    /**
     * 
     * @param targetClass - 目标类, 注意： 若是内部静态类，targetClass的入参，是内部类的class 
     * @param keyMatchType
     * @param interceptKey
     * @param throwException
     * @param interceptor_task - 直接执行的任务，不为空，会优先执行， 执行完后，直接返回其结果, 不再继续执行其他后边的操作了
     *                  - BiFunction<PairTuple<String, Integer>, Object[], Boolean> 参数 1 - (interceptKey, 执行计数),  参数 2 - params 参数对象数组 ,  返回值 - 作为拦截结果直接返回.
     * 
     * @param allowThrowCount
     * @return
     */
    public static boolean register_InterceptorTask(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, String interceptKey, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task, int allowThrowCount) {
        // Returns false when the class, key or match type is null; otherwise true, since the pack
        // accepts any non-null task. allowThrowCount is how many times the task may fire, and a
        // negative value means unlimited.
        return _instance._register_InterceptorTask(targetClass, keyMatchType, interceptKey, throwException, interceptor_task, allowThrowCount);
    }
    
    /**
     * Batch Register InterceptorTasks （批量的注册）
     * @param targetClass
     * @param keyMatchType
     * @param interceptKeys - collection of the interceptKeys
     * @param exception
     * @param interceptor_task
     * @param allowThrowCount
     * @return int - registered task count. 0 if failed to register any interceptor task
     */
    public static int register_InterceptorTasks(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, Collection<String> interceptKeys, Exception exception, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task, int allowThrowCount) {
        // Each key gets its own task with the same exception, function and count. The result
        // counts only keys actually handed to the pack; for example, ["a", " ", "b"] gives 2
        // because the blank one is skipped.
        return _instance._register_InterceptorTasks(targetClass, keyMatchType, interceptKeys, exception, interceptor_task, allowThrowCount);
    }
    
    
    /**
     * 注册拦截器任务， 不限拦截次数 ，直到任务过期或 【 主动 移除 拦截器Pack 】 
     * @param targetClass
     * @param keyMatchType
     * @param interceptKey
     * @param exception
     * @param interceptor_task
     * @return
     */
    public static boolean register_InterceptorTask(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, String interceptKey, Exception exception, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task) {
        // Passes -1 as the count, so the task fires on every hit until its default ten-minute
        // expiry or until it is removed.
        return _instance._register_InterceptorTask(targetClass, keyMatchType, interceptKey, exception, interceptor_task, -1 );
    }
    
    
    /**
     * 注册拦截器任务， 不限拦截次数 ，直到任务过期或 【 主动 移除 拦截器Pack 】 
     * 
     * @param targetClass
     * @param keyMatchType
     * @param interceptKey
     * @param exception
     * @return
     */
    public static boolean register_InterceptorTask(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, String interceptKey, Exception exception) {
        // No function is given, so each hit throws the exception; with a null exception, a hit
        // just returns true.
        return _instance._register_InterceptorTask(targetClass, keyMatchType, interceptKey, exception, null, -1 );
    }
    
    
    /**
     * 注册拦截器任务， 不限拦截次数 ，直到任务过期或 【 主动 移除 拦截器Pack 】 
     * - 当拦截命中时， 不抛出异常、而是执行任务。
     * - 该模式的使用场景：当我们在做UT测试时，希望执行期间，不要识别指定的拦截key, 那么主动都设置 拦截key, 同时注册该模式的拦截器任务，则始终会进行 任务的拦截、而不是抛出指定的异常.
     * 
     * @param targetClass
     * @param keyMatchType
     * @param interceptKey
     * @param interceptor_task - BiFunction<PairTuple<String, Integer>, Object[], Boolean> 参数 1 - (interceptKey, 执行计数),  参数 2 - params 参数对象数组 ,  返回值 - 作为拦截结果直接返回.
     * @return
     */
    public static boolean register_InterceptorTask(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, String interceptKey, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task) {
        // No exception is given, so each hit runs the function and returns its result.
        return _instance._register_InterceptorTask(targetClass, keyMatchType, interceptKey, null, interceptor_task, -1 );
    }
    
    
    /**
     * 注册拦截器任务
     * @param targetClass - 目标类（抛异常的拦截类）
     * @param interceptKey - ( exactMatch ）
     * @param exception
     * @return
     */
    public static boolean register_InterceptorTask(Class targetClass, String interceptKey, Exception exception) {
        // Uses exact matching and a count of 1, so the exception is thrown on the first matching
        // call only; the next hit finds the count spent and the task removes itself.
        return _instance._register_InterceptorTask(targetClass, InterceptKeyMatchTypeEnum.EXACT_MATCH, interceptKey, exception, null, 1 );
    }
    
    
    /**
     * 注册拦截器ClassPack
     * @param targetClass
     * @param interceptorClassPack
     * @return
     */
    public static boolean register_InterceptorClassPack( Class targetClass, FahJUnitInterceptorClassPack interceptorClassPack) {
        // Replaces any pack already registered for the class; the given pack keeps whatever owner
        // it was built with.
        return _instance._register_InterceptorClassPack(targetClass, interceptorClassPack);
    }
    
    
    /**
     * 移除FahJUnitInterceptorClassPack 对象
     * @param clazz
     */
    public static void removeClassPack( Class clazz) {
        // A pack also calls this on itself once its sweep leaves it with no tasks.
        _instance._removeClassPack(clazz);
    }
    
    /**
     * 获取 指定class的 InterceptorClassPack 对象
     * @param targetClass
     * @return
     */
    public static FahJUnitInterceptorClassPack getInterceptorClassPack(Class targetClass) {
        // Returns null when no pack exists for the class.
        return _instance._interceptorClassPackMap.get(targetClass);
    }
    
    
    /**
     *                   Internal Implements 
     ***************************************************************************************/

    /**
     * 注册拦截器任务
     * @param targetClass - 目标类, 若为内部类，是内部class
     * @param keyMatchType
     * @param interceptKey
     * @param throwException
     * @param interceptor_task - BiFunction<PairTuple<String, Integer>, Object[], Boolean> 参数 1 - (interceptKey, 执行计数),  参数 2 - params 参数对象数组
     * @param allowThrowCount
     * @return
     */
    protected boolean _register_InterceptorTask(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, String interceptKey, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task, int allowThrowCount) {
        // A null class or key is refused before any pack is created, so a failed call leaves the
        // registry unchanged.
        if (targetClass == null || interceptKey == null) {
            return Boolean.FALSE;
        }
        // computeIfAbsent on the concurrent map creates at most one pack per class even when
        // threads register at the same time, and a new pack gets this manager as its owner.
        if (keyMatchType == null) {
            return Boolean.FALSE;
        }
        
        /** 创建拦截器任务 */
        final FahSimpleJUnitInterceptorTask interceptorTask = new FahSimpleJUnitInterceptorTask(keyMatchType, interceptKey, throwException, interceptor_task, allowThrowCount);
        
        /** 注册任务到指定的map对象里 */
        return  this._interceptorClassPackMap.computeIfAbsent(
                targetClass
                , key -> new FahJUnitInterceptorClassPack(key, this) ).registerInterceptorTask(interceptorTask);
        
    }
    
    /**
     * batch register interceptor tasks
     * 
     * @param targetClass
     * @param keyMatchType
     * @param interceptKeys - key list
     * @param throwException
     * @param interceptor_task
     * @param allowThrowCount
     * @return
     */
    protected int _register_InterceptorTasks(Class targetClass, InterceptKeyMatchTypeEnum keyMatchType, Collection<String> interceptKeys, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> interceptor_task, int allowThrowCount) {
        if (targetClass == null || interceptKeys == null || interceptKeys.isEmpty() || keyMatchType == null) {
            return 0;
        }
        
        int regCnt = 0;

        // The pack is created before the loop, so a list holding only blank keys still leaves an
        // empty pack for this class until its first sweep removes it.
        FahJUnitInterceptorClassPack classPack = this._interceptorClassPackMap.computeIfAbsent(
                targetClass
                , key -> new FahJUnitInterceptorClassPack(key, this) );

        
         /** 创建拦截器任务 */
        for ( final String interceptKey : interceptKeys) {
            
            // Blank keys are skipped here, unlike the single-key path, which refuses only null.
            if (StringUtils.isBlank(interceptKey)) {
                continue;
            }
            
            // Each key gets a fresh task, so each keeps its own count and expiry even though they
            // share settings.
            final FahSimpleJUnitInterceptorTask interceptorTask = new FahSimpleJUnitInterceptorTask(keyMatchType, interceptKey, throwException, interceptor_task, allowThrowCount);
            
            // A key whose converted form repeats an earlier one still adds to the count because
            // the later task overwrites the earlier one; for example, ["Save", "SAVE"] returns 2
            // with one task stored.
            if ( classPack.registerInterceptorTask(interceptorTask) ) {
                regCnt++;
            }
            
        }
        
        return regCnt;
    }
    
    
    
    /**
     * 注册拦截器ClassPack
     * @param clazz
     * @param interceptorClassPack
     * @return
     */
    protected synchronized boolean _register_InterceptorClassPack(Class clazz, FahJUnitInterceptorClassPack interceptorClassPack) {
        
        // A null class or pack returns false and leaves the map unchanged.
        if (clazz == null || interceptorClassPack == null) {
            return Boolean.FALSE;
        }
        
        this._interceptorClassPackMap.put(clazz, interceptorClassPack);
        
        return Boolean.TRUE;
    }
    
    
    /**
     * 执行拦截任务
     * 
     * @param clazz   指定的class对象
     * @param interceptKey - 指定的需要处理拦截任务的key
     * @param params  可选的参数
     * @return boolean ： true —— 执行拦截任务成功；false — 执行拦截任务失败。
     */
    protected boolean _executeInterceptTask(Class clazz, String interceptKey, Object... params) {
        
        // A null class or key means there is nothing to intercept, so the caller is let through
        // with true.
        if (clazz == null || interceptKey == null) {
            return Boolean.TRUE;
        }
        
        final FahJUnitInterceptorClassPack classPack = this._interceptorClassPackMap.get(clazz);
        /** 如果该类，没有注册该class, 则该class , 不用被拦截 */
        if (classPack == null) {
            return Boolean.TRUE;
        }
        
        // The raw key is passed on, and the pack normalizes it.
        return classPack.executeInterceptTask(interceptKey, params);
        
    }

    
    /**
     * 移除FahJUnitInterceptorClassPack 对象
     * @param clazz
     */
    protected void _removeClassPack( Class clazz) {
        // A null class is ignored here, since ConcurrentHashMap does not accept null keys.
        if (clazz == null) {
            return;
        }
        this._interceptorClassPackMap.remove(clazz);
    }

    
    protected void _clearAll() {
        // Only the packs are removed; the test-mode flag keeps its value.
        this._interceptorClassPackMap.clear();
    }
    
    
    /**
     * 如果是 注册的对象，则需要被拦截；如果没有注册该类的拦截任务，则不需要进行拦截 
     * @param clazz
     */
    public boolean _isClassNeedIntercept(Class clazz) {
        
        // Both conditions must hold: with the mode off every class passes through, and with it on
        // only classes that currently own a pack are intercepted.
        return ( this.activeJUnitTestMode.get() 
                && this._interceptorClassPackMap.containsKey(clazz) );
    }
    
    
    /**
     * 清理过期的任务
     */
    public void clean_expired_task() {
        
        
        
    }
    
    
    
    
    /**
     * 是否启用静态代理拦截模式
     * @return
     */
    protected boolean _isActiveJUnitTestMode() {
        return this.activeJUnitTestMode.get();
    }
    
    
    protected void _setActiveJUnitTestMode(boolean _isActiveJUnitTestMode) {
        // The value is held in an AtomicBoolean, so a change made on one thread is seen by
        // tryIntercept on any other.
        this.activeJUnitTestMode.set(_isActiveJUnitTestMode);
    }
    
    
    
}
