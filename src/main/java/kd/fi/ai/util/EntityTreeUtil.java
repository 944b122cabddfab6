/*
 * Builds field pickers from an entity's metadata. One picker is a flat list of combo items
 * filtered by data type; the other is a field tree grouped into header, entries and sub-entries,
 * where a basedata field opens into the fields of the entity it references, down to a maximum
 * depth. getEntityFieldNodes creates the root and one group node per requested entry.
 * getBaseFieldNodes then walks each entity's fields recursively and asks getBaseNodeStatus
 * (basedata fields) or getNodeStatus (other fields) whether each node is needed, disabled or
 * dropped. Nested node ids are dotted paths built by getFullString, and nodes tagged with
 * noDeleteNodeType survive the removal of childless branches.
 */
package kd.fi.ai.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.JsonSubEntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.field.ComboItem;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.fi.ai.enums.FieldNodeStatusEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.datasource.FahQueryEntitySrcComType;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.dvf.params.DVFEntityFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFFieldFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFPropWinInputParam;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.TreeBuildUtils;
import kd.fi.v2.fah.utils.meta.FahEntityMetaHelper;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class EntityTreeUtil {

    private static final Log logger = LogFactory.getLog(kd.fi.ai.util.EntityTreeUtil.class);

    /**
     * Type tag set on nodes that matched the filter. At the end of getBaseFieldNodes, a node with
     * no children is removed from its parent unless it carries this tag; a tagged node is kept as
     * a leaf.
     */
    private static final String noDeleteNodeType = "1";

    /**
     * 根据界面传递的参数生成字段下拉列表的集合
     *
     * @param param 生成树形节点的参数
     *              -> 分录组（集合）
     *              -> 根据传入的字段类型进行增加基础资料的名称、编码
     *              -> 过滤辅助资料
     */
    public static List<ComboItem> getEntityFieldComboItems(Map<String, Object> param) {
        // 保存需要显示的字段
        List<ComboItem> comboItems = new LinkedList<>();
        // 实体类型
        MainEntityType srcMainET = (MainEntityType) param.get("entityType");
        // 所有的实体
        Map<String, EntityType> allEntities = srcMainET.getAllEntities();
        // 字段的类型
        Class<?> fieldClassType = (Class<?>) param.get("dataType");
        // 分录编号
        String entryNumber = param.get("entryNumber") != null ? (String) param.get("entryNumber") : null;
        // 基础资料类型
        String basePropType = param.get("basePropType") != null ? (String) param.get("basePropType") : null;
        // 是否需要增加基础资料的编码、名称字段
        String getBasePropNumName = (String) param.get("getBasePropNumName");
        // 是否为基础资料类型字段
        boolean isBaseProp = fieldClassType == BasedataProp.class;
        // 是否为辅助资料类型字段
        boolean isAssistantProp = fieldClassType == AssistantProp.class;
        // 是否只需要过滤一个分录内的字段
        boolean onlyOneEntry = ObjectConverterFactory.getBoolean(param.get("onlyOneEntry"), false);
        // 需要过滤获取Propertys的实体集合
        List<String> entryNumberList = onlyOneEntry ? Collections.singletonList(entryNumber)
                : TreeBuildUtils.getAllEntities(entryNumber, srcMainET.getName());
        // 循环需要的实体，选出字段集合
        for (EntityType entityType : allEntities.values()) {
            // Only entities named in entryNumberList contribute. With onlyOneEntry set, that list
            // holds just entryNumber; otherwise TreeBuildUtils.getAllEntities builds it from
            // entryNumber and the main entity name.
            if (!entryNumberList.contains(entityType.getName())) {
                continue;
            }
            // The header entity keeps an empty prefix, so its captions are bare field names. A
            // sub-entry gets "parent entry.sub-entry" and an entry gets its own display name, and
            // each caption below is that prefix joined to the field's display name with a dot.
            String preFixName = "";
            if (entityType instanceof SubEntryType) {
                // 登记字段至子分录
                preFixName = entityType.getParent().getDisplayName().toString() + '.'
                        + entityType.getDisplayName().toString();
            } else if (entityType instanceof EntryType) {
                // 登记字段至分录
                preFixName = entityType.getDisplayName().toString();
            }

            // 过滤数据组成字段下拉列表项要求
            for (IDataEntityProperty property : entityType.getFields().values()) {
                // 字段为空，不识别的字段类型将返回null
                if (property == null) {
                    continue;
                }
                // 字段Alias为空，不导出显示
                if (StringUtils.isEmpty(property.getAlias())) {
                    continue;
                }
                // A null dataType means no type filter: every aliased field is listed, and the
                // typed checks in the else branch are not used.
                if (fieldClassType == null) {
                    // 返回所有字段类型
                    ComboItem comboItem = new ComboItem(
                            new LocaleString(getFullString(preFixName, property.getDisplayName().getLocaleValue())),
                            property.getName());
                    // The value is the field name and the caption is the prefixed display name.
                    // For example, entry "Details" and field "Amount" give the caption
                    // "Details.Amount".
                    comboItems.add(comboItem);
                    // 基础资料字段（非动态属性）需要增加其编码、名称字段
                    if ("true".equals(getBasePropNumName) && !(property instanceof FlexProp)
                            && property instanceof BasedataProp) {
                        // Reached only when getBasePropNumName is exactly the string "true" and
                        // the field is a BasedataProp but not a FlexProp. Up to two extra items
                        // are added for the referenced entity's number and display properties,
                        // each with a dotted value such as field name + "." + number property
                        // name.
                        BasedataProp bdProp = (BasedataProp) property;
                        // Each extra item is added only if the referenced entity has that
                        // property. Its caption nests three parts: prefix "Details", field
                        // "Customer" and number property "Code" give "Details.Customer.Code".
                        if (null != bdProp.getNumbProp()) {
                            comboItem = new ComboItem(
                                    new LocaleString(getFullString(preFixName, getFullString(
                                            property.getDisplayName().getLocaleValue(), bdProp.getNumbProp().getDisplayName().getLocaleValue()))),
                                    getFullString(property.getName(), bdProp.getNumberProp()));
                            comboItems.add(comboItem);
                        }

                        // The caption takes its text from getDispProp's display name, while the
                        // value joins the field name with the getDisplayProp name.
                        if (null != bdProp.getDispProp()) {
                            comboItem = new ComboItem(
                                    new LocaleString(getFullString(preFixName, getFullString(
                                            property.getDisplayName().getLocaleValue(), bdProp.getDispProp().getDisplayName().getLocaleValue()))),
                                    getFullString(property.getName(), bdProp.getDisplayProp()));
                            comboItems.add(comboItem);
                        }
                    }
                    continue;
                } else {
                    // With a type given, the checks run in order, and the first match adds the
                    // field once and moves to the next field. A basedata field needs dataType
                    // BasedataProp and a base entity id equal to basePropType, so a null
                    // basePropType matches no basedata field.
                    if (isBaseProp && property instanceof BasedataProp && isBaseTypeEquals(basePropType, property)) {
                        // 过滤基础资料字段
                        ComboItem comboItem = new ComboItem(
                                new LocaleString(getFullString(preFixName, property.getDisplayName().getLocaleValue())),
                                property.getName());
                        comboItems.add(comboItem);
                        continue;
                    }
                    // Assistant data fields match the same way, but against the assistant type id,
                    // and a null basePropType excludes them all.
                    if (isAssistantProp && property instanceof AssistantProp && isAssistTypeEquals(basePropType, property)) {
                        // 过滤辅助资料字段
                        ComboItem comboItem = new ComboItem(
                                new LocaleString(getFullString(preFixName, property.getDisplayName().getLocaleValue())),
                                property.getName());
                        comboItems.add(comboItem);
                        continue;
                    }

                    // A BigDecimal filter also accepts Integer-typed fields, so whole-number
                    // fields are offered where an amount is expected.
                    if (fieldClassType == BigDecimal.class && (property.getPropertyType() == fieldClassType
                            || property.getPropertyType() == java.lang.Integer.class)) {
                        ComboItem comboItem = new ComboItem(
                                new LocaleString(getFullString(preFixName, property.getDisplayName().getLocaleValue())),
                                property.getName());
                        comboItems.add(comboItem);
                        continue;
                    }
                    // Any other type must equal the property type exactly. For example, a String
                    // filter does not pick up locale-string fields here, unlike getNodeStatus.
                    if (property.getPropertyType() == fieldClassType) {
                        // 过滤一般字段
                        ComboItem comboItem = new ComboItem(
                                new LocaleString(getFullString(preFixName, property.getDisplayName().getLocaleValue())),
                                property.getName());
                        comboItems.add(comboItem);
                    }
                }
            }
        }

        // Items follow the iteration order of entities and fields, and no de-duplication is done
        // across entities.
        return comboItems;
    }

    /**
     * 判断基础资料类型是否相符
     *
     * @param basePropType 需要判断的以此类型
     * @param property     属性
     */
    private static boolean isBaseTypeEquals(String basePropType, IDataEntityProperty property) {
        // A null type or property gives false rather than an exception. The cast below assumes the
        // caller has already checked that the property is a BasedataProp.
        if (basePropType == null || property == null) {
            return false;
        }
        return basePropType.equals(((BasedataProp) property).getBaseEntityId());
    }

    /**
     * 判断辅助资料类型是否相符
     *
     * @param basePropType 需要判断的类型
     * @param property     属性
     */
    private static boolean isAssistTypeEquals(String basePropType, IDataEntityProperty property) {
        // Same contract as isBaseTypeEquals, but the id compared is the assistant type id of an
        // AssistantProp.
        if (basePropType == null || property == null) {
            return false;
        }
        return basePropType.equals(((AssistantProp) property).getAsstTypeId());
    }

    /**
     * Gets the extension property nodes for the entity from TreeBuildUtils and keeps only those
     * whose text contains searchText; a blank searchText keeps them all.
     */
    private static List<TreeNode> getExtPropertyNode(String searchText, EntityType entityType, List<String> extProperties, String parentNId, boolean isHead) {
        List<TreeNode> extPropertyNode = TreeBuildUtils.getExtPropertyNode(entityType, extProperties, parentNId, isHead);
        // Iterating from the end lets remove(i) drop entries without skipping the element that
        // would shift into the freed slot.
        for (int i = extPropertyNode.size() - 1; i >= 0; i--) {
            TreeNode treeNode = extPropertyNode.get(i);
            if (!StringUtils.isEmptyEx(searchText) && !treeNode.getText().contains(searchText)) {
                extPropertyNode.remove(i);
            }
        }
        return extPropertyNode;
    }

    /**
     * 构建实体字段树
     *
     * @param dvfPropWinInputParam 过滤实体的参数
     * @return 字段树
     */
    public static TreeNode getEntityFieldNodes(DVFPropWinInputParam dvfPropWinInputParam) {
        // Builds the whole field tree in one pass. The main entity comes from
        // FahQueryEntitySrcComType, the root is a node named after it, and each requested entry
        // number becomes a child group filled by getBaseFieldNodes.
        DVFEntityFilterInfo mainEntityInfo = dvfPropWinInputParam.getMainEntityInfo();
        // 实体编号
        String entityNumber = mainEntityInfo.getEntityType();
        // 实体类型
        MainEntityType srcMainET = FahQueryEntitySrcComType.getMainEntityType(entityNumber);
        // 构建树的根节点
        TreeNode rootNode = new TreeNode("", srcMainET.getName(), srcMainET.getDisplayName().toString());
        // The root and group nodes are disabled and given a fixed color so they act as headings,
        // not as selectable fields.
        rootNode.setDisabled(true);
        rootNode.setColor("#000000");
        DVFFieldFilterInfo dvfFieldFilterInfo = dvfPropWinInputParam.getDefaultFieldFilter();
        // 字段的类型
        Class<?> requiredDataType = null;
        // 字段组件类型限定
        Set<Class<?>> requiredComponentTypes = null;

        // The filter mode decides which limits are read. Modes not listed, such as No_Filter,
        // leave both the data type and the component types null, and later checks treat null as no
        // limit.
        DVFFilterModeEnum dvfFilterModeEnum = dvfFieldFilterInfo.getFilterMode();
        switch (dvfFilterModeEnum) {
            case Filter_By_DataType:
                // 按数据类型过滤
                requiredDataType = dvfFieldFilterInfo.getRequiredDataType();
                break;
            case Filter_By_ComponentType:
                requiredComponentTypes = dvfFieldFilterInfo.getRequiredComponentTypes();
                break;
            case Filter_By_DataAndComponentType:
                requiredDataType = dvfFieldFilterInfo.getRequiredDataType();
                requiredComponentTypes = dvfFieldFilterInfo.getRequiredComponentTypes();
                break;
            default:
                break;
        }
        // 所需的属性类型（基础资料包括关联的辅助、单据类别）
        List<String> basePropTypes = dvfFieldFilterInfo.getRequiredPropTypes();
        // -> 分录组（集合）
        // -> 登记字段时，如果字段是基础资料，
        // -> 实现字段的多层登记：当前字段名称.要登记从属字段的名称
        String preFixNumber = "";
        // -> 树上显示的字段名称. 格式如：分录.字段
        String preFixName = "";

        // parentNode and preFixName are set by each branch below; the header has no caption prefix.
        TreeNode parentNode = null;

        // maxLevel limits how many basedata hops getBaseFieldNodes follows; level 0 is the entry's
        // own fields.
        int maxLevel = mainEntityInfo.getMaxLevel();

        // -> 迭代实体分录
        for (String entryNumber : mainEntityInfo.getEntryNumbers()) {
            // Each entry number is looked up in the main entity's entity map. When it resolves to
            // the main entity itself, the header branch applies and the group gets the fixed id
            // "headField".
            EntityType entityType = srcMainET.getAllEntities().get(entryNumber);
            TreeNode node = new TreeNode();
            node.setDisabled(true);
            node.setColor("#000000");
            node.setParentid(rootNode.getId());
            node.setId(entityType.getName());

            boolean isHead = false;
            if (entityType instanceof MainEntityType) {
                // 根据分录类型判断生成树的类型
                // 登记单据字段
                isHead = true;
                node.setId("headField");
                node.setText(ResManager.loadKDString("单据头", "EntityTreeUtil_3", "fi-ai-common"));
                preFixName = "";
                parentNode = node;
                node.setIsOpened(true);
                rootNode.addChild(node);
            } else if (entityType instanceof SubEntryType) {
                // 登记字段至子分录
                preFixName = getFullString(entityType.getParent().getDisplayName().getLocaleValue(), entityType.getDisplayName().getLocaleValue());
                node.setText(preFixName);
                parentNode = node;
                node.setIsOpened(true);
                rootNode.addChild(node);
            } else if (entityType instanceof EntryType) {
                // 登记字段至分录
                preFixName = entityType.getDisplayName().getLocaleValue();
                node.setText(preFixName);
                parentNode = node;
                node.setIsOpened(true);
                rootNode.addChild(node);
            }

            // Extension nodes filtered by the search text go in first, so they come before the
            // regular fields in the group. getBaseFieldNodes then receives the group as both
            // parentNode and node, which keeps first-level field ids as bare property names.
            List<TreeNode> extPropertyNode = getExtPropertyNode(dvfFieldFilterInfo.getSearchText(), entityType, mainEntityInfo.getExtProperties(), node.getId(), isHead);
            node.addChildren(extPropertyNode);

            // -> 获取出字段节点，插入树中
            getBaseFieldNodes(parentNode, parentNode, entityType, preFixName, 0, maxLevel, dvfFilterModeEnum, requiredComponentTypes, requiredDataType, basePropTypes, dvfFieldFilterInfo.getSearchText(), dvfFieldFilterInfo.isExcludedBasePropWithOrg(), dvfFieldFilterInfo.isBanBaseProp());

            // -> 若分录内没有子节点，清空其子节点集合
            if (CollectionUtils.isEmpty(node.getChildren())) {
                // An empty group is not detached from the root here; its children list is only set
                // to null.
                node.setChildren(null);
            }

        }
        // The root holds one group per entry number, in the order of getEntryNumbers.
        return rootNode;
    }

    /**
     * 根据字段属性判断是否需要生成该节点
     *
     * @param banBaseProp       是否被禁止读取多级基础资料
     * @param isLastLevel       是否为多级基础资料中的最后一级
     * @param property          字段属性
     * @param searchText        用于搜索的字符串
     * @param dvfFilterModeEnum 过滤模式
     * @param requiredDataType  所需的字段类型
     * @return 是否需要生成该节点
     */
    public static FieldNodeStatusEnum getBaseNodeStatus(boolean banBaseProp, boolean isLastLevel, IDataEntityProperty property, String searchText, DVFFilterModeEnum dvfFilterModeEnum, Set<Class<?>> requiredComponentTypes, List<String> basePropTypes, boolean excludedBasePropWithOrg, Class<?> requiredDataType) {
        // Decides how a basedata field appears: NEED_NODE for a selectable match, DISABLED_NODE
        // for a non-match that still has levels below it, and NO_NEED_NODE to drop it. At the last
        // level, every non-match becomes a drop because nothing below it will be built.
        String name = property.getDisplayName().getLocaleValue();
        // The cast assumes a BasedataProp; getBaseFieldNodes calls this only for BasedataProp
        // fields that are not FlexProp.
        String baseEntityId = ((BasedataProp) property).getBaseEntityId();
        // The search text is checked against the name only at the last level. At shallower levels,
        // a basedata field whose name does not match can still lead to matching fields below it.
        if (isLastLevel && !StringUtils.isEmptyEx(searchText) && !name.contains(searchText)) {
            return FieldNodeStatusEnum.NO_NEED_NODE;
        }
        // Fields excluded by the org-template rule, or by banBaseProp in any mode, are never
        // selectable. Above the last level they stay as disabled nodes so their sub-fields can
        // still be reached.
        if (excludedBasePropWithOrg) {
            // 排除使用组织模板的基础资料 和 辅助属性
            if (property instanceof AssistantProp || FahEntityMetaHelper.isOrgTplBaseData(baseEntityId)) {
                return isLastLevel ? FieldNodeStatusEnum.NO_NEED_NODE : FieldNodeStatusEnum.DISABLED_NODE;
            }
        }
        if (banBaseProp) {
            return isLastLevel ? FieldNodeStatusEnum.NO_NEED_NODE : FieldNodeStatusEnum.DISABLED_NODE;
        }
        // For example, Filter_By_DataType with requiredDataType BasedataProp and no basePropTypes
        // accepts every basedata field. With basePropTypes ["X"], a field is accepted only if its
        // base entity id or assistant type id is "X", or if it is an item-class field whose type
        // property offers "X".
        switch (dvfFilterModeEnum) {
            case No_Filter:
                // 返回所有基础资料字段
                return FieldNodeStatusEnum.NEED_NODE;
            case Filter_By_DataType:
                // 未指定基础资料类型限定时，登记所有基础资料
                if (requiredDataType == BasedataProp.class && CollectionUtils.isEmpty(basePropTypes)) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                // 或者是辅助资料 ，且属于指定的 辅助资料类型
                if ((property instanceof AssistantProp && basePropTypes.contains(((AssistantProp) property).getAsstTypeId()))
                        // 或者是基础资料，且属于指定的基础资料类型
                        || basePropTypes.contains(baseEntityId)) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                if (matchItemClassBaseDataType(property, basePropTypes)) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                break;
            // Component filtering compares the property's exact runtime class, so a subclass of a
            // required class does not match; an empty or null set accepts all.
            case Filter_By_ComponentType:
                if (CollectionUtils.isEmpty(requiredComponentTypes) || requiredComponentTypes.contains(property.getClass())) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                break;
            // Both conditions must hold: the data type must be BasedataProp with a type match, and
            // the class must be in the component set when one is given. Unlike Filter_By_DataType,
            // an empty basePropTypes accepts only item-class fields here.
            case Filter_By_DataAndComponentType:
                if ((requiredDataType == BasedataProp.class
                        && ((property instanceof AssistantProp && basePropTypes.contains(((AssistantProp) property).getAsstTypeId()))
                        || matchItemClassBaseDataType(property, basePropTypes)
                        || basePropTypes.contains(baseEntityId)))
                        && (CollectionUtils.isEmpty(requiredComponentTypes) || requiredComponentTypes.contains(property.getClass()))) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                break;
            default:
                break;
        }
        // A non-match after the mode checks follows the same rule as above: dropped at the last
        // level, disabled above it.
        return isLastLevel ? FieldNodeStatusEnum.NO_NEED_NODE : FieldNodeStatusEnum.DISABLED_NODE;
    }

    /**
     * Matches an item-class field, whose basedata type is chosen by a sibling type property. With
     * no required types it always matches; otherwise the type property's item types must share at
     * least one key with basePropTypes.
     */
    private static boolean matchItemClassBaseDataType(IDataEntityProperty property, List<String> basePropTypes) {
        // 可能是主类-辅助资料属性（无主类时仍然可以登记）
        if (property instanceof ItemClassProp) {
            if (CollectionUtils.isEmpty(basePropTypes)) {
                return true;
            }
            String typePropName = ((ItemClassProp) property).getTypePropName();
            EntityType parent;
            // The type property is looked up on the entity at the top, found by climbing at most
            // three parents: a header field's parent, an entry field's grandparent, or a sub-entry
            // field's great-grandparent.
            if (property.getParent().getParent() == null) {
                parent = (EntityType) property.getParent();
            } else if ((property.getParent().getParent().getParent() == null)) {
                parent = (EntityType) property.getParent().getParent();
            } else {
                parent = (EntityType) property.getParent().getParent().getParent();
            }
            IDataEntityProperty itemTypeProp = parent.findProperty(typePropName);
            if (itemTypeProp instanceof ItemClassTypeProp) {
                // retainAll runs on a new HashSet, so the type property's own key set is not
                // changed. For example, keys {A, B} and basePropTypes [B, C] leave {B}, which is a
                // match.
                Set<String> itemTypes = ((ItemClassTypeProp) itemTypeProp).getItemTypes().keySet();
                HashSet<String> itemTypeSet = new HashSet<>(itemTypes);
                itemTypeSet.retainAll(basePropTypes);
                return itemTypeSet.size() > 0;
            }
        }
        // Any other property, or a type property that is not an ItemClassTypeProp, does not match.
        return false;
    }

    public static FieldNodeStatusEnum getNodeStatus(IDataEntityProperty property, String searchText, DVFFilterModeEnum dvfFilterModeEnum, Set<Class<?>> requiredComponentTypes, Class<?> requiredDataType, boolean excludedBasePropWithOrg, int currentLevel) {
        // Decides for a non-basedata field. Unlike getBaseNodeStatus, it never returns
        // DISABLED_NODE and applies the search text at every level, so a plain field either
        // appears selectable or not at all.
        String name = property.getDisplayName().getLocaleValue();
        if (!StringUtils.isEmptyEx(searchText) && !name.contains(searchText)) {
            return FieldNodeStatusEnum.NO_NEED_NODE;
        }
        // The org-template exclusion affects only fields reached through a basedata hop
        // (currentLevel above 0) whose owning entity is org-template basedata. Fields of the bill
        // and its entries are never dropped by it.
        if (excludedBasePropWithOrg) {
            // 排除使用组织模板的基础资料
            IDataEntityType parent = property.getParent();
            // 只排除非第一级的基础资料下的字段
            if (currentLevel != 0 && parent instanceof BasedataEntityType) {
                if (FahEntityMetaHelper.isOrgTplBaseData(parent.getName())) {
                    return FieldNodeStatusEnum.NO_NEED_NODE;
                }
            }
        }

        switch (dvfFilterModeEnum) {
            case No_Filter:
                // 返回所有字段
                return FieldNodeStatusEnum.NEED_NODE;
            case Filter_By_DataType:
                // 不限制字段类型
                if (requiredDataType == null) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                // 类型限制为布尔值时
                if (requiredDataType == Boolean.class) {
                    if (property.getPropertyType() == boolean.class || property.getPropertyType() == Boolean.class) {
                        return FieldNodeStatusEnum.NEED_NODE;
                    }
                } else {
                    if (property.getPropertyType() == requiredDataType
                            || (requiredDataType == BigDecimal.class && property.getPropertyType() == Integer.class)
                            || (requiredDataType == String.class && property.getPropertyType() == ILocaleString.class)) {
                        return FieldNodeStatusEnum.NEED_NODE;
                    }
                }
                break;
            case Filter_By_ComponentType:
                if (requiredComponentTypes == null || requiredComponentTypes.isEmpty() || requiredComponentTypes.contains(property.getClass())) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                break;
            case Filter_By_DataAndComponentType:
                // In the combined mode, the component set is checked first as a veto, with a null
                // or empty set meaning no limit. The data-type rules then follow as in
                // Filter_By_DataType.
                if (requiredComponentTypes != null && !requiredComponentTypes.isEmpty() && !requiredComponentTypes.contains(property.getClass())) {
                    return FieldNodeStatusEnum.NO_NEED_NODE;
                }
                // 不限制字段类型
                if (requiredDataType == null) {
                    return FieldNodeStatusEnum.NEED_NODE;
                }
                // 类型限制为布尔值时
                if (requiredDataType == Boolean.class) {
                    if (property.getPropertyType() == boolean.class || property.getPropertyType() == Boolean.class) {
                        return FieldNodeStatusEnum.NEED_NODE;
                    }
                } else {
                    if (property.getPropertyType() == requiredDataType || (requiredDataType == BigDecimal.class && property.getPropertyType() == Integer.class)
                            || (requiredDataType == String.class && property.getPropertyType() == ILocaleString.class)) {
                        return FieldNodeStatusEnum.NEED_NODE;
                    }
                }
                break;
            default:
                break;
        }
        // Fields that match no rule are dropped rather than disabled.
        return FieldNodeStatusEnum.NO_NEED_NODE;
    }

    /**
     * 设置单据字段、基础资料字段
     *
     * @param node              当前树形节点
     * @param parentNode        父节点
     * @param entityType        实体类型
     * @param preFixName        长名称前缀
     * @param currentLevel      当前迭代层级
     * @param dvfFilterModeEnum 过滤模式
     */
    private static void getBaseFieldNodes(TreeNode parentNode,
                                          TreeNode node, EntityType entityType, String preFixName, int currentLevel, int maxLevel,
                                          DVFFilterModeEnum dvfFilterModeEnum, Set<Class<?>> requiredComponentTypes,
                                          Class<?> requiredDataType, List<String> basePropTypes, String searchText, boolean excludedBasePropWithOrg, boolean banBaseProp) {
        // Adds one node per qualifying field of entityType under node. For a basedata field below
        // maxLevel, it recurses into the referenced entity, with the new node as node and the
        // current node as parentNode.
        for (IDataEntityProperty property : entityType.getFields().values()) {
            // 跳过无别名的字段及Json子分录字段
            if (StringUtils.isEmptyEx(property.getAlias()) || (property.getParent() instanceof JsonSubEntryType)) {
                continue;
            }
            // At the top call, parentNode and node are the same group, so ids are bare field
            // names. Deeper ids prefix the current node's id: field "number" under the node
            // "customer" becomes "customer.number", and one more hop gives
            // "customer.country.name".
            String number = property.getName();
            if (parentNode != node) {
                number = getFullString(node.getId(), property.getName());
            }
            String name = property.getDisplayName().getLocaleValue();
            // At level 0 the prefix is the group caption, giving for example "Details.Amount". The
            // recursive call passes the current long text as the prefix, so deeper long texts
            // chain display names, such as "Details.Customer.Name".
            String longName = getFullString(preFixName, name);
            TreeNode treeNode = new TreeNode(node.getId(), number, name);
            treeNode.setLongText(longName);
            // 基础资料类型字段向下层迭代
            // 动态属性（FlexProp）本身也是基础资料类型（BasedataProp），按一般字段处理，不向下迭代
            if (property instanceof BasedataProp && !(property instanceof FlexProp)) {
                // currentLevel >= maxLevel marks the last level, where non-matching basedata
                // fields are dropped instead of disabled. With maxLevel 0, the first level is
                // already the last and no recursion happens.
                FieldNodeStatusEnum nodeStatus = getBaseNodeStatus(banBaseProp, currentLevel >= maxLevel, property, searchText, dvfFilterModeEnum, requiredComponentTypes, basePropTypes, excludedBasePropWithOrg, requiredDataType);
                switch (nodeStatus) {
                    case NEED_NODE:
                        // A matching node gets the keep tag, so it survives the pruning below even
                        // if none of its sub-fields qualify.
                        treeNode.setType(noDeleteNodeType);
                        break;
                    case NO_NEED_NODE:
                        // continue skips both adding the node and recursing into its entity.
                        continue;
                    case DISABLED_NODE:
                        treeNode.setDisabled(true);
                        treeNode.setColor("#000000");
                        break;
                    default:
                        break;
                }
                // A basedata field accepted even though its name does not contain the search text
                // loses the keep tag. It is therefore removed again if its subtree finds no match.
                if (!StringUtils.isEmptyEx(searchText) && !name.contains(searchText)) {
                    treeNode.setType(null);
                }
                node.addChild(treeNode);
                // The recursion reads the referenced entity from EntityMetadataCache and goes one
                // level deeper. Passing the current node as parentNode lets an empty, untagged
                // subtree remove itself.
                if (currentLevel < maxLevel) {
                    getBaseFieldNodes(node,
                            treeNode,
                            EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId()),
                            longName, currentLevel + 1, maxLevel, dvfFilterModeEnum, requiredComponentTypes, requiredDataType, basePropTypes, searchText, excludedBasePropWithOrg, banBaseProp);
                }
            } else {
                // Non-basedata fields, including FlexProp fields, are always leaves: added on
                // NEED_NODE, skipped otherwise.
                FieldNodeStatusEnum nodeStatus = getNodeStatus(property, searchText, dvfFilterModeEnum, requiredComponentTypes, requiredDataType, excludedBasePropWithOrg, currentLevel);
                switch (nodeStatus) {
                    case NEED_NODE:
                        treeNode.setType(noDeleteNodeType);
                        break;
                    case NO_NEED_NODE:
                        continue;
                    case DISABLED_NODE:
                        treeNode.setDisabled(true);
                        treeNode.setColor("#000000");
                        break;
                    default:
                        break;
                }
                // 不是基础资料字段
                node.addChild(treeNode);
            }
        }
        // After the loop, a node with no children is deleted from parentNode unless it carries the
        // keep tag. A tagged node instead has its children list set to null so it becomes a leaf.
        // At the top call, parentNode is the node itself.
        if (node.getChildren() == null || node.getChildren().isEmpty()) {
            if (!noDeleteNodeType.equals(node.getType())) {
                parentNode.deleteChildNode(node.getId());
            } else {
                node.setChildren(null);
            }
        }
    }

    /**
     * 获取需要生成树的分录集合
     *
     * @param entryNumber 界面传递参数（可能为分录、子分录、单据）
     * @param entityNumber 界面传递参数 （单据）
     */
    public static List<String> getEntryNumberSet(String entryNumber, String entityNumber) {
        // 实体类型
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        /*
         * 需要生成树的分录集合
         * -> entryNumber不为空
         * -> 根据entryNumber，最多取从 上层分录到当前分录 的集合
         *
         * -> entryNumber为空
         * -> 只取单据
         */
        List<String> needentryNumber = new LinkedList<>();
        // The entity number always comes first, and a blank entryNumber returns just that one
        // element.
        needentryNumber.add(entityNumber);
        if (StringUtils.isEmptyEx(entryNumber)) {
            // 若分录标识为空，只返回单据标识
            return needentryNumber;
        }

        // For example, a sub-entry gives [bill, sub-entry, parent entry] and an entry gives [bill,
        // entry]. An unknown entryNumber, or metadata that cannot be found, gives [bill] alone.
        if (mainEntityType != null) {
            // 根据传入的分录名称获取其所在的分录
            EntityType filterEntityType = mainEntityType.getAllEntities().get(entryNumber);

            // 子分录实体，同时加入其父分录
            if (filterEntityType instanceof SubEntryType) {
                needentryNumber.add(filterEntityType.getName());
                needentryNumber.add(filterEntityType.getParent().getName());
            }
            // 非子分录实体
            else if (filterEntityType instanceof EntryType) {
                needentryNumber.add(filterEntityType.getName());
            }
        }
        return needentryNumber;
    }

    /**
     * 判断实体是否"不跨分录" 若该实体属于指定分录，且不为指定分录下登记的子分录，返回真。
     *
     * @param mainEntityType 实体类型
     * @param filterEntityType 需要判断的实体
     * @param entryNumber 分录标识
     */
    private static boolean notCrossEntry(MainEntityType mainEntityType, EntityType filterEntityType, String entryNumber) {
        // 根据传入的分录名称获取其所在的分录
        EntityType entityType = mainEntityType.getAllEntities().get(entryNumber);

        // The result depends on what entryNumber resolves to. For a sub-entry, only that sub-entry
        // or its parent entry qualifies; for an entry, the entry itself or any sub-entry under it
        // qualifies. A name that resolves to neither gives false.
        if (entityType instanceof SubEntryType) {
            // 若需要获取子分录下的字段，分录标识为子分录时，返回真；
            // 若需要获取子分录所在分录的字段，分录标识子分录的父分录时，返回真
            if (filterEntityType instanceof SubEntryType) {
                return filterEntityType.getName().equals(entryNumber);
            } else if (filterEntityType instanceof EntryType) {
                return filterEntityType.getName().equals(entityType.getParent().getName());
            }
        }
        // 非子分录实体
        else if (entityType instanceof EntryType) {
            // 若需要获取分录下字段，分录标识为父分录时，返回真；
            // 若需要获取父分录下字段，分录标识为父分录时，返回真；
            if (filterEntityType instanceof SubEntryType) {
                return filterEntityType.getParent().getName().equals(entryNumber);
            } else {
                return filterEntityType.getName().equals(entryNumber);
            }
        }
        return false;
    }

    /**
     * 根据分录标识和已经满足的分录确认管理生成需要添加的分录集合
     *
     * @param allEntities 所有分录
     * @param entryNumber 分录标识
     */
    private static List<String> generateEntryNums(Map<String, EntityType> allEntities, String entryNumber) {
        List<String> result = new ArrayList<>();
        for (EntityType entityType : allEntities.values()) {
            if (entityType.getName().equals(entryNumber)) {
                continue;
            }
        }
        return result;
    }

    /**
     *
     * @param prefix        前缀
     * @param str           待拼接字符串
     * @return              拼接后的字符串
     */
    public static String getFullString(String prefix, String str) {
        // A blank prefix, as judged by isEmptyEx, returns str unchanged, so top-level items carry
        // no leading dot. Otherwise the two parts are joined with '.', so ("Details", "Amount")
        // gives "Details.Amount".
        if (StringUtils.isEmptyEx(prefix)) {
            return str;
        }
        return prefix + '.' + str;
    }

    /**
     * 弃用
     */
    @SdkDeprecated
    public static EntityFieldTreeResult getEntityFieldNodes(EntityFieldTreeOption option) {
        // A new EntityFieldNodeHandle is built from the option on each call, and the result comes
        // from its getNodes.
        EntityFieldNodeHandle handle = new EntityFieldNodeHandle(option);
        return handle.getNodes();
    }

    /**
     * 获取简单树节点
     * @param option        参数
     * @return              树节点
     */
    public static EntityFieldTreeResult getEntitySimNodes(EntityFieldTreeOption option) {
        // Same pattern as the method above, but returns the handle's getSimNodes result.
        EntityFieldNodeHandle handle = new EntityFieldNodeHandle(option);
        return handle.getSimNodes();
    }

    /**
     * 获取简单层级树节点
     * @param option        参数
     * @return              树节点
     */
    public static EntityFieldTreeResult getEntitySimLevelNodes(EntityFieldTreeOption option) {
        // Same pattern again, returning getSimLevelNodes from a handle built for this call.
        EntityFieldNodeHandle handle = new EntityFieldNodeHandle(option);
        return handle.getSimLevelNodes();
    }

    /**
     * 获取根节点下各子节点的标识（排除日期、版本相关字段）
     *
     * @param fieldNodes 树节点列表
     * @return 子节点标识列表
     */
    public static List<String> buildEntryTree(List<TreeNode> fieldNodes) {
        // 保存根节点
        TreeNode root = null;
        // 获取根节点
        for (TreeNode node : fieldNodes) {
            // The root is the last node with a blank parent id; if there are several, later ones
            // replace earlier ones.
            if (StringUtils.isBlank(node.getParentid())) {
                root = node;
            }
        }

        List<String> idLists = new ArrayList<>();
        if (root != null) {
            List<TreeNode> list = root.getChildren();
            // Children are read from last to first, so the ids come out in reverse child order.
            // Ids containing any of the listed date or version markers are skipped.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId().contains("Dapfield_firstdate") || list.get(i).getId().contains("Dapfield_lastdate") || list.get(i).getId().contains("Dapfield_newdate") || list.get(i).getId().contains("name$version")) {
                    continue;
                }
                idLists.add(list.get(i).getId());
            }
        }

        return idLists;
    }

    /**
     * 弃用
     */
    @SdkDeprecated
    public static TreeNode buildBillTree(List<TreeNode> fieldNodes) {
        // 保存根节点
        TreeNode root = null;
        // Nodes with a non-blank id are indexed so that each can be attached to its declared
        // parent. A node whose parent id is blank or not found is attached to the root.
        Map<String, TreeNode> nodeMap = new HashMap<>();

        // 获取根节点
        for (TreeNode node : fieldNodes) {
            if (StringUtils.isBlank(node.getParentid())) {
                root = node;
            }
            if (StringUtils.isNotBlank(node.getId())) {
                nodeMap.put(node.getId(), node);
            }
        }

        for (TreeNode node : fieldNodes) {
            TreeNode parentNode = root;
            if (StringUtils.isNotBlank(node.getParentid()) && nodeMap.containsKey(node.getParentid())) {
                parentNode = nodeMap.get(node.getParentid());
            }
            // A node whose id is the same object as its chosen parent's id is skipped, which keeps
            // the root from being added under itself.
            if (parentNode == null || node.getId() == parentNode.getId()) {
                continue;
            }
            // Nodes are attached in list order, so a parent's children follow the input order.
            parentNode.addChild(node);
        }

        // If no node has a blank parent id, a new titled root is created. It gets none of the
        // input nodes, because attachment was done before it existed.
        if (root == null) {
            root = new TreeNode("", "0",
                    ResManager.loadKDString("单据字段列表", "EntityTreeUtil_0", "fi-ai-common"));
        }
        root.setIsOpened(true);

        return root;
    }
}
