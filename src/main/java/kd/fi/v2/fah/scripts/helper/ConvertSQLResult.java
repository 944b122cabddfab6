package kd.fi.v2.fah.scripts.helper;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.sqlbuilder.qfilters.PreQueryFilterValues;

/**
 * An expression converted to SQL: the SQL text, its parameters, the pre-query filter values it
 * depends on, and whether parameters are to be written into the SQL text as literals.
 */
public class ConvertSQLResult implements Serializable {

    protected String sql;
    protected List<Object> sqlParams;
    protected Map<String, PreQueryFilterValues> reQueryFilterValuesMap = new LinkedHashMap<>();
    protected boolean directWriteParamToSql;

    public ConvertSQLResult(String sql, List<Object> sqlParams) {
        this.sql = sql;
        this.sqlParams = sqlParams;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getSqlParams() {
        return sqlParams;
    }

    public Map<String, PreQueryFilterValues> getReQueryFilterValuesMap() {
        return reQueryFilterValuesMap;
    }

    public boolean isDirectWriteParamToSql() {
        return directWriteParamToSql;
    }

    public void setDirectWriteParamToSql(boolean directWriteParamToSql) {
        this.directWriteParamToSql = directWriteParamToSql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
