/*
 * Contract for a background task's context, keyed by its task ID and tagged with the task's
 * background task type.
 */
package kd.fi.v2.fah.task.context;

import kd.fi.v2.fah.constant.enums.task.BackgroundTaskTypeEnum;
import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * 后台任务上下文, 以任务标识作为键值
 *
 * @param <TASK_ID> 任务标识类型
 */
public interface IBackgroundTaskContext<TASK_ID> extends IDataItemKey<TASK_ID> {

    TASK_ID getTaskId();

    BackgroundTaskTypeEnum getBackgroundTaskType();
}
