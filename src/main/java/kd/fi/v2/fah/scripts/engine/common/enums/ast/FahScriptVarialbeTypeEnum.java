/*
 * Scope levels for script variables, each carrying a fixed int value of 0, 1 or 2.
 */
package kd.fi.v2.fah.scripts.engine.common.enums.ast;

public enum FahScriptVarialbeTypeEnum {

    /**
     * 本地变量，适用于单一脚本执行指定过程中
     */
    LOCAL_VARIABLE(0),
    /**
     * 全局变量，适用于单一业务活动执行过程中
     */
    GLOBAL_VARIABLE(1),
    /**
     * 外接变量，适用于多个业务活动间协作使用执行
     */
    EXTERNAL_VARIABLE(2),
    ;

    private final int value;

    FahScriptVarialbeTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
