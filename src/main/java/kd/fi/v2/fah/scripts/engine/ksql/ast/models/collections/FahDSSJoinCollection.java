/*
 * Holds the JOIN part of a SELECT. Each left segment key maps to an insertion-ordered map from
 * right segment key to its join link info. The query blocks that can appear on the right side are
 * kept separately in querySegments, keyed by their segment key. Rendering looks each right key up
 * there, so every right-side block must be registered before getSqlSegment runs. The generic child
 * API is disabled: joins enter only through add(...) and registerQuerySegment.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSJoinLnkInfoSegment;

/**
 * <p>
 *     用于代表SQL语句中的JOIN(XXX)表部分，记录左右表信息
 * </p>
 *
 */
public class FahDSSJoinCollection extends FahDSSAbstractCollection<String, Map<String, FahDSSJoinLnkInfoSegment>> {

    /**
     * Keyed by IFahDSSQueryBlock.getSegmentKey(). Registering a second block under the same key
     * replaces the first. Rendering fails for any right key missing from this map.
     */
    protected Map<String/*querySegmentKey*/, IFahDSSQueryBlock> querySegments = new HashMap<>(4);

    public FahDSSJoinCollection() {
        super(FahDSSTypeEnum.JOIN_COLLECTION, 4);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FahDSSJoinCollection{");
        sb.append("id=").append(id);
        sb.append(", _pId=").append(_pId);
        sb.append(", type=").append(type);
        sb.append(", querySegments=").append(querySegments);
        sb.append(", collections=").append(collections);
        sb.append('}');
        return sb.toString();
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // The superclass re-parents its own entries first; the registered query blocks are then
        // passed to set_pId as well.
        super.refreshParentId();

        if (querySegments != null) {
            querySegments.values().forEach(this::set_pId);
        }
    }

    /**
     * A null block is ignored. The method returns this, so registrations can be chained.
     */
    public FahDSSJoinCollection registerQuerySegment(IFahDSSQueryBlock querySegment) {
        if (querySegment != null) {
            querySegments.put(querySegment.getSegmentKey(), querySegment);
        }
        return this;
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(T child) {
        // Rejects every child, so the superclass's generic add loop never places anything in this
        // collection.
        return Boolean.FALSE;
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(Collection<T> children) {
        throw new UnsupportedOperationException("Join Not Support Add Children!");
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> List<T> getChildren() {
        throw new UnsupportedOperationException("Join Not Support Get Children!");
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(T child) {
        throw new UnsupportedOperationException("Join Not Support Add Child!");
    }

    /**
     * Join without a hint; the hint is left null.
     */
    public FahDSSJoinLnkInfoSegment add(String leftSegmentKey, String rightSegmentKey, JoinType joinType) {
        return add(leftSegmentKey, rightSegmentKey, joinType, null);
    }

    /**
     * The inner map is a LinkedHashMap created on the first join for a left key, so joins under
     * one left key render in the order they were added. Adding the same left/right pair again
     * replaces the earlier link info, and the new one is returned.
     */
    public FahDSSJoinLnkInfoSegment add(String leftSegmentKey, String rightSegmentKey, JoinType joinType, JoinHint joinHint) {
        FahDSSJoinLnkInfoSegment joinInfo = new FahDSSJoinLnkInfoSegment(leftSegmentKey, rightSegmentKey, joinType, joinHint);
        collections.computeIfAbsent(leftSegmentKey, v -> new LinkedHashMap<>(2))
                .put(rightSegmentKey, joinInfo);
        return joinInfo;
    }

    public FahDSSJoinLnkInfoSegment add(String leftSegmentKey, String rightSegmentKey) {
        // Shorthand for an INNER join with no hint.
        return add(leftSegmentKey, rightSegmentKey, JoinType.INNER, null);
    }

    @Override
    public Map<String, FahDSSJoinLnkInfoSegment> get(String leftSegmentKey) {
        return collections.get(leftSegmentKey);
    }

    /**
     * Returns null when either the left key or the right key is absent.
     */
    public FahDSSJoinLnkInfoSegment get(String leftSegmentKey, String rightSegmentKey) {
        if (collections.containsKey(leftSegmentKey)) {
            return collections.get(leftSegmentKey).get(rightSegmentKey);
        }
        return null;
    }

    @Override
    public Map<String, FahDSSJoinLnkInfoSegment> remove(String leftSegmentKey) {
        return collections.remove(leftSegmentKey);
    }

    /**
     * Returns null when either key is absent. Removing the last right key leaves an empty inner
     * map under the left key.
     */
    public FahDSSJoinLnkInfoSegment remove(String leftSegmentKey, String rightSegmentKey) {
        if (collections.containsKey(leftSegmentKey)) {
            return collections.get(leftSegmentKey).remove(rightSegmentKey);
        }
        return null;
    }

    @Override
    protected String get_Segment_Concate_String(String key, Map<String, FahDSSJoinLnkInfoSegment> segment) {
        // Separator placed between consecutive joins under one left key; it is never placed before
        // the first.
        return "\n";
    }

    protected String getJoinCode(JoinType joinType) {
        // A null joinType makes the enum switch throw NullPointerException. Enum constants not
        // listed here throw IllegalArgumentException.
        switch (joinType) {
            case INNER:
                return " INNER JOIN ";
            case LEFT:
                return " LEFT JOIN ";
            case RIGHT:
                return " RIGHT JOIN ";
            case FULL:
                return " FULL JOIN ";
            case CROSS:
                return " CROSS JOIN ";
            default:
                throw new IllegalArgumentException("Not Support Join Type=" + joinType);
        }
    }

    @Override
    protected StringBuilder _get_Child_SqlSegment(String parentGrpKey, Map<String, FahDSSJoinLnkInfoSegment> segments, int parentLevel) {
        StringBuilder buf = new StringBuilder();
        int childLevel = parentLevel + 1;
        boolean first = Boolean.TRUE;
        for (FahDSSJoinLnkInfoSegment joinSQLInfo : segments.values()) {
            if (first) {
                first = Boolean.FALSE;
            } else {
                buf.append(get_Segment_Concate_String(parentGrpKey, segments));
            }
            buf.append(getJoinCode(joinSQLInfo.getJoinType()));
            IFahDSSQueryBlock childSeg;
            // The right key must have been registered through registerQuerySegment; otherwise
            // rendering stops with IllegalArgumentException.
            if ((childSeg = querySegments.get(joinSQLInfo.getRightSegmentKey())) == null) {
                throw new IllegalArgumentException(String.format("Left Join Query Segment[%s] Not Found! Join Target=%s", joinSQLInfo.getRightSegmentKey(), parentGrpKey));
            }
            buf.append(childSeg.getSqlSegment(childLevel));

            // The link info renders at the same child level as the joined block, right after it.
            buf.append(joinSQLInfo.getSqlSegment(parentLevel + 1));
        }

        return buf;
    }

    public Map<String, IFahDSSQueryBlock> getQuerySegments() {
        return querySegments;
    }

    public void setQuerySegments(Map<String, IFahDSSQueryBlock> querySegments) {
        this.querySegments = querySegments;
    }
}
