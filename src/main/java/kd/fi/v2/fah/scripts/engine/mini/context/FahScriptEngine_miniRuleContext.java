/*
 * Base parse-tree node for the mini script grammar, adding text rebuilding, source positions and
 * child searches to ANTLR's ParserRuleContext. getText joins the children's texts and asks
 * needsSpaceBetween, which uses isOperator, whether each adjacent pair needs a space. The position
 * getters read the start and stop tokens, falling back to -1, and getLocationString combines them.
 * The error checks and typed lookups scan direct children only, while findAllChildren walks the
 * whole subtree.
 */
package kd.fi.v2.fah.scripts.engine.mini.context;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * 脚本 AST 基类
 * 对应ANTLR4生成的ParserRuleContext，代表脚本的一个节点（表达式、语句等）
 */
public class FahScriptEngine_miniRuleContext extends ParserRuleContext {
    
    public FahScriptEngine_miniRuleContext() {
        super();
    }
    
    public FahScriptEngine_miniRuleContext(ParserRuleContext parent, int invokingStateNumber) {
        super(parent, invokingStateNumber);
    }
    
    @Override
    public String getText() {
        // A childless node yields an empty string, never null, so isValid rejects it.
        if (getChildCount() == 0) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            builder.append(getChild(i).getText());
            
            // 按需在相邻token之间添加空格
            if (i < getChildCount() - 1) {
                // Spaces go only between children: three children with texts x, y and z and no
                // suppressing token types give "x y z".
                ParseTree currentChild = getChild(i);
                ParseTree nextChild = getChild(i + 1);
                
                if (needsSpaceBetween(currentChild, nextChild)) {
                    builder.append(" ");
                }
            }
        }
        
        return builder.toString();
    }
    
    /**
     * 判断两个ParseTree节点之间是否需要空格
     */
    private boolean needsSpaceBetween(ParseTree node1, ParseTree node2) {
        // Only two adjacent terminals can suppress the space; if either side is a rule node, the
        // default true applies.
        if (node1 instanceof TerminalNode && node2 instanceof TerminalNode) {
            Token token1 = ((TerminalNode) node1).getSymbol();
            Token token2 = ((TerminalNode) node2).getSymbol();

            int type1 = token1.getType();
            int type2 = token2.getType();
            // 任一侧为该类型token时不加空格
            if (type1 == 39 || type2 == 39) {
                return false;
            }

            // 特殊字符类型之间不需要空格
            if (type1 == 34 || type2 == 35 || type1 == 36 || type2 == 37) {
                return false;
            }

            // 运算符两侧需要空格
            if (isOperator(type1) || isOperator(type2)) {
                return true;
            }
        }

        return true; // 默认添加空格
    }
    
    /**
     * 判断是否为运算符
     */
    private boolean isOperator(int tokenType) {
        return tokenType == 29 ||
               tokenType == 30 ||
               tokenType == 31 ||
               tokenType == 32 ||
               tokenType == 33 ||
               tokenType == 43 ||
               tokenType == 44 ||
               tokenType == 45 ||
               tokenType == 46 ||
               tokenType == 47 ||
               tokenType == 48 ||
               tokenType == 49 ||
               tokenType == 50 ||
               tokenType == 51;
    }
    
    /**
     * 获取节点的开始行号
     */
    public int getStartLine() {
        Token startToken = getStart();
        return startToken != null ? startToken.getLine() : -1;
    }
    
    /**
     * 获取节点的开始列号
     */
    public int getStartColumn() {
        Token startToken = getStart();
        return startToken != null ? startToken.getCharPositionInLine() : -1;
    }
    
    /**
     * 获取节点的结束行号
     */
    public int getEndLine() {
        Token stopToken = getStop();
        return stopToken != null ? stopToken.getLine() : -1;
    }
    
    /**
     * 获取节点的结束列号
     */
    public int getEndColumn() {
        Token stopToken = getStop();
        // This is the column of the stop token's last character: a three-character token at column
        // 4 gives 4 + 3 - 1 = 6. Null text adds nothing, and a missing stop token gives -1.
        return stopToken != null ? stopToken.getCharPositionInLine() + (stopToken.getText() != null ? stopToken.getText().length() - 1 : 0) : -1;
    }
    
    /**
     * 获取节点的位置信息字符串
     */
    public String getLocationString() {
        // For example "[1:0 - 1:6]"; missing tokens appear as -1.
        return "[" + getStartLine() + ":" + getStartColumn() + " - " + getEndLine() + ":" + getEndColumn() + "]";
    }
    
    /**
     * 检查节点是否有错误
     */
    public boolean hasErrorNode() {
        // Direct children only, so an error node deeper in the subtree is not reported here.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) instanceof ErrorNode) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取所有错误节点
     */
    public List<ErrorNode> getErrorNodes() {
        List<ErrorNode> errors = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) instanceof ErrorNode) {
                errors.add((ErrorNode) getChild(i));
            }
        }
        return errors;
    }
    
    /**
     * 获取指定类型的子节点
     */
    @SuppressWarnings("unchecked")
    public <T extends ParserRuleContext> List<T> getChildren(Class<T> contextType) {
        List<T> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ParseTree child = getChild(i);
            if (contextType.isInstance(child)) {
                children.add((T) child);
            }
        }
        return children;
    }
    
    /**
     * 查找所有指定类型的子节点（递归）
     */
    public <T extends ParserRuleContext> List<T> findAllChildren(Class<T> contextType) {
        // One list is shared through the recursion, so matches from every depth accumulate in
        // pre-order.
        List<T> result = new ArrayList<>();
        findAllChildren(contextType, result);
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private <T extends ParserRuleContext> void findAllChildren(Class<T> contextType, List<T> result) {
        for (int i = 0; i < getChildCount(); i++) {
            ParseTree child = getChild(i);
            if (contextType.isInstance(child)) {
                result.add((T) child);
            }
            
            // Descends into every rule child whether or not it matched, so matching descendants of
            // a match are collected too.
            if (child instanceof ParserRuleContext) {
                ((FahScriptEngine_miniRuleContext) child).findAllChildren(contextType, result);
            }
        }
    }
    
    /**
     * 检查是否为有效的脚本节点
     */
    public boolean isValid() {
        // Valid means no direct error child and non-empty rebuilt text; a childless node always
        // fails.
        return !hasErrorNode() && getText() != null && !getText().isEmpty();
    }
}
