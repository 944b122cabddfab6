package kd.fi.v2.fah.drivers.common;

import java.util.List;
import java.util.Locale;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.scripts.funcs.IBosFuncToSQLConvertor;

/**
 * Base of the dialect convertors: a function name maps to an SQL template whose $1, $2, ... are
 * replaced by the arguments. Functions every dialect writes the same way are mapped here;
 * dialects override convertFunctionName for the others.
 */
public abstract class AbstractBosFuncToSQLConvertor implements IBosFuncToSQLConvertor {

    /**
     * @return (SQL template, number of arguments it takes), or null when unknown
     */
    protected PairTuple<String, Integer> convertFunctionName(String functionName) {
        if (functionName == null) {
            return null;
        }
        switch (functionName.toUpperCase(Locale.ROOT)) {
            case "ABS":
                return new PairTuple<>("ABS($1)", 1);
            case "ROUND":
                return new PairTuple<>("ROUND($1, $2)", 2);
            case "UPPER":
                return new PairTuple<>("UPPER($1)", 1);
            case "LOWER":
                return new PairTuple<>("LOWER($1)", 1);
            case "TRIM":
                return new PairTuple<>("TRIM($1)", 1);
            case "IIF":
            case "IF":
                return new PairTuple<>("CASE WHEN $1 THEN $2 ELSE $3 END", 3);
            default:
                return null;
        }
    }

    @Override
    public String convertToSQL(String functionName, List<String> sqlArgs) {
        PairTuple<String, Integer> template = convertFunctionName(functionName);
        if (template == null) {
            return null;
        }
        int argCnt = sqlArgs == null ? 0 : sqlArgs.size();
        if (argCnt < template.getValue()) {
            throw new IllegalArgumentException(String.format("Function %s needs %d arguments, got %d",
                    functionName, template.getValue(), argCnt));
        }
        String sql = template.getKey();
        // Highest index first, so $1 does not eat the start of $10.
        for (int i = argCnt; i >= 1; i--) {
            sql = sql.replace("$" + i, sqlArgs.get(i - 1));
        }
        return sql;
    }
}
