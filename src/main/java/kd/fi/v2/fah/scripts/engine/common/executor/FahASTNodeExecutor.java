/*
 * Walks a compiled mini-script syntax tree recursively and returns its value. evalCompiledScript
 * runs each root block, executeNode starts evaluateNode at depth 0, and evaluateNode dispatches on
 * node type to a helper that calls back into evaluateNode for nested parts. Every node result is
 * unwrapped from CalcNumber before it leaves evaluateNode, so operators and functions only receive
 * plain values. When a stack is given, each node other than blocks and statement lists is pushed
 * on entry and popped on exit with its value or exception; with a null stack nothing is recorded.
 * Variables come from the context, functions from the function manager.
 */
package kd.fi.v2.fah.scripts.engine.common.executor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.manager.FahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.models.calc.CalcNumber;
import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;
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
import kd.fi.v2.fah.scripts.engine.mini.context.FahMiniScriptExecuteStack;

/**
 * AST节点执行器
 */
public class FahASTNodeExecutor {

  /**
   * Shared executor bound to the default function manager; it holds no per-run state, because
   * context and stack are passed into every call.
   */
  private static final FahASTNodeExecutor instance = new FahASTNodeExecutor();

  /**
   * Resolves function names to implementations for every Function node this executor evaluates.
   */
  private final FahFunctionManager functionManager;

  public static FahASTNodeExecutor getInstance() {
    return instance;
  }

  protected FahASTNodeExecutor(){
    this(FahFunctionManager.getInstance());
  }
  /**
   * Lets a subclass supply a different function manager in place of the shared one.
   */
  protected FahASTNodeExecutor(FahFunctionManager functionManager) {
    this.functionManager = functionManager;
  }

  /**
   * 执行编译好的脚本
   */
  public Object evalCompiledScript(FahMiniScriptCompiledASTTree compiledScript, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack) throws ScriptException {
    // Both checks run before any node is evaluated; the stack may be null, which only turns off
    // stack recording.
    if (compiledScript == null) {
      throw new IllegalArgumentException("Compiled Script is null!");
    }
    if (context == null) {
      throw new IllegalArgumentException("Script Execution Context is null!");
    }

    // 执行根语句块
    ScriptBlockASTNode[] blockASTNodes=compiledScript.getRootBlocks();
    int blockCnt= 0;
    // The result shape depends on the block count: no blocks gives null, one block gives that
    // block's value, and for example three blocks give an Object[3] holding each block's value in
    // order.
    if (blockASTNodes==null || (blockCnt= blockASTNodes.length)==0)
    {
      return null;
    }
    else if(blockCnt==1)
    {
      return executeNode(blockASTNodes[0], context,stack);
    }
    else {
      Object[] result= new Object[blockCnt];
      int blockIndex=0;
      for (ScriptBlockASTNode node : compiledScript.getRootBlocks()) {
        result[blockIndex] = executeNode(node, context,stack);
        blockIndex++;
      }
      return result;
    }
  }
  /**
   * 执行AST节点
   *
   * @param root 根节点
   * @return 执行结果
   * @throws FahScriptException 脚本异常
   */
  public Object executeNode(BaseScriptASTNode root) throws FahScriptException {
    // Runs with a fresh empty context and no stack, so any Variable node in the tree throws
    // because no variable is defined.
    return executeNode(root, new FahBaseScriptExecuteContext(), null);
  }

  /**
   * 执行AST节点
   *
   * @param root    根节点
   * @param context 执行上下文
   * @param stack 堆栈记录
   * @return 执行结果
   * @throws FahScriptException 脚本异常
   */
  public Object executeNode(BaseScriptASTNode root, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack) throws FahScriptException {
    // Evaluation starts at depth 0; the depth is used only when recording the stack.
    return evaluateNode(root, context,stack, 0);
  }

  /**
   * Calls with start true and start false must pair up for the same node, which evaluateNode
   * guarantees through its finally block.
   */
  protected void record_execution_stack(FahMiniScriptExecuteStack stack, BaseScriptASTNode node, int level, Object result, Exception ex, boolean start)
  {
    switch (node.getType())
    {
      // Default falls through into the Block and Statements break after pushing or popping, so
      // every node type except Block and Statements is recorded.
      default:
        if (start)
        {
          stack.pushNode(node,level);
        }
        else {
          stack.popNode(result,ex);
        }
      case Block:
      case Statements:
        break;
    }
  }
  /**
   * Only non-block nodes raise the depth passed on: a block forwards its own level to its
   * statements, while expressions, functions and branches pass level + 1 to their helpers.
   */
  private Object evaluateNode(BaseScriptASTNode node, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    if (node == null) {
      return null;
    }
    FahScriptASTNodeTypeEnum nodeType = node.getType();
    boolean debugMode= stack!=null;
    if (debugMode) {
      record_execution_stack(stack, node,level, null, null, true);
    }
    Object result= null;
    Exception exception=null;
    // Every case stores into result instead of returning, so unwrapping and the finally pop always
    // run on the same path.
    try {
    switch (nodeType) {
      case Block:
      case Statements:
        result= evaluateScriptBlock((ScriptBlockASTNode) node, context,stack, level);
        break;
      case Constant:
        result= getConstant((ConstantASTNode) node);
        break;
      case Variable:
        result= getVariable((VariableASTNode) node, context);
        break;
      case UnaryExpr:
        result = evaluateUnaryExpression((UnaryExpressionASTNode) node, context,stack, level + 1);
        break;
      case Function:
        result = invokeFunction((FunctionASTNode) node, context,stack, level + 1);
        break;
      case TernaryExpr:
        result = evaluateTernaryExpression((TernaryExprASTNode) node, context,stack, level + 1);
        break;
      case MultiCondition:
        result = evaluateMultiCondition((MultiConditionExpressionASTNode) node, context,stack, level + 1);
        break;
      case SwitchCase:
        result = evaluateSimpleCase((SwitchCaseExpressionASTNode) node, context,stack, level + 1);
        break;
      case Branch:
        result = evaluateSingleBranch((SingleConditionBranchASTNode) node, context,stack, level + 1);
        break;
      case Return:
        result = evaluateReturnOnly((ReturnOnlyASTNode) node, context,stack, level + 1);
        break;
      default:
        // Thrown unchecked here and not wrapped in FahScriptException, though the pop in finally
        // still records it.
        throw new UnsupportedOperationException("Unsupported node type: " + nodeType);
    }

      // Unwraps a CalcNumber so callers and the stack never see the calculation wrapper, only its
      // value.
      result = _parse_eval_real_Value(result);
      return result;
    }
    catch (Exception ex)
    {
      // The exception is kept only so the stack pop below can record which node failed; it is
      // rethrown unchanged. A return passing through is not a failure.
      exception=ex instanceof ReturnSignal ? null : ex;
      throw ex;
    }
    finally {
      if (debugMode) {
        record_execution_stack(stack, node,level, result, exception, false);
      }
    }
  }

  /**
   * Runs statements in order and returns the last statement's value; an empty or null block gives
   * null. A return statement ends every statement list up to the enclosing root block, whose value
   * it becomes.
   */
  private Object evaluateScriptBlock(ScriptBlockASTNode block, IFahScriptExecuteContext context,FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    if (block == null || block.isEmpty()) {
      return null;
    }

    Object result = null;
    try {
      for (BaseScriptASTNode statement : block.getStatements()) {
        result = evaluateNode(statement, context,stack, level);
        if (statement.getType() == FahScriptASTNodeTypeEnum.Return) {
          throw new ReturnSignal(result);
        }
      }
    } catch (ReturnSignal signal) {
      if (block.getType() != FahScriptASTNodeTypeEnum.Block) {
        throw signal;
      }
      return signal.value;
    }

    return result;
  }

  /**
   * Carries a return statement's value out of the statement lists and branches it ends.
   */
  private static final class ReturnSignal extends RuntimeException {
    private final transient Object value;

    ReturnSignal(Object value) {
      super(null, null, false, false);
      this.value = value;
    }
  }

  /// <summary>
  /// 解析计算模型的真实值，剔除计算模型
  /// </summary>
  /// <param name="value">值</param>
  protected  Object _parse_eval_real_Value(Object value){
	  // Any value that is not a CalcNumber, including null, passes through unchanged.
	  if(value instanceof CalcNumber) {
		  return ((CalcNumber)value).getValue();
	  }
	  return value;
  }
  /**
   * Returns the literal stored in the node as it is, with no conversion.
   */
  protected Object getConstant(ConstantASTNode constant) {
    return constant!=null?constant.getV():null;
  }

  private Object getVariable(VariableASTNode  variable, IFahScriptExecuteContext context) throws FahScriptException {
    // A NULL literal is a variable node without a name.
    if (variable == null || variable.getName() == null) {
      return null;
    }

    String variableName = variable.getName();
    // The presence check comes first, so a missing name throws instead of silently yielding null.
    if (context.hasVariable(variableName)) {
      return context.getVariable(variableName);
    } else {
      throw new FahScriptException("Variable not found: "+variableName);
    }
  }

  /**
   * Arguments are evaluated left to right before the call, and the function runs only if all of
   * them succeed.
   */
  private Object invokeFunction(FunctionASTNode function, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    if (function == null) {
      return null;
    }

    String functionName = function.getName();

    // 计算参数后执行函数并获取返回值
    List<BaseScriptASTNode> params =function.getParams();
    List<Object> evaluatedParams;
    if (params != null && !params.isEmpty()) {
      evaluatedParams = new ArrayList<>(params.size());
      // Tracks the argument being evaluated so that the error message can name the node that
      // failed.
      BaseScriptASTNode currentNode=null;
      try {
        for (BaseScriptASTNode param :
            params) {
          currentNode=param;
          evaluatedParams.add(evaluateNode(param, context, stack,level + 1));
        }
      } catch (Exception ex) {
        // Wraps any argument failure, including one that is already a FahScriptException, with the
        // function name and the failing node's text.
        throw new FahScriptException(String.format("Error on evaluate function %s parameter: %s. Error:%s ", functionName, currentNode, ex.getLocalizedMessage()), ex);
      }
    } else {
      // A missing or empty argument list still calls the function, with a zero-length array.
      evaluatedParams = Collections.emptyList();
    }

    try {
      return functionManager.invokeFunction(functionName, evaluatedParams.toArray());
    }
    catch (FahScriptException e)
    {
      // Script exceptions from the function manager pass through unchanged, so they are not
      // wrapped twice.
      throw e;
    }
    catch (Exception ex)
    {
      // Any other failure is wrapped with the function name and the already evaluated arguments.
      throw new FahScriptException(String.format("Error on Execute Function=%s, Parameters=%s, error=%s", functionName, evaluatedParams, ex.getLocalizedMessage()), ex);
    }
  }

  /**
   * Both sides are always evaluated before the operator is applied, so AND and OR do not
   * short-circuit and NOT still evaluates its right side. The depth is not raised again because
   * evaluateNode already passed level + 1.
   */
  private Object evaluateUnaryExpression(UnaryExpressionASTNode expr, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    Object leftValue = evaluateNode(expr.getLeft(), context,stack, level);
    Object rightValue = evaluateNode(expr.getRight(),context, stack,level);
    FahScriptOperatorTypeEnum operator = expr.getOperator();
    return performOperation(leftValue, rightValue, operator, expr);
  }

  private Object evaluateTernaryExpression(TernaryExprASTNode ternary, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    Object conditionResult = evaluateNode(ternary.getExpr(), context, stack,level);
    // Only the chosen branch is evaluated; for example, a condition of 0 runs the else statement
    // and never touches the true statement.
    if (isTruthy(conditionResult)) {
      return evaluateNode(ternary.getTrueStatement(), context, stack,level);
    } else {
      return evaluateNode(ternary.getElseStatement(), context, stack,level);
    }
  }

  /**
   * Branches are tested in list order and the first truthy condition wins, so later branches whose
   * conditions would also match are never evaluated.
   */
  private Object evaluateMultiCondition(MultiConditionExpressionASTNode multiCondition, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    List<SingleConditionBranchASTNode> branches = multiCondition.getBranches();
    if (branches != null) {
      for (SingleConditionBranchASTNode branch : branches) {
        Object conditionResult = evaluateNode(branch.getExpr(), context, stack,level);
        if (isTruthy(conditionResult)) {
          return evaluateNode(branch.getStatements(), context,stack, level);
        }
      }
    }

    // Reached only when no branch matched or the list is null; with no else branch the result is
    // null.
    StatementListASTNode elseBranch = multiCondition.getElseBranch();
    if (elseBranch != null) {
      return evaluateNode(elseBranch, context,stack, level);
    }

    return null;
  }

  /**
   * The condition value is computed once and then looked up directly in the branch map, so there
   * is no per-branch comparison.
   */
  private Object evaluateSimpleCase(SwitchCaseExpressionASTNode simpleCase, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    Object conditionValue = evaluateNode(simpleCase.getConditionValue(), context,stack, level);

    LinkedHashMap<Object, StatementListASTNode> branches = simpleCase.getBranches();
    if (branches != null) {
      // The lookup uses equals and hashCode, so for example an Integer 1 does not match a Long 1
      // key and no numeric conversion is applied; a null key only matches a branch stored under
      // null.
      StatementListASTNode matchedBranch = branches.get(conditionValue);
      if (matchedBranch != null) {
        return evaluateNode(matchedBranch, context, stack,level);
      }
    }

    StatementListASTNode elseBranch = simpleCase.getElseBranch();
    if (elseBranch != null) {
      return evaluateNode(elseBranch, context,stack, level);
    }

    return null;
  }

  /**
   * Runs the branch's statements only when its condition is truthy; otherwise the result is null.
   */
  private Object evaluateSingleBranch(SingleConditionBranchASTNode branch, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    Object conditionResult = evaluateNode(branch.getExpr(), context, stack,level);
    if (!isTruthy(conditionResult)) {
      return null;
    }
    return evaluateNode(branch.getStatements(), context, stack,level);
  }

  /**
   * The stored value may be either a node, which is evaluated, or a plain value, which is returned
   * as is.
   */
  private Object evaluateReturnOnly(ReturnOnlyASTNode returnNode, IFahScriptExecuteContext context, FahMiniScriptExecuteStack stack, int level) throws FahScriptException {
    Object value = returnNode.getV();
    if (value instanceof BaseScriptASTNode) {
      return evaluateNode((BaseScriptASTNode) value, context,stack, level);
    }
    return value;
  }

  /**
   * All operators go through one try, so the UnsupportedOperationException from the default case
   * is also wrapped, and every failure reaches the caller as a FahScriptException naming the
   * operator and both operands.
   */
  private Object performOperation(Object left, Object right, FahScriptOperatorTypeEnum operator, BaseScriptASTNode node) throws FahScriptException {
    try {
      switch (operator) {
        case PLUS:
        case MINUS:
          // A sign ("-x") is a node without a right operand.
          if (((UnaryExpressionASTNode) node).getRight() == null) {
            return ObjectValueConverterFactory.performSignOperation(left, operator);
          }
        case MULTIPLY:
        case DIVIDE:
        case MODULO:
            return ObjectValueConverterFactory.performMathOperation(left, right, operator);
        case EQUALS:
          // Comparisons reduce to the sign of compareObjects; for example LESS_EQUAL is true when
          // compareObjects(3, 5) returns a negative number.
          return ObjectValueConverterFactory.compareObjects(left, right)==0;
        case NOT_EQUALS:
          return ObjectValueConverterFactory.compareObjects(left, right)!=0;
        case LESS_THAN:
          return ObjectValueConverterFactory.compareObjects(left, right)<0;
        case GREATER_THAN:
          return ObjectValueConverterFactory.compareObjects(left, right)>0;
        case LESS_EQUAL:
          return ObjectValueConverterFactory.compareObjects(left, right)<=0;
        case GREATER_EQUAL:
          return ObjectValueConverterFactory.compareObjects(left, right)>=0;
        case LOGICAL_AND:
          return isTruthy(left) && isTruthy(right);
        case LOGICAL_OR:
          return isTruthy(left) || isTruthy(right);
        case LOGICAL_NOT:
          // Uses only the left operand; the right one is ignored.
          return !isTruthy(left);
        case ASSIGNMENT:
          // Returns the right-hand value only; nothing in this method writes it to the context.
          return right; // 赋值操作返回右侧值
        default:
          // Operators listed in the enum but not handled above, such as IN, LIKE, EXISTS and IS
          // NULL, end here.
          throw new UnsupportedOperationException("Unsupported operator: " + operator);
      }
    } catch (Exception ex) {
      throw new FahScriptException(String.format("Error on Execute Node %s Operation！ Left:%s, Right:%s, ErrorMessage=%s", operator, left, right, ex.getLocalizedMessage()), ex);
    }
  }

  /**
   * 判断值的布尔值
   */
  private boolean isTruthy(Object value) {
    // Turns any value into a boolean: null is false; a Boolean is used as it is; a number is
    // tested after intValue(), so 0.5 truncates to 0 and counts as false; strings, collections,
    // maps and object arrays are true when non-empty, so "0" is true.
    if (value == null) {
      return false;
    }

    if (value instanceof Boolean) {
      return (Boolean) value;
    }

    if (value instanceof Number) {
      return ((Number) value).intValue() != 0;
    }

    if (value instanceof String) {
      return !((String) value).isEmpty();
    }

    if (value instanceof Collection) {
      return !((Collection<?>) value).isEmpty();
    }

    if (value instanceof Map) {
      return !((Map<?, ?>) value).isEmpty();
    }

    if (value instanceof Object[]) {
      return ((Object[]) value).length > 0;
    }

    // Any other type counts as true, whatever its value.
    return true; // 其他对象默认为true
  }

  /**
   * Uses the node's toString as its script text.
   */
  private String getScriptContent(BaseScriptASTNode node) {
    return node.toString();
  }

  /**
   * Returns 0 for every node; no position is read from the node.
   */
  private int getNodeLine(BaseScriptASTNode node) {
    return 0;
  }

  private int getNodeColumn(BaseScriptASTNode node) {
    return 0;
  }
}
