/*
 * Specialises the abstract tree compiler to build syntax trees for KSQL-style queries. It names
 * IFahDSSStatement as the root type, gets node classes from FahDSSTypeEnum and wraps each new node
 * in a plain BaseASTNodeBuildCache. Leaf segments (set quantifier, table reference, filter field,
 * constant) are created here and handed straight to directAddNode. Composite nodes (select
 * statement, field) are opened with startCapture around a visitor callback. Afterwards the
 * children found in the returned cache are attached to the new node by their type. Text of the
 * form "owner.field alias" is split into owner prefix, content and output alias by the
 * parse_base_node_content pair.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.builder.BaseASTNodeBuildCache;
import kd.fi.v2.fah.scripts.engine.common.builder.FahAbstractASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSFromSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSGroupByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSOrderByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSWhereFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSUnionBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSAbstractBaseItem;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSConstantValueSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSDirectTableRefenceSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFieldSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSSetQuantifierSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSUnaryExpressionSegment;
import kd.fi.v2.fah.utils.StringUtils;

public class FahKSQLASTTreeComplier extends FahAbstractASTTreeComplier<FahDSSTypeEnum, IFahDSSStatement, IFahDSSSegment, BaseASTNodeBuildCache<IFahDSSSegment>> {

    @Override
    protected Class<? extends IFahDSSSegment> getRootNodeClassType() {
        return IFahDSSStatement.class;
    }

    @Override
    protected <T extends IFahDSSSegment> void set_node_operator_type(FahDSSTypeEnum newNodeType, FahScriptOperatorTypeEnum newNodeOperatorType, T newNode) {
        // Only unary expression nodes take an operator; for every other node type the operator
        // passed in is dropped.
        if (newNodeType == FahDSSTypeEnum.UNARY_EXPRESSION_SEGMENT) {
            ((FahDSSUnaryExpressionSegment) newNode).setOperator(newNodeOperatorType);
        }
    }

    @Override
    protected BaseASTNodeBuildCache<IFahDSSSegment> build_node_cache(IFahDSSSegment newNode) {
        return new BaseASTNodeBuildCache<>(newNode);
    }

    @Override
    protected boolean isRootNode(IFahDSSSegment newNode) {
        // Only top-level statements are roots; a select inside another one (sub query) becomes a
        // child of the node being built.
        return newNode instanceof IFahDSSStatement && (_currentNodeCache == null
                || _currentNodeCache.get_currentNode().getType() == FahDSSTypeEnum.STATEMENT_COLLECTION);
    }

    @Override
    protected Class<? extends IFahDSSSegment> getNodeTypeClass(FahDSSTypeEnum newNodeType) {
        return newNodeType.getNodeClass();
    }

    /**
     * Returns false and leaves the node untouched when the text is blank. Otherwise it copies over
     * only the parts the string overload found, so parts missing from the text keep the node's
     * existing values. For example, "t.fname amt" sets prefix t, content fname and alias amt.
     */
    protected boolean parse_base_node_content(String source, FahDSSAbstractBaseItem<String> outputNode) {

        if (StringUtils.isBlank(source)) {
            return Boolean.FALSE;
        }
        String[] parseResult = parse_base_node_content(source);
        if (parseResult[0] != null) {
            outputNode.setOwnerPrefix(parseResult[0]);
        }
        if (parseResult[1] != null) {
            outputNode.setSegmentContent(parseResult[1]);
        }
        if (parseResult[2] != null) {
            outputNode.setOutputAlias(parseResult[2]);
        }
        return Boolean.TRUE;
    }

    /**
     * Opens a SELECT_STATEMENT capture, then walks the captured children and hands each one to the
     * query-block setter for its clause type. Children with a null type, or with a type not listed
     * (such as FIELD_SEGMENT), are skipped. If two children share a type, the later one is the
     * last passed to the setter. The cache is returned as a plain Object.
     */
    public <T extends IFahDSSSegment> Object add_Select_Statement(Consumer<T> scriptVisitor) {

        BaseASTNodeBuildCache<IFahDSSSegment> cache = startCapture(FahDSSTypeEnum.SELECT_STATEMENT, scriptVisitor);
        // The cast holds only while FahDSSTypeEnum maps SELECT_STATEMENT to FahDSSQueryBlock.
        FahDSSQueryBlock<?> newNode = (FahDSSQueryBlock<?>) cache.get_currentNode();

        for (IFahDSSSegment childNode : cache.getChildren()) {
            if (childNode != null && childNode.getType() != null) {
                switch (childNode.getType()) {
                    case SET_QUANTIFIER_SEGMENT:
                        newNode.setSetQuantifier((FahDSSSetQuantifierSegment) childNode);
                        break;
                    case SELECT_FIELD_COLLECTION:
                        newNode.setSelectColumns((FahDSSSelectFieldCollection) childNode);
                        break;
                    case FROM_COLLECTION:
                        newNode.setFromSegment((IFahDSSFromSegment) childNode);
                        break;
                    case WHERE_FILTER_COLLECTION:
                        newNode.setWhereConditions((FahDSSWhereFilterCollection) childNode);
                        break;
                    case GROUP_BY_COLLECTION:
                        newNode.setGrpByColumns((FahDSSGroupByFieldCollection) childNode);
                        break;
                    case ORDER_BY_COLLECTION:
                        newNode.setOrderByColumns((FahDSSOrderByFieldCollection) childNode);
                        break;
                    case HAVING_FILTER_COLLECTION:
                        newNode.setHavingColumns((FahDSSHavingFilterCollection) childNode);
                        break;
                }
            }
        }
        return cache;
    }

    /**
     * Opens a union block around the visitor and moves the select blocks captured under it into
     * its block list. The left side of a chain (a UNION b UNION c) is itself a union block and gives
     * its blocks up to this one; a chain mixing UNION and UNION ALL cannot be held in one list.
     */
    public <T extends IFahDSSSegment> Object add_Union_Statement(boolean unionAll, Consumer<T> scriptVisitor) {
        List<FahDSSQueryBlock<?>> queryBlocks = new ArrayList<>();
        startNewNode(new FahDSSUnionBlock(-1, FahDSSTypeEnum.UNION_QUERY_SEGMENT, null, queryBlocks, null).setUnionAll(unionAll));
        scriptVisitor.accept(null);
        BaseASTNodeBuildCache<IFahDSSSegment> cache = completedCurrentNode();
        for (IFahDSSSegment childNode : cache.getChildren()) {
            if (childNode instanceof FahDSSQueryBlock) {
                queryBlocks.add((FahDSSQueryBlock<?>) childNode);
            } else if (childNode instanceof FahDSSUnionBlock) {
                if (((FahDSSUnionBlock) childNode).isUnionAll() != unionAll) {
                    throw new UnsupportedOperationException("DSS Not Support Mixed UNION And UNION ALL!");
                }
                queryBlocks.addAll(((FahDSSUnionBlock) childNode).getSegmentContent());
            }
        }
        return cache;
    }

    @Override
    protected FahDSSTypeEnum getUnaryExpressionNodeType() {
        return FahDSSTypeEnum.UNARY_EXPRESSION_SEGMENT;
    }

    /**
     * Adds the quantifier as a finished leaf; no capture is opened, so it cannot have children.
     */
    public BaseASTNodeBuildCache<IFahDSSSegment> addSetQuantifierSegment(boolean isDistinct, boolean top, Integer topNumber) {
        return directAddNode(new FahDSSSetQuantifierSegment(isDistinct, top, topNumber));
    }

    /**
     * Returns null for blank text, otherwise a three-slot array of prefix, content and alias in
     * which any slot can be null. For example, "a.b x" gives {a, b, x} and "b" gives {null, b,
     * null}.
     */
    protected String[] parse_base_node_content(String source) {

        if (StringUtils.isBlank(source)) {
            return null;
        }
        // Trimming first keeps leading spaces from turning the field name into an empty first
        // token.
        source = source.trim();
        String[] result = new String[3];
        // Splitting on a single space means only the second token is taken as alias and later
        // tokens are ignored. With two spaces, as in "f  x", the second token is empty, so the
        // alias stays null.
        String[] strSegments = source.split(" ");
        if (strSegments.length > 1) {
            if (StringUtils.isNotBlank(strSegments[1])) {
                result[2] = strSegments[1].trim();
            }
        }
        String fieldName = strSegments[0].trim();
        if (fieldName.contains(".")) {
            // Only the first two dot-separated parts are kept, so "a.b.c" gives prefix a and
            // content b.
            strSegments = fieldName.split("\\.");
            result[0] = strSegments[0].trim();
            result[1] = strSegments[1].trim();
        } else {
            result[1] = fieldName;
        }
        return result;
    }

    /**
     * Opens a FIELD_SEGMENT capture. If the first captured child is itself a field segment, its
     * content is copied onto the new node and the child is removed from the node list, so the two
     * collapse into one node. A null alias leaves the node's alias unchanged.
     */
    public <T extends IFahDSSSegment> BaseASTNodeBuildCache<IFahDSSSegment> addFieldSegment(String alias, Consumer<T> scriptVisitor) {
        BaseASTNodeBuildCache<IFahDSSSegment> cache = startCapture(FahDSSTypeEnum.FIELD_SEGMENT, scriptVisitor);
        FahDSSFieldSegment newNode = (FahDSSFieldSegment) cache.get_currentNode();

        IFahDSSSegment childNode = cache.getFirstChild();
        if (childNode.getType() == FahDSSTypeEnum.FIELD_SEGMENT) {
            newNode.setOwnerPrefix(((FahDSSFieldSegment) childNode).getOwnerPrefix());
            newNode.setSegmentContent(StringUtils.getString(((FahDSSFieldSegment) childNode).getSegmentContent()));
            removeNodeFromList(childNode.getId());
        } else {
            // Any other expression (function, constant, arithmetic) is selected by its SQL text.
            newNode.setSegmentContent(childNode.getSqlSegment(0).toString());
        }
        if (alias != null) {
            newNode.setOutputAlias(alias);
        }
        return cache;
    }

    /**
     * Blank table text returns null instead of adding a node, so callers must check for null.
     */
    public BaseASTNodeBuildCache<IFahDSSSegment> addTableReferenceSegment(String source, String alias) {

        if (StringUtils.isBlank(source)) {
            return null;
        }
        return directAddNode(new FahDSSDirectTableRefenceSegment(source, alias));
    }

    /**
     * Builds the filter operand as a field segment parsed from "owner.field alias" text. Blank
     * text, or text that fails to parse, gives null and adds nothing.
     */
    public BaseASTNodeBuildCache<IFahDSSSegment> addFilterSegment(String source) {

        if (StringUtils.isBlank(source)) {
            return null;
        }
        FahDSSFieldSegment fieldSegment = new FahDSSFieldSegment();
        if (parse_base_node_content(source, fieldSegment)) {
            return directAddNode(fieldSegment);
        } else {
            return null;
        }
    }

    /**
     * A node is always added. When either the value type or the value is missing, an empty
     * constant flagged as null is used in place of a typed constant.
     */
    public BaseASTNodeBuildCache<IFahDSSSegment> addConstantSegment(DataValueTypeEnum dataValueType, Object source, String outputAlias) {
        FahDSSConstantValueSegment constantSegment;
        if (dataValueType != null && source != null) {
            constantSegment = FahDSSConstantValueSegment.create(dataValueType, source, outputAlias);
        } else {
            constantSegment = new FahDSSConstantValueSegment();
            constantSegment.setNullValue(Boolean.TRUE);
            constantSegment.setOutputAlias(outputAlias);
        }
        return directAddNode(constantSegment);
    }
}
