/*
 * Builds the field trees of EntityTreeUtil's option-based calls. getNodes and getSimNodes (no
 * basedata field opened) turn the option into a DVFPropWinInputParam for the entries of
 * EntityTreeUtil.getEntryNumberSet (data-type filter when the option names a type, none
 * otherwise) and let EntityTreeUtil.getEntityFieldNodes build the tree. getSimLevelNodes lists
 * only the fields one level below the option's parent node path, with dotted ids such as
 * "customer.name", judged by the same getNodeStatus / getBaseNodeStatus.
 */
package kd.fi.ai.util;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.tree.TreeNode;
import kd.fi.ai.enums.FieldNodeStatusEnum;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.dvf.params.DVFEntityFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFFieldFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFPropWinInputParam;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * The option is kept by reference and read again on every call, so setter changes made to it later
 * show up in the next tree. Only the filter mode is fixed at construction.
 */
public class EntityFieldNodeHandle {

    private final EntityFieldTreeOption option;
    /**
     * Filter_By_DataType when the option named a data type at construction, otherwise No_Filter. A
     * later setDataType on the option does not change it.
     */
    private final DVFFilterModeEnum filterMode;

    public EntityFieldNodeHandle(EntityFieldTreeOption option) {
        // A null option, or one with an empty entity number, throws IllegalArgumentException here,
        // so every method below can rely on the entity number.
        if (option == null || StringUtils.isEmptyEx(option.getEntityNumber())) {
            throw new IllegalArgumentException("EntityFieldTreeOption must name an entity!");
        }
        this.option = option;
        this.filterMode = option.getDataType() == null ? DVFFilterModeEnum.No_Filter : DVFFilterModeEnum.Filter_By_DataType;
    }

    public EntityFieldTreeResult getNodes() {
        // Opens basedata fields down to the option's maxLevel, which is 1 unless the caller set
        // another value.
        return build(option.getMaxLevel());
    }

    public EntityFieldTreeResult getSimNodes() {
        return build(0);
    }

    /**
     * Without a parent node path this gives the same tree as getSimNodes.
     */
    public EntityFieldTreeResult getSimLevelNodes() {
        String path = option.getParentNodeId();
        if (StringUtils.isEmptyEx(path)) {
            return getSimNodes();
        }
        // 按路径逐级找到基础资料字段所引用的实体
        EntityType entityType = EntityMetadataCache.getDataEntityType(option.getEntityNumber());
        IDataEntityProperty property = null;
        // Each segment must be a basedata field of the entity reached so far. For
        // "customer.group", "customer" is looked up in the bill and "group" in the customer's
        // entity. An unknown name or a non-basedata field throws IllegalArgumentException.
        for (String name : path.split("\\.")) {
            property = entityType.findProperty(name);
            if (!(property instanceof BasedataProp)) {
                throw new IllegalArgumentException("Not a basedata field path: " + path);
            }
            entityType = EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId());
        }
        // After the loop, entityType is the entity the last segment references, and property is
        // that last field. The root's id is the path itself, with an empty parent id.
        TreeNode parent = new TreeNode("", path, property.getDisplayName().getLocaleValue());
        // 只列出下一层字段：该层即最后一层，基础资料字段不再向下展开
        for (IDataEntityProperty field : entityType.getFields().values()) {
            // Fields with an empty alias are never listed.
            if (StringUtils.isEmptyEx(field.getAlias())) {
                continue;
            }
            // Non-flex basedata fields are judged by getBaseNodeStatus and all other fields by
            // getNodeStatus, each with the fixed arguments shown. Only NEED_NODE adds a child.
            FieldNodeStatusEnum status = field instanceof BasedataProp && !(field instanceof FlexProp)
                    ? EntityTreeUtil.getBaseNodeStatus(false, true, field, option.getSearchText(),
                    filterMode, null, option.getBasePropTypes(), false, option.getDataType())
                    : EntityTreeUtil.getNodeStatus(field, option.getSearchText(), filterMode, null,
                    option.getDataType(), false, 1);
            if (status == FieldNodeStatusEnum.NEED_NODE) {
                parent.addChild(new TreeNode(path, EntityTreeUtil.getFullString(path, field.getName()),
                        field.getDisplayName().getLocaleValue()));
            }
        }
        return new EntityFieldTreeResult(parent);
    }

    private EntityFieldTreeResult build(int maxLevel) {
        DVFFieldFilterInfo fieldFilter = new DVFFieldFilterInfo(filterMode, option.getDataType());
        // The option never returns a null list: it starts empty, and its setter turns null into an
        // empty list.
        fieldFilter.setRequiredPropTypes(option.getBasePropTypes());
        fieldFilter.setSearchText(option.getSearchText());
        DVFEntityFilterInfo entityInfo = new DVFEntityFilterInfo(option.getEntityNumber(),
                EntityTreeUtil.getEntryNumberSet(option.getEntryNumber(), option.getEntityNumber()), maxLevel);
        return new EntityFieldTreeResult(EntityTreeUtil.getEntityFieldNodes(new DVFPropWinInputParam(entityInfo, fieldFilter)));
    }
}
