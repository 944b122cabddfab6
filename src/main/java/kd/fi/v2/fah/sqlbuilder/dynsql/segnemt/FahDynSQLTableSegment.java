package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import kd.fi.v2.fah.utils.StringUtils;

/**
 * A database table in a query. Without own conditions or joins it is used as "table alias"; with
 * them it renders as a sub-select "(Select ... From table alias Where ...) alias".
 */
public class FahDynSQLTableSegment extends AbstractDynSQLBlockSegment<String> {

    public FahDynSQLTableSegment(String tableName, String outputAlias) {
        super(tableName, outputAlias);
    }

    @Override
    protected <T extends AbstractDynSQLBlockSegment<String>> T __create_new_copy() {
        return (T) new FahDynSQLTableSegment(queryContent, outputAlias);
    }

    @Override
    public boolean isSimpleTableMode(int level) {
        return !hasWhereCondition() && !hasJoins();
    }

    @Override
    protected String build_queryContent(int level) {
        return StringUtils.isNotBlank(outputAlias) ? queryContent + ' ' + outputAlias : queryContent;
    }

    @Override
    protected String build_selectField_segment(int level) {
        return selectColumns.isEmpty() ? "Select * From " : super.build_selectField_segment(level);
    }
}
