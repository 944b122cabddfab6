package kd.fi.v2.fah.sqlbuilder.qfilters;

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
        StringBuilder sb = new StringBuilder(paramCnt * 2 + 2).append('(');
        for (int i = 0; i < paramCnt; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }
}
