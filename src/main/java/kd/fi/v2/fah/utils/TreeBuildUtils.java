/*
 * Builds the TreeNode hierarchies for field-picker trees over bill metadata, and over the fixed
 * "fah_event" and "fah_subledger" entities and the reference fields stored per source bill type.
 * For bill trees, getThreeNodesWithoutOrgBD gives either the first level (one disabled folder per
 * entity) or the field nodes of one entity, and callers ask for each deeper level on demand.
 * addExtEntityNodeWithRefFld adds extra root trees straight into a TreeView, and reference-field
 * nodes hang under the folder ids made at the first level. The id "headField" is shared across
 * methods: the first level uses it for the bill head, and the reference-field lookups map it back
 * to the main entity name.
 */
package kd.fi.v2.fah.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.JsonSubEntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.bos.orm.util.CollectionUtils;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.enums.FieldNodeStatusEnum;
import kd.fi.ai.util.EntityTreeUtil;
import kd.fi.ai.util.MultiLangUtil;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.dao.event.FahReferenceFieldDao;
import kd.fi.v2.fah.datasource.FahQueryEntitySrcComType;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.dvf.params.DVFEntityFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFFieldFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFPropWinInputParam;
import kd.fi.v2.fah.models.event.eventrule.EvtReferenceFieldDto;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * @Description tree节点结构构建工具类
 */
public class TreeBuildUtils {

    /**
     * Marks each node as expanded in place; a null or empty collection returns without doing
     * anything.
     */
    public static void openNodes(Collection<TreeNode> nodes) {
        if (CollectionUtils.isEmpty(nodes)) {
            return;
        }
        for (TreeNode node : nodes) {
            node.setIsOpened(true);
        }
    }

    /**
     * 创建树节点
     *
     * @param entityName
     * @param propertyName
     * @param entryProp
     * @param parentNodeId
     * @return
     */
    private static TreeNode createNode(String entityName, String propertyName, String entryProp, String parentNodeId) {
        // The localized pattern joins the three values, so entity "Order", property "内码" and prop
        // "entry.id" give the text "Order.内码（entry.id）".
        String text = String.format(ResManager.loadKDString("%1$s.%2$s（%3$s）", "TreeBuildUtils_0",
                "fi-ai-common"), entityName, propertyName, entryProp);

        // The entry property doubles as the node id, so callers pass the full field path such as
        // "id" or "entryentity.id".
        return createNode(parentNodeId, entryProp, text, false, "#000000");
    }

    /**
     * Shared factory for every node this class builds: parent id, own id and text go to the
     * TreeNode constructor, and disable/color are set on it. Disabled nodes serve as
     * non-selectable folders.
     */
    private static TreeNode createNode(String parentNodeId, String nodeId, String text, boolean disable, String color) {
        TreeNode idNode = new TreeNode(parentNodeId, nodeId, text);
        idNode.setDisabled(disable);
        idNode.setColor(color);
        return idNode;
    }

    /**
     * 获取所有子实体编码
     *
     * @param entryNumber
     * @param entityNumber
     * @return
     */
    public static List<String> getAllEntities(String entryNumber, String entityNumber) {
        // Entity names are appended in the iteration order of getAllEntities.
        List<String> allNeedEntities = new LinkedList<>();
        MainEntityType srcMainET = FahQueryEntitySrcComType.getMainEntityType(entityNumber);
        Map<String, EntityType> allEntities = srcMainET.getAllEntities();
        // Only consulted when entryNumber is non-empty; it supplies the set of entry names allowed
        // to appear besides the main entity.
        List<String> needentryNumber = EntityTreeUtil.getEntryNumberSet(entryNumber, entityNumber);
        // 筛选alias 不为null的entitytype 和EntryEntityType
        // jsonSubEntry不要求显示
        for (EntityType entityType : allEntities.values()) {
            // Entities without an alias are skipped.
            if (StringUtils.isEmpty(entityType.getAlias())) {
                continue;
            }
            if (entityType instanceof JsonSubEntryType) {
                continue;
            }
            // With an entry filter, the main entity is always kept and only the other entities
            // must appear in needentryNumber; with no filter every aliased, non-JSON entity is
            // returned.
            if (!StringUtils.isEmpty(entryNumber) && !(entityType instanceof MainEntityType)) {
                if (!needentryNumber.contains(entityType.getName())) {
                    continue;
                }
            }
            allNeedEntities.add(entityType.getName());
        }
        return allNeedEntities;
    }

    /**
     * 获取2,3层节点（不需要判断数据中心用户权限）
     *
     * @param parentNodeId
     * @param srcMainET
     * @param preFixNumber
     * @param currentLevel
     * @param maxLevel
     * @param requiredComponentTypes
     * @param fieldClassType
     * @param basePropTypes
     * @return
     */
    public static List<TreeNode> getThreeNodesWithoutOrgBD(String parentNodeId, EntityType srcMainET,
                                                           String preFixNumber, int currentLevel, int maxLevel,
                                                           Set<Class<?>> requiredComponentTypes, Class<?> fieldClassType, List<String> basePropTypes,
                                                           boolean isRoot, List<String> entryNumbers, DVFFilterModeEnum dvfFilterModeEnum,
                                                           boolean excludedBasePropWithOrg, boolean banBaseProp) {
        // Works in one of two modes. In root mode it returns one disabled folder per entity.
        // Otherwise it returns the field nodes of srcMainET, with ids built from preFixNumber.
        List<TreeNode> nodes = new ArrayList<>();
        if (isRoot) {
            // Root mode requires srcMainET to be a MainEntityType, since only that type offers
            // getAllEntities.
            Map<String, EntityType> allEntities = ((MainEntityType) srcMainET).getAllEntities();
            for (EntityType entityType : allEntities.values()) {
                if (StringUtils.isEmpty(entityType.getAlias())) {
                    continue;
                }
                // A null entryNumbers means no restriction; a non-null list must also contain the
                // main entity's name, otherwise the head folder is dropped too.
                if (entryNumbers != null && !entryNumbers.contains(entityType.getName())) {
                    continue;
                }
                TreeNode node = new TreeNode();
                // Folders are disabled so they cannot be picked as fields. The empty, non-null
                // child list is given so their fields can be filled in later.
                node.setDisabled(true);
                node.setColor("#000000");
                node.setParentid(parentNodeId);
                // 获取实体标识作为最外节点id
                node.setId(entityType.getName());
                node.setChildren(new ArrayList<>());
                if (entityType instanceof MainEntityType) {
                    // The main entity's id is replaced with the fixed "headField", which
                    // addRefFldNode and getRefFldNodesForEntry rely on to attach and find
                    // head-level reference fields.
                    node.setId("headField");
                    node.setText(ResManager.loadKDString("单据头", "TreeBuildUtils_1",
                            "fi-ai-common"));
                    nodes.add(node);
                } else if (entityType instanceof SubEntryType) {
                    // Nested inside the SubEntryType branch, so JSON sub-entries are dropped while
                    // ordinary sub-entries get a "parent.child" style label from both display
                    // names.
                    if (entityType instanceof JsonSubEntryType) {
                        continue;
                    }
                    node.setText(EntityTreeUtil.getFullString(entityType.getParent().getDisplayName().getLocaleValue(),
                            entityType.getDisplayName().getLocaleValue()));
                    nodes.add(node);
                } else if (entityType instanceof EntryType) {
                    node.setText(entityType.getDisplayName().getLocaleValue());
                    nodes.add(node);
                }
            }
        } else {
            for (IDataEntityProperty property : srcMainET.getFields().values()) {
                // 不添加jsonSubEntry
                if (StringUtils.isEmptyEx(property.getAlias()) || property.getParent() instanceof JsonSubEntryType) {
                    continue;
                }
                // The node id carries the path from the root, so a base-data field found under a
                // prefix keeps that prefix in its children's ids.
                String number = EntityTreeUtil.getFullString(preFixNumber, property.getName());
                String name = property.getDisplayName().getLocaleValue();
                TreeNode treeNode = new TreeNode(parentNodeId, number, name);
                treeNode.setParentid(parentNodeId);
                // Flex properties are excluded here even though they are base-data props, so they
                // take the plain-field status path below.
                if (property instanceof BasedataProp && !(property instanceof FlexProp)) {
                    // 设置基础资料交给static方法处理
                    FieldNodeStatusEnum nodeStatus = EntityTreeUtil.getBaseNodeStatus(banBaseProp,
                            currentLevel >= maxLevel, property, "", dvfFilterModeEnum, requiredComponentTypes, basePropTypes,
                            excludedBasePropWithOrg, fieldClassType);
                    // Only base-data nodes below maxLevel get a child list, so with maxLevel 3 a
                    // base field at level 3 shows as a leaf while one at level 2 can still expand.
                    if (currentLevel < maxLevel) {
                        treeNode.setChildren(new ArrayList<>());
                    }
                    switch (nodeStatus) {
                        case NEED_NODE:
                            nodes.add(treeNode);
                            break;
                        // A disabled base-data node is still added so its sub-fields can be
                        // reached, but the node itself cannot be selected.
                        case DISABLED_NODE:
                            treeNode.setDisabled(true);
                            treeNode.setColor("#000000");
                            nodes.add(treeNode);
                            break;
                        // Any other status drops the field from the tree.
                        default:
                            break;
                    }
                } else {
                    // Plain fields are either added or dropped; they never appear as disabled
                    // nodes.
                    FieldNodeStatusEnum nodeStatus = EntityTreeUtil.getNodeStatus(property, "", dvfFilterModeEnum, requiredComponentTypes,
                            fieldClassType, excludedBasePropWithOrg, currentLevel);
                    switch (nodeStatus) {
                        case NEED_NODE:
                            nodes.add(treeNode);
                        default:
                            break;
                    }
                }
            }
        }

        return nodes;
    }

    /**
     * 获取创建子节点
     *
     * @param parentNodeId           父节点id
     * @param srcMainET              实体字段列表
     * @param preFixNumber           前缀标识
     * @param currentLevel           当前层
     * @param maxLevel               最大层
     * @param requiredComponentTypes 所需的控件类型
     * @param basePropTypes          基础资料属性集合
     * @param requiredDataType       所需的字段类型
     * @param isRoot                 是否是树的根节点
     * @return
     */
    public static List<TreeNode> getTreeNodesByParent(String parentNodeId, EntityType srcMainET, String preFixNumber,
                                                      int currentLevel, int maxLevel, Set<Class<?>> requiredComponentTypes, Class<?> requiredDataType,
                                                      List<String> basePropTypes, boolean isRoot, List<String> entryNumbers, boolean needFilterOrg,
                                                      DVFFilterModeEnum dvfFilterModeEnum, boolean banBaseProp) {

        // Delegates directly; needFilterOrg is passed through as excludedBasePropWithOrg.
        List<TreeNode> threeNodesWithoutOrgBD = getThreeNodesWithoutOrgBD(parentNodeId, srcMainET, preFixNumber, currentLevel,
                maxLevel, requiredComponentTypes, requiredDataType, basePropTypes, isRoot, entryNumbers,
                dvfFilterModeEnum, needFilterOrg, banBaseProp);
        return threeNodesWithoutOrgBD;
    }

    /**
     * Adds nodes for extra system properties listed in extPFilter that the entity really has; "id"
     * is the only name that produces a node, and other names are ignored.
     */
    public static List<TreeNode> getExtPropertyNode(EntityType entityType, List<String> extPFilter, String parentNId,
                                                    boolean isHead) {
        List<TreeNode> extNodes = new ArrayList<>(8);
        // A null entity, or a null or empty filter, yields an empty list rather than null.
        if (entityType == null || extPFilter == null || extPFilter.isEmpty()) {
            return extNodes;
        }

        for (String extProperty : extPFilter) {
            boolean hasProperty = entityType.getProperty(extProperty) != null;
            if (!hasProperty) {
                continue;
            }

            TreeNode extNode = null;
            switch (extProperty) {
                case "id":
                    // On the head the node id is plain "id". On an entry it is qualified with the
                    // entry name, so an entry "entryentity" gives the id "entryentity.id" and the
                    // text "<entry name>.内码（entryentity.id）".
                    if (isHead) {
                        extNode = createNode(ResManager.loadKDString("单据头", "TreeBuildUtils_1",
                                "fi-ai-common"), ResManager.loadKDString("内码", "TreeBuildUtils_2", "fi-ai-common"),
                                "id", parentNId);
                    } else {
                        String entryId = entityType.getName() + "." + "id";
                        extNode = createNode(entityType.getDisplayName().getLocaleValue(),
                                ResManager.loadKDString("内码", "TreeBuildUtils_2", "fi-ai-common"), entryId,
                                parentNId);
                    }
                    break;
                default:
                    break;
            }
            if (extNode != null) {
                extNodes.add(extNode);
            }
        }
        return extNodes;
    }

    /**
     * Same as the variant below with no reference-field parameter, so reference-field roots are
     * never added.
     */
    public static void addExtEntityNode(DVFPropWinInputParam dvfPropWinInputParam, TreeView tv) {
        addExtEntityNodeWithRefFld(dvfPropWinInputParam, tv, null);
    }

    public static void addExtEntityNodeWithRefFld(DVFPropWinInputParam dvfPropWinInputParam, TreeView tv, String refFldParam) {
        // A missing tree view or an empty extension list leaves the view untouched.
        if (tv == null) {
            return;
        }
        List<PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo>> extEntities = dvfPropWinInputParam.getExtEntities();
        if (extEntities == null || extEntities.isEmpty()) {
            return;
        }

        MainEntityType srcMainET = null;
        // The main entity is loaded only when a reference-field parameter exists, and the
        // "fah_dvf_ref_expr" branch runs only under the same condition, so addRefFldNode always
        // receives a non-null srcMainET from here.
        if (StringUtils.isNotBlank(refFldParam)) {
            String entityTypeStr = dvfPropWinInputParam.getMainEntityInfo().getEntityType();
            srcMainET = FahQueryEntitySrcComType.getMainEntityType(entityTypeStr);
        }

        for (PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo> extEntity : extEntities) {
            DVFEntityFilterInfo extEntityFilter = extEntity.getKey();
            String entityType = extEntityFilter.getEntityType();
            if (StringUtils.isEmpty(entityType)) {
                continue;
            }

            DVFFieldFilterInfo extFieldFilter = extEntity.getValue();
            // Each extension entity is dispatched by its fixed entity number; unknown numbers are
            // ignored.
            if ("fah_event".equals(entityType)) {
                addEventNode(extFieldFilter, tv);
            } else if ("fah_subledger".equals(entityType)) {
                addXLANode(extFieldFilter, tv);
            } else if ("fah_dvf_ref_expr".equals(entityType) && StringUtils.isNotBlank(refFldParam)) {
                addRefFldNode(extFieldFilter, tv, refFldParam, srcMainET);
            }
        }
    }

    public static void addEventNode(DVFFieldFilterInfo dvfFieldFilterInfo, TreeView tv) {
        // The root is a disabled folder with an empty parent id, so it is added as a top-level
        // node of the view.
        TreeNode evtRootNode = createNode("", "root_event", ResManager.loadKDString("事件", "TreeBuildUtils_3", "fi-ai-common"), true, "#000000");
        MainEntityType eventMain = EntityMetadataCache.getDataEntityType("fah_event");

        String eventHeadStr = ResManager.loadKDString("事件头", "TreeBuildUtils_4", "fi-ai-common");
        // The head node lists the main entity's fields and the line node lists the
        // "eventlineentry" fields. Both use the prefix "fah_event" in child ids, so head and line
        // field ids differ only by field name.
        TreeNode eventHeadNode = createEventResultNode(dvfFieldFilterInfo, eventMain, "fah_event", "root_event", "eventHead", eventHeadStr);
        eventHeadNode.setIsOpened(true);
        evtRootNode.addChild(eventHeadNode);

        String eventLineStr = ResManager.loadKDString("事件行", "TreeBuildUtils_5", "fi-ai-common");
        TreeNode eventLineNode = createEventResultNode(dvfFieldFilterInfo, eventMain.getAllEntities().get("eventlineentry"), "fah_event", "root_event", "eventLine", eventLineStr);
        eventLineNode.setIsOpened(true);
        evtRootNode.addChild(eventLineNode);

        // All three levels are opened before the root is added, so the filtered fields are visible
        // without expanding.
        evtRootNode.setIsOpened(true);
        tv.addNode(evtRootNode);
    }

    public static void addXLANode(DVFFieldFilterInfo dvfFieldFilterInfo, TreeView tv) {
        // The subledger tree is only offered when the caller needs one of the four listed
        // base-data types; for any other requirement the method returns without adding anything.
        Set<String> requiredPropTypes = new HashSet<>(dvfFieldFilterInfo.getRequiredPropTypes());
        if (!requiredPropTypes.contains("gl_accountbook") && !requiredPropTypes.contains("bd_accountbookstype")
                && !requiredPropTypes.contains("bos_org") && !requiredPropTypes.contains("bd_accounttable")) {
            return;
        }

        TreeNode xlaRootNode = createNode("", "root_subLedger", ResManager.loadKDString("子分类账", "TreeBuildUtils_6", "fi-ai-common"), true, "#000000");
        MainEntityType xlaMain = EntityMetadataCache.getDataEntityType("fah_subledger");

        String xlaHeadStr = ResManager.loadKDString("子分类账头", "TreeBuildUtils_7", "fi-ai-common");
        TreeNode xlaHeadNode = createEventResultNode(dvfFieldFilterInfo, xlaMain, "fah_subledger", "root_subLedger", "subLedgerHead", xlaHeadStr);
        String searchText = dvfFieldFilterInfo.getSearchText();
        // When an account table is required, an extra path is added under the head: the book
        // folder "fah_subledger.accountbook" (disabled), then the selectable node
        // "fah_subledger.accountbook.accounttable", which is labeled with the display name of
        // gl_accountbook's accounttable field.
        if (requiredPropTypes.contains("bd_accounttable")) {
            MainEntityType bookType = EntityMetadataCache.getDataEntityType("gl_accountbook");
            String tableName = MultiLangUtil.getStringFromLocaleString(bookType.findProperty("accounttable").getDisplayName());
            // The account-table path is added only if there is no search text or the table's
            // display name contains it.
            if (StringUtils.isEmpty(searchText) || tableName.contains(searchText)) {
                TreeNode bookNode = createNode("subLedgerHead", "fah_subledger.accountbook", MultiLangUtil.getStringFromLocaleString(xlaMain.findProperty("accountbook").getDisplayName()), true, "#000000");
                TreeNode accTableNode = createNode("fah_subledger.accountbook", "fah_subledger.accountbook.accounttable", tableName, false, "#000000");
                bookNode.addChild(accTableNode);
                xlaHeadNode.addChild(bookNode);
            }
        }
        xlaHeadNode.setIsOpened(true);
        xlaRootNode.addChild(xlaHeadNode);

        xlaRootNode.setIsOpened(true);
        tv.addNode(xlaRootNode);
    }

    public static TreeNode createEventResultNode(DVFFieldFilterInfo dvfFieldFilterInfo, EntityType entityType, String entityNumber, String rootNodeId, String nodeId, String nodeName) {
        // Returns a disabled folder whose children are the entity's fields, each with id
        // entityNumber + "." + field name, such as "fah_event.billno" for a field named billno.
        TreeNode eventNode = createNode(rootNodeId, nodeId, nodeName, true, "#000000");
        entityType.getFields().values().forEach(v -> {
            TreeNode node = new TreeNode(nodeId, entityNumber + "." + v.getName(), v.getDisplayName().getLocaleValue());
            FieldNodeStatusEnum nodeStatusEnum;
            // Passing true as the limit flag keeps base-data fields as leaves. Plain fields are
            // evaluated at level 0 with the caller's search text.
            if (v instanceof BasedataProp) {   // 基础资料不遍历到下一层，节点状态交给static方法处理
                nodeStatusEnum = EntityTreeUtil.getBaseNodeStatus(dvfFieldFilterInfo.isBanBaseProp(), true, v, dvfFieldFilterInfo.getSearchText(), dvfFieldFilterInfo.getFilterMode(), dvfFieldFilterInfo.getRequiredComponentTypes(), dvfFieldFilterInfo.getRequiredPropTypes(), dvfFieldFilterInfo.isExcludedBasePropWithOrg(), dvfFieldFilterInfo.getRequiredDataType());
            } else {
                nodeStatusEnum = EntityTreeUtil.getNodeStatus(v, dvfFieldFilterInfo.getSearchText(), dvfFieldFilterInfo.getFilterMode(),
                        dvfFieldFilterInfo.getRequiredComponentTypes(), dvfFieldFilterInfo.getRequiredDataType(),
                        dvfFieldFilterInfo.isExcludedBasePropWithOrg(), 0);
            }

            // Only NEED_NODE is kept here, so statuses that the bill tree shows as disabled nodes
            // are dropped in this tree.
            if (nodeStatusEnum == FieldNodeStatusEnum.NEED_NODE) {
                eventNode.addChild(node);
            }
        });
        return eventNode;
    }

    /**
     * 为参考字段扩展实体添加树节点
     *
     * @param dvfFieldFilterInfo 字段过滤条件
     * @param tv                 树视图
     * @param refFldParam        参考字段参数
     */
    public static void addRefFldNode(DVFFieldFilterInfo dvfFieldFilterInfo, TreeView tv, String refFldParam, MainEntityType srcMainET) {
        // Expects refFldParam to be a JSON object whose "RefField_srcBillType" entry names the
        // source bill type; without it nothing is added.
        if (StringUtils.isBlank(refFldParam)) {
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, String> param = (Map<String, String>) SerializationUtils.fromJsonString(refFldParam, Map.class);
        String srcBillType = param.get("RefField_srcBillType");
        if (StringUtils.isBlank(srcBillType)) {
            return;
        }

        // 查询所有参考字段
        List<EvtReferenceFieldDto> allDtos = FahReferenceFieldDao.queryReferenceFieldByBillType(srcBillType);
        // Reference fields are loaded once for the whole bill type and then split by source entry.
        if (allDtos.isEmpty()) {
            return;
        }

        // 按srcBillEntry分组
        Map<String, List<EvtReferenceFieldDto>> groupedByEntry = new HashMap<>(8);
        for (EvtReferenceFieldDto dto : allDtos) {
            String entry = dto.getSrcBillEntry();
            if (StringUtils.isNotBlank(entry)) {
                // Rows with a blank source entry are dropped because they cannot be placed under
                // any entry folder.
                groupedByEntry.computeIfAbsent(entry, k -> new ArrayList<>()).add(dto);
            }
        }

        String searchText = dvfFieldFilterInfo.getSearchText();
        String refFldPrefix = ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common");
        String mainEntityName = srcMainET.getName();

        // 获取srcMainET下的所有实体名称
        Map<String, EntityType> allEntities = srcMainET.getAllEntities();

        // 为每个分组创建节点
        for (Map.Entry<String, List<EvtReferenceFieldDto>> group : groupedByEntry.entrySet()) {
            String srcBillEntry = group.getKey();
            String entryNodeId;
            // The head's reference fields hang under "headField", the id the first tree level
            // gives the bill head; entry-level fields use the entry name itself as the parent id.
            if (mainEntityName.equals(srcBillEntry)) {
                entryNodeId = "headField";
            } else {
                entryNodeId = srcBillEntry;
            }

            // 检查srcBillEntry是否等于mainEntityName或者是srcMainET的下属实体
            if (!mainEntityName.equals(srcBillEntry) && !allEntities.containsKey(srcBillEntry)) {
                continue;
            }

            // 创建当前分组的节点列表
            List<TreeNode> refFldNodes = new ArrayList<>(10);

            for (EvtReferenceFieldDto dto : group.getValue()) {
                OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
                String name = MultiLangUtil.getStringFromLocaleString(ormName);
                // The text is always the localized prefix plus a full-width colon, even when the
                // name is missing, so a field named "Amount" shows as "参考字段：Amount".
                String nodeText = refFldPrefix + "：" + (name != null ? name : "");

                // 应用搜索过滤
                if (StringUtils.isNotBlank(searchText) && !nodeText.contains(searchText)) {
                    continue;
                }

                // The node id is the value-set id of the extension field rather than a field path.
                String nodeId = String.valueOf(dto.getDynExtFldValSetId());
                TreeNode node = createNode(entryNodeId, nodeId, nodeText, false, "#000000");
                refFldNodes.add(node);
            }

            // 如果当前分组有节点，则添加到树视图
            if (!refFldNodes.isEmpty()) {
                // Nodes are added flat to the view and are linked to their entry folder only
                // through their parent id.
                tv.addNodes(refFldNodes);
            }
        }
    }

    /**
     * 为指定分录创建参考字段节点
     *
     * @param srcBillType 源单据类型
     * @param entryNumber 分录编号
     * @param parentId    父节点ID
     * @return 参考字段节点列表
     */
    public static List<TreeNode> getRefFldNodesForEntry(String srcBillType, String entryNumber, String parentId) {
        List<TreeNode> nodes = new ArrayList<>(10);

        // A blank bill type or entry returns an empty list rather than null.
        if (StringUtils.isBlank(srcBillType) || StringUtils.isBlank(entryNumber)) {
            return nodes;
        }

        List<EvtReferenceFieldDto> dtos = FahReferenceFieldDao.queryReferenceFieldByBillType(srcBillType);
        if (dtos.isEmpty()) {
            return nodes;
        }

        String matchEntry = entryNumber;
        // "headField" is mapped back to the main entity name, the value stored as the source entry
        // for head-level reference fields.
        if ("headField".equals(entryNumber)) {
            matchEntry = FahQueryEntitySrcComType.getMainEntityType(srcBillType).getName();
        }
        String refFldPrefix = ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common");
        // Unlike addRefFldNode, no search text is applied; every reference field of the matched
        // entry is returned.
        for (EvtReferenceFieldDto dto : dtos) {
            if (!matchEntry.equals(dto.getSrcBillEntry())) {
                continue;
            }

            OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
            String name = MultiLangUtil.getStringFromLocaleString(ormName);
            String nodeText = refFldPrefix + "：" + (name != null ? name : "");

            String nodeId = String.valueOf(dto.getDynExtFldValSetId());
            TreeNode node = createNode(parentId, nodeId, nodeText, false, "#000000");
            nodes.add(node);
        }

        return nodes;
    }

    /**
     * 为指定分录创建参考字段节点 by table expr
     *
     * @param srcBillType 源单据类型
     * @param srcBillEntry 源单据分录
     * @param entryNumber 分录编号
     * @param parentId    父节点ID
     * @return 参考字段节点列表
     */
    public static List<TreeNode> getRefFldNodesForEntryByExpr(String srcBillType, String srcBillEntry, String entryNumber, String parentId, String searchText) {
        List<TreeNode> nodes = new ArrayList<>(10);

        // Only entryNumber is checked; srcBillEntry is passed to the query as given.
        if (StringUtils.isBlank(srcBillType) || StringUtils.isBlank(entryNumber)) {
            return nodes;
        }

        List<EvtReferenceFieldDto> dtos = FahReferenceFieldDao.queryReferenceFieldByBillType(srcBillType, srcBillEntry);
        if (dtos.isEmpty()) {
            return nodes;
        }

        String matchEntry = entryNumber;
        // The head is recognized here by "billhead", not "headField" as in getRefFldNodesForEntry.
        if ("billhead".equals(entryNumber)) {
            matchEntry = FahQueryEntitySrcComType.getMainEntityType(srcBillType).getName();
        }
        String refFldPrefix = ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common");
        for (EvtReferenceFieldDto dto : dtos) {
            if (!matchEntry.equals(dto.getSrcBillEntry())) {
                continue;
            }

            OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
            String name = MultiLangUtil.getStringFromLocaleString(ormName);
            String nodeText = refFldPrefix + "：" + (name != null ? name : "");
            // 应用搜索过滤
            if (StringUtils.isNotBlank(searchText) && !nodeText.contains(searchText)) {
                continue;
            }
            // The node id is the expression stored in the custom value's JSON; when there is no
            // custom value the id is an empty string.
            String customValue = dto.getCustomValue();
            String exp = "";
            if (customValue != null) {
                VchTplExpression expr = (VchTplExpression) SerializationUtils.fromJsonString(customValue, VchTplExpression.class);
                exp = expr.getExpression();
            }
            TreeNode node = createNode(parentId, exp, nodeText, false, "#000000");
            nodes.add(node);
        }

        return nodes;
    }

    public static TreeNode createRefFldNode(String srcBillType, String srcEntryNumber, String searchText) {
        // Returns a disabled root with id "fah_dvf_ref_expr" whose children are keyed by value-set
        // id. The root is returned even when no child survives the search.
        TreeNode refFldNode = createNode("", "fah_dvf_ref_expr", ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common"), true, "#000000");
        List<EvtReferenceFieldDto> dtos = FahReferenceFieldDao.queryReferenceFieldByBillType(srcBillType, srcEntryNumber);
        for (EvtReferenceFieldDto dto : dtos) {
            OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
            String name = MultiLangUtil.getStringFromLocaleString(ormName);
            TreeNode node = new TreeNode("fah_dvf_ref_expr", String.valueOf(dto.getDynExtFldValSetId()), name);
            // With search text set, a field whose name cannot be resolved is dropped; without
            // search text it is kept with a null text.
            if (!StringUtils.isBlank(searchText) && (name == null || !name.contains(searchText))) {
                continue;
            }
            refFldNode.addChild(node);
        }
        return refFldNode;
    }

    public static TreeNode createRefFldNodeByExpr(String srcBillType, String srcEntryNumber, String searchText) {
        // Same shape as createRefFldNode, except that each child's id is the field's expression
        // rather than its value-set id.
        TreeNode refFldNode = createNode("", "fah_dvf_ref_expr", ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common"), true, "#000000");
        List<EvtReferenceFieldDto> dtos = FahReferenceFieldDao.queryReferenceFieldByBillType(srcBillType, srcEntryNumber);
        for (EvtReferenceFieldDto dto : dtos) {
            OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
            String name = MultiLangUtil.getStringFromLocaleString(ormName);//参考字段名称
            String customValue = dto.getCustomValue();
            String exp = "";
            // A missing custom value leaves the id empty.
            if (customValue != null) {
                VchTplExpression expr = (VchTplExpression) SerializationUtils.fromJsonString(customValue, VchTplExpression.class);
                exp = expr.getExpression();//参考字段的表达式
            }
            TreeNode node = new TreeNode("fah_dvf_ref_expr", exp, name);
            if (!StringUtils.isBlank(searchText) && (name == null || !name.contains(searchText))) {
                continue;
            }
            refFldNode.addChild(node);
        }
        return refFldNode;
    }

    public static TreeNode createRefFldNodeByExpr4Dap(MainEntityType billEntity, String searchText) {
        String enableColor = "#000000";
        TreeNode refFldNode = createNode("", "fah_dvf_ref_expr", ResManager.loadKDString("参考字段", "TreeBuildUtils_9", "fi-ai-common"), true, enableColor);
        // Unlike the other variants, all reference fields of the bill are loaded and grouped under
        // one folder per source entity, and a folder is created on first use.
        List<EvtReferenceFieldDto> dtos = FahReferenceFieldDao.queryReferenceFieldByBillType(billEntity.getName());
        Map<String, TreeNode> entryNodes = new HashMap<>(2);

        TreeNode entryNode = null;
//按单头，单体，单体分录排序
        dtos.sort(Comparator.comparing(dto1 -> {
            String srcEntryNumber = dto1.getSrcBillEntry();
            EntityType entryEntityType = billEntity.getAllEntities().get(srcEntryNumber);
            if (entryEntityType instanceof SubEntryType) {
                return 3;
            } else if (entryEntityType instanceof EntryType) {
                return 2;
            } else {
                return 1;
            }
        }));

        for (EvtReferenceFieldDto dto : dtos) {
            String srcEntryNumber = dto.getSrcBillEntry(); // 原单据分录
            if (StringUtils.isBlank(srcEntryNumber) || !billEntity.getAllEntities().containsKey(srcEntryNumber)) {
                continue;
            }
//单头也做成folder形式
            entryNode = entryNodes.computeIfAbsent(srcEntryNumber, k -> {
                EntityType entryEntityType = billEntity.getAllEntities().get(srcEntryNumber);
                String entryName = entryEntityType.getDisplayName().getLocaleValue();
                String entryId = entryEntityType.getName() + "reffld";

                if (billEntity.getName().equalsIgnoreCase(srcEntryNumber)) {
                    entryName = ResManager.loadKDString("单据头", "EntityTreeUtil_3", "fi-ai-common");
                }

                TreeNode entryNodeTmap = new TreeNode("fah_dvf_ref_expr", entryId, entryName);
                entryNodeTmap.setDisabled(true);
                entryNodeTmap.setColor(enableColor);
                refFldNode.addChild(entryNodeTmap);
                return entryNodeTmap;
            });

            OrmLocaleValue ormName = FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName());
            String name = MultiLangUtil.getStringFromLocaleString(ormName);//参考字段名称
            String customValue = dto.getCustomValue();
            String exp = "";
            if (customValue != null) {
                VchTplExpression expr = (VchTplExpression) SerializationUtils.fromJsonString(customValue, VchTplExpression.class);
                exp = expr.getExpression();//参考字段的表达式
            }
            // The child's parent id is the raw source entity name, while the folder's id carries
            // the "reffld" suffix; the child is attached through addChild on the folder.
            TreeNode node = new TreeNode(srcEntryNumber, exp, name);

            // Folders are created before this search check, so a folder whose fields all fail the
            // search stays in the tree with no children.
            if (!StringUtils.isBlank(searchText) && (name == null || !name.contains(searchText))) {
                continue;
            }
            entryNode.addChild(node);
        }
        // Null is returned only when no folder was created, which happens when the query returned
        // no rows or no row named an existing source entity.
        return (refFldNode.getChildren() != null && refFldNode.getChildren().size() != 0) ? refFldNode : null;

    }


}
