package kd.fi.v2.fah.sqlbuilder.qfilters;

import kd.fi.bd.util.filter.QFilterBuilder;

/**
 * SQL text helpers for filters.
 */
public class FahQFilterBuilder {

    private FahQFilterBuilder() {
    }

    /**
     * Parameter placeholder group for an IN list or a VALUES clause: 3 gives "(?,?,?)".
     */
    public static String buildSQLParamHolder(int paramCnt) {
        return QFilterBuilder.buildSQLParamHolder(paramCnt);
    }
}
