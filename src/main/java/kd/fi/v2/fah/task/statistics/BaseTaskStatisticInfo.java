/*
 * Holds a task's counters and phase timestamps in two fixed arrays sized from the enums and
 * indexed by their codes; equals and hashCode compare the array contents.
 */
package kd.fi.v2.fah.task.statistics;

import java.io.Serializable;
import java.util.Arrays;

import kd.fi.v2.fah.task.status.ResultCountTypeEnum;
import kd.fi.v2.fah.task.status.TaskTimeTypeEnum;

/**
 * 任务统计信息: 各类计数点(按 ResultCountTypeEnum 编码)与各阶段时间(按 TaskTimeTypeEnum 编码)
 */
public class BaseTaskStatisticInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Four slots, one per ResultCountTypeEnum; an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    protected int[] statisticPoints = new int[ResultCountTypeEnum.values().length];

    protected long[] taskTime = new long[TaskTimeTypeEnum.values().length];

    public int getStatisticPoint(int pointIdx) {
        return statisticPoints[pointIdx];
    }

    public void setStatisticPoint(int pointIdx, int value) {
        statisticPoints[pointIdx] = value;
    }

    /**
     * 整体替换计数点(按位置复制, 多余的忽略)
     */
    public void setStatisticPoints(int[] points) {
        // Zeroed first, so a shorter input leaves the tail at 0: {5, 3} gives {5, 3, 0, 0}, five
        // values lose the fifth, and null clears all.
        Arrays.fill(statisticPoints, 0);
        if (points != null) {
            System.arraycopy(points, 0, statisticPoints, 0, Math.min(points.length, statisticPoints.length));
        }
    }

    public long getTaskTime(TaskTimeTypeEnum timeType) {
        return taskTime[timeType.getCode()];
    }

    public void setTaskTime(TaskTimeTypeEnum timeType, long value) {
        taskTime[timeType.getCode()] = value;
    }

    /**
     * 整体替换各阶段时间(按位置复制, 多余的忽略)
     */
    public void setTaskTime(long[] times) {
        // Same rule as the counters, over the three time slots.
        Arrays.fill(taskTime, 0L);
        if (times != null) {
            System.arraycopy(times, 0, taskTime, 0, Math.min(times.length, taskTime.length));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseTaskStatisticInfo)) return false;
        BaseTaskStatisticInfo that = (BaseTaskStatisticInfo) o;
        return Arrays.equals(statisticPoints, that.statisticPoints) && Arrays.equals(taskTime, that.taskTime);
    }

    @Override
    public int hashCode() {
        // Built from both arrays' content hashes to stay consistent with equals.
        return 31 * Arrays.hashCode(statisticPoints) + Arrays.hashCode(taskTime);
    }
}
