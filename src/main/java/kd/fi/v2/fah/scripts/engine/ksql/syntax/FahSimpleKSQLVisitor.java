package kd.fi.v2.fah.scripts.engine.ksql.syntax;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link FahSimpleKSQLParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface FahSimpleKSQLVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#statementList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatementList(FahSimpleKSQLParser.StatementListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#statement}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatement(FahSimpleKSQLParser.StatementContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#insertStatement}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInsertStatement(FahSimpleKSQLParser.InsertStatementContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#valuesSource}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValuesSource(FahSimpleKSQLParser.ValuesSourceContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#selectSource}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectSource(FahSimpleKSQLParser.SelectSourceContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#valuesList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValuesList(FahSimpleKSQLParser.ValuesListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#columnList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitColumnList(FahSimpleKSQLParser.ColumnListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#value}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValue(FahSimpleKSQLParser.ValueContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#updateStatement}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUpdateStatement(FahSimpleKSQLParser.UpdateStatementContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#setClauseList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetClauseList(FahSimpleKSQLParser.SetClauseListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#setClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetClause(FahSimpleKSQLParser.SetClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#deleteStatement}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDeleteStatement(FahSimpleKSQLParser.DeleteStatementContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#single_Query}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSingle_Query(FahSimpleKSQLParser.Single_QueryContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#unionQuery}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUnionQuery(FahSimpleKSQLParser.UnionQueryContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#unionOperator}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUnionOperator(FahSimpleKSQLParser.UnionOperatorContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#setQuantifier}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetQuantifier(FahSimpleKSQLParser.SetQuantifierContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#selectStatement}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectStatement(FahSimpleKSQLParser.SelectStatementContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#selectList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectList(FahSimpleKSQLParser.SelectListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#selectItem}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectItem(FahSimpleKSQLParser.SelectItemContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#join_from_clause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoin_from_clause(FahSimpleKSQLParser.Join_from_clauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#simple_table_reference}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimple_table_reference(FahSimpleKSQLParser.Simple_table_referenceContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#sub_query_reference}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSub_query_reference(FahSimpleKSQLParser.Sub_query_referenceContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#joinClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinClause(FahSimpleKSQLParser.JoinClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#joinType}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinType(FahSimpleKSQLParser.JoinTypeContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#whereClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWhereClause(FahSimpleKSQLParser.WhereClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#groupByClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupByClause(FahSimpleKSQLParser.GroupByClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#havingClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHavingClause(FahSimpleKSQLParser.HavingClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#orderByClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrderByClause(FahSimpleKSQLParser.OrderByClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#orderByItemList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrderByItemList(FahSimpleKSQLParser.OrderByItemListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#orderByItem}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrderByItem(FahSimpleKSQLParser.OrderByItemContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#limitClause}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLimitClause(FahSimpleKSQLParser.LimitClauseContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#caseExpr}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCaseExpr(FahSimpleKSQLParser.CaseExprContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#conditionExprList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConditionExprList(FahSimpleKSQLParser.ConditionExprListContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.And_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAnd_Condition(FahSimpleKSQLParser.And_ConditionContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.Or_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOr_Condition(FahSimpleKSQLParser.Or_ConditionContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.ParameterExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParameterExpr(FahSimpleKSQLParser.ParameterExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.ConstantLiteralExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConstantLiteralExpr(FahSimpleKSQLParser.ConstantLiteralExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.CaseExpressionContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCaseExpression(FahSimpleKSQLParser.CaseExpressionContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.AggregateExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregateExpr(FahSimpleKSQLParser.AggregateExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.ColumnRefExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitColumnRefExpr(FahSimpleKSQLParser.ColumnRefExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.ArithmeticExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArithmeticExpr(FahSimpleKSQLParser.ArithmeticExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.ParenExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParenExpr(FahSimpleKSQLParser.ParenExprContext ctx);

	/**
	 * Visit a parse tree of type {@link FahSimpleKSQLParser.FunctionExprContext}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunctionExpr(FahSimpleKSQLParser.FunctionExprContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#expressionList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpressionList(FahSimpleKSQLParser.ExpressionListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#expressionOrParameter}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpressionOrParameter(FahSimpleKSQLParser.ExpressionOrParameterContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#constantList}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConstantList(FahSimpleKSQLParser.ConstantListContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#constantOrParameter}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConstantOrParameter(FahSimpleKSQLParser.ConstantOrParameterContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#aggregateFunction}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregateFunction(FahSimpleKSQLParser.AggregateFunctionContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#functionCall}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunctionCall(FahSimpleKSQLParser.FunctionCallContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#constant}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConstant(FahSimpleKSQLParser.ConstantContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#columnName}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitColumnName(FahSimpleKSQLParser.ColumnNameContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#tableName}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTableName(FahSimpleKSQLParser.TableNameContext ctx);

	/**
	 * Visit a parse tree produced by {@link FahSimpleKSQLParser#alias}.
	 * 
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAlias(FahSimpleKSQLParser.AliasContext ctx);
}
