/*
 * Indexes the per-task counters: each code equals its ordinal, 0 to 3, so values().length sizes
 * the arrays.
 */
package kd.fi.v2.fah.task.status;

/**
 * 任务结果计数类型, code 为计数数组中的位置
 */
public enum ResultCountTypeEnum {
    Total_Expect_Cnt(0),
    Success_Cnt(1),
    Failed_Cnt(2),
    Skip_Cnt(3),
    ;

    private final int code;

    ResultCountTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @param grpCnt 分组数
     * @return [分组][计数类型] 的计数数组
     */
    public static int[][] getResultCountArray(int grpCnt) {
        // For example, 3 groups give int[3][4], all zero.
        return new int[grpCnt][values().length];
    }
}
