/*
 * HAVING filter list keyed by integer segment id and rendered as conditions joined by AND or OR.
 * Each filter's useOr flag picks the connector written before it, so the first filter's flag never
 * shows in the output. Filters are stored under the ids they already carry, or through addAll
 * under ids drawn from a supplier; the and and or helpers build filters with
 * FahDSSFilterSegment.create after checking that filterColumn and qcp are non-null.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import java.util.Collection;
import java.util.function.Supplier;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFilterSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSUnaryExpressionSegment;

public class FahDSSHavingFilterCollection
        extends FahDSSAbstractCollection<Integer, FahDSSFilterSegment> {

    public FahDSSHavingFilterCollection() {
        // Starts with room for 8 filters.
        super(FahDSSTypeEnum.HAVING_FILTER_COLLECTION, 8);
    }

    protected FahDSSHavingFilterCollection(final FahDSSTypeEnum type, final int initCapacity) {
        super(type, initCapacity);
    }

    @Override
    protected String get_Segment_Concate_String(final Integer integer, final FahDSSFilterSegment segment) {
        // Example: filters f1, f2 with useOr, and f3 render as f1 OR f2 AND f3, because the
        // connector comes from the filter that follows it.
        return segment.isUseOr() ? " OR " : " AND ";
    }

    @Override
    protected StringBuilder _get_Child_SqlSegment(final Integer key, final FahDSSFilterSegment segment, final int parentLevel) {
        return segment.getSqlSegment(parentLevel + 1);
    }

    public FahDSSHavingFilterCollection addAll(final Collection<FahDSSFilterSegment> filters, Supplier<Integer> segmentIdFunc) {
        if (filters != null && !filters.isEmpty()) {
            // Without a supplier, each filter is stored under the id it already carries.
            if (segmentIdFunc == null) {
                filters.forEach(this::add);
                return this;
            }
            for (final FahDSSFilterSegment filter : filters) {
                if (filter == null) {
                    continue;
                }
                final int segmentId = segmentIdFunc.get();
                // The drawn id is written onto the filter before it is stored, so each filter's id
                // matches its map key.
                filter.setId(segmentId);
                collections.put(segmentId, filter);
            }
        }
        return this;
    }

    /**
     * Overrides the base loop to key each filter directly by its current id, giving the same
     * result as routing through add; filters with equal ids overwrite each other, and the count
     * still includes the overwritten ones.
     */
    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(final Collection<T> children) {
        int addCnt = 0;
        if (children != null && !children.isEmpty()) {
            for (final T child : children) {
                if (child instanceof FahDSSFilterSegment) {
                    collections.put(child.getId(), (FahDSSFilterSegment) child);
                    addCnt++;
                } else if (child instanceof FahDSSUnaryExpressionSegment) {
                    // A parsed condition expression becomes the content of a filter of its own.
                    collections.put(child.getId(), new FahDSSFilterSegment(child.getId(), (FahDSSUnaryExpressionSegment) child, null, null, Boolean.FALSE));
                    addCnt++;
                }
            }
        }
        return addCnt > 0;
    }

    public FahDSSHavingFilterCollection add(final FahDSSFilterSegment filter) {
        if (filter != null) {
            // Keyed by the filter's existing id, so a second filter with the same id replaces the
            // first but keeps the first one's position.
            collections.put(filter.getId(), filter);
        }
        return this;
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(final T child) {
        if (child instanceof FahDSSFilterSegment) {
            add((FahDSSFilterSegment) child);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public FahDSSHavingFilterCollection add(final int segmentId, final String ownerPrefix, final String filterColumn, final String qcp, final Object parameters, final boolean useOr) {
        // Checks the inputs before creating the filter, so a missing column or qcp fails here with
        // IllegalArgumentException; ownerPrefix and parameters are not checked.
        if (filterColumn == null) {
            throw new IllegalArgumentException("Filter Column cannot be null!");
        }
        if (qcp == null) {
            throw new IllegalArgumentException("Filter QCP cannot be null!");
        }
        return add(FahDSSFilterSegment.create(segmentId, ownerPrefix, filterColumn, qcp, parameters, useOr));
    }

    public FahDSSHavingFilterCollection and(final int segmentId, final String ownerPrefix, final String filterColumn, final String qcp, final Object parameters) {
        // useOr false means an AND is written before this filter, unless it is the first one.
        return add(segmentId, ownerPrefix, filterColumn, qcp, parameters, Boolean.FALSE);
    }

    public FahDSSHavingFilterCollection and(final int segmentId, final String filterColumn, final String qcp, final Object parameters) {
        // The shorter forms pass null as the owner prefix.
        return add(segmentId, null, filterColumn, qcp, parameters, Boolean.FALSE);
    }

    public FahDSSHavingFilterCollection or(final int segmentId, final String ownerPrefix, final String filterColumn, final String qcp, final Object parameters) {
        // useOr true means an OR is written before this filter, unless it is the first one.
        return add(segmentId, ownerPrefix, filterColumn, qcp, parameters, Boolean.TRUE);
    }

    public FahDSSHavingFilterCollection or(final int segmentId, final String filterColumn, final String qcp, final Object parameters) {
        return add(segmentId, null, filterColumn, qcp, parameters, Boolean.TRUE);
    }

}
