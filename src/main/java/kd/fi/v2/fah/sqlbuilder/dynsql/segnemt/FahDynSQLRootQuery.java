package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.util.ArrayList;
import java.util.List;

import kd.fi.v2.fah.utils.StringUtils;

/**
 * The outermost query of a dynamic query plan. Its from part lists the registered table and
 * sub-query segments (separated by commas); fields may carry the alias of any of them as prefix,
 * and a field whose prefix names a registered segment is also added to that segment's own field
 * list, so a segment rendered as sub-select delivers it.
 */
public class FahDynSQLRootQuery extends AbstractDynSQLBlockSegment<List<AbstractDynSQLBlockSegment<?>>> {

    public FahDynSQLRootQuery() {
        super(new ArrayList<>(), null);
    }

    public void addQuerySegment(AbstractDynSQLBlockSegment<?> querySegment) {
        if (querySegment != null) {
            queryContent.add(querySegment);
        }
    }

    @Override
    protected <T extends AbstractDynSQLBlockSegment<List<AbstractDynSQLBlockSegment<?>>>> T __create_new_copy() {
        return (T) new FahDynSQLRootQuery();
    }

    @Override
    public boolean select(FahDynSQLField selectField) {
        String prefix = selectField.getOwnerPrefix();
        if (StringUtils.isNotBlank(prefix)) {
            for (AbstractDynSQLBlockSegment<?> segment : queryContent) {
                if (prefix.equalsIgnoreCase(segment.getOutputAlias())) {
                    segment.select(segment.getOutputAlias(), selectField.getQueryContent());
                }
            }
        }
        return this._select(selectField, Boolean.TRUE);
    }

    @Override
    protected String build_queryContent(int level) {
        StringBuilder sb = new StringBuilder();
        for (AbstractDynSQLBlockSegment<?> segment : queryContent) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(FahDynSQLJoinCondition.renderFromItem(segment, segment.getOutputAlias(), level + 1));
        }
        return sb.toString();
    }

    @Override
    public List<Object> getSqlParams() {
        List<Object> params = new ArrayList<>();
        for (AbstractDynSQLBlockSegment<?> segment : queryContent) {
            params.addAll(segment.getSqlParams());
        }
        params.addAll(super.getSqlParams());
        return params;
    }
}
