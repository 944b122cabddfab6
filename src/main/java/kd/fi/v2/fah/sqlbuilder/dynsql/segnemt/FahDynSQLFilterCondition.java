package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.io.Serializable;

/**
 * One where condition: SQL text with '?' placeholders, its parameter value(s) and whether it is
 * joined to the preceding condition with And (else Or).
 */
public class FahDynSQLFilterCondition implements Serializable {

    protected final boolean useAnd;
    protected final String sql;
    protected final Object parameters;

    public FahDynSQLFilterCondition(boolean useAnd, String sql, Object parameters) {
        this.useAnd = useAnd;
        this.sql = sql;
        this.parameters = parameters;
    }

    public FahDynSQLFilterCondition(String expression, Object[] parameters) {
        this(true, expression, parameters);
    }

    public String buildFinalSql(int level) {
        return sql;
    }

    public Object getParameters() {
        return parameters;
    }

    public boolean isUseAnd() {
        return useAnd;
    }

    @Override
    public String toString() {
        return sql;
    }
}
