package kd.fi.v2.fah.sqlbuilder.qfilters;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Values of a field that a pre-query collects before the main query uses them as a filter, with
 * the SQL of that pre-query and its parameters.
 */
public class PreQueryFilterValues implements Serializable {

    protected String fieldName;
    protected String preQuerySql;
    protected Object[] preQueryParams;
    protected final Set<Object> values = new LinkedHashSet<>();

    public PreQueryFilterValues(String fieldName, String preQuerySql, Object[] preQueryParams) {
        this.fieldName = fieldName;
        this.preQuerySql = preQuerySql;
        this.preQueryParams = preQueryParams;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getPreQuerySql() {
        return preQuerySql;
    }

    public Object[] getPreQueryParams() {
        return preQueryParams;
    }

    public Set<Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return fieldName + " <- " + preQuerySql;
    }
}
