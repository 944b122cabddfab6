/*
 * Builds the field trees of EntityTreeUtil's option-based calls. The root is the bill, with one
 * disabled group per entity of EntityTreeUtil.getEntryNumberSet (header first). Field nodes are
 * judged by EntityTreeUtil.getNodeStatus / getBaseNodeStatus (data-type filter when the option
 * names a type, none otherwise); a basedata field opens into the fields of the entity it
 * references until maxLevel, with dotted ids such as "customer.name", and a disabled basedata
 * node with nothing selectable below it is dropped. getSimNodes opens no basedata field;
 * getSimLevelNodes lists only the fields one level below the option's parent node path.
 */
package kd.fi.ai.util;

import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.tree.TreeNode;
import kd.fi.ai.enums.FieldNodeStatusEnum;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.utils.StringUtils;

public class EntityFieldNodeHandle {

    private final EntityFieldTreeOption option;
    private final DVFFilterModeEnum filterMode;

    public EntityFieldNodeHandle(EntityFieldTreeOption option) {
        if (option == null || StringUtils.isEmptyEx(option.getEntityNumber())) {
            throw new IllegalArgumentException("EntityFieldTreeOption must name an entity!");
        }
        this.option = option;
        this.filterMode = option.getDataType() == null ? DVFFilterModeEnum.No_Filter : DVFFilterModeEnum.Filter_By_DataType;
    }

    public EntityFieldTreeResult getNodes() {
        return build(option.getMaxLevel());
    }

    public EntityFieldTreeResult getSimNodes() {
        return build(0);
    }

    public EntityFieldTreeResult getSimLevelNodes() {
        String path = option.getParentNodeId();
        if (StringUtils.isEmptyEx(path)) {
            return getSimNodes();
        }
        // 按路径逐级找到基础资料字段所引用的实体
        EntityType entityType = getMainEntityType();
        IDataEntityProperty property = null;
        for (String name : path.split("\\.")) {
            property = entityType.findProperty(name);
            if (!(property instanceof BasedataProp)) {
                throw new IllegalArgumentException("Not a basedata field path: " + path);
            }
            entityType = EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId());
        }
        TreeNode parent = new TreeNode("", path, property.getDisplayName().getLocaleValue());
        addFieldNodes(parent, path, entityType, 1, 1);
        return new EntityFieldTreeResult(parent);
    }

    private MainEntityType getMainEntityType() {
        return EntityMetadataCache.getDataEntityType(option.getEntityNumber());
    }

    private EntityFieldTreeResult build(int maxLevel) {
        MainEntityType mainType = getMainEntityType();
        TreeNode root = new TreeNode("", mainType.getName(),
                mainType.getDisplayName() == null ? mainType.getName() : mainType.getDisplayName().getLocaleValue());
        root.setDisabled(true);
        root.setIsOpened(true);
        for (String entryNumber : EntityTreeUtil.getEntryNumberSet(option.getEntryNumber(), option.getEntityNumber())) {
            EntityType entityType = mainType.getAllEntities().get(entryNumber);
            if (entityType == null) {
                continue;
            }
            boolean isHead = entityType instanceof MainEntityType;
            TreeNode group = new TreeNode(root.getId(), isHead ? "headField" : entityType.getName(),
                    isHead ? ResManager.loadKDString("单据头", "EntityTreeUtil_3", "fi-ai-common")
                            : entityType.getDisplayName().getLocaleValue());
            group.setDisabled(true);
            group.setIsOpened(true);
            addFieldNodes(group, "", entityType, 0, maxLevel);
            if (group.getChildren() != null && !group.getChildren().isEmpty()) {
                root.addChild(group);
            }
        }
        return new EntityFieldTreeResult(root);
    }

    private void addFieldNodes(TreeNode node, String idPrefix, EntityType entityType, int level, int maxLevel) {
        List<String> basePropTypes = option.getBasePropTypes();
        for (IDataEntityProperty property : entityType.getFields().values()) {
            if (StringUtils.isEmptyEx(property.getAlias())) {
                continue;
            }
            String id = EntityTreeUtil.getFullString(idPrefix, property.getName());
            TreeNode child = new TreeNode(node.getId(), id, property.getDisplayName().getLocaleValue());
            boolean isBaseProp = property instanceof BasedataProp && !(property instanceof FlexProp);
            FieldNodeStatusEnum status = isBaseProp
                    ? EntityTreeUtil.getBaseNodeStatus(false, level >= maxLevel, property, option.getSearchText(),
                    filterMode, null, basePropTypes, false, option.getDataType())
                    : EntityTreeUtil.getNodeStatus(property, option.getSearchText(), filterMode, null,
                    option.getDataType(), false, level);
            if (status == FieldNodeStatusEnum.NO_NEED_NODE) {
                continue;
            }
            child.setDisabled(status == FieldNodeStatusEnum.DISABLED_NODE);
            node.addChild(child);
            if (isBaseProp && level < maxLevel) {
                addFieldNodes(child, id, EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId()),
                        level + 1, maxLevel);
                if (child.isDisabled() && (child.getChildren() == null || child.getChildren().isEmpty())) {
                    node.deleteChildNode(id);
                }
            }
        }
    }
}
