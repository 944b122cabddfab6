/*
 * Builds the persisted property set of a dynamic form from a tree of container configurations.
 * Each node wraps one ContainerApCfg, and children are linked with addChildNode so that they point
 * back to their parent. The depth read from those back-references decides how entry containers are
 * emitted. buildChildNodes walks the tree depth-first: the shared helper creates a node's own
 * field properties, child results are appended after them, and an AdvConApCfg node folds
 * everything below it into a single entry or sub-entry property. The tree must be fully linked
 * before building, because depth is computed at build time.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * <h1>动态表单持久化层节点</h1>
 * 用于构造动态表单持久化层实体属性及子属性
 */
public class FahEntityHierarchyTreeNode implements IDataItemKey<String> {
    /**
     * Back-reference set only by addChildNode, and the only input to getNodeHierarchyLevel. Being
     * transient, it is skipped by Java serialization, so a deserialized node reports level 1 until
     * it is linked again.
     */
    protected transient FahEntityHierarchyTreeNode _parentRef;
    protected String nodeKey;
    /**
     * Kept and exposed through accessors, but never consulted when depth is computed or properties
     * are built.
     */
    protected String parentKey;
    protected ContainerApCfg controlApCfg;
    protected List<FahEntityHierarchyTreeNode> childNodes;

    /**
     * 控件配置转换为实体属性的帮助对象
     */
    private static final DynamicControlToEntityHelper helper = DynamicControlToEntityHelper.getInstance();

    public FahEntityHierarchyTreeNode(ContainerApCfg controlApCfg) {
        this(controlApCfg.getKey(), null, controlApCfg);
    }

    public FahEntityHierarchyTreeNode(String nodeKey, String parentKey, ContainerApCfg controlApCfg) {
        this.controlApCfg = controlApCfg;
        this.nodeKey = nodeKey;
        this.parentKey = parentKey;
        // Children keep insertion order, and that becomes the order of the built properties.
        this.childNodes = new LinkedList<>();
    }

    /**
     * <h2>追加子节点</h2>
     * <p>调用该方法会调整子节点的父节点引用为当前对象</p>
     */
    public boolean addChildNode(FahEntityHierarchyTreeNode childNode) {
        if (childNode == null) {
            return Boolean.FALSE;
        }
        // The parent reference is reset before the add, so the child now reports its depth from
        // this node; it is not removed from any earlier parent's list.
        childNode.set_parentRef(this);
        return childNodes.add(childNode);
    }

    /**
     * <h2>装载子节点</h2>
     *
     * @param childNode 子节点
     * @return 操作结果，true为成功，false为失败
     */
    public boolean addChildNodes(ContainerApCfg childNode) {
        if (childNodes == null) {
            return Boolean.FALSE;
        }
        // Wraps the configuration in a new node, keyed by the configuration's key with a null
        // parentKey, and links it through addChildNode.
        return this.addChildNode(new FahEntityHierarchyTreeNode(childNode));
    }

    /**
     * <h2>判断是否拥有子节点</h2>
     *
     * @return 是否拥有子节点，拥有返回ture，没有返回false
     */
    public boolean hasChildNodes() {
        return childNodes != null && !childNodes.isEmpty();
    }

    /**
     * <h3>获取节点的层级</h3>
     *
     * @return 节点的等级
     */
    public int getNodeHierarchyLevel() {
        if (_parentRef == null) {
            return 1;
        }
        // Walks up the parent chain recursively: a root is 1, its child 2 and a grandchild 3.
        return _parentRef.getNodeHierarchyLevel() + 1;
    }

    /**
     * <h3>特定的创建自身与全部子节点的持久化属性对象为动态表单实体属性对象集格式</h3>
     *
     * @param targetEntityType    目的实体元数据
     * @param supportedEntityInfo 可用的单据信息
     * @return 动态表单实体属性对象集
     */
    public List<DynamicProperty> buildChildNodes(@NotNull MainEntityType targetEntityType, FahSupportedEntityInfo supportedEntityInfo) {
        //region Build Properties
        final Map<String, IDataEntityProperty> _cache_entityProperties = (supportedEntityInfo == null) ? Collections.emptyMap() : supportedEntityInfo.getEntityPropertyCacheMap(false);
        final List<DynamicProperty> childProps = new LinkedList<>();
        // The helper creates this node's own field properties and looks up existing entity
        // properties in the cache map, which is empty when no supported entity info is given.
        final List<DynamicProperty> buildBuf = helper.createFieldProps(controlApCfg, _cache_entityProperties);
        if ((buildBuf != null) && !buildBuf.isEmpty()) {
            childProps.addAll(buildBuf);
        }
        // Recurses with the same target and entity info: an AdvConApCfg child contributes exactly
        // one entry property, and any other child contributes its flattened list.
        if ((childNodes != null) && !childNodes.isEmpty()) {
            for (final FahEntityHierarchyTreeNode childNode : childNodes) {
                childProps.addAll(childNode.buildChildNodes(targetEntityType, supportedEntityInfo));
            }
        }
        //endregion

        if (this.controlApCfg instanceof AdvConApCfg) {
            // Depth picks the wrapper: level 1 gives an EntryProp and level 2 a SubEntryProp.
            // Example: a root grid at level 1 holding a grid at level 2 builds fine, but a third
            // nested grid at level 3 throws UnsupportedOperationException.
            final int entryLevel = getNodeHierarchyLevel();
            final EntryType entryType = helper.createEntryType((AdvConApCfg) this.controlApCfg, childProps, entryLevel);
            DynamicProperty o;
            switch (getNodeHierarchyLevel()) {
                case 1:
                    o = new EntryProp(((AdvConApCfg) this.controlApCfg).getEntryKey(), entryType);
                    break;
                case 2:
                    o = new SubEntryProp(((AdvConApCfg) this.controlApCfg).getEntryKey(), entryType);
                    break;
                default:
                    throw new UnsupportedOperationException("Not Support EntryLevel:" + this.getNodeHierarchyLevel());
            }
            entryType.setAlias(((AdvConApCfg) this.controlApCfg).getEntryKey());
            // A null target is tolerated here, and the entry type then gets no DB route key.
            if (targetEntityType != null) {
                entryType.setDBRouteKey(targetEntityType.getDBRouteKey());
            }

            // The entry type holds all collected field and child properties, so the parent
            // receives only this single property.
            return Collections.singletonList(o);
        } else {
            // For a plain container, every BasedataProp also contributes its reference id
            // property, appended after all collected properties so both are persisted, unless a
            // nested plain container has already appended it.
            final List<DynamicProperty> refDynList = new ArrayList<>(childProps.size());
            for (DynamicProperty dyn : childProps) {
                if (dyn instanceof BasedataProp && !childProps.contains(((BasedataProp) dyn).getRefIdProp())) {
                    refDynList.add((DynamicProperty) ((BasedataProp) dyn).getRefIdProp());
                }
            }
            if (!refDynList.isEmpty()) {
                childProps.addAll(refDynList);
            }

            return childProps;
        }
    }

    /**
     * <h3>特定的创建自身与全部子节点的持久化属性对象为动态表单实体属性对象集格式</h3>
     *
     * @param targetEntityType 目标单据
     * @return 动态表单实体属性对象
     */
    public List<DynamicProperty> buildChildNodes(@NotNull MainEntityType targetEntityType) {
        // Builds the same way without supported entity info, so the helper gets an empty property
        // cache.
        return buildChildNodes(targetEntityType, null);
    }

    @Override
    public String getItemKey() {
        return nodeKey;
    }


    //region Get & Set
    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public FahEntityHierarchyTreeNode get_parentRef() {
        return _parentRef;
    }

    public void set_parentRef(FahEntityHierarchyTreeNode _parentRef) {
        this._parentRef = _parentRef;
    }
    //endregion
}
