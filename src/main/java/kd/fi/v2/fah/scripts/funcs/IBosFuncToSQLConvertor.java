package kd.fi.v2.fah.scripts.funcs;

import java.util.List;

/**
 * Turns a call of a BOS formula function into the SQL expression of one database dialect.
 */
public interface IBosFuncToSQLConvertor {

    /**
     * @param functionName BOS function name, e.g. "INT"
     * @param sqlArgs      the arguments, already as SQL expressions
     * @return the SQL expression, or null when the function has no SQL form in this dialect
     */
    String convertToSQL(String functionName, List<String> sqlArgs);
}
