/*
 * Renders a compiled KSQL AST, or a single DSS segment, as indented text by supplying the
 * node-specific hook of the generic tree printer. One shared instance, created eagerly at class
 * initialisation, backs the static entry points. For each node the hook appends the node's
 * remaining details to the output buffer, and each branch appends exactly one "]". Query blocks
 * list their clauses as nested stacks one level deeper. Collections recurse into their children,
 * and any other segment prints its own stack inline.
 */
package kd.fi.v2.fah.scripts.engine.ksql.utils;

import java.util.LinkedHashMap;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.common.utils.FahAbstractASTTreePrinter;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.FahKSQLCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSAbstractCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.query.FahDSSQueryBlock;

public class FahKSQLASTTreePrinter extends FahAbstractASTTreePrinter<IFahDSSSegment,
                                        IFahDSSSegment, FahKSQLCompiledASTTree> {


    /**
     * Every static entry point below delegates to this single instance.
     */
    private static final FahKSQLASTTreePrinter instance = new FahKSQLASTTreePrinter();

    public static FahKSQLASTTreePrinter getInstance() {
        return instance;
    }

    public static String printASTTree(FahKSQLCompiledASTTree tree) {
        return instance._printASTTree(tree);
    }

    public static String printASTNode(IFahDSSSegment root) {
        return instance._printAST(root);
    }

    /**
     * Query blocks are checked first, then collections, and every other segment falls through to
     * the inline branch; the method returns true for every node it is given.
     */
    @Override
    protected boolean _custom_print_node(IFahDSSSegment node, int level, int indentLevel,
                                         StringBuilder outputBuf, boolean onSameLine, boolean withPrefix) {
        if (node instanceof FahDSSQueryBlock) {
            if (node.getOutputAlias() != null) {
                outputBuf.append(", alias=").append(node.getOutputAlias());
            }
            // Here the bracket is closed before the clauses are printed, so the clauses follow it
            // one level deeper than the block.
            outputBuf.append("]");
            FahDSSQueryBlock<?> queryBlock = (FahDSSQueryBlock<?>) node;
            // Clauses always print in this fixed order: set quantifier, select columns, from,
            // where, group by, having, order by, then joins; any clause that is null is left out.
            if (queryBlock.getSetQuantifier() != null) {
                outputBuf.append(queryBlock.getSetQuantifier().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getSelectColumns() != null) {
                outputBuf.append(queryBlock.getSelectColumns().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getFromSegment() != null) {
                outputBuf.append(queryBlock.getFromSegment().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getWhereConditions() != null) {
                outputBuf.append(queryBlock.getWhereConditions().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getGrpByColumns() != null) {
                outputBuf.append(queryBlock.getGrpByColumns().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getHavingColumns() != null) {
                outputBuf.append(queryBlock.getHavingColumns().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getOrderByColumns() != null) {
                outputBuf.append(queryBlock.getOrderByColumns().printStack(level + 1,
                                                        null,true, false, false));
            }
            if (queryBlock.getJoins() != null) {
                outputBuf.append(queryBlock.getJoins().printStack(level + 1,
                                                        null,true, false, false));
            }
        } else if (node instanceof FahDSSAbstractCollection) {
            // A null map and an empty map both print childCnt=0; otherwise the count is the map
            // size, and children follow in insertion order because the map is a LinkedHashMap.
            LinkedHashMap<?, IBaseASTNode<FahDSSTypeEnum>> collection = ((FahDSSAbstractCollection<?, IBaseASTNode<FahDSSTypeEnum>>) node).getCollections();
            if (collection != null && !collection.isEmpty()) {
                outputBuf.append(", childCnt=").append(collection.size());
                for (IBaseASTNode<FahDSSTypeEnum> child : collection.values()) {
                    // Each child prints one level deeper with the indent raised by two, and the
                    // cast requires every child to be an IFahDSSSegment.
                    printNodeInLoop((IFahDSSSegment) child, level + 1, indentLevel + 2, outputBuf);
                }
            } else {
                outputBuf.append(", childCnt=0");
            }
            // Unlike the query-block branch, the bracket is closed only after all children have
            // been appended.
            outputBuf.append("]");
        } else {
            // Other segments print their own stack at the current level on the same line, followed
            // by any alias.
            outputBuf.append(", ");
            outputBuf.append(node.printStack(level, null,
                                               true, false, false));
            if (node.getOutputAlias() != null) {
                outputBuf.append(", alias=").append(node.getOutputAlias());
            }
            outputBuf.append("]");
        }
        return Boolean.TRUE;
    }
}
