/*
 * Indexes task timestamps; codes 0 to 2 match the ordinals and the time array's length.
 */
package kd.fi.v2.fah.task.status;

/**
 * 任务时间类型, code 为时间数组中的位置
 */
public enum TaskTimeTypeEnum {
    Create_Time(0),
    Start_Time(1),
    End_Time(2),
    ;

    private final int code;

    TaskTimeTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
