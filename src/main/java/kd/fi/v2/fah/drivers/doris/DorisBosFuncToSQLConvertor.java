/*
 * Maps BOS formula function names to Doris SQL expression templates, handling five names itself
 * and handing the rest to the shared base conversion. Each result pairs a template with the number
 * of $n arguments it consumes.
 */
package kd.fi.v2.fah.drivers.doris;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.common.AbstractBosFuncToSQLConvertor;

public class DorisBosFuncToSQLConvertor extends AbstractBosFuncToSQLConvertor {

    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * instances.
     */
    private static final DorisBosFuncToSQLConvertor instance = new DorisBosFuncToSQLConvertor();

    public DorisBosFuncToSQLConvertor() {
    }

    public static DorisBosFuncToSQLConvertor getInstance() {
        return instance;
    }

    @Override
    protected PairTuple<String, Integer> convertFunctionName(String functionName) {
        // A null name returns null without consulting the base class.
        if(functionName!=null){
            String sqlTemplate;
            switch(functionName){
                case "EMPTY_TO_INT":
                case "EMPTY_TO_NUMBER":
                    // $1 is the tested value and $2 the substitute, so a value of 0 counts as
                    // empty as well as NULL.
                    sqlTemplate = "CASE WHEN ($1 IS NULL) OR ($1 = 0) THEN $2 ELSE $1 END";
                    return new PairTuple(sqlTemplate, 2);
                case "INT":
                    sqlTemplate = "CAST($1 AS BIGINT)";
                    return new PairTuple(sqlTemplate, 1);
                case "NUMBER":
                    sqlTemplate = "CAST($1 AS DECIMAL(23,10))";
                    return new PairTuple(sqlTemplate, 1);
                case "JUDGE_STR_NULL":
                    // Produces a boolean expression, true when $1 is NULL or only blanks.
                    sqlTemplate = "CASE WHEN ($1 IS NULL) OR (TRIM($1) = '') THEN 1=1 ELSE 1=0 END";
                    return new PairTuple(sqlTemplate, 1);
                case "EMPTY_TO_TEXT":
                    sqlTemplate = "CASE WHEN ($1 IS NULL) OR (TRIM($1) = '') THEN $2 ELSE $1 END";
                    return new PairTuple(sqlTemplate, 2);
                default:
                    // Matching is case-sensitive, so any other name or spelling falls through to
                    // the base class mapping.
                    return super.convertFunctionName(functionName);
            }
        }
        return null;
    }

}
