/*
 * Holds the query blocks of a FROM clause keyed by each block's segment key, plus an optional join
 * collection. It renders the blocks separated by ", ", one level deeper than itself. Being an
 * IFahDSSFromSegment, the collection can itself be a query block's from segment. Through addChild
 * it accepts only IFahDSSQueryBlock nodes and reports other nodes as not added.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSFromSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;

public class FahDSSFromCollection
        extends FahDSSAbstractCollection<String, IFahDSSQueryBlock>
        implements IFahDSSFromSegment {

    /**
     * Not written by getSqlSegment; it is only stored, shown by toString and re-parented by
     * refreshParentId.
     */
    protected FahDSSJoinCollection joins;

    public FahDSSFromCollection() {
        super(FahDSSTypeEnum.FROM_COLLECTION);
    }

    public FahDSSFromCollection(final int initialSize) {
        super(FahDSSTypeEnum.FROM_COLLECTION, initialSize);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FahDSSFromCollection{");
        sb.append("id=").append(id);
        sb.append(", _pId=").append(_pId);
        sb.append(", type=").append(type);
        sb.append(", joins=").append(joins);
        sb.append(", collections=").append(collections);
        sb.append('}');
        return sb.toString();
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        super.refreshParentId();
        // The join collection sits outside the map, so the base loop never reaches it and it is
        // re-parented separately after the blocks.
        set_pId(joins);
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(final T child) {
        if (child instanceof IFahDSSQueryBlock) {
            add((IFahDSSQueryBlock) child);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public FahDSSFromCollection add(final IFahDSSQueryBlock queryBlock) {
        if (queryBlock != null) {
            // A block whose key matches an earlier block replaces that block in place; a null
            // block is ignored and this is still returned.
            collections.put(queryBlock.getSegmentKey(), queryBlock);
        }
        return this;
    }

    @Override
    protected StringBuilder _get_Child_SqlSegment(final String segmentKey, final IFahDSSQueryBlock segment, final int parentLevel) {
        // Example: a from collection rendered at level 0 renders each of its blocks at level 1.
        // A sub query is written in brackets followed by its key (alias).
        if (segment.isSubQuery()) {
            return new StringBuilder("(").append(segment.getSqlSegment(parentLevel + 1)).append(")")
                    .append(segment.getSegmentKey() == null ? "" : " " + segment.getSegmentKey());
        }
        return segment.getSqlSegment(parentLevel + 1);
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(final T child) {
        // Forwards to the inherited single-child addChild unchanged.
        return super.addChild(child);
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(final Collection<T> children) {
        return super.addChild(children);
    }


    @Override
    public FahDSSJoinCollection getJoins() {
        return joins;
    }

    @Override
    public FahDSSFromCollection setJoins(final FahDSSJoinCollection joins) {
        // Returns this so the call can be chained.
        this.joins = joins;
        return this;
    }
}
