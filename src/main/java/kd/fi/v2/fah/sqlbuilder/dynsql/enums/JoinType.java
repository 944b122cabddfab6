package kd.fi.v2.fah.sqlbuilder.dynsql.enums;

/**
 * Join kinds of a dynamic SQL block, with their SQL keywords.
 */
public enum JoinType {
    INNER_JOIN("Inner Join"),
    LEFT_JOIN("Left Join"),
    RIGHT_JOIN("Right Join"),
    FULL_JOIN("Full Join"),
    CROSS_JOIN("Cross Join");

    private final String sql;

    JoinType(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
