/*
 * Holds the state that one background task carries: its id and type, a status, a list of error
 * messages for callers, and a statistics object that stores counters and stage timings. Both
 * constructors create the statistics object, because the two-argument constructor chains to the
 * no-argument one. The time and point accessors all delegate to that object, so they fail if
 * setTaskStatistic later stores null. getItemKey and getTaskId return the same id. Equality and
 * the hash cover all five fields, so changing the status or the errors afterwards also changes the
 * hash.
 */
package kd.fi.v2.fah.task.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.task.BackgroundTaskTypeEnum;
import kd.fi.v2.fah.task.statistics.BaseTaskStatisticInfo;
import kd.fi.v2.fah.task.status.ResultCountTypeEnum;
import kd.fi.v2.fah.task.status.TaskStatusEnum;
import kd.fi.v2.fah.task.status.TaskTimeTypeEnum;

/**
 * 后台任务上下文类
 *
 *
 * @see BackgroundTaskTypeEnum
 * @see BaseTaskStatisticInfo
 * @see ResultCountTypeEnum
 * @see TaskStatusEnum
 */
public class BaseBackgroundTaskContext<TASK_ID> implements IBackgroundTaskContext<TASK_ID> {
    /**
     * 子任务标识
     */
    protected TASK_ID taskId;

    // 后台任务类型
    protected BackgroundTaskTypeEnum backgroundTaskType;

    /**
     * 后台任务的统计信息对象（统计点与各阶段耗时）
     */
    protected BaseTaskStatisticInfo taskStatistic;

    /**
     * 任务状态
     */
    protected TaskStatusEnum taskStatus;

    /**
     * 面向上层的汇总错误信息
     */
    protected List<String> errorMsg = new ArrayList<>(8);

    public BaseBackgroundTaskContext() {
        this.taskStatistic = new BaseTaskStatisticInfo();
    }

    public BaseBackgroundTaskContext(TASK_ID taskId, BackgroundTaskTypeEnum backgroundTaskType) {
        this();
        this.taskId = taskId;
        this.backgroundTaskType = backgroundTaskType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseBackgroundTaskContext)) return false;
        BaseBackgroundTaskContext<?> that = (BaseBackgroundTaskContext<?>) o;
        // The instanceof check lets a subclass instance equal a base instance when all five fields
        // match. The statistics object is compared through its own equals.
        return Objects.equals(taskId, that.taskId) && backgroundTaskType == that.backgroundTaskType &&
                Objects.equals(taskStatistic, that.taskStatistic) && taskStatus == that.taskStatus &&
                Objects.equals(errorMsg, that.errorMsg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId, backgroundTaskType, taskStatistic, taskStatus, errorMsg);
    }

    @Override
    public BackgroundTaskTypeEnum getBackgroundTaskType() {
        return this.backgroundTaskType;
    }

    @Override
    public TASK_ID getItemKey() {
        return this.taskId;
    }

    @Override
    public TASK_ID getTaskId() {
        return taskId;
    }

    public void setTaskId(TASK_ID taskId) {
        this.taskId = taskId;
    }

    public void setBackgroundTaskType(BackgroundTaskTypeEnum backgroundTaskType) {
        this.backgroundTaskType = backgroundTaskType;
    }

    public long getTaskTime(TaskTimeTypeEnum timeType) {
        return this.taskStatistic.getTaskTime(timeType);
    }

    public void setTaskTime(long[] taskTime) {
        this.taskStatistic.setTaskTime(taskTime);
    }

    public void setTaskTime(TaskTimeTypeEnum timeType, long newValue) {
        this.taskStatistic.setTaskTime(timeType, newValue);
    }

    public int getTaskPoints(@NotNull ResultCountTypeEnum countType) {
        // countType must not be null. Its getCode value, not its ordinal, selects the counter slot
        // in the statistics object.
        return this.taskStatistic.getStatisticPoint(countType.getCode());
    }

    public void setTaskPoints(@NotNull ResultCountTypeEnum countType, int taskPoint) {
        this.taskStatistic.setStatisticPoint(countType.getCode(), taskPoint);
    }

    public TaskStatusEnum getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatusEnum taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Replaces every counter at once from the array, whereas setTaskPoints changes a single slot.
     */
    public void setTaskStastic(int[] taskStastic) {
        this.taskStatistic.setStatisticPoints(taskStastic);
    }

    public BaseTaskStatisticInfo getTaskStatistic() {
        return taskStatistic;
    }

    public void setTaskStatistic(BaseTaskStatisticInfo taskStatistic) {
        this.taskStatistic = taskStatistic;
    }

    public List<String> getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(List<String> errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Appends rather than replaces, and duplicates are kept. A null or empty argument leaves the
     * list as it is.
     */
    public void addErrorMsg(List<String> errorMsg) {
        // Needed because setErrorMsg may have stored null. Without this check, addAll would throw.
        if (null == this.errorMsg) {
            this.errorMsg = new ArrayList<>(8);
        }
        if (null != errorMsg && !errorMsg.isEmpty()) {
            this.errorMsg.addAll(errorMsg);
        }
    }
}
