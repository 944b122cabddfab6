/*
 * Walks the ANTLR parse tree and turns its nodes into calls on one FahKSQLASTTreeComplier. Clause
 * and list rules open a collection of a FahDSSTypeEnum type and pass the builder a callback that
 * runs the default child traversal, so segments made by the children fall under that collection.
 * Leaf rules (constants, column references, parameters, CASE expressions, table references, the
 * set quantifier) add their segments directly from the node's text. Operator expressions are
 * mapped from the token present to a FahScriptOperatorTypeEnum. Overrides that only delegate add
 * no node, but their children are still visited.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.adaptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kd.bos.algo.JoinType;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.builder.BaseASTNodeBuildCache;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.builder.FahKSQLASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSFromCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFieldSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFunctionSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSOrderFieldSegment;
import kd.fi.v2.fah.scripts.engine.ksql.syntax.FahSimpleKSQLBaseVisitor;
import kd.fi.v2.fah.scripts.engine.ksql.syntax.FahSimpleKSQLParser;

import org.antlr.v4.runtime.misc.Interval;

/**
 * FAH 简单KSQL访问者实现
 *
 */
public class FahSimpleKSQLDSSVisitorImpl extends FahSimpleKSQLBaseVisitor<Object> {

    /**
     * The only state the visitor holds. Every segment goes here, and the engine reads the result
     * with build() once the walk finishes.
     */
    protected FahKSQLASTTreeComplier astTreeBuilder;

    public FahSimpleKSQLDSSVisitorImpl(FahKSQLASTTreeComplier astTreeBuilder) {
        this.astTreeBuilder = astTreeBuilder;
    }

    @Override
    public Object visitStatementList(FahSimpleKSQLParser.StatementListContext ctx) {
        // Root of the tree: all top-level statements are visited inside one statement collection.
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.STATEMENT_COLLECTION, node -> super.visitStatementList(ctx));
    }

    /**
     * These formats are shared statics and parse in the JVM's default time zone.
     */
    final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    final static SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Parses the quoted content of a date/time literal with the given format.
     */
    private static Date parseDate(SimpleDateFormat format, String source) {
        // Wraps the checked ParseException so it can escape visitor methods. compile does not
        // catch it, so a malformed date literal aborts the whole compile.
        try {
            synchronized (format) {
                return format.parse(source);
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Object visitConstant(FahSimpleKSQLParser.ConstantContext ctx) {
        // A NULL constant becomes a segment with no type and no value. The checks below pick the
        // first literal token that is present.
        if(ctx.NULL() != null){
            return this.astTreeBuilder.addConstantSegment(null,null,null);
        }

        if(ctx.TIMESTAMP_LITERAL() != null){
            String source = ctx.TIMESTAMP_LITERAL().getText();
            // Keeps only the text between the first and the last single quote, dropping any prefix
            // before the opening quote. If there is no quote, the start index becomes 0 and the
            // end index -1, so substring throws StringIndexOutOfBoundsException.
            source = source.substring(source.indexOf("'")+1,source.lastIndexOf("'"));
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Date,parseDate(TIMESTAMP_FORMAT,source),null);
        }

        if(ctx.TIME_LITERAL() != null){
            String source = ctx.TIME_LITERAL().getText();
            source = source.substring(source.indexOf("'")+1,source.lastIndexOf("'"));
            // Only time fields are parsed, so the resulting Date's date part defaults to the epoch
            // day, yet it is still typed as Date.
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Date,parseDate(TIME_FORMAT,source),null);
        }

        if(ctx.DATE_LITERAL() != null){
            String source = ctx.DATE_LITERAL().getText();
            source = source.substring(source.indexOf("'")+1,source.lastIndexOf("'"));
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Date,parseDate(DATE_FORMAT,source),null);
        }

        if(ctx.BOOLEAN_LITERAL() != null){
            // Boolean.valueOf is true only for the text "true", ignoring case; any other text
            // gives false.
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Bool,Boolean.valueOf(ctx.BOOLEAN_LITERAL().getText()),null);
        }

        if(ctx.INTEGER_LITERAL() != null){
            // Integers are carried as Long. A literal outside the long range throws
            // NumberFormatException.
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Int,Long.valueOf(ctx.INTEGER_LITERAL().getText()),null);
        }

        if(ctx.FLOAT_LITERAL() != null){
            // Decimal constants are carried as Double.
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.Decimal,Double.valueOf(ctx.FLOAT_LITERAL().getText()),null);
        }

        if(ctx.STRING_LITERAL() != null){
            // The string is stored with getText, so any quote characters in the token stay in the
            // value; unlike the date literals, nothing is stripped.
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.String,ctx.STRING_LITERAL().getText(),null);
        }
        // No recognised literal token means no segment is added and null is returned.
        return null;
    }

    @Override
    public Object visitSelectItem(FahSimpleKSQLParser.SelectItemContext ctx) {
        // The field segment takes the alias text, or null when there is none. The callback visits
        // the item's expression so its segments nest under the field.
        return this.astTreeBuilder.addFieldSegment(ctx.alias() != null ? ctx.alias().getText() : null, node -> super.visitSelectItem(ctx));
    }

    @Override
    public Object visitParameterExpr(FahSimpleKSQLParser.ParameterExprContext ctx) {
        // Parameters and column references both become field segments holding the node's full
        // text, added without opening a capture.
        return this.astTreeBuilder.directAddNode(new FahDSSFieldSegment(ctx.getText()));
    }

    @Override
    public Object visitColumnRefExpr(FahSimpleKSQLParser.ColumnRefExprContext ctx) {
        return this.astTreeBuilder.directAddNode(new FahDSSFieldSegment(ctx.getText()));
    }

    @Override
    public Object visitJoin_from_clause(FahSimpleKSQLParser.Join_from_clauseContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.FROM_COLLECTION, node -> super.visitJoin_from_clause(ctx));
    }

    @Override
    public Object visitSetQuantifier(FahSimpleKSQLParser.SetQuantifierContext ctx) {
        // Example: tokens DISTINCT, TOP and INTEGER_LITERAL 10 give (true, true, 10). Without an
        // integer the count is null, and a count past the int range throws NumberFormatException.
        return this.astTreeBuilder.addSetQuantifierSegment(ctx.DISTINCT() != null, ctx.TOP() != null, ctx.INTEGER_LITERAL() != null ? Integer.valueOf(ctx.INTEGER_LITERAL().getText()) : null);
    }

    @Override
    public Object visitSelectList(FahSimpleKSQLParser.SelectListContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.SELECT_FIELD_COLLECTION, node -> super.visitSelectList(ctx));
    }

    @Override
    public Object visitSelectStatement(FahSimpleKSQLParser.SelectStatementContext ctx) {
        return this.astTreeBuilder.add_Select_Statement(node -> super.visitSelectStatement(ctx));
    }

    @Override
    public Object visitSimple_table_reference(FahSimpleKSQLParser.Simple_table_referenceContext ctx) {
        // Built from the table-name and alias text only. Children are not visited, so nothing
        // below this node reaches the builder.
        return this.astTreeBuilder.addTableReferenceSegment(ctx.tableName().getText(), ctx.alias() != null ? ctx.alias().getText() : null);
    }

    @Override
    public Object visitSub_query_reference(FahSimpleKSQLParser.Sub_query_referenceContext ctx) {
        // Adds no node of its own; a select statement nested below still reaches
        // visitSelectStatement through the default traversal. Its alias becomes the key of that
        // query block.
        Object result = super.visitSub_query_reference(ctx);
        IFahDSSSegment block = this.astTreeBuilder.get_currentNodeCache().getLastChild(Boolean.FALSE);
        if (ctx.alias() != null && block instanceof FahDSSQueryBlock) {
            ((FahDSSQueryBlock<?>) block).setSegmentKey(ctx.alias().getText());
        }
        return result;
    }

    @Override
    public Object visitUnionQuery(FahSimpleKSQLParser.UnionQueryContext ctx) {
        // Both sides fall under one union block, which keeps whether ALL was given.
        return this.astTreeBuilder.add_Union_Statement(ctx.unionOperator().ALL() != null, node -> super.visitUnionQuery(ctx));
    }

    @Override
    public Object visitValuesList(FahSimpleKSQLParser.ValuesListContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.VALUE_COLLECTION, node -> super.visitValuesList(ctx));
    }

    @Override
    public Object visitValue(FahSimpleKSQLParser.ValueContext ctx) {
        // Every value is typed String and keeps its raw text, with NULL giving a null value.
        // Children are not visited, so visitConstant never sees these.
        return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.String, ctx.NULL() != null ? null:ctx.getText(),null);
    }

    @Override
    public Object visitArithmeticExpr(FahSimpleKSQLParser.ArithmeticExprContext ctx) {
        // Set only for the NULL and EXISTS tests and passed to the builder along with the operator.
        boolean isSingleNode = Boolean.FALSE;
        FahScriptOperatorTypeEnum operatorType;
        // The first token found wins, so the order of these checks decides the operator. NOT only
        // changes IN, EXISTS, LIKE and NULL; for example, NOT with LIKE gives LOGICAL_NOT_LIKE.
        if(ctx.GT()!=null){operatorType = FahScriptOperatorTypeEnum.GREATER_THAN;}
        else if(ctx.GTE()!=null){operatorType = FahScriptOperatorTypeEnum.GREATER_EQUAL;}
        else if(ctx.LT()!=null){operatorType = FahScriptOperatorTypeEnum.LESS_THAN;}
        else if(ctx.LTE()!=null){operatorType = FahScriptOperatorTypeEnum.LESS_EQUAL;}
        else if(ctx.ASTERISK()!=null){operatorType = FahScriptOperatorTypeEnum.MULTIPLY;}
        else if(ctx.DIV()!=null){operatorType = FahScriptOperatorTypeEnum.DIVIDE;}
        else if(ctx.MOD_OP()!=null){operatorType = FahScriptOperatorTypeEnum.MODULO;}
        else if(ctx.IN()!=null){
            operatorType =  ctx.NOT() != null ? FahScriptOperatorTypeEnum.LOGICAL_NOT_IN : FahScriptOperatorTypeEnum.LOGICAL_IN;
        }
        else if(ctx.EXISTS()!=null){
            isSingleNode = Boolean.TRUE;
            operatorType = ctx.NOT() != null ? FahScriptOperatorTypeEnum.LOGICAL_NOT_EXISTS : FahScriptOperatorTypeEnum.LOGICAL_EXISTS;
        }
        else if(ctx.LIKE()!=null){
            operatorType =  ctx.NOT() != null ? FahScriptOperatorTypeEnum.LOGICAL_NOT_LIKE : FahScriptOperatorTypeEnum.LOGICAL_LIKE;
        }
        else if(ctx.PLUS()!=null){operatorType = FahScriptOperatorTypeEnum.PLUS;}
        else if(ctx.MINUS()!=null){operatorType = FahScriptOperatorTypeEnum.MINUS;}
        else if(ctx.EQ()!=null){operatorType = FahScriptOperatorTypeEnum.EQUALS;}
        else if(ctx.NEQ()!=null){operatorType = FahScriptOperatorTypeEnum.NOT_EQUALS;}
        else if(ctx.NULL()!=null){
            isSingleNode = Boolean.TRUE;
            operatorType = ctx.NOT() != null ? FahScriptOperatorTypeEnum.LOGICAL_NOT_NULL : FahScriptOperatorTypeEnum.LOGICAL_NULL;
        }
        else{
            // With no operator token the node adds nothing itself, and its children are visited as
            // usual.
            return super.visitArithmeticExpr(ctx);
        }
        // The callback visits the operand subtrees so their segments are captured under the
        // operator node.
        return this.astTreeBuilder.captureUnaryExpressionNode(operatorType, isSingleNode, node -> super.visitArithmeticExpr(ctx));
    }

    @Override
    public Object visitWhereClause(FahSimpleKSQLParser.WhereClauseContext ctx) {
        // WHERE, GROUP BY, HAVING and ORDER BY each wrap their children in their own collection
        // type.
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.WHERE_FILTER_COLLECTION, node -> super.visitWhereClause(ctx));
    }

    @Override
    public Object visitGroupByClause(FahSimpleKSQLParser.GroupByClauseContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.GROUP_BY_COLLECTION, node -> super.visitGroupByClause(ctx));
    }

    @Override
    public Object visitHavingClause(FahSimpleKSQLParser.HavingClauseContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.HAVING_FILTER_COLLECTION, node -> super.visitHavingClause(ctx));
    }

    @Override
    public Object visitOrderByClause(FahSimpleKSQLParser.OrderByClauseContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.ORDER_BY_COLLECTION, node -> super.visitOrderByClause(ctx));
    }

    @Override
    public Object visitFunctionCall(FahSimpleKSQLParser.FunctionCallContext ctx) {
        // Plain function calls and aggregates share the FUNCTION_SEGMENT type; the arguments become
        // the function's parameters.
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.FUNCTION_SEGMENT, node -> {
            ((FahDSSFunctionSegment) node).setSegmentContent(ctx.IDENTIFIER().getText());
            super.visitFunctionCall(ctx);
        });
    }

    @Override
    public Object visitAggregateFunction(FahSimpleKSQLParser.AggregateFunctionContext ctx) {
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.FUNCTION_SEGMENT, node -> {
            ((FahDSSFunctionSegment) node).setWithDistinct(ctx.DISTINCT() != null).setSegmentContent(ctx.getStart().getText());
            super.visitAggregateFunction(ctx);
        });
    }

    @Override
    public Object visitConditionExprList(FahSimpleKSQLParser.ConditionExprListContext ctx) {
        // Opens a WHERE_FILTER_COLLECTION holding the conditions (a join's ON list) and always
        // returns null.
        this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.WHERE_FILTER_COLLECTION, node -> super.visitConditionExprList(ctx));
        return null;
    }

    @Override
    public Object visitAnd_Condition(FahSimpleKSQLParser.And_ConditionContext ctx) {
        // AND and OR become operator nodes over their two operands.
        return this.astTreeBuilder.captureUnaryExpressionNode(FahScriptOperatorTypeEnum.LOGICAL_AND, Boolean.FALSE, node -> super.visitAnd_Condition(ctx));
    }

    @Override
    public Object visitOr_Condition(FahSimpleKSQLParser.Or_ConditionContext ctx) {
        return this.astTreeBuilder.captureUnaryExpressionNode(FahScriptOperatorTypeEnum.LOGICAL_OR, Boolean.FALSE, node -> super.visitOr_Condition(ctx));
    }

    @Override
    public Object visitInsertStatement(FahSimpleKSQLParser.InsertStatementContext ctx) {
        // Insert, update and delete add no statement node. Constants and column references inside
        // them still reach the builder through the overrides above.
        return super.visitInsertStatement(ctx);
    }

    @Override
    public Object visitValuesSource(FahSimpleKSQLParser.ValuesSourceContext ctx) {
        return super.visitValuesSource(ctx);
    }

    @Override
    public Object visitSelectSource(FahSimpleKSQLParser.SelectSourceContext ctx) {
        return super.visitSelectSource(ctx);
    }

    @Override
    public Object visitColumnList(FahSimpleKSQLParser.ColumnListContext ctx) {
        return super.visitColumnList(ctx);
    }

    @Override
    public Object visitUpdateStatement(FahSimpleKSQLParser.UpdateStatementContext ctx) {
        return super.visitUpdateStatement(ctx);
    }

    @Override
    public Object visitSetClauseList(FahSimpleKSQLParser.SetClauseListContext ctx) {
        return super.visitSetClauseList(ctx);
    }

    @Override
    public Object visitSetClause(FahSimpleKSQLParser.SetClauseContext ctx) {
        return super.visitSetClause(ctx);
    }

    @Override
    public Object visitDeleteStatement(FahSimpleKSQLParser.DeleteStatementContext ctx) {
        return super.visitDeleteStatement(ctx);
    }

    @Override
    public Object visitUnionOperator(FahSimpleKSQLParser.UnionOperatorContext ctx) {
        return super.visitUnionOperator(ctx);
    }

    /**
     * The joined source and its ON conditions are taken back out of the FROM list and kept in the
     * FROM collection's joins, linked to the first FROM source.
     */
    @Override
    public Object visitJoinClause(FahSimpleKSQLParser.JoinClauseContext ctx) {
        BaseASTNodeBuildCache<IFahDSSSegment> fromCache = this.astTreeBuilder.get_currentNodeCache();
        int fromCnt = fromCache.getChildrenCnt();
        Object result = super.visitJoinClause(ctx);
        if (fromCnt == 0 || fromCache.getChildrenCnt() <= fromCnt || !(fromCache.get_currentNode() instanceof FahDSSFromCollection)) {
            return result;
        }
        IFahDSSQueryBlock joined = (IFahDSSQueryBlock) fromCache.getChildren().remove(fromCnt);
        FahDSSHavingFilterCollection onConditions = fromCache.getChildrenCnt() > fromCnt ? (FahDSSHavingFilterCollection) fromCache.getChildren().remove(fromCnt) : null;
        FahDSSFromCollection from = (FahDSSFromCollection) fromCache.get_currentNode();
        if (from.getJoins() == null) {
            from.setJoins(new FahDSSJoinCollection());
        }
        JoinType joinType = ctx.joinType() == null ? JoinType.INNER : JoinType.valueOf(ctx.joinType().getStart().getText().toUpperCase(Locale.ROOT));
        from.getJoins().registerQuerySegment(joined)
                .add(((IFahDSSQueryBlock) fromCache.getFirstChild()).getSegmentKey(), joined.getSegmentKey(), joinType)
                .setExtraConditions(onConditions);
        return result;
    }

    @Override
    public Object visitJoinType(FahSimpleKSQLParser.JoinTypeContext ctx) {
        return super.visitJoinType(ctx);
    }

    @Override
    public Object visitOrderByItemList(FahSimpleKSQLParser.OrderByItemListContext ctx) {
        return super.visitOrderByItemList(ctx);
    }

    @Override
    public Object visitOrderByItem(FahSimpleKSQLParser.OrderByItemContext ctx) {
        // A DESC item replaces its field by an order field flagged descending.
        Object result = super.visitOrderByItem(ctx);
        BaseASTNodeBuildCache<IFahDSSSegment> cache = this.astTreeBuilder.get_currentNodeCache();
        IFahDSSSegment field = cache.getLastChild(Boolean.FALSE);
        if (ctx.DESC() != null && field instanceof FahDSSFieldSegment) {
            FahDSSOrderFieldSegment orderField = new FahDSSOrderFieldSegment(field.getId(), ((FahDSSFieldSegment) field).getSegmentContent());
            orderField.setDescOrder(Boolean.TRUE);
            cache.getChildren().set(cache.getChildrenCnt() - 1, orderField);
        }
        return result;
    }

    @Override
    public Object visitLimitClause(FahSimpleKSQLParser.LimitClauseContext ctx) {
        return super.visitLimitClause(ctx);
    }

    @Override
    public Object visitCaseExpr(FahSimpleKSQLParser.CaseExprContext ctx) {
        // A CASE expression is kept as one field segment holding its source text.
        return this.astTreeBuilder.directAddNode(new FahDSSFieldSegment(ctx.getStart().getInputStream()
                .getText(Interval.of(ctx.getStart().getStartIndex(), ctx.getStop().getStopIndex()))));
    }

    @Override
    public Object visitFunctionExpr(FahSimpleKSQLParser.FunctionExprContext ctx) {
        return super.visitFunctionExpr(ctx);
    }

    @Override
    public Object visitCaseExpression(FahSimpleKSQLParser.CaseExpressionContext ctx) {
        return super.visitCaseExpression(ctx);
    }

    @Override
    public Object visitAggregateExpr(FahSimpleKSQLParser.AggregateExprContext ctx) {
        return super.visitAggregateExpr(ctx);
    }

    @Override
    public Object visitExpressionList(FahSimpleKSQLParser.ExpressionListContext ctx) {
        return super.visitExpressionList(ctx);
    }

    @Override
    public Object visitExpressionOrParameter(FahSimpleKSQLParser.ExpressionOrParameterContext ctx) {
        return super.visitExpressionOrParameter(ctx);
    }

    @Override
    public Object visitConstantList(FahSimpleKSQLParser.ConstantListContext ctx) {
        // An IN list is one value collection, the right operand of the IN node.
        return this.astTreeBuilder.captureAndAddChild(FahDSSTypeEnum.VALUE_COLLECTION, node -> super.visitConstantList(ctx));
    }

    @Override
    public Object visitConstantOrParameter(FahSimpleKSQLParser.ConstantOrParameterContext ctx) {
        // A parameter (? or :name) becomes a constant holding its text, the kind of segment the IN
        // list takes, so it is written back as it stands.
        if (ctx.PARAMETER() != null) {
            return this.astTreeBuilder.addConstantSegment(DataValueTypeEnum.String, ctx.PARAMETER().getText(), null);
        }
        return super.visitConstantOrParameter(ctx);
    }

    @Override
    public Object visitColumnName(FahSimpleKSQLParser.ColumnNameContext ctx) {
        // Name and alias nodes add nothing; their text is read directly by
        // visitSimple_table_reference and visitSelectItem.
        return super.visitColumnName(ctx);
    }

    @Override
    public Object visitTableName(FahSimpleKSQLParser.TableNameContext ctx) {
        return super.visitTableName(ctx);
    }

    @Override
    public Object visitAlias(FahSimpleKSQLParser.AliasContext ctx) {
        return super.visitAlias(ctx);
    }

    @Override
    public Object visitConstantLiteralExpr(FahSimpleKSQLParser.ConstantLiteralExprContext ctx) {
        // Delegates so a constant child reaches visitConstant.
        return super.visitConstantLiteralExpr(ctx);
    }

    @Override
    public Object visitParenExpr(FahSimpleKSQLParser.ParenExprContext ctx) {
        return super.visitParenExpr(ctx);
    }

    @Override
    public Object visitSingle_Query(FahSimpleKSQLParser.Single_QueryContext ctx) {
        // Adds no node; its children, such as a select statement, are visited through the default
        // traversal.
        return super.visitSingle_Query(ctx);
    }


}
