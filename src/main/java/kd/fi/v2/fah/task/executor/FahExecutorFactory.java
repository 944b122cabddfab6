/*
 * Builds one shared executor for each platform TaskType in taskTypes when the class loads, sizing
 * each from thread counts read from FahOptimizeControlPanel, and then maps every
 * FahExecutorTaskTypeEnum to one of them through its taskType. getExecutor returns that shared
 * executor when the control panel enables async for the type, and the single synchronous executor
 * otherwise. getSubTaskExecutor wraps the shared executor in a new sub-task executor that forwards
 * each block to it. refresh re-reads the counts and resizes the existing executors in place,
 * without building new ones.
 */
package kd.fi.v2.fah.task.executor;

import java.util.HashMap;
import java.util.Map;

import kd.bos.ext.fi.thread.TaskType;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;
import kd.fi.v2.fah.task.executor.impl.FahSubTaskExecutorImpl;
import kd.fi.v2.fah.task.executor.impl.FahTaskExecutorImpl;

/**
 * 批量并行调用，线程池管理器
 *
 * 
 * @see kd.bos.ext.fi.thread.TaskType
 */
public class FahExecutorFactory {

    /**
     * One synchronous instance is shared by every caller. It also fills the slot for the null
     * entry in taskTypes.
     */
    private static final FahTaskExecutorImpl Default_Sync_Executor = FahTaskExecutorImpl.createSyncExecutor();

    /**
     * Array position is the slot index in shareExecutors. The trailing null gives enum constants
     * whose taskType is null a route to the synchronous executor.
     */
    private static final TaskType[] taskTypes = {
            TaskType.AI_BUILD_VOUCHER,
            TaskType.FAH_MASTER_DATA_VALIDATE,
            TaskType.FAH_ASYNC_TASK_VALMAP_IMPORT,
            TaskType.GL_PARELLEL_COMPUTE,
            TaskType.GL_COMMON_ASYNC_TASK,
            TaskType.FAH_TASK_STATUS,
            null,
    };
    /**
     * Maps a TaskType to its slot in taskTypes. HashMap accepts the null key, so null maps to the
     * last index, 6.
     */
    private static final Map<TaskType, Integer> taskTypeIndexMap;
    private static final FahTaskExecutorImpl[] shareExecutors;
    /**
     * Indexed by FahExecutorTaskTypeEnum ordinal. Several constants may share one executor
     * instance.
     */
    private static final FahTaskExecutorImpl[] subTaskExecutor;

    static {
        //region 构造执行器
        int subTaskThreadCnt = FahOptimizeControlPanel.getParallelExecuteBlockCnt();
        // 合并生成凭证最大线程数
        int maxXlaMergeThreadCnt = FahOptimizeControlPanel.getXLAMergeToVchThreadPoolSize();
        // 工具类异步任务线程数量
        int maxUtilityThreadCnt = FahOptimizeControlPanel.getASync_Max_Utility_ThreadCnt();

        // 推送凭证最大线程数
        int maxPushGlVchThreadCnt = FahOptimizeControlPanel.getPushVoucherThreadPoolSize();
        // 异步数据库写入
        int asyncDBWriterThreadCnt = FahOptimizeControlPanel.getASync_DB_Writer_ThreadCnt();
        // cdc 同步异步任务最大并发数
        int ujDataSyncMaxThreadCnt = FahOptimizeControlPanel.getUJDataSync_MaxThreadCnt();


        taskTypeIndexMap = new HashMap<>(taskTypes.length);
        shareExecutors = new FahTaskExecutorImpl[taskTypes.length];
        for (int i = 0; i < taskTypes.length; i++) {
            TaskType taskType = taskTypes[i];
            taskTypeIndexMap.put(taskTypes[i], i);
            if (taskType == null) {
                shareExecutors[i] = Default_Sync_Executor;
            }
            else {
                int maxThreadCnt;
                switch (taskType) {
                    case AI_BUILD_VOUCHER:
                        maxThreadCnt = subTaskThreadCnt;
                        break;
                    case FAH_MASTER_DATA_VALIDATE:
                        maxThreadCnt = maxXlaMergeThreadCnt;
                        break;
                    case FAH_ASYNC_TASK_VALMAP_IMPORT:
                        maxThreadCnt = maxUtilityThreadCnt;
                        break;
                    case GL_PARELLEL_COMPUTE:
                        // These branches use continue, so they skip the ThreadService-backed
                        // construction below and get an execute-once executor instead.
                        shareExecutors[i] = FahTaskExecutorImpl.createExecuteOnceExecutor(maxPushGlVchThreadCnt);
                        continue;
                    case GL_COMMON_ASYNC_TASK:
                        shareExecutors[i] = FahTaskExecutorImpl.createExecuteOnceExecutor(ujDataSyncMaxThreadCnt);
                        continue;
                    default:
                        // Reached only by FAH_TASK_STATUS, which is sized by the async DB writer
                        // count.
                        shareExecutors[i] = FahTaskExecutorImpl.createExecuteOnceExecutor(asyncDBWriterThreadCnt);
                        continue;
                }
                // Used for the three types that break out of the switch. Each future task is
                // submitted to ThreadService under this loop iteration's TaskType with the
                // RequestContext of its submitter.
                shareExecutors[i] = FahTaskExecutorImpl.createThreadServiceExecutor(maxThreadCnt, taskType);
            }
        }
        subTaskExecutor = new FahTaskExecutorImpl[FahExecutorTaskTypeEnum.values().length];
        for (FahExecutorTaskTypeEnum executorType : FahExecutorTaskTypeEnum.values()) {
            // Every enum constant's taskType must appear in taskTypes, or be null. Otherwise get
            // returns null, unboxing throws during static initialisation, and the class fails to
            // load.
            subTaskExecutor[executorType.ordinal()] = shareExecutors[taskTypeIndexMap.get(executorType.taskType)];
        }
        //endregion
    }

    /**
     * 获取指定类型的任务执行器，未开启异步时返回同步执行器
     *
     * @return 任务执行器，类型为空时返回 null
     */
    public static IFahTaskExecutor getExecutor(@NotNull FahExecutorTaskTypeEnum executorType) {
        if (executorType == null) {
            return null;
        }
        // When async is disabled, every type shares the one synchronous executor instead of its
        // pooled one.
        if (!checkExecutorTypeAsyncEnable(executorType)) {
            return Default_Sync_Executor;
        }
        return subTaskExecutor[executorType.ordinal()];
    }

    /**
     * 获取指定类型的子任务执行器，复用对应共享执行器的并发数
     *
     * @return 子任务执行器，类型为空或未开启异步时返回 null
     */
    public static FahSubTaskExecutorImpl getSubTaskExecutor(@NotNull FahExecutorTaskTypeEnum executorType) {
        if (executorType == null) {
            return null;
        }
        // 非异步时返回空值，调用方需自行使用同步实现
        if (!checkExecutorTypeAsyncEnable(executorType)) {
            return null;
        }
        FahTaskExecutorImpl executor = subTaskExecutor[executorType.ordinal()];
        // The block count is copied once at creation, so a later refresh does not resize this
        // sub-executor. A new wrapper is built on every call.
        return new FahSubTaskExecutorImpl(executor.getMaxExecuteBlockCnt(), block -> {
            executor.execute(block);
            return block;
        });
    }

    protected static boolean checkExecutorTypeAsyncEnable(FahExecutorTaskTypeEnum executorType) {
        if (null == executorType) {
            return false;
        }
        // The first eight types depend on control panel switches. The five listed together are
        // always async, and any other constant is treated as synchronous.
        switch (executorType) {
            case BillDispatch:
                return FahOptimizeControlPanel.getBillDispatchAsyncEnable();
            case BuildEvent:
                return FahOptimizeControlPanel.getBuildEventAsyncEnable();
            case BuildXla:
                return FahOptimizeControlPanel.getBuildXlaAsyncEnable();
            case Save_XLA_Line:
                return FahOptimizeControlPanel.getAsyncXlaLineSaveEnable();
            case BuildEventAndXlaDB:
                return FahOptimizeControlPanel.getEvtLineDBAsyncEnable();
            case SaveVchLineDB:
                return FahOptimizeControlPanel.getVchLineDBAsyncEnable();
            case SaveMergeGrpLnkTmpDB:
                return FahOptimizeControlPanel.getMergeGrpLnkTmpDBAsyncEnable();
            case BuildEventAndXlaLog:
                return FahOptimizeControlPanel.getBgTaskLogAsyncEnable();
            case Execute_Once:
            case MergeXLAToVCH:
            case PushVCH:
            case Async_DB_Writer:
            case UJ_CDC_Sync_Task:
                return true;
            default:
                return false;
        }
    }

    public static Map<String, Integer> refresh() {
        // Sized at 6, which is one fewer than taskTypes. Six entries are put.
        Map<String, Integer> result = new HashMap<>(taskTypes.length - 1);
        int subTaskThreadCnt = FahOptimizeControlPanel.getParallelExecuteBlockCnt();
        result.put("ParallelExecuteBlockCnt", subTaskThreadCnt);
        // 合并生成凭证最大线程数
        int maxXlaMergeThreadCnt = FahOptimizeControlPanel.getXLAMergeToVchThreadPoolSize();
        result.put("XLAMergeToVchThreadPoolSize", maxXlaMergeThreadCnt);
        // 工具类异步任务线程数量
        int maxUtilityThreadCnt = FahOptimizeControlPanel.getASync_Max_Utility_ThreadCnt();
        result.put("maxUtilityThreadCnt", maxUtilityThreadCnt);
        // 推送凭证最大线程数
        int maxPushGlVchThreadCnt = FahOptimizeControlPanel.getPushVoucherThreadPoolSize();
        result.put("PushVoucherThreadPoolSize", maxPushGlVchThreadCnt);
        // 异步数据库写入
        int asyncDBWriterThreadCnt = FahOptimizeControlPanel.getASync_DB_Writer_ThreadCnt();
        result.put("asyncDBWriterThreadCnt", asyncDBWriterThreadCnt);
        // cdc 同步异步任务最大并发数
        int ujDataSyncMaxThreadCnt = FahOptimizeControlPanel.getUJDataSync_MaxThreadCnt();
        result.put("ujDataSyncMaxThreadCnt", ujDataSyncMaxThreadCnt);
        // The null slot is skipped because the synchronous executor has no count.
        // GL_COMMON_ASYNC_TASK is resized from the data sync max thread count.
        for (int i = 0; i < taskTypes.length; i++) {
            if (taskTypes[i] == null) {
                continue;
            }
            switch (taskTypes[i]) {
                case AI_BUILD_VOUCHER:
                    shareExecutors[i].setMaxExecuteBlockCnt(subTaskThreadCnt);
                    break;
                case FAH_MASTER_DATA_VALIDATE:
                    shareExecutors[i].setMaxExecuteBlockCnt(maxXlaMergeThreadCnt);
                    break;
                case FAH_ASYNC_TASK_VALMAP_IMPORT:
                    shareExecutors[i].setMaxExecuteBlockCnt(maxUtilityThreadCnt);
                    break;
                case GL_PARELLEL_COMPUTE:
                    shareExecutors[i].setMaxExecuteBlockCnt(maxPushGlVchThreadCnt);
                    break;
                case GL_COMMON_ASYNC_TASK:
                    shareExecutors[i].setMaxExecuteBlockCnt(ujDataSyncMaxThreadCnt);
                    break;
                case FAH_TASK_STATUS:
                    shareExecutors[i].setMaxExecuteBlockCnt(asyncDBWriterThreadCnt);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public static int getDefaultExecuteBlockCnt(){
        // Reads the current control panel value on each call, not the count that any executor
        // currently holds.
        return FahOptimizeControlPanel.getParallelExecuteBlockCnt();
    }
}
