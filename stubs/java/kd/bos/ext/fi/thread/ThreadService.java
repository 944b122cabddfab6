// Stand-in for the platform's ThreadService: runs tasks on real threads (a pool per TaskType, or a new thread when no type is given) with the caller's RequestContext.
package kd.bos.ext.fi.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;

public class ThreadService {

    private static final Map<TaskType, ExecutorService> POOLS = new ConcurrentHashMap<>();
    private static final AtomicInteger THREAD_SEQ = new AtomicInteger();

    /**
     * Runs the task on a worker thread of the pool of taskType (a fresh thread when taskType is
     * null). The worker sees requestContext as its RequestContext, and its ThreadCache is cleared
     * when the task ends.
     */
    public static void execute(Runnable task, TaskType taskType, RequestContext requestContext) {
        Runnable worker = () -> {
            RequestContext.set(requestContext);
            try {
                task.run();
            } finally {
                ThreadCache.clear();
                RequestContext.set(null);
            }
        };
        if (taskType == null) {
            newThread(worker, "fah-once").start();
        } else {
            POOLS.computeIfAbsent(taskType,
                    type -> Executors.newCachedThreadPool(r -> newThread(r, type.name()))).execute(worker);
        }
    }

    private static Thread newThread(Runnable r, String name) {
        Thread thread = new Thread(r, name + "-" + THREAD_SEQ.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
