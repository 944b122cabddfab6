package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Field;
import kd.bos.db.DBRoute;

/**
 * A named SQL query with its route and parameters, run as one data set of an execution plan. A
 * segment marked for dummy re-query is not run on its own: it describes its output fields and is
 * re-run per batch of the data set joined to it.
 */
public class FahSQLScriptSegment implements Serializable {

    protected String key;
    protected DBRoute dbRoute;
    protected String sql;
    protected String alias;
    protected List<Object> sqlParams;
    protected Field[] selectFields;
    protected boolean useDummyReQuery;

    public FahSQLScriptSegment(String key, DBRoute dbRoute, String sql, String alias, List<Object> sqlParams) {
        this.key = key;
        this.dbRoute = dbRoute;
        this.sql = sql;
        this.alias = alias;
        this.sqlParams = sqlParams == null ? new ArrayList<>() : sqlParams;
    }

    /**
     * The SQL to run, as given.
     */
    public String buildFinalSql() {
        return sql;
    }

    public String getKey() {
        return key;
    }

    public DBRoute getDbRoute() {
        return dbRoute;
    }

    public String getSql() {
        return sql;
    }

    public String getAlias() {
        return alias;
    }

    public List<Object> getSqlParams() {
        return sqlParams;
    }

    public Object[] getSqlParamsArray() {
        return sqlParams.toArray();
    }

    /**
     * Output fields, used as the row layout of a dummy re-query data set.
     */
    public Field[] getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(Field[] selectFields) {
        this.selectFields = selectFields;
    }

    public boolean isUseDummyReQuery() {
        return useDummyReQuery;
    }

    public void setUseDummyReQuery(boolean useDummyReQuery) {
        this.useDummyReQuery = useDummyReQuery;
    }

    @Override
    public String toString() {
        return key + ": " + sql;
    }
}
