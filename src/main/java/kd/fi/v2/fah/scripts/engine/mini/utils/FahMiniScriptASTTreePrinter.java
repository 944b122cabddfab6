/*
 * Renders a compiled mini-script syntax tree, or any single node, as an indented multi-line text
 * dump. The static entry points go through one shared instance and hand off to the base class's
 * tree walk, which calls _custom_print_node for each node. That hook continues the node's header
 * line with type-specific fields, closes it with "]\n", then prints the node's children through a
 * per-type helper. Each helper writes a label at indentLevel + 1 and recurses with level + 1 and
 * deeper indentation through the base printing methods.
 */
package kd.fi.v2.fah.scripts.engine.mini.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.scripts.engine.common.utils.FahAbstractASTTreePrinter;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.BaseScriptASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ConstantASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.FunctionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.MultiConditionExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ReturnOnlyASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SingleConditionBranchASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.StatementListASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SwitchCaseExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.TernaryExprASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.UnaryExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.VariableASTNode;

/**
 * Mini版本脚本语法树打印工具
 *
 */
public class FahMiniScriptASTTreePrinter extends FahAbstractASTTreePrinter<BaseScriptASTNode, ScriptBlockASTNode, FahMiniScriptCompiledASTTree> {
	/**
	 * Created eagerly when the class loads; getInstance and both static print methods share this
	 * single instance.
	 */
	private static final FahMiniScriptASTTreePrinter instance = new FahMiniScriptASTTreePrinter();

	public static FahMiniScriptASTTreePrinter getInstance() {
		return instance;
	}

	/**
	 * 打印语法树为可读字符串
	 *
	 * @param tree 分析后的AST树
	 * @return 格式化的字符串表示
	 */
	public static String printASTTree(FahMiniScriptCompiledASTTree tree) {
		// Prints a whole compiled tree; printASTNode below starts instead from any single node.
		return instance._printASTTree(tree);
	}

	/**
	 * 打印语法节点为可读字符串
	 * 
	 * @param root 根节点，可以任意分析节点
	 * @return 格式化的字符串表示
     */
	public static String printASTNode(BaseScriptASTNode root) {
		return instance._printAST(root);
	}

	/**
	 * Order matters: extra fields must be appended before "]\n" so they stay on the node's header
	 * line, and children are printed only after it. Always returns true.
	 */
	@Override
	protected boolean _custom_print_node(BaseScriptASTNode node, int level, int indentLevel, StringBuilder outputBuf, boolean onSameLine, boolean withPrefix) {
		// 添加具体节点类型的额外信息
		if (node instanceof ConstantASTNode) {
			ConstantASTNode constantNode = (ConstantASTNode) node;
			// A null class type prints as "null" instead of throwing, and the value goes through
			// toStringSafe.
			outputBuf.append(", value=").append(toStringSafe(constantNode.getV()))
					.append(", class=").append(constantNode.getClassType() != null ? constantNode.getClassType().getSimpleName() : "null");
		} else if (node instanceof FunctionASTNode) {
			FunctionASTNode functionNode = (FunctionASTNode) node;
			outputBuf.append(", name=").append(functionNode.getName());
		} else if (node instanceof ReturnOnlyASTNode) {
			ReturnOnlyASTNode returnNode = (ReturnOnlyASTNode) node;
			outputBuf.append(", value=");
			// When the return value is itself a node, the header only gets a placeholder and the
			// node is printed in full below by printReturnOnlyNodeChildren.
			if (returnNode.getV() instanceof BaseScriptASTNode) {
				outputBuf.append("(ASTNode Below)");
			} else {
				outputBuf.append(toStringSafe(returnNode.getV()));
			}
		} else if (node instanceof VariableASTNode) {
			VariableASTNode variableNode = (VariableASTNode) node;
			outputBuf.append(", name=").append(variableNode.getName())
					.append(", varType=").append(variableNode.getVariableType());
		} else if (node instanceof UnaryExpressionASTNode) {
			UnaryExpressionASTNode exprNode = (UnaryExpressionASTNode) node;
			outputBuf.append(", oper=").append(exprNode.getOperator() != null ? exprNode.getOperator() : "null");
			// The result type is omitted entirely when null, so it doesn't show in the output at
			// all.
			if (exprNode.getResultType() != null) {
				outputBuf.append(", resType=").append(exprNode.getResultType());
			}
		} else if (node instanceof ScriptBlockASTNode) {
			ScriptBlockASTNode blockNode = (ScriptBlockASTNode) node;
			// A null statement array is shown as cnt=0.
			outputBuf.append(", cnt=").append((blockNode.getStatements() != null ? blockNode.getStatements().length : 0));
		}

		outputBuf.append("]\n");

		// 处理特殊节点的子节点
		if (node instanceof FunctionASTNode) {
			printFunctionNodeChildren((FunctionASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof MultiConditionExpressionASTNode) {
			printMultiConditionNodeChildren((MultiConditionExpressionASTNode) node, level, indentLevel, outputBuf);
		} else if (node.getClass().getSimpleName().equals("StatementListASTNode")) {
			printStatementListNodeChildren(node, level, indentLevel, outputBuf);
		} else if (node instanceof ScriptBlockASTNode) {
			printScriptBlockNodeChildren((ScriptBlockASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof SwitchCaseExpressionASTNode) {
			printSimpleCaseNodeChildren((SwitchCaseExpressionASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof SingleConditionBranchASTNode) {
			printSingleConditionBranchNodeChildren((SingleConditionBranchASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof UnaryExpressionASTNode) {
			printUnaryExpressionNodeChildren((UnaryExpressionASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof ReturnOnlyASTNode) {
			printReturnOnlyNodeChildren((ReturnOnlyASTNode) node, level, indentLevel, outputBuf);
		} else if (node instanceof TernaryExprASTNode) {
			printTernaryExprASTNodeChildren((TernaryExprASTNode) node, level, indentLevel, outputBuf);
		}

		return true;
	}

	private void printTernaryExprASTNodeChildren(TernaryExprASTNode node, int level, int indentLevel, StringBuilder sb) {
		// Walks the three fixed slots in order: condition, true branch, else branch. Since i only
		// runs 0 to 2, the default case never runs.
		for (int i = 0; i < 3; i++) {
			String prefix;
			BaseScriptASTNode expr;
			switch (i) {
				case 0:
					prefix = "Expr: ";
					expr = node.getExpr();
					break;
				case 1:
					prefix = "True-Statement: ";
					expr = node.getTrueStatement();
					break;
				case 2:
					prefix = "False-Statement: ";
					expr = node.getElseStatement();
					break;
				default:
					continue;
			}
			// Each slot's label is written at indentLevel + 1, and its child node at indentLevel +
			// 2.
			sb.append(buildPrefix(indentLevel + 1)).append(prefix);
			printNodeWithSimpleCheck(expr, level + 1, indentLevel + 2, sb);
		}
	}

	/**
	 * 打印ReturnOnly节点的子节点
     */
	private void printReturnOnlyNodeChildren(ReturnOnlyASTNode node, int level, int indentLevel, StringBuilder sb) {
		Object value = node.getV();
		// A non-node value was already printed inline in the header, so nothing is added here.
		if (value instanceof BaseScriptASTNode) {
			sb.append(buildPrefix(indentLevel + 1)).append("Return Value:");
			printNodeWithSimpleCheck((BaseScriptASTNode) value, level + 1, indentLevel + 2, sb);
		}
	}

	/**
     * 打印FunctionASTNode的子节点
     */
    private void printFunctionNodeChildren(FunctionASTNode node, int level, int indentLevel, StringBuilder sb) {
		List<BaseScriptASTNode> params = node.getParams();
		// A null or empty parameter list prints nothing, not even the label.
		if (params != null && !params.isEmpty()) {
			sb.append(buildPrefix(indentLevel + 1)).append("Parameters:\n");
			for (BaseScriptASTNode param : params) {
				printNodeInLoop(param, level + 1, indentLevel + 2, sb);
			}
		}
    }

    /**
     * 打印MultiConditionExpressionASTNode的子节点
     */
    private void printMultiConditionNodeChildren(MultiConditionExpressionASTNode node, int level, int indentLevel, StringBuilder sb) {
		List<SingleConditionBranchASTNode> branches = node.getBranches();
		if (branches != null && !branches.isEmpty()) {
			sb.append(buildPrefix(indentLevel + 1)).append("Branches:\n");
			for (SingleConditionBranchASTNode branch : branches) {
				printNodeInLoop(branch, level + 1, indentLevel + 2, sb);
			}
		}

		// The else branch is printed only when it is non-null and reports not empty.
		if (node.getElseBranch() != null && !node.getElseBranch().isEmpty()) {
			sb.append(buildPrefix(indentLevel + 1)).append("Else Branch:");
			printNode(node.getElseBranch(), level + 1, indentLevel + 2, sb);
		}
    }

    /**
     * 打印ScriptBlockASTNode的子节点
     */
    private void printScriptBlockNodeChildren(ScriptBlockASTNode node, int level, int indentLevel, StringBuilder sb) {
		BaseScriptASTNode[] statements = node.getStatements();
		// With no statements the label is skipped too, so an empty block shows only its header
		// with cnt=0.
		if (statements == null || statements.length == 0) {
			return;
		}

		sb.append(buildPrefix(indentLevel + 1)).append("Statements:\n");
		if (statements.length == 1 && isSimpleNode(statements[0])) {
			printNodeInLoop(statements[0], level + 1, indentLevel + 2, sb);
		} else {
			for (BaseScriptASTNode statement : statements) {
				printNodeInLoop(statement, level + 1, indentLevel + 2, sb);
			}
		}
    }

    /**
     * 打印SimpleCaseNode的子节点
     */
    private void printSimpleCaseNodeChildren(SwitchCaseExpressionASTNode node, int level, int indentLevel, StringBuilder sb) {
		BaseScriptASTNode conditionValue = node.getConditionValue();
		if (conditionValue != null) {
			sb.append(buildPrefix(indentLevel + 1)).append("Condition Value:");
			printNodeWithSimpleCheck(conditionValue, level + 1, indentLevel + 2, sb);
		}

		// A LinkedHashMap, so cases print in insertion order. Each key is printed through
		// toStringSafe, and a case whose body is null gets only its "Case:" line.
		LinkedHashMap<Object, StatementListASTNode> branches = node.getBranches();
		if (branches != null && !branches.isEmpty()) {
			sb.append(buildPrefix(indentLevel + 1)).append("Branches:\n");
			for (Map.Entry<Object, StatementListASTNode> entry : branches.entrySet()) {
				sb.append(buildPrefix(indentLevel + 2)).append("Case: ").append(toStringSafe(entry.getKey()));
				if (entry.getValue() != null) {
					printNode(entry.getValue(), level + 1, indentLevel + 3, sb);
				} else {
					sb.append("\n");
				}
			}
		}

		// Unlike the condition value and the branches above, the else label is written
		// unconditionally.
		sb.append(buildPrefix(indentLevel + 1)).append("Else Branch:");
		printNode(node.getElseBranch(), level + 1, indentLevel + 2, sb);
    }

    /**
     * 打印SingleConditionBranchASTNode的子节点
     */
    private void printSingleConditionBranchNodeChildren(SingleConditionBranchASTNode node, int level, int indentLevel, StringBuilder sb) {
		BaseScriptASTNode expr = node.getExpr();
		if (expr != null) {
			sb.append(buildPrefix(indentLevel + 1)).append("Condition Expression:");
			// Children here go one indent step deeper (indentLevel + 1), not the two steps used by
			// most other helpers.
			printNodeWithSimpleCheck(expr, level + 1, indentLevel + 1, sb);
		}

		if (node.getStatements() != null) {
			sb.append(buildPrefix(indentLevel + 1)).append("Statements:");
			printNodeWithSimpleCheck(node.getStatements(), level + 1, indentLevel + 1, sb);
		}
    }

    /**
     * 打印UnaryExpressionASTNode的子节点
     */
    private void printUnaryExpressionNodeChildren(UnaryExpressionASTNode unaryNode, int level, int indentLevel, StringBuilder result) {
        // Either operand may be null; a node with only one side prints only that side's label.
        BaseScriptASTNode left = unaryNode.getLeft();
        if (left != null) {
            result.append(buildPrefix(indentLevel + 1)).append("Left:");
            printNodeWithSimpleCheck(left, level+1, indentLevel+1, result);
        }

		BaseScriptASTNode right = unaryNode.getRight();
		if (right != null) {
			result.append(buildPrefix(indentLevel + 1)).append("Right:");
			printNodeWithSimpleCheck(right, level+1, indentLevel+1, result);
		}
    }

	/**
	 * 打印StatementListASTNode的子节点
     */
	private void printStatementListNodeChildren(BaseScriptASTNode node, int level, int indentLevel, StringBuilder sb) {
		// The cast is needed because dispatch matched this node by class name, not by type.
		// getStatements is dereferenced without a null check, so it must return an array here.
		StatementListASTNode statementListNode = (StatementListASTNode)node;
		BaseScriptASTNode[] statements = statementListNode.getStatements();
		// A single statement is printed directly. With several, null entries are skipped, so an
		// array like [a, null, b] prints a and b.
		if (statements.length == 1) {
			printNodeInLoop(statements[0], level + 1, indentLevel + 1, sb);
		} else {
			for (BaseScriptASTNode statement : statements) {
				if (statement != null) {
					printNodeInLoop(statement, level + 1, indentLevel + 1, sb);
				}
			}
		}
	}
}
