/*
 * Group-by field list keyed by each field's output name, so a field whose output name is already
 * present replaces the earlier one in place. The add overloads all build a FahDSSFieldSegment and
 * funnel into add(FahDSSFieldSegment), passing null for any omitted prefix or alias, and only the
 * overloads that take a segmentId pass an id on. Fields render one level deeper than the
 * collection and are joined with ", ".
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import java.util.Collection;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFieldSegment;

public class FahDSSGroupByFieldCollection
        extends FahDSSAbstractCollection<String, FahDSSFieldSegment> {

    public FahDSSGroupByFieldCollection() {
        // Starts with room for 16 fields.
        super(FahDSSTypeEnum.GROUP_BY_COLLECTION, 16);
    }

    /**
     * Lets subclasses reuse the same keying and rendering under a different type enum and
     * capacity.
     */
    protected FahDSSGroupByFieldCollection(final FahDSSTypeEnum type, final int initialSize) {
        super(type, initialSize);
    }

    /**
     * Same rules as add: null entries are skipped, a repeated output name overwrites the earlier
     * field, and this is returned even for null or empty input.
     */
    public FahDSSGroupByFieldCollection addAll(final Collection<FahDSSFieldSegment> selectFields) {
        if (selectFields != null && !selectFields.isEmpty()) {
            for (final FahDSSFieldSegment field : selectFields) {
                if (field == null) {
                    continue;
                }
                collections.put(field.getFieldOutputName(), field);
            }
        }
        return this;
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(final T child) {
        // Only field segments are accepted; any other node returns false, so addChild does not
        // count it.
        if (child instanceof FahDSSFieldSegment) {
            add((FahDSSFieldSegment) child);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public FahDSSGroupByFieldCollection add(final FahDSSFieldSegment selectField) {
        if (selectField != null) {
            collections.put(selectField.getFieldOutputName(), selectField);
        }
        return this;
    }

    /**
     * Builds the field from all four parts; the shorter id-taking overloads below fill prefix and
     * alias with null.
     */
    public FahDSSGroupByFieldCollection add(final int segmentId, final String prefix, final String field, final String outputAlias) {
        return add(new FahDSSFieldSegment(segmentId, prefix, field, outputAlias));
    }

    public FahDSSGroupByFieldCollection add(final int segmentId, final String field, final String outputAlias) {
        return add(segmentId, null, field, outputAlias);
    }

    public FahDSSGroupByFieldCollection add(final int segmentId, final String field) {
        return add(segmentId, null, field, null);
    }

    /**
     * The overloads without a segmentId use the three-argument FahDSSFieldSegment constructor
     * instead, passing null for omitted parts.
     */
    public FahDSSGroupByFieldCollection add(final String prefix, final String field, final String outputAlias) {
        return add(new FahDSSFieldSegment(prefix, field, outputAlias));
    }

    public FahDSSGroupByFieldCollection add(final String field, final String outputAlias) {
        return add(null, field, outputAlias);
    }

    public FahDSSGroupByFieldCollection add(final String field) {
        return add(null, field, null);
    }


    @Override
    protected StringBuilder _get_Child_SqlSegment(final String key, final FahDSSFieldSegment segment, final int parentLevel) {
        // Example: a group-by collection rendered at level 1 renders each field at level 2.
        return segment.getSqlSegment(parentLevel + 1);
    }

}
