package kd.fi.v2.fah.drivers.ksql;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.doris.DorisBosFuncToSQLConvertor;

/**
 * BOS formula functions written in the platform's KSQL dialect: the same templates as Doris,
 * except that KSQL has no JUDGE_STR_NULL (a CASE cannot yield a boolean there).
 */
public class KSqlBosFuncToSQLConvertor extends DorisBosFuncToSQLConvertor {

    private static final KSqlBosFuncToSQLConvertor instance = new KSqlBosFuncToSQLConvertor();

    public static KSqlBosFuncToSQLConvertor getInstance() {
        return instance;
    }

    @Override
    protected PairTuple<String, Integer> convertFunctionName(String functionName) {
        return "JUDGE_STR_NULL".equals(functionName) ? null : super.convertFunctionName(functionName);
    }
}
