/*
 * Keeps one shared component pack per request id; the subclass hook creates it lazily, and every
 * later caller with the same id reuses it until removeCacheService drops it. Lookup and removal
 * both hold one write lock over a concurrent map, so creating and removing a pack for an id never
 * interleave.
 */
package kd.fi.v2.fah.cache.thread;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractTaskShareCacheFactory <T> {

    /**
     * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000. The recycle limit below is four
     * times that, 14,400,000.
     */
    public static final long MAX_CACHE_LIVE_TIME = 1 * 60 * 60 * 1000;
    public static final long MAX_RECYCLE_LIVE_TIME = 4 * 60 * 60 * 1000;
    protected static final int Default_Max_PushThreadCnt = 10;
    protected static final int Default_Max_DynamicObjectConvert_Cache_Count = 4 * 1024;

    protected final Map<Long, T> _shareComponents = new ConcurrentHashMap<>(16);
    protected final ReentrantReadWriteLock.WriteLock shareComponentsLock = new ReentrantReadWriteLock().writeLock();
    protected final LinkedList<T> _recycle_Components = new LinkedList<>();

    protected abstract T _create_TaskShareComponentPack(final long requestId);

    public int getRecycleComponentPackCount() {
        return this._recycle_Components.size();
    }

    /**
     * The lock is held across the get-then-put, so two callers with the same new id cannot both
     * run _create_TaskShareComponentPack; the second caller gets the first caller's pack.
     */
    public T getTaskShareComponentPack(final long requestId){
        T pack;
        try{
            shareComponentsLock.lock();
            if((pack = _shareComponents.get(requestId)) == null){
                _shareComponents.put(requestId, pack = _create_TaskShareComponentPack(requestId));
            }
        } finally {
            shareComponentsLock.unlock();
        }
        return pack;
    }

    public void removeCacheService(final long requestId, boolean is_Recycle_When_Remove){
        try{
            shareComponentsLock.lock();
            _shareComponents.remove(requestId);
        }finally{
            shareComponentsLock.unlock();
        }
    }
    public void removeCacheService(final long requestId){
        removeCacheService(requestId, Boolean.FALSE);
    }
}
