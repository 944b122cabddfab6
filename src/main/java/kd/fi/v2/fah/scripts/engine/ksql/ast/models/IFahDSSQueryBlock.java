/*
 * Describes a select query block as read-only getters over its clauses: set quantifier, select
 * columns, from segment, where filters, group-by, having and order-by collections, and joins.
 * Since it extends IFahDSSFromSegment, a whole query block can itself be used as a FROM source,
 * which is how FahDSSFromCollection holds nested blocks.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSGroupByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSOrderByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSWhereFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSSetQuantifierSegment;

/**
 * DSS 查询块, 用来表示一个 以 select 开始的查询代码结构
 *
 */
public interface IFahDSSQueryBlock
        extends IFahDSSFromSegment {

    /**
     * FahDSSFromCollection.add stores a block under this key, so two blocks that return the same
     * key replace each other there.
     */
    String getSegmentKey();

    FahDSSSetQuantifierSegment getSetQuantifier();

    FahDSSSelectFieldCollection getSelectColumns();

    IFahDSSFromSegment getFromSegment();

    FahDSSWhereFilterCollection getWhereConditions();

    FahDSSGroupByFieldCollection getGrpByColumns();

    FahDSSHavingFilterCollection getHavingColumns();

    FahDSSOrderByFieldCollection getOrderByColumns();


    @Override
    FahDSSJoinCollection getJoins();

    /**
     * Every query block counts as a subquery unless an implementation overrides this.
     */
    default boolean isSubQuery() {
        return Boolean.TRUE;
    }

}
