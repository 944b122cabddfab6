/*
 * Arranges container configs into a tree by entry key, so entity properties can be built for every
 * level by walking down from the roots. Configs are collected first. buildHierarchyTree then makes
 * one node per config and links each AdvConApCfg under the node whose key equals its parent entry
 * key. buildChildNodes joins the properties each root node builds recursively. buildHierarchyTree
 * must run first, or buildChildNodes returns an empty list.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;

/**
 * 用于构建实体之间层级关系的'索引帮助类'<br>
 * 通过为所有实体创建层级Node，将实体间关系整理为树状，打平所有级别实体的处理逻辑
 */
public class FahEntityHierarchyTree {

    /**
     * Source configs are kept in insertion order, and null entries are never added.
     */
    protected List<ContainerApCfg> srcControlApCfgs;
    protected List<FahEntityHierarchyTreeNode> treeRootNodes;

    public FahEntityHierarchyTree() {
        this.srcControlApCfgs = new LinkedList<>();
        this.treeRootNodes = new LinkedList<>();
    }

    /**
     * 添加Control
     * @param control ContainerApCfg
     * @return 是否添加成功
     */
    public boolean addControlApCfg(@NotNull ContainerApCfg control) {
        if (control == null) {
            return Boolean.FALSE;
        }
        return this.srcControlApCfgs.add(control);
    }

    /**
     * 批量添加Control
     * @param containerApCfgs ContainerApCfgs
     * @return 成功添加个数
     */
    public int addControlApCfgs(@NotNull Collection<? extends ContainerApCfg> containerApCfgs) {
        // Returns the number of non-null configs added; null or empty input adds nothing.
        if (containerApCfgs == null || containerApCfgs.isEmpty()) {
            return 0;
        }
        int addCnt = 0;
        for (ContainerApCfg control : containerApCfgs) {
            if (this.addControlApCfg(control)) {
                addCnt ++;
            }
        }
        return addCnt;
    }

    /**
     * 构建层级树结构<br>
     * 每次调用都会清空并重新生成根节点列表
     * @return 是否构建成功
     */
    public boolean buildHierarchyTree() {
        // With no source configs it returns false and leaves the previous roots in place.
        if (this.srcControlApCfgs == null || this.srcControlApCfgs.isEmpty()) {
            return Boolean.FALSE;
        }
        // 缓存区，方便查询父级
        Map<String, FahEntityHierarchyTreeNode> nodeMap = new LinkedHashMap<>(this.srcControlApCfgs.size());
        String key, parentKey;
        FahEntityHierarchyTreeNode parentTreeNode;
        for (ContainerApCfg containerApCfg : this.srcControlApCfgs) {
            // AdvConApCfg nodes are keyed by entry key and know their parent entry key. Other
            // containers are keyed by their own key and have no parent, yet they can still be a
            // parent when an AdvConApCfg names that key. A repeated key replaces the earlier node,
            // which then drops out of the tree.
            if (containerApCfg instanceof AdvConApCfg) {
                AdvConApCfg advConApCfg = (AdvConApCfg)containerApCfg;
                key = advConApCfg.getEntryKey();
                parentKey = advConApCfg.getParentEntryKey();
            } else {
                key = containerApCfg.getKey();
                parentKey = null;
            }
            nodeMap.put(key, new FahEntityHierarchyTreeNode(key, parentKey, containerApCfg));
        }
        // Rebuilding replaces the roots with the new nodes, and the earlier roots are dropped.
        this.treeRootNodes.clear();
        // 建立层级关系
        for (Map.Entry<String, FahEntityHierarchyTreeNode> entry : nodeMap.entrySet()) {
            if (entry.getValue().controlApCfg instanceof AdvConApCfg) {
                AdvConApCfg advConApCfg = (AdvConApCfg) entry.getValue().controlApCfg;
                // Example: a plain container keyed "head" and an AdvConApCfg with entry key "e1"
                // and parent entry key "head" give one root, "head", with child "e1". If no node
                // had key "head", "e1" would become a root.
                if ((parentTreeNode = nodeMap.get(advConApCfg.getParentEntryKey())) != null) {
                    // 将当前Node添加到父级中
                    parentTreeNode.addChildNode(entry.getValue());
                    continue;
                }
                // 无法查询到父级，将其加入到根元素
                this.treeRootNodes.add(entry.getValue());
            } else {
                // 非AdvCon时，将其视为根元素
                this.treeRootNodes.add(entry.getValue());
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 按层级树结构构建所有子级Property
     * 注：1. 所有子Node均递归往下遍历生成子级Property对象<br>
     * @param targetEntityType 目标实体
     * @param supportedEntityInfo 支持实体信息
     * @return 所有子级节点动态属性对象
     */
    public List<DynamicProperty> buildChildNodes(@NotNull MainEntityType targetEntityType,
                                                 FahSupportedEntityInfo supportedEntityInfo) {
        if (this.treeRootNodes == null || this.treeRootNodes.isEmpty()) {
            return Collections.emptyList();
        }
        List<DynamicProperty> result = new LinkedList<>();
        // Properties are gathered root by root in list order, and each root adds its whole
        // subtree.
        for (FahEntityHierarchyTreeNode node : this.treeRootNodes) {
            result.addAll(node.buildChildNodes(targetEntityType, supportedEntityInfo));
        }
        return result;
    }

    public List<ContainerApCfg> getSrcControlApCfgs() {
        return this.srcControlApCfgs;
    }

    public List<FahEntityHierarchyTreeNode> getTreeRootNodes() {
        return treeRootNodes;
    }
    
}
