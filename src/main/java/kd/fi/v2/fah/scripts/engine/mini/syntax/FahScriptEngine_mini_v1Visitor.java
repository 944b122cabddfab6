/*
 * Defines the double-dispatch contract for walking a parse tree of the mini script language: each
 * method takes one kind of parser context and returns a value of the caller-chosen type T. As a
 * ParseTreeVisitor, an implementation is started through the visit entry point, and each context
 * routes back to its matching method here. An implementation therefore decides for itself whether,
 * and in which order, a node's children are visited and how their results combine. Every context
 * type the parser can produce needs a method, so adding a grammar form means adding a method here
 * and to every implementation.
 */
package kd.fi.v2.fah.scripts.engine.mini.syntax;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public interface FahScriptEngine_mini_v1Visitor<T> extends ParseTreeVisitor<T> {
	T visitScript(FahScriptEngine_mini_v1Parser.ScriptContext ctx);

	T visitBlock(FahScriptEngine_mini_v1Parser.BlockContext ctx);

	T visitStatement(FahScriptEngine_mini_v1Parser.StatementContext ctx);

	T visitControlFlowStatement(FahScriptEngine_mini_v1Parser.ControlFlowStatementContext ctx);

	T visitExpression(FahScriptEngine_mini_v1Parser.ExpressionContext ctx);

	T visitControlFlowExpression(FahScriptEngine_mini_v1Parser.ControlFlowExpressionContext ctx);

	T visitAssignmentExpression(FahScriptEngine_mini_v1Parser.AssignmentExpressionContext ctx);

	T visitTernaryExpression(FahScriptEngine_mini_v1Parser.TernaryExpressionContext ctx);

	T visitLogicalOrExpression(FahScriptEngine_mini_v1Parser.LogicalOrExpressionContext ctx);

	T visitLogicalAndExpression(FahScriptEngine_mini_v1Parser.LogicalAndExpressionContext ctx);

	T visitEqualityExpression(FahScriptEngine_mini_v1Parser.EqualityExpressionContext ctx);

	T visitRelationalExpression(FahScriptEngine_mini_v1Parser.RelationalExpressionContext ctx);

	T visitAdditiveExpression(FahScriptEngine_mini_v1Parser.AdditiveExpressionContext ctx);

	T visitMultiplicativeExpression(FahScriptEngine_mini_v1Parser.MultiplicativeExpressionContext ctx);

	/**
	 * The unary forms are split into four separate context types, function call, member access,
	 * primary and single-node unary, so an implementation must handle all four to cover every
	 * unary expression.
	 */
	T visitUnary_FunctionCallExpr(FahScriptEngine_mini_v1Parser.Unary_FunctionCallExprContext ctx);

	T visitUnary_MemberAccessExpr(FahScriptEngine_mini_v1Parser.Unary_MemberAccessExprContext ctx);

	T visitUnary_PrimaryExpr(FahScriptEngine_mini_v1Parser.Unary_PrimaryExprContext ctx);

	T visitUnary_SingleNodeUnaryExpr(FahScriptEngine_mini_v1Parser.Unary_SingleNodeUnaryExprContext ctx);

	/**
	 * Primary values also come as three separate context types: literal, identifier and a
	 * statement used in expression position.
	 */
	T visitPrimary_Literal(FahScriptEngine_mini_v1Parser.Primary_LiteralContext ctx);

	T visitPrimary_Identifier(FahScriptEngine_mini_v1Parser.Primary_IdentifierContext ctx);

	T visitPrimary_Statement(FahScriptEngine_mini_v1Parser.Primary_StatementContext ctx);

	/**
	 * Conditionals have several syntaxes, each with its own context type: DAPIfFunction,
	 * IfStandard and IfThenEnd.
	 */
	T visitDAPIfFunction(FahScriptEngine_mini_v1Parser.DAPIfFunctionContext ctx);
	
	T visitIfStandard(FahScriptEngine_mini_v1Parser.IfStandardContext ctx);

	T visitIfThenEnd(FahScriptEngine_mini_v1Parser.IfThenEndContext ctx);

	/**
	 * Elsif and else branches each have a plain and a Then variant, so an implementation that
	 * supports both branch styles must handle both methods.
	 */
	T visitElsifBranch(FahScriptEngine_mini_v1Parser.ElsifBranchContext ctx);

	T visitElsifThenBranch(FahScriptEngine_mini_v1Parser.ElsifThenBranchContext ctx);

	T visitElseBranch(FahScriptEngine_mini_v1Parser.ElseBranchContext ctx);

	T visitElseThenBranch(FahScriptEngine_mini_v1Parser.ElseThenBranchContext ctx);

	/**
	 * Simple and searched case forms are kept apart, each with its own when-branch type, while
	 * both share the one else-branch method.
	 */
	T visitSimpleCase(FahScriptEngine_mini_v1Parser.SimpleCaseContext ctx);

	T visitSearchedCase(FahScriptEngine_mini_v1Parser.SearchedCaseContext ctx);

	T visitSimpleCaseWhenBranch(FahScriptEngine_mini_v1Parser.SimpleCaseWhenBranchContext ctx);

	T visitSearchCaseWhenBranch(FahScriptEngine_mini_v1Parser.SearchCaseWhenBranchContext ctx);

	T visitCaseElseBranch(FahScriptEngine_mini_v1Parser.CaseElseBranchContext ctx);

	T visitFunctionCall(FahScriptEngine_mini_v1Parser.FunctionCallContext ctx);

	T visitArgumentList(FahScriptEngine_mini_v1Parser.ArgumentListContext ctx);

	T visitNestedMemberAccess(FahScriptEngine_mini_v1Parser.NestedMemberAccessContext ctx);

	T visitSimpleMemberAccess(FahScriptEngine_mini_v1Parser.SimpleMemberAccessContext ctx);

	/**
	 * Each literal kind has its own method, so turning literal text into a typed value is done
	 * separately per kind.
	 */
	T visitIntegerLiteral(FahScriptEngine_mini_v1Parser.IntegerLiteralContext ctx);

	T visitFloatLiteral(FahScriptEngine_mini_v1Parser.FloatLiteralContext ctx);

	T visitBooleanLiteral(FahScriptEngine_mini_v1Parser.BooleanLiteralContext ctx);

	T visitNullLiteral(FahScriptEngine_mini_v1Parser.NullLiteralContext ctx);

	T visitDateLiteral(FahScriptEngine_mini_v1Parser.DateLiteralContext ctx);

	T visitStringLiteral(FahScriptEngine_mini_v1Parser.StringLiteralContext ctx);

	T visitDefineVariableExpression(FahScriptEngine_mini_v1Parser.DefineVariableExpressionContext ctx);

    T visitReturnExpression(FahScriptEngine_mini_v1Parser.ReturnExpressionContext ctx);

    T visitStatementList(FahScriptEngine_mini_v1Parser.StatementListContext ctx);
}
