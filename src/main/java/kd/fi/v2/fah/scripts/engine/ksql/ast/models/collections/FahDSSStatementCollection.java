/*
 * Ordered list of whole statements, keyed by each statement's integer id. Each statement renders
 * one level deeper than the collection. Only IFahDSSStatement children are accepted.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;

/**
 * <p>
 *     用于代表SQL语句中的全部表达式信息列表
 * </p>
 *
 */
public class FahDSSStatementCollection extends FahDSSAbstractCollection<Integer, IFahDSSStatement> {

    public FahDSSStatementCollection() {
        super(FahDSSTypeEnum.STATEMENT_COLLECTION);
    }

    public FahDSSStatementCollection(int initialSize) {
        super(FahDSSTypeEnum.STATEMENT_COLLECTION, initialSize);
    }

    @Override
    protected StringBuilder _get_Child_SqlSegment(Integer segmentKey, IFahDSSStatement segment, int parentLevel) {
        // Delegates the whole rendering to the statement at parentLevel + 1.
        return segment.getSqlSegment(parentLevel + 1);
    }

    @Override
    protected <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(T child) {
        // Statements are stored under their own id through add(), and add's result is returned.
        // Any other node type is refused with false.
        if (child instanceof IFahDSSStatement) {
            IFahDSSStatement statement = (IFahDSSStatement) child;
            return add(statement.getId(), statement);
        }

        return Boolean.FALSE;
    }
}
