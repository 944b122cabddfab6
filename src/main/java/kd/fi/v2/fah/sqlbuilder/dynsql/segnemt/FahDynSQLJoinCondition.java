package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.sqlbuilder.dynsql.enums.JoinType;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * A join of a table or a query block into a query block:
 * "Inner Join t_b b On b.fid = a.fbillid". Field names without a prefix are qualified with the
 * joined alias (join field) and the main segment's alias (main field). A joined block with own
 * conditions renders as a sub-select that also delivers the join field.
 */
public class FahDynSQLJoinCondition extends AbstractBaseDynSQLSegment<AbstractDynSQLBlockSegment<?>> {

    protected JoinType joinType;
    protected AbstractDynSQLBlockSegment<?> mainSegment;
    protected String joinTabField;
    protected String qcp;
    protected String mainTabField;
    protected transient AbstractDynSQLBlockSegment<?> _mainQuery_ref;

    public FahDynSQLJoinCondition(JoinType joinType, AbstractDynSQLBlockSegment<?> mainSegment, String joinTable, String joinTableAlias) {
        this(joinType, mainSegment, new FahDynSQLTableSegment(joinTable, joinTableAlias), joinTableAlias, null, null, null);
    }

    public FahDynSQLJoinCondition(JoinType joinType, AbstractDynSQLBlockSegment<?> mainSegment, String joinTable, String joinTableAlias,
                                  String joinTabField, String qcp, String mainTabField) {
        this(joinType, mainSegment, new FahDynSQLTableSegment(joinTable, joinTableAlias), joinTableAlias, joinTabField, qcp, mainTabField);
    }

    public FahDynSQLJoinCondition(JoinType joinType, AbstractDynSQLBlockSegment<?> mainSegment, AbstractDynSQLBlockSegment<?> joinSegment,
                                  String joinSegmentAlias, String joinTabField, String qcp, String mainTabField) {
        super(joinSegment, StringUtils.isNotBlank(joinSegmentAlias) ? joinSegmentAlias : joinSegment.getOutputAlias());
        this.joinType = joinType == null ? JoinType.INNER_JOIN : joinType;
        this.mainSegment = mainSegment;
        this.joinTabField = joinTabField;
        this.qcp = StringUtils.isBlank(qcp) ? "=" : qcp;
        this.mainTabField = mainTabField;
    }

    public void set_mainQuery_ref(AbstractDynSQLBlockSegment<?> mainQuery) {
        this._mainQuery_ref = mainQuery;
    }

    public AbstractDynSQLBlockSegment<?> get_mainQuery_ref() {
        return _mainQuery_ref;
    }

    /**
     * Makes each side that renders as a sub-select deliver its join field: the joined block, and on
     * a root query the registered segment that stands under the main segment's alias.
     */
    protected void refreshRequiredFields(int level) {
        if (StringUtils.isNotBlank(joinTabField) && !joinTabField.contains(".") && !queryContent.isSimpleTableMode(level)) {
            queryContent.select(queryContent.getOutputAlias(), joinTabField);
        }
        if (StringUtils.isNotBlank(mainTabField) && !mainTabField.contains(".") && mainSegment != null && _mainQuery_ref instanceof FahDynSQLRootQuery) {
            for (AbstractDynSQLBlockSegment<?> segment : ((FahDynSQLRootQuery) _mainQuery_ref).getQueryContent()) {
                if (StringUtils.equalsIgnoreCase(segment.getOutputAlias(), mainSegment.getOutputAlias()) && !segment.isSimpleTableMode(level)) {
                    segment.select(segment.getOutputAlias(), mainTabField);
                }
            }
        }
    }

    @Override
    public String getSqlSegment(int level) {
        StringBuilder sb = new StringBuilder(joinType.getSql()).append(' ')
                .append(renderFromItem(queryContent, outputAlias, level));
        if (joinType == JoinType.CROSS_JOIN) {
            return sb.toString();
        }
        sb.append(" On ");
        if (StringUtils.isBlank(joinTabField) || StringUtils.isBlank(mainTabField)) {
            return sb.append("1=1").toString();
        }
        String mainAlias = mainSegment == null ? null : mainSegment.getOutputAlias();
        return sb.append(qualify(outputAlias, joinTabField)).append(' ').append(qcp).append(' ')
                .append(qualify(mainAlias, mainTabField)).toString();
    }

    private static String qualify(String alias, String field) {
        return StringUtils.isBlank(alias) || field.contains(".") ? field : alias + '.' + field;
    }

    /**
     * A block as an item of a from list: "table alias" or "(sub-query) alias" when it is a plain
     * table or sub-query, else "(its whole Select ...) alias".
     */
    static String renderFromItem(AbstractDynSQLBlockSegment<?> segment, String alias, int level) {
        if (segment.isSimpleTableMode(level)) {
            String content = segment.build_queryContent(level);
            String ownAlias = segment.getOutputAlias();
            if (StringUtils.isNotBlank(alias) && !alias.equals(ownAlias)) {
                content = StringUtils.isNotBlank(ownAlias) && content.endsWith(' ' + ownAlias)
                        ? content.substring(0, content.length() - ownAlias.length()) + alias : content + ' ' + alias;
            }
            return content;
        }
        return "(" + segment.getSqlSegment(level) + ") " + (StringUtils.isNotBlank(alias) ? alias : segment.getOutputAlias());
    }

    /**
     * Parameters of the joined blocks, in join order.
     */
    static List<Object> collectJoinParams(Map<String, FahDynSQLJoinCondition> joins) {
        if (joins == null || joins.isEmpty()) {
            return Collections.emptyList();
        }
        List<Object> params = new ArrayList<>();
        for (FahDynSQLJoinCondition join : joins.values()) {
            params.addAll(join.getQueryContent().getSqlParams());
        }
        return params;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public String getJoinTabField() {
        return joinTabField;
    }

    public String getQcp() {
        return qcp;
    }

    public String getMainTabField() {
        return mainTabField;
    }
}
