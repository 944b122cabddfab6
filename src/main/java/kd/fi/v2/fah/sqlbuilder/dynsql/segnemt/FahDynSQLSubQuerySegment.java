/*
 * Holds sub-query SQL text, its alias and its own parameters, and tells the rendering code whether
 * it can appear as a bare "(sub-query) alias" from item. Once select fields, where conditions or
 * joins are added, isSimpleTableMode turns false and the block is wrapped by a further Select over
 * it. getSqlParams lists the sub-query's own parameters first, then those the base class adds.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sub-query given as SQL text (with its own parameters) and used under an alias:
 * "(sub-query) alias", or wrapped once more when fields, conditions or joins are added to it.
 */
public class FahDynSQLSubQuerySegment extends AbstractDynSQLBlockSegment<String> {

    protected List<Object> subQueryParams;

    public FahDynSQLSubQuerySegment(String subQuerySql, String outputAlias) {
        this(subQuerySql, outputAlias, null);
    }

    public FahDynSQLSubQuerySegment(String subQuerySql, String outputAlias, List<Object> subQueryParams) {
        super(subQuerySql, outputAlias);
        // A null list becomes an empty one, so getSqlParams and copies can use it without a check.
        this.subQueryParams = subQueryParams == null ? Collections.emptyList() : subQueryParams;
    }

    @Override
    protected <T extends AbstractDynSQLBlockSegment<String>> T __create_new_copy() {
        return (T) new FahDynSQLSubQuerySegment(queryContent, outputAlias, subQueryParams);
    }

    @Override
    public boolean isSimpleTableMode(int level) {
        return !hasSelectFields() && !hasWhereCondition() && !hasJoins();
    }

    @Override
    protected String build_queryContent(int level) {
        return outputAlias == null ? "(" + queryContent + ")" : "(" + queryContent + ") " + outputAlias;
    }

    @Override
    protected String build_selectField_segment(int level) {
        // Without chosen fields the wrapping select takes every column of the sub-query.
        return selectColumns.isEmpty() ? "Select * From " : super.build_selectField_segment(level);
    }

    @Override
    public List<Object> getSqlParams() {
        List<Object> params = new ArrayList<>(subQueryParams);
        params.addAll(super.getSqlParams());
        return params;
    }

    public List<Object> getSubQueryParams() {
        return subQueryParams;
    }
}
