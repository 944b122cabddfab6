/*
 * Maps each kind of FAH executor to the platform thread pool type its blocks run under, so several
 * kinds can share one pool type. SyncThread carries no pool type, which marks execution on the
 * caller's thread.
 */
package kd.fi.v2.fah.task.executor;

import kd.bos.ext.fi.thread.TaskType;

/**
 * FAH 执行器类型, 每种类型对应一个平台线程池类型(taskType 为 null 的使用同步执行器)
 *
 * @see FahExecutorFactory
 */
public enum FahExecutorTaskTypeEnum {
    /**
     * 同步执行(在调用线程中执行)
     */
    SyncThread(null),
    /**
     * 单据分流
     */
    BillDispatch(TaskType.AI_BUILD_VOUCHER),
    /**
     * 生成事件
     */
    BuildEvent(TaskType.AI_BUILD_VOUCHER),
    /**
     * 生成子分类账
     */
    BuildXla(TaskType.AI_BUILD_VOUCHER),
    /**
     * 保存子分类账行
     */
    Save_XLA_Line(TaskType.FAH_TASK_STATUS),
    /**
     * 事件与子分类账入库
     */
    BuildEventAndXlaDB(TaskType.FAH_TASK_STATUS),
    /**
     * 事件与子分类账日志
     */
    BuildEventAndXlaLog(TaskType.FAH_TASK_STATUS),
    /**
     * 凭证行入库
     */
    SaveVchLineDB(TaskType.FAH_TASK_STATUS),
    /**
     * 合并分组关联临时表入库
     */
    SaveMergeGrpLnkTmpDB(TaskType.FAH_TASK_STATUS),
    /**
     * 子分类账合并生成凭证
     */
    MergeXLAToVCH(TaskType.FAH_MASTER_DATA_VALIDATE),
    /**
     * 推送凭证
     */
    PushVCH(TaskType.GL_PARELLEL_COMPUTE),
    /**
     * 工具类一次性异步任务
     */
    Execute_Once(TaskType.FAH_ASYNC_TASK_VALMAP_IMPORT),
    /**
     * 异步数据库写入
     */
    Async_DB_Writer(TaskType.FAH_TASK_STATUS),
    /**
     * UJ CDC 数据同步
     */
    UJ_CDC_Sync_Task(TaskType.GL_COMMON_ASYNC_TASK),
    ;

    /**
     * 对应的平台线程池类型
     */
    final TaskType taskType;

    /**
     * Stores the pool type as given; null is allowed, and among the constants only SyncThread
     * passes it.
     */
    FahExecutorTaskTypeEnum(TaskType taskType) {
        this.taskType = taskType;
    }

    /**
     * Several kinds return the same value: BillDispatch, BuildEvent and BuildXla all give
     * AI_BUILD_VOUCHER, and six others all give FAH_TASK_STATUS.
     */
    public TaskType getTaskType() {
        return taskType;
    }
}
