// Stand-in for the platform's sharding HintCondition: a (field, operator, value) sharding hint; a single embedded database ignores it.
package kd.bos.xdb.hint;

import kd.bos.xdb.sharding.sql.FilterType;

public class HintCondition {
    private final String field;
    private final String operator;
    private final Object value;

    public HintCondition(String field, FilterType filterType, Object value) {
        this(field, filterType == null ? null : filterType.name(), value);
    }

    public HintCondition(String field, String operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
