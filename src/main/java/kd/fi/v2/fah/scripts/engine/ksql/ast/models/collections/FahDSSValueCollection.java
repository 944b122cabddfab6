/*
 * VALUES list of an INSERT, holding constant value segments keyed by their integer id. Each value
 * renders one level deeper than the collection.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSConstantValueSegment;

/**
 * <p>
 *     用于代表SQL语句中的VALUES(XXX)表部分，记录INSERT时VALUES后的所有值表达式信息
 * </p>
 *
 */
public class FahDSSValueCollection extends FahDSSAbstractCollection<Integer, FahDSSConstantValueSegment> {

    public FahDSSValueCollection() {
        super(FahDSSTypeEnum.VALUE_COLLECTION);
    }

    public FahDSSValueCollection(int initialSize) {
        super(FahDSSTypeEnum.VALUE_COLLECTION, initialSize);
    }

    @Override
    protected StringBuilder _get_Child_SqlSegment(Integer segmentKey, FahDSSConstantValueSegment segment, int parentLevel) {
        return segment.getSqlSegment(parentLevel + 1);
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(T child) {
        if (child instanceof FahDSSConstantValueSegment) {
            // Writes straight into the map under the child's id rather than going through add(). A
            // second constant with the same id replaces the earlier one, and true is still
            // returned.
            collections.put(child.getId(), (FahDSSConstantValueSegment) child);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
