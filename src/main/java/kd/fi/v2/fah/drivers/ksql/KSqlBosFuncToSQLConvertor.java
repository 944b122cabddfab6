package kd.fi.v2.fah.drivers.ksql;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.common.AbstractBosFuncToSQLConvertor;

/**
 * BOS formula functions written in the platform's KSQL dialect.
 */
public class KSqlBosFuncToSQLConvertor extends AbstractBosFuncToSQLConvertor {

    private static final KSqlBosFuncToSQLConvertor instance = new KSqlBosFuncToSQLConvertor();

    public static KSqlBosFuncToSQLConvertor getInstance() {
        return instance;
    }

    @Override
    protected PairTuple<String, Integer> convertFunctionName(String functionName) {
        if (functionName == null) {
            return null;
        }
        switch (functionName) {
            case "EMPTY_TO_INT":
            case "EMPTY_TO_NUMBER":
                return new PairTuple<>("CASE WHEN ($1 IS NULL) OR ($1 = 0) THEN $2 ELSE $1 END", 2);
            case "INT":
                return new PairTuple<>("CAST($1 AS BIGINT)", 1);
            case "NUMBER":
                return new PairTuple<>("CAST($1 AS DECIMAL(23,10))", 1);
            case "EMPTY_TO_TEXT":
                return new PairTuple<>("CASE WHEN ($1 IS NULL) OR (TRIM($1) = '') THEN $2 ELSE $1 END", 2);
            default:
                return super.convertFunctionName(functionName);
        }
    }
}
