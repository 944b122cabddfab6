/*
 * Describes one interception rule: a key pattern with its match type, a budget of how many times
 * it may fire, a fixed expiry moment, and what to do on a hit. On a hit the pack calls
 * executeInterceptTask, which first takes one unit from the budget under the task's read-write
 * lock. It then runs the custom function if one is set, otherwise throws the stored exception
 * wrapped, otherwise returns true. Once the budget is spent, the task removes itself from the pack
 * set through set_ownerParent at registration.
 */
package kd.fi.v2.fah.junit.interceptors;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.exception.FahJUnitTestExceptionWrapper;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.lock.ProcessLockHelper;

public class FahSimpleJUnitInterceptorTask implements IDataItemKey<String> {
    
    /**
     * This is 600000 ms. Every task built without an explicit expiry, including all tasks the
     * manager creates, lives this long from construction.
     */
    static final long Default_ExpireTime = 10 * 60 * 1000; /** 10分钟（60s*1000） 过期 */
    
    
    /** the key to be intercepted */
    protected String interceptKey;
    /**
     * interceptKey MatchType
     * @see InterceptKeyMatchTypeEnum
     */
    protected InterceptKeyMatchTypeEnum interceptKeyMatchType;
    /**
     * A negative count means unlimited, zero means spent, and a positive count is the number of
     * hits still allowed; update_execute_cnt shows how each case is consumed.
     */
    protected AtomicInteger allowInterceptorCnt;

    
    /** （Transient） the owner parent, point to the ClassPack that current Task belong with .  */
    protected transient FahJUnitInterceptorClassPack _ownerParent;
    
    /** the expire time, default is 10 minutes. */
    protected long expireTime;
    
    /** when the task will be expired, */
    protected long aliveTime;
    
    /** the interceptor task，default is null. if not null, then run the custom logics single. */
    protected BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> _interceptor_task;
    
    /** the exception to be throwed */
    protected Exception throwException;
    
    /**
     * Each task has its own lock, passed to ProcessLockHelper when the count is updated.
     */
    protected ReentrantReadWriteLock _rwLock ;
    
    
    
    
    public FahSimpleJUnitInterceptorTask(InterceptKeyMatchTypeEnum interceptKeyMatchType, String interceptKey, Exception throwException) {
        // Defaults to a count of 1, the ten-minute expiry and no custom function.
        this(interceptKeyMatchType, interceptKey, throwException, null, 1, Default_ExpireTime);
    }
    
    public FahSimpleJUnitInterceptorTask(InterceptKeyMatchTypeEnum interceptKeyMatchType, String interceptKey, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> _interceptor_task) {
        this(interceptKeyMatchType, interceptKey, throwException, _interceptor_task, 1, Default_ExpireTime);
    }
    
    public FahSimpleJUnitInterceptorTask(InterceptKeyMatchTypeEnum interceptKeyMatchType, String interceptKey, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> _interceptor_task, int allowInterceptorCnt) {
        this(interceptKeyMatchType, interceptKey, throwException, _interceptor_task, allowInterceptorCnt, Default_ExpireTime);
    }
    
    public FahSimpleJUnitInterceptorTask(InterceptKeyMatchTypeEnum interceptKeyMatchType, String interceptKey, Exception throwException, BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> _interceptor_task, int allowInterceptorCnt, long expireTime) {
        
        /** （必填项）the key to be intercepted */
        this.interceptKey = interceptKey;
        /** （必填项）interceptKey MatchType  */
        this.interceptKeyMatchType = interceptKeyMatchType;
        
        this.allowInterceptorCnt = new AtomicInteger(allowInterceptorCnt);
        this.expireTime = expireTime;      /** 毫秒数；默认是10分钟. 如果小于0，则永远不会过期 */
        // The deadline is fixed at construction, not at first hit. A negative expireTime gives -1,
        // which isExpired treats as never, and 0 makes the task expired at once; for example,
        // 600000 at time t gives t + 600000.
        this.aliveTime = ( expireTime < 0 ? -1 : (System.currentTimeMillis() + expireTime ) );    /** 过期的时间戳 */
        
        this.throwException = throwException;
        this._interceptor_task = _interceptor_task;
        
        this._rwLock = new ReentrantReadWriteLock();
    }
    
    
    
    
    @Override
    public String getItemKey() {
        return this.interceptKey;
    }
    
    public boolean executeInterceptTask(String interceptKey, Object... params) {
        int execute_cnt = 0;        /** 剩余可拦截次数（不限次数时为 Integer.MAX_VALUE） */
        // The count is taken before the action runs, so the value is what remains after this hit.
        // With a starting count of 2, the first hit sees 1, the second sees 0, and the third gets
        // -1 and removes the task.
        if ( (execute_cnt = this.update_execute_cnt()) >= 0 ) {
            /** 优先执行 指定的 任务逻辑，直接返回其结果，不再抛出异常 */
            if (this._interceptor_task != null) {
                // The function receives the caller's raw key and the remaining count, for example
                // (key, 0) on the last allowed hit, and its result becomes the intercept result;
                // it takes precedence over any exception.
                return this._interceptor_task.apply(new PairTuple(interceptKey, execute_cnt), params);
            }
            else if (this.throwException != null) {
                
                /** the throw exception will be Runtime exception , to throw out */
                throw new FahJUnitTestExceptionWrapper(this.throwException);
            }
        }
        /** 次数超限。则，移除，防止重复拦截 */
        else {
            // Without an owner, a spent task stays registered and keeps returning true on every
            // hit.
            if (this._ownerParent != null) {
                this._ownerParent._remove_task(this.interceptKeyMatchType, this.getItemKey());
            }
        }
        // This is also reached when neither a function nor an exception is set, so such a task
        // only uses up its count.
        return Boolean.TRUE;
        
    }
    
    
    /**
     * intercept Key is matched or not
     * @param srcKey
     * @param keyCaseSensitive
     * @return
     */
    public boolean isInterceptorKeyMatch(String srcKey, boolean keyCaseSensitive) {
        
        // A null key never matches, and a null match type is caught here so the switch below never
        // sees it.
        if ( srcKey == null  ||  this.interceptKeyMatchType == null) {
            return Boolean.FALSE;
        }
        
        // When keys are case-insensitive, both sides are lower-cased with the default locale
        // before comparing; REGEX_MATCH instead matches the original key with a case-insensitive pattern.
        final String compareKey = (keyCaseSensitive ? srcKey : srcKey.toLowerCase() );
        final String _interceptKey = (keyCaseSensitive ? this.interceptKey : this.interceptKey.toLowerCase() );
        
        switch (this.interceptKeyMatchType) {
            case EXACT_MATCH:
                return compareKey.equals(_interceptKey);
            case START_WITH:
                return compareKey.startsWith(_interceptKey);
            case END_WITH:
                return compareKey.endsWith(_interceptKey);
            case CONTAINS:
                return compareKey.contains(_interceptKey);
            case REGEX_MATCH:
                // String.matches needs the whole key to fit the pattern; for example, pattern
                // "save" rejects "savebill" while "save.*" accepts it.
                return Pattern.compile(this.interceptKey, (keyCaseSensitive ? 0 : (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE))).matcher(srcKey).matches();
            default:
                // Only a match type with no case above reaches this throw.
                throw new RuntimeException(String.format("Not Support Match Type: %s, SrcKey=%s", this.interceptKeyMatchType, srcKey ) );
        }
        
    }
    
    
    
    
    /**
     * 任务是否已经过期
     * @return
     */
    protected boolean isExpired() {
        
        // An aliveTime of -1 never expires; otherwise the task counts as expired from the deadline
        // millisecond onward.
        return ( this.aliveTime > 0 && System.currentTimeMillis() >= this.aliveTime );
        
    }
    
    
    /**
     * To update the execute cnt for intercept task.
     * @return  <br>
     *      id: &gt;= 0, 任务还可执行的拦截次数 <br>
     *      -1: = -1，任务可拦截次数已用完 <br>
     *      Integer.MAX_VALUE: = ,任务一直执行 <br>  
     */
    protected int update_execute_cnt() {
        
        // The count update runs through ProcessLockHelper with this task's own read-write lock.
        return ProcessLockHelper.reentryLock_and_process("AbstractJUnitInterceptorTask.isExpired", this._rwLock, Boolean.TRUE, () -> {
            // Zero is checked before decrementing, so a spent count stays at 0 rather than going
            // negative, which would turn it into the unlimited case.
            if ( this.allowInterceptorCnt.get() == 0 ) {
                return -1;
            }
            else if ( this.allowInterceptorCnt.get() > 0 ){
                /** 任务可执行的次数，减1 */
                return this.allowInterceptorCnt.decrementAndGet();
            }
            else {
                /** allowInterceptorCnt.get() < 0 时， 返回Integer.MAX_VALUE = 2147483647 */
                return Integer.MAX_VALUE;
            }
        });
        
    }

    
    
    
    
    public int getAllowInterceptorCnt() {
        return allowInterceptorCnt.get();
    }

    public void setAllowInterceptorCnt(int allowInterceptorCnt) {
        // A negative value makes the task unlimited, and 0 makes its next hit remove it.
        this.allowInterceptorCnt.set(allowInterceptorCnt);
    }

    
    
    
    
    
    public String getInterceptKey() {
        return interceptKey;
    }

    public InterceptKeyMatchTypeEnum getInterceptKeyMatchType() {
        return interceptKeyMatchType;
    }

    public FahJUnitInterceptorClassPack get_ownerParent() {
        return _ownerParent;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ReentrantReadWriteLock get_rwLock() {
        return _rwLock;
    }




    public void set_ownerParent(FahJUnitInterceptorClassPack _ownerParent) {
        this._ownerParent = _ownerParent;
    }

    public BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> get_interceptor_task() {
        return _interceptor_task;
    }

    public void set_interceptor_task(BiFunction<PairTuple<String, Integer>,  Object[] , Boolean> _interceptor_task) {
        // Setting a function makes the next hit run it instead of throwing, since the function
        // takes precedence over the exception.
        this._interceptor_task = _interceptor_task;
    }
    
    
}
