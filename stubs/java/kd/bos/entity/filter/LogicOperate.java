// Stand-in for the platform's LogicOperate: AND/OR joining filter rows, with their stored values.
package kd.bos.entity.filter;

public enum LogicOperate {
    AND("0"), OR("1");

    private final String value;

    LogicOperate(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
