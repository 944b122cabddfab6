/*
 * Lists the task lifecycle states by numeric code.
 */
package kd.fi.v2.fah.task.status;

/**
 * 任务状态; 编码大于 2 的为结束状态
 */
public enum TaskStatusEnum {
    CREATED(1),
    RUNNING(2),
    COMPLETED(3),
    /**
     * 完成但有警告
     */
    WAIN(4),
    FAILURE(5),
    CANCELLED(6),
    ;

    private final int code;

    TaskStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getCodeStringValue() {
        return String.valueOf(code);
    }

    public boolean isTaskEnd() {
        // True for COMPLETED, WAIN, FAILURE and CANCELLED (codes 3 to 6); CREATED and RUNNING are
        // not ended.
        return code > RUNNING.code;
    }
}
