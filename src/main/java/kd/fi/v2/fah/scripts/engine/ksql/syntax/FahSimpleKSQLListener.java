package kd.fi.v2.fah.scripts.engine.ksql.syntax;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link FahSimpleKSQLParser}.
 */
public interface FahSimpleKSQLListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#statementList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterStatementList(FahSimpleKSQLParser.StatementListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#statementList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitStatementList(FahSimpleKSQLParser.StatementListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#statement}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterStatement(FahSimpleKSQLParser.StatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#statement}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitStatement(FahSimpleKSQLParser.StatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#insertStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterInsertStatement(FahSimpleKSQLParser.InsertStatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#insertStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitInsertStatement(FahSimpleKSQLParser.InsertStatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#valuesSource}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterValuesSource(FahSimpleKSQLParser.ValuesSourceContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#valuesSource}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitValuesSource(FahSimpleKSQLParser.ValuesSourceContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#selectSource}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSelectSource(FahSimpleKSQLParser.SelectSourceContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#selectSource}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSelectSource(FahSimpleKSQLParser.SelectSourceContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#valuesList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterValuesList(FahSimpleKSQLParser.ValuesListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#valuesList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitValuesList(FahSimpleKSQLParser.ValuesListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#columnList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterColumnList(FahSimpleKSQLParser.ColumnListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#columnList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitColumnList(FahSimpleKSQLParser.ColumnListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#value}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterValue(FahSimpleKSQLParser.ValueContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#value}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitValue(FahSimpleKSQLParser.ValueContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#updateStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterUpdateStatement(FahSimpleKSQLParser.UpdateStatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#updateStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitUpdateStatement(FahSimpleKSQLParser.UpdateStatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#setClauseList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSetClauseList(FahSimpleKSQLParser.SetClauseListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#setClauseList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSetClauseList(FahSimpleKSQLParser.SetClauseListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#setClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSetClause(FahSimpleKSQLParser.SetClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#setClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSetClause(FahSimpleKSQLParser.SetClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#deleteStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterDeleteStatement(FahSimpleKSQLParser.DeleteStatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#deleteStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitDeleteStatement(FahSimpleKSQLParser.DeleteStatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#single_Query}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSingle_Query(FahSimpleKSQLParser.Single_QueryContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#single_Query}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSingle_Query(FahSimpleKSQLParser.Single_QueryContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#unionQuery}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterUnionQuery(FahSimpleKSQLParser.UnionQueryContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#unionQuery}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitUnionQuery(FahSimpleKSQLParser.UnionQueryContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#unionOperator}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterUnionOperator(FahSimpleKSQLParser.UnionOperatorContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#unionOperator}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitUnionOperator(FahSimpleKSQLParser.UnionOperatorContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#setQuantifier}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSetQuantifier(FahSimpleKSQLParser.SetQuantifierContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#setQuantifier}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSetQuantifier(FahSimpleKSQLParser.SetQuantifierContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#selectStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSelectStatement(FahSimpleKSQLParser.SelectStatementContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#selectStatement}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSelectStatement(FahSimpleKSQLParser.SelectStatementContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#selectList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSelectList(FahSimpleKSQLParser.SelectListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#selectList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSelectList(FahSimpleKSQLParser.SelectListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#selectItem}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSelectItem(FahSimpleKSQLParser.SelectItemContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#selectItem}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSelectItem(FahSimpleKSQLParser.SelectItemContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#join_from_clause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterJoin_from_clause(FahSimpleKSQLParser.Join_from_clauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#join_from_clause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitJoin_from_clause(FahSimpleKSQLParser.Join_from_clauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#simple_table_reference}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSimple_table_reference(FahSimpleKSQLParser.Simple_table_referenceContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#simple_table_reference}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSimple_table_reference(FahSimpleKSQLParser.Simple_table_referenceContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#sub_query_reference}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterSub_query_reference(FahSimpleKSQLParser.Sub_query_referenceContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#sub_query_reference}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitSub_query_reference(FahSimpleKSQLParser.Sub_query_referenceContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#joinClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterJoinClause(FahSimpleKSQLParser.JoinClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#joinClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitJoinClause(FahSimpleKSQLParser.JoinClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#joinType}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterJoinType(FahSimpleKSQLParser.JoinTypeContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#joinType}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitJoinType(FahSimpleKSQLParser.JoinTypeContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#whereClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterWhereClause(FahSimpleKSQLParser.WhereClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#whereClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitWhereClause(FahSimpleKSQLParser.WhereClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#groupByClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterGroupByClause(FahSimpleKSQLParser.GroupByClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#groupByClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitGroupByClause(FahSimpleKSQLParser.GroupByClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#havingClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterHavingClause(FahSimpleKSQLParser.HavingClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#havingClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitHavingClause(FahSimpleKSQLParser.HavingClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#orderByClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterOrderByClause(FahSimpleKSQLParser.OrderByClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#orderByClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitOrderByClause(FahSimpleKSQLParser.OrderByClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#orderByItemList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterOrderByItemList(FahSimpleKSQLParser.OrderByItemListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#orderByItemList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitOrderByItemList(FahSimpleKSQLParser.OrderByItemListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#orderByItem}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterOrderByItem(FahSimpleKSQLParser.OrderByItemContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#orderByItem}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitOrderByItem(FahSimpleKSQLParser.OrderByItemContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#limitClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterLimitClause(FahSimpleKSQLParser.LimitClauseContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#limitClause}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitLimitClause(FahSimpleKSQLParser.LimitClauseContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#caseExpr}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterCaseExpr(FahSimpleKSQLParser.CaseExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#caseExpr}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitCaseExpr(FahSimpleKSQLParser.CaseExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#conditionExprList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterConditionExprList(FahSimpleKSQLParser.ConditionExprListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#conditionExprList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitConditionExprList(FahSimpleKSQLParser.ConditionExprListContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.And_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterAnd_Condition(FahSimpleKSQLParser.And_ConditionContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.And_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitAnd_Condition(FahSimpleKSQLParser.And_ConditionContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.Or_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterOr_Condition(FahSimpleKSQLParser.Or_ConditionContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.Or_ConditionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitOr_Condition(FahSimpleKSQLParser.Or_ConditionContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.ParameterExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterParameterExpr(FahSimpleKSQLParser.ParameterExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.ParameterExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitParameterExpr(FahSimpleKSQLParser.ParameterExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.ConstantLiteralExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterConstantLiteralExpr(FahSimpleKSQLParser.ConstantLiteralExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.ConstantLiteralExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitConstantLiteralExpr(FahSimpleKSQLParser.ConstantLiteralExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.CaseExpressionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterCaseExpression(FahSimpleKSQLParser.CaseExpressionContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.CaseExpressionContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitCaseExpression(FahSimpleKSQLParser.CaseExpressionContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.AggregateExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterAggregateExpr(FahSimpleKSQLParser.AggregateExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.AggregateExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitAggregateExpr(FahSimpleKSQLParser.AggregateExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.ColumnRefExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterColumnRefExpr(FahSimpleKSQLParser.ColumnRefExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.ColumnRefExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitColumnRefExpr(FahSimpleKSQLParser.ColumnRefExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.ArithmeticExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterArithmeticExpr(FahSimpleKSQLParser.ArithmeticExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.ArithmeticExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitArithmeticExpr(FahSimpleKSQLParser.ArithmeticExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.ParenExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterParenExpr(FahSimpleKSQLParser.ParenExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.ParenExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitParenExpr(FahSimpleKSQLParser.ParenExprContext ctx);

	/**
	 * Enter a parse tree of type {@link FahSimpleKSQLParser.FunctionExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterFunctionExpr(FahSimpleKSQLParser.FunctionExprContext ctx);

	/**
	 * Exit a parse tree of type {@link FahSimpleKSQLParser.FunctionExprContext}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitFunctionExpr(FahSimpleKSQLParser.FunctionExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#expressionList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterExpressionList(FahSimpleKSQLParser.ExpressionListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#expressionList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitExpressionList(FahSimpleKSQLParser.ExpressionListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#expressionOrParameter}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterExpressionOrParameter(FahSimpleKSQLParser.ExpressionOrParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#expressionOrParameter}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitExpressionOrParameter(FahSimpleKSQLParser.ExpressionOrParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#constantList}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterConstantList(FahSimpleKSQLParser.ConstantListContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#constantList}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitConstantList(FahSimpleKSQLParser.ConstantListContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#constantOrParameter}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterConstantOrParameter(FahSimpleKSQLParser.ConstantOrParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#constantOrParameter}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitConstantOrParameter(FahSimpleKSQLParser.ConstantOrParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#aggregateFunction}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterAggregateFunction(FahSimpleKSQLParser.AggregateFunctionContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#aggregateFunction}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitAggregateFunction(FahSimpleKSQLParser.AggregateFunctionContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#functionCall}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterFunctionCall(FahSimpleKSQLParser.FunctionCallContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#functionCall}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitFunctionCall(FahSimpleKSQLParser.FunctionCallContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#constant}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterConstant(FahSimpleKSQLParser.ConstantContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#constant}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitConstant(FahSimpleKSQLParser.ConstantContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#columnName}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterColumnName(FahSimpleKSQLParser.ColumnNameContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#columnName}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitColumnName(FahSimpleKSQLParser.ColumnNameContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#tableName}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterTableName(FahSimpleKSQLParser.TableNameContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#tableName}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitTableName(FahSimpleKSQLParser.TableNameContext ctx);

	/**
	 * Enter a parse tree produced by {@link FahSimpleKSQLParser#alias}.
	 * 
	 * @param ctx the parse tree
	 */
	void enterAlias(FahSimpleKSQLParser.AliasContext ctx);

	/**
	 * Exit a parse tree produced by {@link FahSimpleKSQLParser#alias}.
	 * 
	 * @param ctx the parse tree
	 */
	void exitAlias(FahSimpleKSQLParser.AliasContext ctx);
}
