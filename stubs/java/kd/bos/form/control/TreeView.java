// Stand-in for the platform's TreeView: a tree control that keeps the root nodes added to it.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeNode;

public class TreeView extends Control {
    private final List<TreeNode> nodes = new ArrayList<>();

    public void addNode(TreeNode node) {
        nodes.add(node);
    }

    public void addNodes(List<TreeNode> nodeList) {
        nodes.addAll(nodeList);
    }

    public List<TreeNode> getNodes() {
        return nodes;
    }
}
