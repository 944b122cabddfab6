package kd.fi.v2.fah.sqlbuilder.dynsql.enums;

/**
 * Ways of combining the rows of several queries.
 */
public enum UnionType {
    UNION("Union"),
    UNION_ALL("Union All");

    private final String sql;

    UnionType(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
