/*
 * Renders an AST as indented plain text for display. _printASTTree writes a header line with the
 * tree class, engine name and block count, then prints each root block at indent level 1.
 * _printAST prints one subtree starting at indent 0. Every node goes through the full printNode
 * overload, which writes a common "[type=…, id=…, pid=…" head. Subclasses supply
 * _custom_print_node to continue that record and usually recurse into children through the
 * printNode variants. buildPrefix turns an indent level into spaces plus the "|_ " marker, and
 * toStringSafe caps printed values.
 */
package kd.fi.v2.fah.scripts.engine.common.utils;

import java.util.Arrays;

import kd.fi.v2.fah.scripts.engine.common.IASTTree;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;

/**
 * NODE is the node type the printer recurses over. Root nodes from the tree are cast to it when
 * printing starts.
 */
public abstract class FahAbstractASTTreePrinter<
        NODE extends IBaseASTNode<?>,
        ROOT_NODE extends IBaseASTNode<?>,
        TREE extends IASTTree<ROOT_NODE>>{

        /**缩进*/
    public static final String INDENT = "   ";
    /**前缀*/
    public static final String NODE_PREFIX = "|_ ";

    public String _printASTTree(TREE astTree){
        if(astTree == null){
            return null;
        }
        ROOT_NODE[] rootNodes = astTree.getRootBlocks();
        StringBuilder outputBuf = new StringBuilder(String.format(
                "%s[EngineName=%s, BlockCnt=%d]\n",
                astTree.getTreeClassName(),
                astTree.getEngineName(),
                rootNodes == null ? 0 : rootNodes.length
        ));
        if(rootNodes != null){
            for(ROOT_NODE rootNode : rootNodes){
                // The cast to NODE is unchecked. Roots start at indent 1 on the current line,
                // directly after the newline that ends the header.
                this.printNode((NODE) rootNode, 0, 1, outputBuf, Boolean.TRUE, Boolean.TRUE);
            }
        }
        return outputBuf.toString();
    }

    public String _printAST(NODE root){
        if(root == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Indent 0 produces an empty prefix, so the top node has no "|_ " marker.
        this.printNode(root, 0, 0, sb, Boolean.TRUE, Boolean.TRUE);
        return sb.toString();
    }

    /**
     * 打印单个节点(默认在新行作为独立单元打印)
     * @param node 待打印的节点
     * @param level 当前层级
     * @param indentLevel 缩进层级
     * @param sb 打印结果缓冲区
     * @return 是否成功
     */
    protected boolean printNode(NODE node, int level, int indentLevel, StringBuilder sb){
        // With onSameLine false, the node starts on a fresh line.
        return this.printNode(node, level, indentLevel, sb, Boolean.FALSE, Boolean.TRUE);
    }

    /**
     * 打印单个节点(在循环中时使用, 在当前行继续打印并输出前缀)
     * @param node 待打印的节点
     * @param level 当前层级
     * @param indentLevel 缩进层级
     * @param sb 打印结果缓冲区
     * @return 是否成功
     */
    protected boolean printNodeInLoop(NODE node, int level, int indentLevel, StringBuilder sb){
        return this.printNode(node, level, indentLevel, sb, Boolean.TRUE, Boolean.TRUE);
    }

    /**
     * 打印单个节点
     * @param node 待打印的节点
     * @param level 当前层级
     * @param indentLevel 缩进层级
     * @param outputBuf 打印结果缓冲区
     * @return 是否成功
     */
    protected boolean printNode(NODE node, int level, int indentLevel, StringBuilder outputBuf,
                                boolean onSameLine, boolean withPrefix){
        if(node == null){
            // A null node always prints on its own line ending in "\n", whatever the flags say.
            // _custom_print_node is not called for it, and false signals the failure.
            outputBuf.append(buildPrefix(indentLevel)).append("null\n");
            return Boolean.FALSE;
        }
        if(!onSameLine){
            outputBuf.append("\n");
        }
        if(withPrefix){
            outputBuf.append(this.buildPrefix(indentLevel));
        }
        /*打印公共信息*/
        outputBuf.append("[")
                .append("type=").append((Object) node.getType())
                .append(", id=").append(node.getId())
                .append(", pid=").append(node.get_pId());
        // The bracket opened above is not closed here. The record continues in _custom_print_node,
        // and its result is returned as the result of printing this node.
        return this._custom_print_node(node, level, indentLevel, outputBuf, onSameLine, withPrefix);
    }

    /**
     * 自定义打印节点
     * @param node 待打印的节点
     * @param level 当前层级
     * @param indentLevel 缩进层级
     * @param sb 打印结果缓冲区
     * @param onSameLine 是否在本行输出前面的信息
     * @param withPrefix 是否添加前缀
     * @return 是否成功
     */
    protected abstract boolean _custom_print_node(NODE node, int level, int indentLevel, StringBuilder sb,
                                                  boolean onSameLine, boolean withPrefix);

    /**
     * 打印单个节点(根据节点具体复杂性选择在相同行或新行作为独立单元输出)
     * @param node 待打印的节点
     * @param level 当前层级
     * @param indentLevel 缩进层级
     * @param outputBuf 打印结果缓冲区
     * @return 是否成功
     */
    protected boolean printNodeWithSimpleCheck(NODE node, int level, int indentLevel, StringBuilder outputBuf){
        boolean isSimpleNode = this.isSimpleNode(node);
        // Simple nodes continue the current line without a prefix, and complex ones start a new
        // prefixed line. With the default isSimpleNode, every node takes the same-line path.
        return this.printNode(node, level, indentLevel, outputBuf, isSimpleNode, !isSimpleNode);
    }

    /**
     * 判断指定的节点是否为简单节点(叶子节点或相同层级下的子节点均为叶子节点)
     * @param node 待判断的节点
     * @return true-简单节点, false-复杂节点
     */
    protected boolean isSimpleNode(NODE node){
        // Always true unless a subclass overrides it.
        return Boolean.TRUE;
    }

    /**
     * 根据缩进层级构建前缀
     * @param indentLevel 缩进层级
     * @return 前缀模板
     */
    protected String buildPrefix(int indentLevel){
        if(indentLevel == 0){
            return "";
        }
        StringBuilder prefix = new StringBuilder();
        // For indent level 2 this gives six spaces followed by "|_ ".
        for(int i=0;i<indentLevel;i++){
            prefix.append(INDENT);
        }
        prefix.append(NODE_PREFIX);
        return prefix.toString();
    }

    /**
     * 安全地将待打印的对象转换为字符串(超长时截断)
     * @param obj 待打印的对象
     */
    protected String toStringSafe(Object obj){
        if(obj == null){
            return "null";
        }else if(obj.getClass().isArray()){
            // Arrays are not truncated, however long they are.
            return arrayToString(obj);
        }
        String str = obj.toString();
        if(str.length() > 255){
            // The result is capped at 255 characters: 252 characters of the original plus "...".
            return str.substring(0, 252) + "...";
        }
        return str;
    }

    /**
     * 数组转换为字符串
     * @param array 源数组
     */
    private static String arrayToString(Object array) {
        if (array instanceof Object[]) {
            // Arrays.toString is shallow, so for nested arrays such as int[][] the inner arrays
            // print with their default toString.
            return Arrays.toString((Object[]) array);
        } else if (array instanceof int[]) {
            return Arrays.toString((int[]) array);
        } else if (array instanceof boolean[]) {
            return Arrays.toString((boolean[]) array);
        } else if (array instanceof byte[]) {
            return Arrays.toString((byte[]) array);
        } else if (array instanceof char[]) {
            return Arrays.toString((char[]) array);
        } else if (array instanceof double[]) {
            return Arrays.toString((double[]) array);
        } else if (array instanceof float[]) {
            return Arrays.toString((float[]) array);
        } else if (array instanceof long[]) {
            return Arrays.toString((long[]) array);
        } else if (array instanceof short[]) {
            return Arrays.toString((short[]) array);
        } else {
            return array.toString();
        }
    }
}
