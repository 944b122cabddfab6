/*
 * Maps BOS formula function names to ClickHouse SQL templates through one shared instance, and
 * hands unknown names to the base converter. The number paired with each template equals the
 * highest $n placeholder it uses.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.common.AbstractBosFuncToSQLConvertor;

/**
 * BOS formula functions written as ClickHouse SQL.
 */
public class ClickHouseBosFuncToSQLConvertor extends AbstractBosFuncToSQLConvertor {

    private static final ClickHouseBosFuncToSQLConvertor instance = new ClickHouseBosFuncToSQLConvertor();

    public static ClickHouseBosFuncToSQLConvertor getInstance() {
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
                // Both NULL and 0 count as empty, so a zero first argument is replaced by the
                // second.
                return new PairTuple<>("if(($1 IS NULL) OR ($1 = 0), $2, $1)", 2);
            case "INT":
                return new PairTuple<>("toInt64($1)", 1);
            case "NUMBER":
                // Decimal128 with scale 10 keeps ten digits after the point.
                return new PairTuple<>("toDecimal128($1, 10)", 1);
            case "EMPTY_TO_TEXT":
                // Text made only of whitespace also counts as empty because of the trim.
                return new PairTuple<>("if(($1 IS NULL) OR (trim($1) = ''), $2, $1)", 2);
            default:
                return super.convertFunctionName(functionName);
        }
    }
}
