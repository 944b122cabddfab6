package kd.fi.v2.fah.scripts.engine.mini.syntax;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link FahScriptEngine_mini_v1Parser}.
 */
@SuppressWarnings("CheckReturnValue")
public interface FahScriptEngine_mini_v1Listener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#script}.
	 * @param ctx the parse tree
	 */
	void enterScript(FahScriptEngine_mini_v1Parser.ScriptContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#script}.
	 * @param ctx the parse tree
	 */
	void exitScript(FahScriptEngine_mini_v1Parser.ScriptContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#block}.
	 * @param ctx the parse tree
	 */
	void enterBlock(FahScriptEngine_mini_v1Parser.BlockContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#block}.
	 * @param ctx the parse tree
	 */
	void exitBlock(FahScriptEngine_mini_v1Parser.BlockContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#statement}.
	 * @param ctx the parse tree
	 */
	void enterStatement(FahScriptEngine_mini_v1Parser.StatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#statement}.
	 * @param ctx the parse tree
	 */
	void exitStatement(FahScriptEngine_mini_v1Parser.StatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#controlFlowStatement}.
	 * @param ctx the parse tree
	 */
	void enterControlFlowStatement(FahScriptEngine_mini_v1Parser.ControlFlowStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#controlFlowStatement}.
	 * @param ctx the parse tree
	 */
	void exitControlFlowStatement(FahScriptEngine_mini_v1Parser.ControlFlowStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#expression}.
	 * @param ctx the parse tree
	 */
	void enterExpression(FahScriptEngine_mini_v1Parser.ExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#expression}.
	 * @param ctx the parse tree
	 */
	void exitExpression(FahScriptEngine_mini_v1Parser.ExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#controlFlowExpression}.
	 * @param ctx the parse tree
	 */
	void enterControlFlowExpression(FahScriptEngine_mini_v1Parser.ControlFlowExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#controlFlowExpression}.
	 * @param ctx the parse tree
	 */
	void exitControlFlowExpression(FahScriptEngine_mini_v1Parser.ControlFlowExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#assignmentExpression}.
	 * @param ctx the parse tree
	 */
	void enterAssignmentExpression(FahScriptEngine_mini_v1Parser.AssignmentExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#assignmentExpression}.
	 * @param ctx the parse tree
	 */
	void exitAssignmentExpression(FahScriptEngine_mini_v1Parser.AssignmentExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ternaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterTernaryExpression(FahScriptEngine_mini_v1Parser.TernaryExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ternaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitTernaryExpression(FahScriptEngine_mini_v1Parser.TernaryExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#logicalOrExpression}.
	 * @param ctx the parse tree
	 */
	void enterLogicalOrExpression(FahScriptEngine_mini_v1Parser.LogicalOrExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#logicalOrExpression}.
	 * @param ctx the parse tree
	 */
	void exitLogicalOrExpression(FahScriptEngine_mini_v1Parser.LogicalOrExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#logicalAndExpression}.
	 * @param ctx the parse tree
	 */
	void enterLogicalAndExpression(FahScriptEngine_mini_v1Parser.LogicalAndExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#logicalAndExpression}.
	 * @param ctx the parse tree
	 */
	void exitLogicalAndExpression(FahScriptEngine_mini_v1Parser.LogicalAndExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#equalityExpression}.
	 * @param ctx the parse tree
	 */
	void enterEqualityExpression(FahScriptEngine_mini_v1Parser.EqualityExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#equalityExpression}.
	 * @param ctx the parse tree
	 */
	void exitEqualityExpression(FahScriptEngine_mini_v1Parser.EqualityExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#relationalExpression}.
	 * @param ctx the parse tree
	 */
	void enterRelationalExpression(FahScriptEngine_mini_v1Parser.RelationalExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#relationalExpression}.
	 * @param ctx the parse tree
	 */
	void exitRelationalExpression(FahScriptEngine_mini_v1Parser.RelationalExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#additiveExpression}.
	 * @param ctx the parse tree
	 */
	void enterAdditiveExpression(FahScriptEngine_mini_v1Parser.AdditiveExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#additiveExpression}.
	 * @param ctx the parse tree
	 */
	void exitAdditiveExpression(FahScriptEngine_mini_v1Parser.AdditiveExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#multiplicativeExpression}.
	 * @param ctx the parse tree
	 */
	void enterMultiplicativeExpression(FahScriptEngine_mini_v1Parser.MultiplicativeExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#multiplicativeExpression}.
	 * @param ctx the parse tree
	 */
	void exitMultiplicativeExpression(FahScriptEngine_mini_v1Parser.MultiplicativeExpressionContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Unary_FunctionCallExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterUnary_FunctionCallExpr(FahScriptEngine_mini_v1Parser.Unary_FunctionCallExprContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Unary_FunctionCallExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitUnary_FunctionCallExpr(FahScriptEngine_mini_v1Parser.Unary_FunctionCallExprContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Unary_MemberAccessExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterUnary_MemberAccessExpr(FahScriptEngine_mini_v1Parser.Unary_MemberAccessExprContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Unary_MemberAccessExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitUnary_MemberAccessExpr(FahScriptEngine_mini_v1Parser.Unary_MemberAccessExprContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Unary_PrimaryExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterUnary_PrimaryExpr(FahScriptEngine_mini_v1Parser.Unary_PrimaryExprContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Unary_PrimaryExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitUnary_PrimaryExpr(FahScriptEngine_mini_v1Parser.Unary_PrimaryExprContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Unary_SingleNodeUnaryExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterUnary_SingleNodeUnaryExpr(FahScriptEngine_mini_v1Parser.Unary_SingleNodeUnaryExprContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Unary_SingleNodeUnaryExpr}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitUnary_SingleNodeUnaryExpr(FahScriptEngine_mini_v1Parser.Unary_SingleNodeUnaryExprContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Primary_Literal}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterPrimary_Literal(FahScriptEngine_mini_v1Parser.Primary_LiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Primary_Literal}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitPrimary_Literal(FahScriptEngine_mini_v1Parser.Primary_LiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Primary_Identifier}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterPrimary_Identifier(FahScriptEngine_mini_v1Parser.Primary_IdentifierContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Primary_Identifier}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitPrimary_Identifier(FahScriptEngine_mini_v1Parser.Primary_IdentifierContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Primary_Statement}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterPrimary_Statement(FahScriptEngine_mini_v1Parser.Primary_StatementContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Primary_Statement}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#primaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitPrimary_Statement(FahScriptEngine_mini_v1Parser.Primary_StatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#dapIfFunction}.
	 * @param ctx the parse tree
	 */
	void enterDAPIfFunction(FahScriptEngine_mini_v1Parser.DAPIfFunctionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#dapIfFunction}.
	 * @param ctx the parse tree
	 */
	void exitDAPIfFunction(FahScriptEngine_mini_v1Parser.DAPIfFunctionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ifStandard}.
	 * @param ctx the parse tree
	 */
	void enterIfStandard(FahScriptEngine_mini_v1Parser.IfStandardContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ifStandard}.
	 * @param ctx the parse tree
	 */
	void exitIfStandard(FahScriptEngine_mini_v1Parser.IfStandardContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ifThenEnd}.
	 * @param ctx the parse tree
	 */
	void enterIfThenEnd(FahScriptEngine_mini_v1Parser.IfThenEndContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#ifThenEnd}.
	 * @param ctx the parse tree
	 */
	void exitIfThenEnd(FahScriptEngine_mini_v1Parser.IfThenEndContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elsifBranch}.
	 * @param ctx the parse tree
	 */
	void enterElsifBranch(FahScriptEngine_mini_v1Parser.ElsifBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elsifBranch}.
	 * @param ctx the parse tree
	 */
	void exitElsifBranch(FahScriptEngine_mini_v1Parser.ElsifBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elsifThenBranch}.
	 * @param ctx the parse tree
	 */
	void enterElsifThenBranch(FahScriptEngine_mini_v1Parser.ElsifThenBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elsifThenBranch}.
	 * @param ctx the parse tree
	 */
	void exitElsifThenBranch(FahScriptEngine_mini_v1Parser.ElsifThenBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elseBranch}.
	 * @param ctx the parse tree
	 */
	void enterElseBranch(FahScriptEngine_mini_v1Parser.ElseBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elseBranch}.
	 * @param ctx the parse tree
	 */
	void exitElseBranch(FahScriptEngine_mini_v1Parser.ElseBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elseThenBranch}.
	 * @param ctx the parse tree
	 */
	void enterElseThenBranch(FahScriptEngine_mini_v1Parser.ElseThenBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#elseThenBranch}.
	 * @param ctx the parse tree
	 */
	void exitElseThenBranch(FahScriptEngine_mini_v1Parser.ElseThenBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleCase}.
	 * @param ctx the parse tree
	 */
	void enterSimpleCase(FahScriptEngine_mini_v1Parser.SimpleCaseContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleCase}.
	 * @param ctx the parse tree
	 */
	void exitSimpleCase(FahScriptEngine_mini_v1Parser.SimpleCaseContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#searchedCase}.
	 * @param ctx the parse tree
	 */
	void enterSearchedCase(FahScriptEngine_mini_v1Parser.SearchedCaseContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#searchedCase}.
	 * @param ctx the parse tree
	 */
	void exitSearchedCase(FahScriptEngine_mini_v1Parser.SearchedCaseContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleCaseWhenBranch}.
	 * @param ctx the parse tree
	 */
	void enterSimpleCaseWhenBranch(FahScriptEngine_mini_v1Parser.SimpleCaseWhenBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleCaseWhenBranch}.
	 * @param ctx the parse tree
	 */
	void exitSimpleCaseWhenBranch(FahScriptEngine_mini_v1Parser.SimpleCaseWhenBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#searchCaseWhenBranch}.
	 * @param ctx the parse tree
	 */
	void enterSearchCaseWhenBranch(FahScriptEngine_mini_v1Parser.SearchCaseWhenBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#searchCaseWhenBranch}.
	 * @param ctx the parse tree
	 */
	void exitSearchCaseWhenBranch(FahScriptEngine_mini_v1Parser.SearchCaseWhenBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#caseElseBranch}.
	 * @param ctx the parse tree
	 */
	void enterCaseElseBranch(FahScriptEngine_mini_v1Parser.CaseElseBranchContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#caseElseBranch}.
	 * @param ctx the parse tree
	 */
	void exitCaseElseBranch(FahScriptEngine_mini_v1Parser.CaseElseBranchContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#functionCall}.
	 * @param ctx the parse tree
	 */
	void enterFunctionCall(FahScriptEngine_mini_v1Parser.FunctionCallContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#functionCall}.
	 * @param ctx the parse tree
	 */
	void exitFunctionCall(FahScriptEngine_mini_v1Parser.FunctionCallContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#argumentList}.
	 * @param ctx the parse tree
	 */
	void enterArgumentList(FahScriptEngine_mini_v1Parser.ArgumentListContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#argumentList}.
	 * @param ctx the parse tree
	 */
	void exitArgumentList(FahScriptEngine_mini_v1Parser.ArgumentListContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#nestedMemberAccess}.
	 * @param ctx the parse tree
	 */
	void enterNestedMemberAccess(FahScriptEngine_mini_v1Parser.NestedMemberAccessContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#nestedMemberAccess}.
	 * @param ctx the parse tree
	 */
	void exitNestedMemberAccess(FahScriptEngine_mini_v1Parser.NestedMemberAccessContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleMemberAccess}.
	 * @param ctx the parse tree
	 */
	void enterSimpleMemberAccess(FahScriptEngine_mini_v1Parser.SimpleMemberAccessContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#simpleMemberAccess}.
	 * @param ctx the parse tree
	 */
	void exitSimpleMemberAccess(FahScriptEngine_mini_v1Parser.SimpleMemberAccessContext ctx);
	/**
	 * Enter a parse tree produced by the {@code IntegerLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterIntegerLiteral(FahScriptEngine_mini_v1Parser.IntegerLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code IntegerLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitIntegerLiteral(FahScriptEngine_mini_v1Parser.IntegerLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code FloatLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterFloatLiteral(FahScriptEngine_mini_v1Parser.FloatLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code FloatLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitFloatLiteral(FahScriptEngine_mini_v1Parser.FloatLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code BooleanLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterBooleanLiteral(FahScriptEngine_mini_v1Parser.BooleanLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code BooleanLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitBooleanLiteral(FahScriptEngine_mini_v1Parser.BooleanLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code NullLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterNullLiteral(FahScriptEngine_mini_v1Parser.NullLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code NullLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitNullLiteral(FahScriptEngine_mini_v1Parser.NullLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code DateLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterDateLiteral(FahScriptEngine_mini_v1Parser.DateLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code DateLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitDateLiteral(FahScriptEngine_mini_v1Parser.DateLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code StringLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void enterStringLiteral(FahScriptEngine_mini_v1Parser.StringLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code StringLiteral}
	 * labeled alternative in {@link FahScriptEngine_mini_v1Parser#literal}.
	 * @param ctx the parse tree
	 */
	void exitStringLiteral(FahScriptEngine_mini_v1Parser.StringLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#defineVariableExpression}.
	 * @param ctx the parse tree
	 */
	void enterDefineVariableExpression(FahScriptEngine_mini_v1Parser.DefineVariableExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#defineVariableExpression}.
	 * @param ctx the parse tree
	 */
	void exitDefineVariableExpression(FahScriptEngine_mini_v1Parser.DefineVariableExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#returnExpression}.
	 * @param ctx the parse tree
	 */
	void enterReturnExpression(FahScriptEngine_mini_v1Parser.ReturnExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#returnExpression}.
	 * @param ctx the parse tree
	 */
	void exitReturnExpression(FahScriptEngine_mini_v1Parser.ReturnExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link FahScriptEngine_mini_v1Parser#statementList}.
	 * @param ctx the parse tree
	 */
	void enterStatementList(FahScriptEngine_mini_v1Parser.StatementListContext ctx);
	/**
	 * Exit a parse tree produced by {@link FahScriptEngine_mini_v1Parser#statementList}.
	 * @param ctx the parse tree
	 */
	void exitStatementList(FahScriptEngine_mini_v1Parser.StatementListContext ctx);
}
