package kd.fi.v2.fah.sqlbuilder.dynsql.enums;

/**
 * Clauses that follow the where part of a query block.
 */
public enum QuerySuffixSegmentTypeEnum {
    Group_By("Group By"),
    Order_By("Order By");

    private final String sql;

    QuerySuffixSegmentTypeEnum(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
