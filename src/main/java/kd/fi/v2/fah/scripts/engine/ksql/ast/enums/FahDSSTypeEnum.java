/*
 * Ties each kind of syntax-tree node to the segment class that represents it. The compiler's
 * getNodeTypeClass reads this class to decide what to create for a requested node type. Switches
 * such as the one in add_Select_Statement use the same constants to decide which clause a child
 * fills. Casts in the compiler rely on these pairings, so changing a class here can break them at
 * run time.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.enums;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSFromCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSGroupByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSOrderByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSStatementCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSValueCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSWhereFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSUnionBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSConstantValueSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSDirectTableRefenceSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFieldSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFilterSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFunctionSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSJoinLnkInfoSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSSetQuantifierSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSUnaryExpressionSegment;

public enum FahDSSTypeEnum {

    CONSTANT_VALUE(FahDSSConstantValueSegment.class),
    /**
     * addFieldSegment casts captured FIELD_SEGMENT nodes and children to FahDSSFieldSegment, so
     * this pairing must stay.
     */
    FIELD_SEGMENT(FahDSSFieldSegment.class),
    FILTER_SEGMENT(FahDSSFilterSegment.class),
    FUNCTION_SEGMENT(FahDSSFunctionSegment.class),
    DIRECT_TABLE_SELECT_SEGMENT(FahDSSDirectTableRefenceSegment.class),
    JOIN_INFO_SEGMENT(FahDSSJoinLnkInfoSegment.class),
    UNION_QUERY_SEGMENT(FahDSSUnionBlock.class),
    SET_QUANTIFIER_SEGMENT(FahDSSSetQuantifierSegment.class),
    /**
     * set_node_operator_type casts to FahDSSUnaryExpressionSegment for this constant.
     */
    UNARY_EXPRESSION_SEGMENT(FahDSSUnaryExpressionSegment.class),
    SELECT_FIELD_COLLECTION(FahDSSSelectFieldCollection.class),
    GROUP_BY_COLLECTION(FahDSSGroupByFieldCollection.class),
    ORDER_BY_COLLECTION(FahDSSOrderByFieldCollection.class),
    FROM_COLLECTION(FahDSSFromCollection.class),
    WHERE_FILTER_COLLECTION(FahDSSWhereFilterCollection.class),
    HAVING_FILTER_COLLECTION(FahDSSHavingFilterCollection.class),
    JOIN_COLLECTION(FahDSSJoinCollection.class),
    VALUE_COLLECTION(FahDSSValueCollection.class),
    SELECT_STATEMENT(FahDSSQueryBlock.class),
    /**
     * These three constants carry no node class, so getNodeClass returns null for them.
     */
    Insert_statement(null),
    Update_statement(null),
    Delete_statement(null),
    STATEMENT_COLLECTION(FahDSSStatementCollection.class);

    /**
     * Set once per constant by the constructor and never changed.
     */
    final Class<? extends IFahDSSSegment> nodeClass;

    FahDSSTypeEnum(Class<? extends IFahDSSSegment> nodeClass) {
        this.nodeClass = nodeClass;
    }

    /**
     * Read by the compiler's getNodeTypeClass to choose which class to build for a node type.
     */
    public Class<? extends IFahDSSSegment> getNodeClass() {
        return nodeClass;
    }
}
