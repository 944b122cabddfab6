/*
 * Turns a parse tree of the mini script grammar into an AST by walking it and reporting each
 * construct to one shared FahScriptMiniASTTreeComplier. Compound rules (blocks, ternaries,
 * operators, if and case forms, function calls, returns, statement lists) call a builder capture
 * method with a node kind, an operator or a flag, plus a callback. That callback runs the base
 * visitor's default for the same rule, so the children are visited only when the builder runs it,
 * and their own visits reach the same builder. Leaf rules (literals, identifiers, member access)
 * build their node here and pass it through directAddNode without visiting children. All tree
 * state lives in the builder; this class only holds it and a debug flag.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.adaptor;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.ASTDateFormatTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptVarialbeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.builder.FahScriptMiniASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ConstantASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.VariableASTNode;
import kd.fi.v2.fah.scripts.engine.mini.syntax.FahScriptEngine_mini_v1BaseVisitor;
import kd.fi.v2.fah.scripts.engine.mini.syntax.FahScriptEngine_mini_v1Parser;

public class FahScriptEngine_mini_v1VisitorImpl extends FahScriptEngine_mini_v1BaseVisitor<Object> {

    /**
     * Shared by every visit method; it is assigned once in the constructor and never replaced
     * here, so one visitor feeds exactly one builder.
     */
    protected FahScriptMiniASTTreeComplier astTreeBuilder;

    protected boolean debugMode;

    /**
     * Throws IllegalArgumentException on a null builder; the field is set first, but the throw
     * aborts construction, so no instance ever holds a null builder.
     */
    public FahScriptEngine_mini_v1VisitorImpl(FahScriptMiniASTTreeComplier astTreeBuilder) {
        this.astTreeBuilder = astTreeBuilder;
        if (null == astTreeBuilder) {
            throw new IllegalArgumentException("AST Tree Builder cannot be null!");
        }

    }


    @Override
    public Object visitBlock(FahScriptEngine_mini_v1Parser.BlockContext ctx) {
        // The callback defers to the base visitor so the block's children are visited under the
        // Block node kind instead of being visited right away.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Block, node -> {
            super.visitBlock(ctx);
        });
    }

    @Override
    public Object visitTernaryExpression(FahScriptEngine_mini_v1Parser.TernaryExpressionContext ctx) {
        // 以IF三目运算符为基础
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.TernaryExpr, node -> {
            // Same node kind as visitDAPIfFunction, so later stages cannot tell the two syntaxes
            // apart from the node kind alone.
            super.visitTernaryExpression(ctx);
        });
    }

    @Override
    public Object visitDAPIfFunction(FahScriptEngine_mini_v1Parser.DAPIfFunctionContext ctx) {
        // The function-style IF is recorded as a TernaryExpr, the same kind as the ?: form, so
        // both are treated as one three-operand construct.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.TernaryExpr, node -> {
            super.visitDAPIfFunction(ctx);
        });
    }


    // 往后是二元表达式的遍历和访问
    @Override
    public Object visitLogicalOrExpression(FahScriptEngine_mini_v1Parser.LogicalOrExpressionContext ctx) {
        // Operator nodes, binary ones included, all go through captureUnaryExpressionNode; only
        // the operator enum tells them apart.
        return astTreeBuilder.captureUnaryExpressionNode(FahScriptOperatorTypeEnum.LOGICAL_OR, node -> {
            super.visitLogicalOrExpression(ctx);
        });
    }

    @Override
    public Object visitLogicalAndExpression(FahScriptEngine_mini_v1Parser.LogicalAndExpressionContext ctx) {
        return astTreeBuilder.captureUnaryExpressionNode(FahScriptOperatorTypeEnum.LOGICAL_AND, node -> {
            super.visitLogicalAndExpression(ctx);
        });
    }

    @Override
    public Object visitEqualityExpression(FahScriptEngine_mini_v1Parser.EqualityExpressionContext ctx) {

        FahScriptOperatorTypeEnum operatorType;
        // Only the operator token is checked; when neither EQUALS nor NOT_EQUALS is present the
        // rule is a pass-through wrapper around one operand.
        if (ctx.EQUALS() != null) {
            operatorType = FahScriptOperatorTypeEnum.EQUALS;
        } else if (ctx.NOT_EQUALS() != null) {
            operatorType = FahScriptOperatorTypeEnum.NOT_EQUALS;
        } else {
            // Pass-through case: the child is visited directly, so no operator node is created.
            // For "a == b" an EQUALS node is captured; for plain "a" only a's variable node is
            // added.
            return super.visitEqualityExpression(ctx);
        }

        return astTreeBuilder.captureUnaryExpressionNode(operatorType, node -> {
            super.visitEqualityExpression(ctx);
        });
    }

    @Override
    public Object visitRelationalExpression(FahScriptEngine_mini_v1Parser.RelationalExpressionContext ctx) {
        // Tokens are tested in a fixed order and the first one present wins; each of the four
        // relational tokens maps to its own operator.
        FahScriptOperatorTypeEnum operatorType;
        if (ctx.GREATER_THAN() != null) {
            operatorType = FahScriptOperatorTypeEnum.GREATER_THAN;
        } else if (ctx.GREATER_THAN_EQUALS() != null) {
            operatorType = FahScriptOperatorTypeEnum.GREATER_EQUAL;
        } else if (ctx.LESS_THAN() != null) {
            operatorType = FahScriptOperatorTypeEnum.LESS_THAN;
        } else if (ctx.LESS_THAN_EQUALS() != null) {
            operatorType = FahScriptOperatorTypeEnum.LESS_EQUAL;
        } else {
            return super.visitRelationalExpression(ctx);
        }

        // The operator is fixed before the callback runs, so the builder knows the node's operator
        // before any operand is visited.
        return astTreeBuilder.captureUnaryExpressionNode(operatorType, node -> {
            super.visitRelationalExpression(ctx);
        });
    }

    @Override
    public Object visitAdditiveExpression(FahScriptEngine_mini_v1Parser.AdditiveExpressionContext ctx) {
        FahScriptOperatorTypeEnum operatorType;
        // For "x - 1" MINUS is picked; without PLUS or MINUS the rule just wraps a multiplicative
        // operand and is visited without a new node.
        if (ctx.PLUS() != null) {
            operatorType = FahScriptOperatorTypeEnum.PLUS;
        } else if (ctx.MINUS() != null) {
            operatorType = FahScriptOperatorTypeEnum.MINUS;
        } else {
            return super.visitAdditiveExpression(ctx);
        }

        return astTreeBuilder.captureUnaryExpressionNode(operatorType, node -> {
            super.visitAdditiveExpression(ctx);
        });
    }

    @Override
    public Object visitMultiplicativeExpression(FahScriptEngine_mini_v1Parser.MultiplicativeExpressionContext ctx) {
        // MULTIPLY, DIVIDE and MODULO each map to their own operator; a lone operand falls through
        // to the plain visit below.
        FahScriptOperatorTypeEnum operatorType;
        if (ctx.MULTIPLY() != null) {
            operatorType = FahScriptOperatorTypeEnum.MULTIPLY;
        } else if (ctx.DIVIDE() != null) {
            operatorType = FahScriptOperatorTypeEnum.DIVIDE;
        } else if (ctx.MODULO() != null) {
            operatorType = FahScriptOperatorTypeEnum.MODULO;
        } else {
            return super.visitMultiplicativeExpression(ctx);
        }
        return astTreeBuilder.captureUnaryExpressionNode(operatorType, node -> {
            super.visitMultiplicativeExpression(ctx);
        });
    }

    @Override
    public Object visitUnary_SingleNodeUnaryExpr(FahScriptEngine_mini_v1Parser.Unary_SingleNodeUnaryExprContext ctx) {
        // Sign prefix: "-x" captures a MINUS node with x as its only operand, and no sign means no
        // node.
        FahScriptOperatorTypeEnum operatorType;
        if (ctx.PLUS() != null) {
            operatorType = FahScriptOperatorTypeEnum.PLUS;
        } else if (ctx.MINUS() != null) {
            operatorType = FahScriptOperatorTypeEnum.MINUS;
        } else if (ctx.NOT() != null) {
            operatorType = FahScriptOperatorTypeEnum.LOGICAL_NOT;
        } else {
            return super.visitUnary_SingleNodeUnaryExpr(ctx);
        }

        // Reuses the binary PLUS and MINUS enums for signs, so the number of operands, not the
        // operator, shows a sign. singleNode keeps the node with x as its left operand.
        return astTreeBuilder.captureUnaryExpressionNode(operatorType, Boolean.TRUE, node -> {
            super.visitUnary_SingleNodeUnaryExpr(ctx);
        });
    }

    /**
     * IfStandardContext  类似 C, Java 中的IF-ELSE Statement 标准分支节点
     * IF 表达式 { 语句块 } [ ELSE {语句块} ]
     */
    @Override
    public Object visitIfStandard(FahScriptEngine_mini_v1Parser.IfStandardContext ctx) {
        // 是否带 ELSE 分支由 elseBranch 决定
        return astTreeBuilder.captureIfNode(ctx.elseBranch() != null, node -> {
            // The else flag is computed from the parse tree before any child is visited, so the
            // builder knows the shape of the IF node in advance.
            super.visitIfStandard(ctx);
        });
    }

    /**
     * if 表达式 THEN 语句块 [ ELSIF 表达式 THEN 语句块 ]  END [ELSE 语句块 END ]
     * 一个 If-Then-Endif的语句块, 类似于 SQL 的IF 条件
     */
    @Override
    public Object visitIfThenEnd(FahScriptEngine_mini_v1Parser.IfThenEndContext ctx) {
        // For this form only elseThenBranch sets the flag; ELSIF branches are not counted and each
        // arrives later as its own Branch node.
        return astTreeBuilder.captureIfNode(ctx.elseThenBranch() != null, node -> {
            super.visitIfThenEnd(ctx);
        });
    }

    @Override
    public Object visitElsifBranch(FahScriptEngine_mini_v1Parser.ElsifBranchContext ctx) {
        // Each ELSIF becomes a Branch node that holds its condition and the statements visited
        // inside the callback.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Branch, node -> {
            super.visitElsifBranch(ctx);
        });
    }

    @Override
    public Object visitElsifThenBranch(FahScriptEngine_mini_v1Parser.ElsifThenBranchContext ctx) {
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Branch, node -> {
            super.visitElsifThenBranch(ctx);
        });
    }

    @Override
    public Object visitElseBranch(FahScriptEngine_mini_v1Parser.ElseBranchContext ctx) {
        // The else part has no condition, so it is recorded as a Statements node, not a Branch.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Statements, node -> {
            super.visitElseBranch(ctx);
        });
    }

    @Override
    public Object visitElseThenBranch(FahScriptEngine_mini_v1Parser.ElseThenBranchContext ctx) {
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Statements, node -> {
            super.visitElseThenBranch(ctx);
        });
    }

    @Override
    public Object visitSimpleCase(FahScriptEngine_mini_v1Parser.SimpleCaseContext ctx) {

        // Simple CASE uses its own capture method, apart from the searched form, and is told in
        // advance whether a CASE ELSE is present.
        return astTreeBuilder.captureSimpleCase(ctx.caseElseBranch() != null, node -> {
            super.visitSimpleCase(ctx);
        });
    }

    @Override
    public Object visitSearchedCase(FahScriptEngine_mini_v1Parser.SearchedCaseContext ctx) {
        // Searched CASE (conditions in each WHEN) goes to captureSearchCaseNode with the same else
        // flag rule as simple CASE.
        return astTreeBuilder.captureSearchCaseNode(ctx.caseElseBranch() != null, node -> {
            super.visitSearchedCase(ctx);
        });
    }

    // SimpleCaseWhenBranchContext
    @Override
    public Object visitSimpleCaseWhenBranch(FahScriptEngine_mini_v1Parser.SimpleCaseWhenBranchContext ctx) {
        // Every WHEN of a simple CASE becomes a Branch node.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Branch, node -> {
            super.visitSimpleCaseWhenBranch(ctx);
        });
    }

    // SearchCaseWhenBranchContext
    @Override
    public Object visitSearchCaseWhenBranch(FahScriptEngine_mini_v1Parser.SearchCaseWhenBranchContext ctx) {
        // Every WHEN of a searched CASE also becomes a Branch node, the same kind as the simple
        // form.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Branch, node -> {
            super.visitSearchCaseWhenBranch(ctx);
        });
    }

    @Override
    public Object visitCaseElseBranch(FahScriptEngine_mini_v1Parser.CaseElseBranchContext ctx) {
        // CASE ELSE is stored as Statements, matching the else parts of the IF forms.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Statements, node -> {
            super.visitCaseElseBranch(ctx);
        });
    }

    @Override
    public Object visitFunctionCall(FahScriptEngine_mini_v1Parser.FunctionCallContext ctx) {
        // The function name is the IDENTIFIER token text; the arguments are visited inside the
        // callback.
        return astTreeBuilder.captureFunctionNode(ctx.IDENTIFIER().getText(), node -> {
            super.visitFunctionCall(ctx);
        });
    }

    @Override
    public Object visitNestedMemberAccess(FahScriptEngine_mini_v1Parser.NestedMemberAccessContext ctx) {
        // The whole dotted text, such as "a.b.c", becomes one external variable name; children are
        // not visited, so no separate nodes exist for its parts.
        VariableASTNode variableNode = new VariableASTNode(FahScriptVarialbeTypeEnum.EXTERNAL_VARIABLE, ctx.getText());
        return astTreeBuilder.directAddNode(variableNode);
    }

    @Override
    public Object visitSimpleMemberAccess(FahScriptEngine_mini_v1Parser.SimpleMemberAccessContext ctx) {
        // Same as nested access: the full matched text is the variable name and no child visit
        // happens.
        VariableASTNode variableNode = new VariableASTNode(FahScriptVarialbeTypeEnum.EXTERNAL_VARIABLE, ctx.getText());
        return astTreeBuilder.directAddNode(variableNode);
    }

    @Override
    public Object visitIntegerLiteral(FahScriptEngine_mini_v1Parser.IntegerLiteralContext ctx) {
        // Integer.parseInt throws NumberFormatException for text outside the int range, e.g.
        // "3000000000".
        return astTreeBuilder.directAddNode(new ConstantASTNode(Integer.parseInt(ctx.getText())));
    }

    @Override
    public Object visitFloatLiteral(FahScriptEngine_mini_v1Parser.FloatLiteralContext ctx) {
        // Every float literal becomes a double constant.
        return astTreeBuilder.directAddNode(new ConstantASTNode(Double.parseDouble(ctx.getText())));
    }

    @Override
    public Object visitBooleanLiteral(FahScriptEngine_mini_v1Parser.BooleanLiteralContext ctx) {
        // Boolean.parseBoolean yields true only for "true", ignoring case; any other text gives
        // false.
        return astTreeBuilder.directAddNode(new ConstantASTNode(Boolean.parseBoolean(ctx.getText())));
    }

    @Override
    public Object visitNullLiteral(FahScriptEngine_mini_v1Parser.NullLiteralContext ctx) {
        // A null literal becomes an external variable node whose name is null, not a constant
        // node.
        return astTreeBuilder.directAddNode(new VariableASTNode(FahScriptVarialbeTypeEnum.EXTERNAL_VARIABLE, null));
    }

    @Override
    public Object visitDateLiteral(FahScriptEngine_mini_v1Parser.DateLiteralContext ctx) {
        // 提取日期格式
        ASTDateFormatTypeEnum dateFormat;
        // The matching date token decides the format; at most one of the three is tested as
        // present, in this order.
        if (ctx.DateFormat1() != null) {
            dateFormat = ASTDateFormatTypeEnum.DateFormat1;
        } else if (ctx.DateFormat2() != null) {
            dateFormat = ASTDateFormatTypeEnum.DateFormat2;
        } else if (ctx.DateFormat3() != null) {
            dateFormat = ASTDateFormatTypeEnum.DateFormat3;
        } else {
            // A date literal matching none of the three format tokens stops the whole walk with
            // this exception.
            throw new RuntimeException("Not Support Date Format: " + ctx.getText());
        }
        // Unlike the other literals, the builder gets the raw text and format, and its result is
        // returned as is.
        return astTreeBuilder.parseDateValue(dateFormat, ctx.getText());
    }

    @Override
    public Object visitStringLiteral(FahScriptEngine_mini_v1Parser.StringLiteralContext ctx) {
        // The constant keeps the literal's full matched text; nothing is stripped or unescaped
        // here.
        return astTreeBuilder.directAddNode(new ConstantASTNode(ctx.getText()));
    }

    @Override
    public Object visitReturnExpression(FahScriptEngine_mini_v1Parser.ReturnExpressionContext ctx) {
        // The returned expression is visited inside the callback, so it is built under the return
        // node.
        return astTreeBuilder.captureReturnNode(node -> {
            super.visitReturnExpression(ctx);
        });
    }

    @Override
    public Object visitPrimary_Identifier(FahScriptEngine_mini_v1Parser.Primary_IdentifierContext ctx) {
        // A bare identifier is always an external variable named by its text, with no
        // local-variable case.
        return astTreeBuilder.directAddNode(new VariableASTNode(FahScriptVarialbeTypeEnum.EXTERNAL_VARIABLE, ctx.getText()));
    }


    @Override
    public Object visitStatementList(FahScriptEngine_mini_v1Parser.StatementListContext ctx) {
        // Statement lists get their own Statements node, so the statements of a block or branch
        // are grouped under one node.
        return astTreeBuilder.captureAndAddChild(FahScriptASTNodeTypeEnum.Statements, node -> {
            super.visitStatementList(ctx);
        });
    }

    /**
     * Only this accessor pair reads or writes the flag in this class.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

}
