/*
 * A built field tree: its root node, and all its nodes as one flat list in tree order (each node
 * keeping its parent id), the form EntityTreeUtil.buildBillTree and buildEntryTree read.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeNode;

public class EntityFieldTreeResult {

    private final TreeNode root;

    public EntityFieldTreeResult(TreeNode root) {
        this.root = root;
    }

    public TreeNode getRoot() {
        return root;
    }

    public List<TreeNode> getFieldNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        collect(root, nodes);
        return nodes;
    }

    private static void collect(TreeNode node, List<TreeNode> nodes) {
        nodes.add(node);
        if (node.getChildren() != null) {
            for (TreeNode child : node.getChildren()) {
                collect(child, nodes);
            }
        }
    }
}
