/*
 * Reads entity metadata (main entities, entries, basedata fields) from the platform metadata cache
 * and turns it into query filters, select-field lists, dotted field paths, segment offsets and
 * display names. Some lookups keep per-thread caches in ThreadCache: parent page numbers, the
 * org-template flag and basedata number/name property names. Entry searches share one depth-first
 * walker, travelAllEntryEntity, which passes each entry type and its ancestor chain to a callback.
 * Dotted paths are resolved one segment at a time: a basedata segment switches resolution into the
 * referenced basedata entity, and an entry segment keeps it in the same entity.
 * parseEntityFieldPath builds FieldPathInfo segment lists, while getFieldPathPosInfos records
 * character offsets per segment for EntityFieldPath.
 */
package kd.fi.v2.fah.utils.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.JsonSubEntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IBasedataField;
import kd.bos.exception.KDBizException;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.util.SysParamConfig;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.FahEntityPageConstant;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.meta.EntityFieldPath;
import kd.fi.v2.fah.meta.FieldMetaPos;
import kd.fi.v2.fah.meta.FieldPathInfo;
import kd.fi.v2.fah.meta.FieldPathSegInfo;
import kd.fi.v2.fah.meta.enums.FieldPathSegmentTypeEnum;
import kd.fi.v2.fah.meta.enums.FieldPathTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * @Description Bill对象相关的元数据信息帮助类
 */
public class FahEntityMetaHelper {

    /**
     * Shared zero-length array returned for empty results and passed to toArray so the list
     * allocates a correctly sized result itself.
     */
    private static final String[] Empty_String_Array = new String[0];

    /**
     * Resolves the primary key property name of a main entity. Returns null for an empty entity
     * number or when the entity has no primary key property.
     */
    public static String getEntityPK(String mainEntityNum) {
        if (StringUtils.isEmpty(mainEntityNum)) {
            return null;
        }
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(mainEntityNum);
        IDataEntityProperty pkProperty = dataEntityType.getPrimaryKey();
        return pkProperty != null ? pkProperty.getName() : null;
    }

    /**
     * 获得实体单据某个操作的名称
     */
    public static String getOperationName(String formId, String opKey) {
        try {
            // The operation's "name" entry is a map keyed by locale string; the value for the
            // current locale is returned. Any exception (missing operation, missing map, wrong
            // type) falls back to the op key, but a map lacking the current locale yields null
            // rather than the op key.
            Map<String, Object> opMap = EntityMetadataCache.getDataEntityOperate(formId, opKey);
            Map<String, String> map = (Map<String, String>) opMap.get("name");
            return map.get(Lang.get().getLocale().toString());
        } catch (Exception e) {
            return opKey;
        }
    }

    /**
     * 获得表单的父页面编码(线程内缓存)
     *
     * @param formNumber 表单编码
     */
    public static String getParentPageNumber(String formNumber) {
        if (StringUtils.isEmpty(formNumber)) {
            return "";
        }
        // Per-thread cache keyed by form number. Forms without a bos_formmeta row are stored as an
        // empty string, so a later call in the same thread returns "" without querying again.
        HashMap<String, String> ppgCache = (HashMap<String, String>) ThreadCache.get("FahEntityMetaHelper.getParentPageNumber", HashMap::new);
        String parentNumber = ppgCache.get(formNumber);
        if (parentNumber == null) {
            // Loads only the parent's number from the form metadata row whose number equals the
            // given form number.
            DynamicObject form = QueryServiceHelper.queryOne("bos_formmeta", "parentid.number", new QFilter("number", "=", formNumber).toArray());
            if (form != null) {
                parentNumber = form.getString("parentid.number");
            } else {
                parentNumber = "";
            }
            ppgCache.put(formNumber, parentNumber);
        }
        return parentNumber;
    }

    /**
     * 判断表单是否继承自组织模板的基础资料(逐级向上查找父页面)
     *
     * @param formNumber 表单编码
     */
    public static boolean isOrgTplBaseData(String formNumber) {
        if (StringUtils.isEmpty(formNumber)) {
            return false;
        }
        // Per-thread cache that stores both true and false results, so the recursive parent walk
        // below runs at most once per form number per thread.
        Map<String, Boolean> cache = (Map<String, Boolean>) ThreadCache.get("FahEntityMetaHelper.isOrgTplBaseData", HashMap::new);
        Boolean isOrg = cache.get(formNumber);
        if (isOrg == null) {
            // 系统参数中扩展的组织模板
            String extTpls = SysParamConfig.get("fahBasedataWithOrgTpls");
            if (StringUtils.isNotEmpty(extTpls)) {
                String[] extOrgTpl = extTpls.split(",");
                if (extOrgTpl.length != 0) {
                    FahEntityPageConstant.ORG_TPLS.addAll(Arrays.asList(extOrgTpl));
                }
            }
            // Walks up the parent chain: true as soon as a parent number is in ORG_TPLS, otherwise
            // the same test runs on the parent. The walk ends at a form with no parent, because
            // getParentPageNumber returns "" and an empty number returns false. Example: A's
            // parent is B and B's parent is in ORG_TPLS, so B is cached true first and then A is
            // cached true.
            String parentPageNumber = getParentPageNumber(formNumber);
            isOrg = FahEntityPageConstant.ORG_TPLS.contains(parentPageNumber);
            if (!isOrg) {
                isOrg = isOrgTplBaseData(parentPageNumber);
            }
            cache.put(formNumber, isOrg);
        }
        return isOrg;
    }

    /**
     * 获得基础资料的编码、名称属性(线程内缓存)
     *
     * @param basedataType 基础资料编码
     */
    public static Map<String, String> getBaseDataProp(String basedataType) {
        // Returns a map with keys "number" and "name" holding the basedata entity's number and
        // name property names. It is empty when the entity type is not found, and that empty map
        // is cached as well.
        Map<String, String> propCol = new HashMap<>(8);
        String fahKey = "fah_bsaedataprop_" + basedataType;
        // The cache holds the map as a JSON string, so each hit deserializes a separate map and
        // changes made by a caller are not written back to the cache.
        if (ThreadCache.exists(fahKey)) {
            String info = (String) ThreadCache.get(fahKey);
            propCol = (Map<String, String>) SerializationUtils.fromJsonString(info, Map.class);
        } else {
            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(basedataType);
            if (dataEntityType != null) {
                // The cast requires a basedata entity type; any other MainEntityType raises
                // ClassCastException here.
                BasedataEntityType basedataEntityType = (BasedataEntityType) dataEntityType;
                String numberProperty = basedataEntityType.getNumberProperty();
                String nameProperty = basedataEntityType.getNameProperty();
                propCol.put("number", numberProperty);
                propCol.put("name", nameProperty);
            }
            ThreadCache.put(fahKey, SerializationUtils.toJsonString(propCol));
        }
        return propCol;
    }

    /**
     * 构造Key-Id形式的过滤对象
     *
     * @param pkIds
     * @return
     */
    public static QFilter buildPKFilter(String mainEntityNum, Collection<?> pkIds) {
        // The primary key name is resolved before the emptiness check, so the metadata lookup
        // happens even for an empty id collection. A null result means "no filter" and callers
        // must skip it.
        String pkPropName = getEntityPK(mainEntityNum);
        if (pkIds.isEmpty() || StringUtils.isEmpty(pkPropName)) {
            return null;
        }
        return new QFilter(pkPropName, "in", pkIds);
    }

    /**
     * Returns up to two filters: "pk in pkIds" on the main entity, and "entry path primary key in
     * entryPkIds" on the leaf entry. entryTypeNum and entryPkIds must both be given or both be
     * empty, otherwise IllegalArgumentException. With empty pkIds and no entry the returned list
     * is empty.
     */
    public static List<QFilter> buildEntryPKQueryFilter(String mainEntityNum, Collection<?> pkIds, String entryTypeNum, Collection<?> entryPkIds) {
        if (StringUtils.isEmpty(mainEntityNum)) {
            throw new IllegalArgumentException("Main Entity Type cannot be null!");
        }
        if ((StringUtils.isNotEmpty(entryTypeNum) && entryPkIds.isEmpty()) || (StringUtils.isEmpty(entryTypeNum) && !entryPkIds.isEmpty())) {
            throw new IllegalArgumentException(String.format("Entry Entity Type Filter value is not valid! [mainEntityNum=%s, pkIds=%s, entryTypeNum=%s, entryPkIds=%s]", mainEntityNum, pkIds, entryTypeNum, entryPkIds));
        }
        List<QFilter> qFilters = new ArrayList<>(4);
        QFilter mainPkFilter = buildPKFilter(mainEntityNum, pkIds);
        if (mainPkFilter != null) {
            qFilters.add(mainPkFilter);
        }
        if (!entryPkIds.isEmpty()) {
            // 分录本身 及 上级分录
            LinkedList<IDataEntityType> entryParents = getAllParentEntity(mainEntityNum, entryTypeNum, false);
            if (entryParents.isEmpty()) {
                throw new IllegalArgumentException(String.format("Cannot found Entry Entity Type! [mainEntityNum=%s, entryTypeNum=%s]", mainEntityNum, entryTypeNum));
            }
            StringBuilder prefix = new StringBuilder();
            boolean first = true;
            for (IDataEntityType p : entryParents) {
                if (first) {
                    first = false;
                } else {
                    prefix.append('.');
                }
                prefix.append(p.getName());
            }
            // 末级分录的主键
            prefix.append('.').append(entryParents.getLast().getPrimaryKey().getName());
            qFilters.add(new QFilter(prefix.toString(), "in", entryPkIds));
        }
        return qFilters;
    }

    /**
     * Starts the walk on the main entity's properties with an empty ancestor list.
     */
    public static void travelAllEntryEntity(String mainEntityNum, BiFunction<List<IDataEntityType>, IDataEntityType, Boolean> consumer) {
        travelAllEntryEntity(EntityMetadataCache.getDataEntityType(mainEntityNum).getProperties(), new LinkedList<>(), consumer);
    }

    /**
     * Depth-first walk over entry properties only. The callback receives the ancestors of the
     * entry (outermost first) and the entry type. Returning false ends the scan of the current
     * property collection only; enclosing levels go on with their remaining entries.
     */
    public static void travelAllEntryEntity(DataEntityPropertyCollection srcProps, List<IDataEntityType> parentList, BiFunction<List<IDataEntityType>, IDataEntityType, Boolean> consumer) {
        if (srcProps == null || srcProps.isEmpty()) {
            return;
        }
        IDataEntityType entryType;
        // currentLayerParent starts as a copy of the ancestors; add before recursing and
        // removeLast after keep it equal to parentList between siblings. The list passed to the
        // callback is this mutable list at deeper levels, so callers that keep it must copy it.
        LinkedList<IDataEntityType> currentLayerParent = new LinkedList<>(parentList);
        for (IDataEntityProperty prop : srcProps) {
            if (prop instanceof EntryProp) {
                if (!consumer.apply(parentList, entryType = ((EntryProp) prop).getDynamicCollectionItemPropertyType())) {
                    return;
                }
                currentLayerParent.add(entryType);
                travelAllEntryEntity(entryType.getProperties(), currentLayerParent, consumer);
                currentLayerParent.removeLast();
            }
        }
    }

    /**
     * 获得从主体实体到叶子分录的所有父亲分录
     *
     * @param leafEntryTypeNum 叶子分录名字
     */
    public static LinkedList<IDataEntityType> getAllParentEntity(EntityType mainEntity, String leafEntryTypeNum, boolean includeMainEntity) {
        // Result runs from the outermost entry down to the leaf, or is empty when no entry has
        // that name. With includeMainEntity the main entity is put first even when nothing was
        // found, so the result is then never empty.
        LinkedList<IDataEntityType> result = new LinkedList<>();
        travelAllParentEntity(mainEntity, leafEntryTypeNum, result::add);
        if (includeMainEntity) {
            result.addFirst(mainEntity);
        }
        return result;
    }

    /**
     * 获得从主体实体到叶子分录的所有父亲分录
     *
     * @param leafEntryTypeNum 叶子分录名字
     */
    public static LinkedList<IDataEntityType> getAllParentEntity(String mainEntityNum, String leafEntryTypeNum, boolean includeMainEntity) {
        return getAllParentEntity(EntityMetadataCache.getDataEntityType(mainEntityNum), leafEntryTypeNum, includeMainEntity);
    }

    /**
     * Matches entry names case-insensitively. On a match it emits every ancestor and then the
     * entry, and returns false to stop that level. Enclosing levels keep scanning, so another
     * branch holding an entry with the same name would be emitted too.
     */
    public static void travelAllParentEntity(EntityType mainEntity, String leafEntryTypeNum, Consumer<IDataEntityType> consumer) {
        travelAllEntryEntity(mainEntity.getProperties(), new LinkedList<>(), (parents, entry) -> {
            if (leafEntryTypeNum.equalsIgnoreCase(entry.getName())) {
                if (parents != null && !parents.isEmpty()) {
                    parents.forEach(consumer);
                }
                consumer.accept(entry);
                return false;
            }
            return true;
        });
    }

    /**
     * The one-element array lets the lambda hand back the match. It stays null when nothing
     * matches, and a later match in another branch would overwrite an earlier one.
     */
    public static IDataEntityType findEntryEntity(MainEntityType mainEntity, String lookupEntryNum) {
        IDataEntityType[] result = new IDataEntityType[1];
        travelAllEntryEntity(mainEntity.getProperties(), new LinkedList<>(), (parents, entry) -> {
            if (lookupEntryNum.equalsIgnoreCase(entry.getName())) {
                result[0] = entry;
                return false;
            }
            return true;
        });
        return result[0];
    }

    /**
     * 通过Entity Type Num查询表定义ID(主表)
     *
     * @param entityTypeNum
     * @return
     */
    public static Long loadTableDefineId(String entityTypeNum) {
        // Null when the entity has no main table definition.
        TableDefine tableDefine = EntityMetadataCache.loadMainTableDefine(entityTypeNum);
        return tableDefine == null ? null : tableDefine.getTableId();
    }

    /**
     * 通过表ID查询业务对象编码
     *
     * @param tableId
     * @return
     */
    public static String getMainEntityNumByTableId(Long tableId) {
        // Null when no table definition exists for the id.
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(tableId);
        return tableDefine == null ? null : tableDefine.getEntityNumber();
    }

    /**
     * 通过表ID查询Entity Type唯一键值
     *
     * @param tableId
     * @return
     */
    public static String getEntityKeyByTableId(Long tableId) {
        // Null when no table definition exists for the id.
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(tableId);
        return tableDefine == null ? null : tableDefine.getEntityKey();
    }

    /**
     * 获得分录主键相关查询字段
     * <pre>
     * 获得当前分录(自己 及 所有的父级分录)
     * </pre>
     *
     * @param mainEntityType 主体实体编码
     * @param entryType      父子链联接的分录编码字符串(以.号链接)
     * @param fields         末级分录的字段列表
     */
    public static String[] getEntitySelectFields(String mainEntityType, String entryType, String... fields) {
        // Appends every non-empty field onto the entry path as further dotted segments of one
        // path, so fields a and b give "entryType.a.b", not two separate fields. The combined path
        // is parsed, and the result is the parent query fields plus, when any field was given, the
        // full path.
        if (StringUtils.isEmpty(mainEntityType)) {
            return Empty_String_Array;
        }
        MainEntityType parentMainEntity = EntityMetadataCache.getDataEntityType(mainEntityType);
        if (parentMainEntity == null) {
            throw new IllegalArgumentException("Invalid Main Entity:" + mainEntityType);
        }
        StringBuilder builder = new StringBuilder(entryType);
        boolean containField = false;
        if (fields != null && fields.length > 0) {
            for (String field : fields) {
                if (!StringUtils.isEmpty(field)) {
                    builder.append(".").append(field);
                    containField = true;
                }
            }
        }
        // A path that parseEntityFieldPath cannot resolve yields an empty array rather than an
        // exception.
        FieldPathInfo fieldPathInfo = parseEntityFieldPath(parentMainEntity, builder.toString());
        if (fieldPathInfo == null) {
            return Empty_String_Array;
        }
        List<String> path = fieldPathInfo.getAllParentQueryFields();
        if (containField) {
            path.add(fieldPathInfo.getFullPath());
        }
        return path.toArray(Empty_String_Array);
    }

    /**
     * Splits the path into its entry part and its value-field part and delegates to the EntityType
     * overload below.
     */
    public static String[] getEntitySelectFields(EntityType parentMainEntity, EntityFieldPath entityFieldPath) {
        String entrys = entityFieldPath.getEntityQueryPath(FieldPathTypeEnum.Entry_Type);
        String field = entityFieldPath.getEntityQueryPath(FieldPathTypeEnum.ValueField_Type);
        return getEntitySelectFields(parentMainEntity, entrys, field);
    }

    /**
     * 获得分录主键相关查询字段
     * <pre>
     * 获得当前分录主键字段(自己 及 所有的父级分录)；
     *   每个分录仅仅包含两个字段：<parentEntryName>.<parentPKName> as <mainEntityName>_<parentEntryName...>_id
     *   即：每个分录通过parent链，可以找到自己的分录，以及上级分录的行ID
     * </pre>
     *
     * @param parentMainEntity 主体实体
     * @param entryType        叶子分录编码
     * @param fields           末级分录的字段列表
     */
    public static String[] getEntitySelectFields(EntityType parentMainEntity, String entryType, String... fields) {
        // Example with primary keys named id: main bill, entry subentry under entry, field qty
        // gives "bill.id", "entry.id bill_entry_id", "subentry.id bill_entry_subentry_id",
        // "bill_entry_subentry.qty". Without an entry the field becomes "bill.qty". The
        // LinkedHashSets drop duplicates and keep main key, then entry keys, then fields.
        if (parentMainEntity == null) {
            return new String[0];
        }
        LinkedHashSet<String> entryResult = new LinkedHashSet<>(8);
        LinkedHashSet<String> fieldResult = new LinkedHashSet<>(8);
        String mainEntityName = parentMainEntity.getName();
        // 主键
        entryResult.add(mainEntityName + "." + parentMainEntity.getPrimaryKey().getName());
        StringBuilder prefix = new StringBuilder(mainEntityName);

        DataEntityPropertyCollection props;
        IDataEntityType fieldOwnerParent;
        if (StringUtils.isNotEmpty(entryType)) {
            // 分录本身 及 所有父级分录
            LinkedList<IDataEntityType> parents = getAllParentEntity(parentMainEntity, entryType, false);
            if (parents.isEmpty()) {
                throw new IllegalArgumentException(String.format("Cannot found Entry:%s on MainEntity:%s", entryType, mainEntityName));
            }
            for (IDataEntityType parent : parents) {
                // The prefix grows by one entry name per level, so every alias and the final field
                // prefix include the full entry chain.
                prefix.append('_').append(parent.getName());
                entryResult.add(parent.getName() + "." + parent.getPrimaryKey().getName() + " " + prefix + "_id");
            }
            // Fields are looked up on the leaf entry, the last element of the chain.
            fieldOwnerParent = parents.getLast();
        } else {
            // 无分录，则当前取值bill
            fieldOwnerParent = parentMainEntity;
        }
        if (fields != null && fields.length > 0) {
            props = fieldOwnerParent.getProperties();
            for (String field : fields) {
                if (!StringUtils.isEmpty(field)) {
                    IDataEntityProperty prop;
                    // Only direct properties of the owning entity are accepted; a dotted or
                    // unknown field raises IllegalArgumentException.
                    if ((prop = props.get(field)) == null) {
                        throw new IllegalArgumentException(String.format("Cannot found Field:%s on MainEntity:%s, ParentEntry:%s", field, mainEntityName, fieldOwnerParent.getName()));
                    }
                    fieldResult.add(prefix + "." + prop.getName());
                }
            }
        }
        entryResult.addAll(fieldResult);
        return entryResult.toArray(new String[0]);
    }

    /**
     * 构造表定义id-表定义名称的索引
     *
     * @param rootEntityNum       业务对象编码
     * @param lookupTargetTables  表名
     */
    public static Map<Long, String> buildLookupTargetTableIndex(String rootEntityNum, List<String> lookupTargetTables) {
        // Maps table id to table name for each listed table that has a definition under the root
        // entity. Empty or unknown names are skipped, and two names with the same table id keep
        // the last name.
        if (lookupTargetTables == null || lookupTargetTables.isEmpty()) {
            return Collections.emptyMap();
        }
        TableDefine tableDefine;
        Map<Long, String> result = new HashMap<>(lookupTargetTables.size());
        for (String tab : lookupTargetTables) {
            if (!StringUtils.isEmpty(tab) && (tableDefine = EntityMetadataCache.loadTableDefine(rootEntityNum, tab)) != null) {
                result.put(tableDefine.getTableId(), tab);
            }
        }
        return result;
    }

    /**
     * 获得某一级叶子分录的父级分录列表(包含自己)对应的表ID
     *
     * @param mainEntityNum    主体实体
     * @param leafEntryTypeNum 叶子分录
     */
    public static Map<Long, String> getAllParentEntityTableIndex(String mainEntityNum, String leafEntryTypeNum) {
        // Collects the leaf entry's table and the tables of every ancestor up the getParent chain,
        // each loaded by name under the main entity. Ancestors without a table definition are
        // skipped. When the leaf is not a property of the main entity, only its own table can
        // appear.
        if (StringUtils.isEmpty(mainEntityNum) || StringUtils.isEmpty(leafEntryTypeNum)) {
            return Collections.emptyMap();
        }

        Map<Long, String> resultMap = new HashMap<>(3);
        // 当前分录表定义 及 所有上级分录表
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(mainEntityNum, leafEntryTypeNum);
        if (tableDefine != null) {
            resultMap.put(tableDefine.getTableId(), leafEntryTypeNum);
        }
        // 获得所有父级分录
        findEntityFieldParents(EntityMetadataCache.getDataEntityType(mainEntityNum).getProperty(leafEntryTypeNum), (idx, parent) -> {
            TableDefine t = EntityMetadataCache.loadTableDefine(mainEntityNum, parent.getName());
            if (t != null) {
                resultMap.put(t.getTableId(), parent.getName());
            }
            return true;
        });
        return resultMap;
    }

    /**
     * 查找字段属性的父级节点信息
     *
     * @param fieldProp
     * @param parentProcessFunc
     * @return
     */
    public static boolean findEntityFieldParents(IDataEntityProperty fieldProp, BiFunction<Integer, IDataEntityType, Boolean> parentProcessFunc) {
        // Calls the callback with a 1-based depth (1 for the direct parent) for each ancestor from
        // nearest to outermost. Returns false for a null property or when the callback stops the
        // walk, and true after reaching the top.
        if (fieldProp == null) {
            return false;
        }
        int parentCnt = 1;
        IDataEntityType parent = fieldProp.getParent();
        while (parent != null) {
            if (!parentProcessFunc.apply(parentCnt++, parent)) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }

    /**
     * 获得字段父级路径
     *
     * @param fieldProp
     */
    public static List<IDataEntityType> getEntityFieldParents(IDataEntityProperty fieldProp) {
        LinkedList<IDataEntityType> parentList = new LinkedList<>();
        // addFirst reverses the nearest-first walk, so the list runs from the outermost ancestor
        // down to the direct parent.
        findEntityFieldParents(fieldProp, (i, p) -> {
            parentList.addFirst(p);
            return true;
        });
        return parentList;
    }

    /**
     * Recursive scan of a type's properties starting at level 0. A property that matches the
     * filter is reported and never descended into. With skipFilter every property is reported and
     * still descended into. Otherwise basedata properties recurse into their basedata entity, and
     * entry properties scan the entry's item type one level deeper. Returns the number of
     * reported properties, including those from nested calls.
     */
    public static int __findMatchFieldsByType(EntityType rootEntityType, EntityFieldFilter fieldPropFilter, int currentLevel, boolean skipEntryProp, BiConsumer<Integer, IDataEntityProperty> fieldProcessFunc) {
        // 已经超过最大层级，不再查找子节点信息
        final boolean skipLookupChild = currentLevel > fieldPropFilter.getMaxLevel() || skipEntryProp;
        final boolean skipFilterClassType = fieldPropFilter == null || fieldPropFilter.isSkipFilter();
        EntityType childRootEntityType;
        int totalMatchCnt = 0;
        for (IDataEntityProperty fieldProp : rootEntityType.getProperties()) {
            // 属性类型匹配
            if (skipFilterClassType) {
                fieldProcessFunc.accept(currentLevel, fieldProp);
                totalMatchCnt++;
            } else if (fieldPropFilter.apply(fieldProp)) {
                fieldProcessFunc.accept(currentLevel, fieldProp);
                // 指定最大匹配个数
                if (++totalMatchCnt >= fieldPropFilter.getMaxMatchCnt()) {
                    break;
                }
                continue;
            }
            if (skipLookupChild) {
                continue;
            }
            if (fieldProp instanceof BasedataProp) {
                // 基础资料
                String baseEntityId = ((BasedataProp) fieldProp).getBaseEntityId();
                if (baseEntityId == null) {
                    continue;
                }
                childRootEntityType = EntityMetadataCache.getDataEntityType(baseEntityId);
            } else if (fieldProp instanceof EntryProp) {
                childRootEntityType = (EntityType) ((EntryProp) fieldProp).getDynamicCollectionItemPropertyType();
            } else {
                continue;
            }
            // 递归查找
            totalMatchCnt += __findMatchFieldsByType(childRootEntityType, fieldPropFilter, currentLevel + 1, !fieldPropFilter.isNeedRecursiveEntry(fieldProp), fieldProcessFunc);
        }
        return totalMatchCnt;
    }

    /**
     * 创建字段类型过滤对象
     *
     * @param maxLevel           支持的最大层级
     * @param requiredClassTypes 字段允许的过滤类型
     */
    public static EntityFieldFilter createEntityFieldTypeFilter(int maxLevel, Collection<Class> requiredClassTypes) {
        // Matches on the runtime class of the property object itself.
        return new EntityFieldFilter(maxLevel, requiredClassTypes, p -> p.getClass());
    }

    public static EntityFieldFilter createEntityFieldTypeFilter(int maxLevel, final Class requiredClassType) {
        return new EntityFieldFilter(maxLevel, Collections.singleton(requiredClassType), p -> p.getClass());
    }

    /**
     * Matches on the property's value type from getPropertyType instead of the property object's
     * class.
     */
    public static EntityFieldFilter createEntityFieldPropertyTypeFilter(int maxLevel, Collection<Class> requiredClassTypes) {
        return new EntityFieldFilter(maxLevel, requiredClassTypes, p -> p.getPropertyType());
    }

    public static EntityFieldFilter createEntityFieldPropertyTypeFilter(int maxLevel, final Class requiredClassType) {
        return new EntityFieldFilter(maxLevel, Collections.singleton(requiredClassType), p -> p.getPropertyType());
    }

    /**
     * No required types, so skipFilter is set and every property up to the level limit is
     * reported.
     */
    public static EntityFieldFilter createEntityLevelFilter(int maxLevel) {
        return new EntityFieldFilter(maxLevel, null, p -> p.getClass());
    }

    /**
     * Property predicate used by __findMatchFieldsByType. A property matches when the class from
     * getPropertyTypeFunc is assignable to any required class. It also carries the level limit,
     * the match cap and the check that controls descent below a matched-level property.
     */
    public static class EntityFieldFilter implements Function<IDataEntityProperty, Boolean>, Serializable {
        protected int maxLevel;
        protected final Collection<Class> requiredClassTypes;
        protected final boolean skipFilter;
        protected final Function<IDataEntityProperty, Class> getPropertyTypeFunc;
        protected Function<IDataEntityProperty, Boolean> needRecursiveEntryCheckFunc;
        protected int maxMatchCnt;

        public EntityFieldFilter(int maxLevel, Collection<Class> requiredClassTypes, Function<IDataEntityProperty, Class> getPropertyTypeFunc) {
            this.requiredClassTypes = requiredClassTypes;
            // An empty or null type list means "report everything"; apply then always returns
            // false and callers must check isSkipFilter instead.
            this.skipFilter = requiredClassTypes == null || requiredClassTypes.isEmpty();
            this.getPropertyTypeFunc = getPropertyTypeFunc;
            // 默认递归判断所有的分录，排除基础资料
            this.needRecursiveEntryCheckFunc = p -> !(p instanceof BasedataProp);
            this.maxMatchCnt = Integer.MAX_VALUE;
            this.maxLevel = maxLevel;
        }

        public EntityFieldFilter(int maxLevel, int maxMatchCnt, Collection<Class> requiredClassTypes, Function<IDataEntityProperty, Class> getPropertyTypeFunc, Function<IDataEntityProperty, Boolean> needRecursiveEntryCheckFunc) {
            this(maxLevel, requiredClassTypes, getPropertyTypeFunc);
            this.needRecursiveEntryCheckFunc = needRecursiveEntryCheckFunc;
            this.maxMatchCnt = maxMatchCnt;
        }

        /**
         * Passes null types and a null type function. skipFilter is therefore set and apply never
         * calls the function.
         */
        public EntityFieldFilter(int maxLevel, int maxMatchCnt, Function<IDataEntityProperty, Boolean> needRecursiveEntryCheckFunc) {
            this(maxLevel, null, null);
            this.needRecursiveEntryCheckFunc = needRecursiveEntryCheckFunc;
            this.maxMatchCnt = maxMatchCnt;
        }

        public EntityFieldFilter(int maxLevel, Collection<Class> requiredClassTypes, Function<IDataEntityProperty, Class> getPropertyTypeFunc, Function<IDataEntityProperty, Boolean> needRecursiveEntryCheckFunc) {
            this(maxLevel, requiredClassTypes, getPropertyTypeFunc);
            this.needRecursiveEntryCheckFunc = needRecursiveEntryCheckFunc;
        }

        @Override
        public Boolean apply(IDataEntityProperty srcProp) {
            // Returns false under skipFilter, so "match all" cannot be read from apply alone.
            if (skipFilter || srcProp == null) {
                return false;
            }
            // Example: required {BasedataProp.class} with the class-based function matches any
            // property whose class is BasedataProp or a subclass. A null class and null entries in
            // the required list never match.
            Class propClazzType = getPropertyTypeFunc.apply(srcProp);
            if (propClazzType != null) {
                for (Class requiredClazz : requiredClassTypes) {
                    if (requiredClazz == null) {
                        continue;
                    }
                    if (requiredClazz.isAssignableFrom(propClazzType)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isNeedRecursiveEntry(IDataEntityProperty srcProp) {
            // A null property never counts.
            return srcProp == null ? false : needRecursiveEntryCheckFunc.apply(srcProp);
        }

        public Collection<Class> getRequiredClassTypes() {
            return requiredClassTypes;
        }

        public boolean isSkipFilter() {
            return skipFilter;
        }

        public Function<IDataEntityProperty, Class> getGetPropertyTypeFunc() {
            return getPropertyTypeFunc;
        }

        public Function<IDataEntityProperty, Boolean> getNeedRecursiveEntryCheckFunc() {
            return needRecursiveEntryCheckFunc;
        }

        public EntityFieldFilter setNeedRecursiveEntryCheckFunc(Function<IDataEntityProperty, Boolean> needRecursiveEntryCheckFunc) {
            this.needRecursiveEntryCheckFunc = needRecursiveEntryCheckFunc;
            return this;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public EntityFieldFilter setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        public int getMaxMatchCnt() {
            return maxMatchCnt;
        }

        public EntityFieldFilter setMaxMatchCnt(int maxMatchCnt) {
            this.maxMatchCnt = maxMatchCnt;
            return this;
        }
    }

    /**
     * 查找匹配字段类型的字段信息列表
     *
     * @param rootEntityType  根实体类型
     * @param fieldFilter     字段属性过滤对象
     * @param fieldProcessFunc 符合过滤条件的字段的处理方法
     * @return
     */
    public static int findMatchFieldsByType(EntityType rootEntityType, EntityFieldFilter fieldFilter, BiConsumer<Integer, IDataEntityProperty> fieldProcessFunc) {
        // Starts at level 0 with descent allowed at the top.
        return __findMatchFieldsByType(rootEntityType, fieldFilter, 0, false, fieldProcessFunc);
    }

    public static int findMatchFieldsByType(String mainEntityType, EntityFieldFilter fieldFilter, BiConsumer<Integer, IDataEntityProperty> fieldProcessFunc) {
        return __findMatchFieldsByType(EntityMetadataCache.getDataEntityType(mainEntityType), fieldFilter, 0, false, fieldProcessFunc);
    }

    /**
     * 查找匹配字段类型的字段信息列表
     *
     * @param rootEntityType  根实体类型
     * @param requiredClassType   实体类型(基础类型、分录类型)
     * @param fieldProcessFunc 符合过滤条件的字段的处理方法
     * @return
     */
    public static int findMatchFieldsByType(EntityType rootEntityType, final Class requiredClassType, BiConsumer<Integer, IDataEntityProperty> fieldProcessFunc) {
        // Integer.MAX_VALUE as maxLevel means only the cap and the recursion check limit the
        // depth.
        return __findMatchFieldsByType(rootEntityType, createEntityFieldTypeFilter(Integer.MAX_VALUE, Collections.singleton(requiredClassType)), 0, false, fieldProcessFunc);
    }

    public static int findMatchFieldsByType(String rootEntityType, final Class requiredClassType, BiConsumer<Integer, IDataEntityProperty> fieldProcessFunc) {
        return __findMatchFieldsByType(EntityMetadataCache.getDataEntityType(rootEntityType), createEntityFieldTypeFilter(Integer.MAX_VALUE, Collections.singleton(requiredClassType)), 0, false, fieldProcessFunc);
    }

    /**
     * Collects matching properties and builds one dotted path each. The leaf text comes from the
     * callback with false, and each ancestor's text comes from the callback with true and is
     * prepended, nearest first. Example: field Amount in entry Lines of entity Invoice gives
     * "Invoice.Lines.Amount" when the callback returns names. A null leaf text skips the field.
     */
    public static List<String> __getMatchFieldFullPathByDataType(EntityType rootEntityType, EntityFieldFilter fieldFilter, BiFunction<Boolean, IMetadata, String> parentFieldProcessFunc) {
        List<IDataEntityProperty> matchFields = new LinkedList<>();
        int totalMatchCnt = findMatchFieldsByType(rootEntityType, fieldFilter, (level, srcField) -> matchFields.add(srcField));
        if (totalMatchCnt <= 0) {
            // Returns the shared immutable empty list when nothing matched.
            return Collections.EMPTY_LIST;
        }
        String name;
        List<String> fieldNameList = new ArrayList<>(totalMatchCnt);
        for (IDataEntityProperty field : matchFields) {
            if ((name = parentFieldProcessFunc.apply(false, field)) == null) {
                continue;
            }
            StringBuilder buf = new StringBuilder(name);
            findEntityFieldParents(field, (idx, parent) -> {
                buf.insert(0, '.').insert(0, parentFieldProcessFunc.apply(true, parent));
                return true;
            });
            fieldNameList.add(buf.toString());
        }
        return fieldNameList;
    }

    /**
     * 查找匹配字段类型的字段全路径
     *
     * @param rootEntityType 根实体
     * @param fieldFilter    字段属性过滤对象
     * @return
     */
    public static List<String> getMatchFieldFullPathByDataType(EntityType rootEntityType, EntityFieldFilter fieldFilter) {
        // Uses localized display names; a field without a display name is left out of the result.
        return __getMatchFieldFullPathByDataType(rootEntityType, fieldFilter, (isEntity, parent) -> parent != null && parent.getDisplayName() != null ? parent.getDisplayName().getLocaleValue() : null);
    }

    /**
     * 根据字段name路径查找字段
     *
     * @param mainEntityType
     * @param fieldPath
     * @return
     */
    public static IDataEntityProperty __findFieldByFullPath(EntityType mainEntityType, int startIndex, String[] fieldPath) {
        // Resolves one segment per call. A basedata segment continues in the referenced basedata
        // entity, and an entry segment continues on the same entity type. Returns the last
        // segment's property, which may be null. Returns null when an intermediate segment is
        // missing or is a plain field.
        IDataEntityProperty fieldProp = mainEntityType.findProperty(fieldPath[startIndex]);
        if (startIndex == fieldPath.length - 1) {
            return fieldProp;
        }
        if (fieldProp instanceof BasedataProp) {
            mainEntityType = EntityMetadataCache.getDataEntityType(((BasedataProp) fieldProp).getBaseEntityId());
            return __findFieldByFullPath(mainEntityType, startIndex + 1, fieldPath);
        } else if (fieldProp instanceof EntryProp) {
            return __findFieldByFullPath(mainEntityType, startIndex + 1, fieldPath);
        }
        return null;
    }

    /**
     * 根据主体实体查询以.分隔的查询字段列表(以bos_refinstance为例，分录：bos_refsrcinst.srcbillid 或  基础资料：by.org)
     *
     * @param mainEntityType    主体实体
     * @param lookupFieldNumber 字段路径(bos_refsrcinst.srcbillid)
     * @return
     */
    public static IDataEntityProperty findFieldByFullPath(EntityType mainEntityType, String lookupFieldNumber) {
        // Example: "bos_refsrcinst.srcbillid" resolves entry bos_refsrcinst and then srcbillid.
        return __findFieldByFullPath(mainEntityType, 0, StringUtils.fastSplitEX(lookupFieldNumber, '.'));
    }

    public static void findField(EntityType mainEntityType, String lookupFieldNumber, Consumer<IMetadata> fieldProcessFunc) {
        __findFieldByFullPath(mainEntityType, 0, StringUtils.fastSplitEX(lookupFieldNumber, '.'), fieldProcessFunc);
    }

    /**
     * Variant that passes every resolved segment to the consumer in path order. It stops quietly
     * at the first missing segment or at a plain field that still has segments after it.
     */
    public static void __findFieldByFullPath(EntityType mainEntityType, int startIndex, String[] fieldPath, Consumer<IMetadata> fieldProcessFunc) {
        IDataEntityProperty fieldProp = mainEntityType.findProperty(fieldPath[startIndex]);
        if (fieldProp == null) {
            return;
        }
        fieldProcessFunc.accept(fieldProp);
        if (startIndex == fieldPath.length - 1) {
            return;
        }
        if (fieldProp instanceof BasedataProp) {
            mainEntityType = EntityMetadataCache.getDataEntityType(((BasedataProp) fieldProp).getBaseEntityId());
            __findFieldByFullPath(mainEntityType, startIndex + 1, fieldPath, fieldProcessFunc);
        } else if (fieldProp instanceof EntryProp) {
            __findFieldByFullPath(mainEntityType, startIndex + 1, fieldPath, fieldProcessFunc);
        }
    }

    /**
     * 根据主体实体查询以.分隔的查询字段列表(以bos_refinstance为例，分录：bos_refsrcinst.srcbillid 或  基础资料：by.org)
     *
     * @param mainEntityType   主体实体
     * @param fieldNames       字段列表(bos_refsrcinst.srcbillid)
     * @param fieldProcessFunc 字段处理
     * @return
     */
    public static int findFieldByFullPath(MainEntityType mainEntityType, Collection<String> fieldNames, BiFunction<Integer, IDataEntityProperty, Boolean> fieldProcessFunc) {
        // Counts resolvable paths. The callback gets the 1-based count of found fields so far;
        // returning false stops the loop, and the stopping field is already counted. Unresolvable
        // paths are skipped without a callback.
        if (fieldNames == null || fieldNames.isEmpty()) {
            return 0;
        }
        int totalMatchCnt = 0;
        IDataEntityProperty field;
        for (String fieldName : fieldNames) {
            if ((field = findFieldByFullPath(mainEntityType, fieldName)) == null) {
                continue;
            }
            totalMatchCnt++;
            if (!fieldProcessFunc.apply(totalMatchCnt, field)) {
                break;
            }
        }
        return totalMatchCnt;
    }

    /**
     * 根据主体实体查询以.分隔的查询字段列表，返回format形式的列表
     *
     * @param mainEntityType
     * @param fieldNames
     * @param parentFieldProcessFunc
     * @return
     */
    public static List<String> getFieldByFullPath(MainEntityType mainEntityType, Collection<String> fieldNames, BiFunction<Boolean, IMetadata, String> parentFieldProcessFunc) {
        // Same prepend-ancestors scheme as __getMatchFieldFullPathByDataType, but for explicit
        // paths, and the leaf text is used even when the callback returns null.
        if (mainEntityType == null || fieldNames == null || fieldNames.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        List<IDataEntityProperty> matchFields = new LinkedList<>();
        int totalMatchCnt = findFieldByFullPath(mainEntityType, fieldNames, (idx, srcField) -> {
            matchFields.add(srcField);
            return true;
        });
        if (totalMatchCnt <= 0) {
            return Collections.EMPTY_LIST;
        }
        List<String> fieldNameList = new ArrayList<>(totalMatchCnt);
        for (IDataEntityProperty field : matchFields) {
            StringBuilder buf = new StringBuilder(parentFieldProcessFunc.apply(false, field));
            findEntityFieldParents(field, (idx, parent) -> {
                buf.insert(0, '.').insert(0, parentFieldProcessFunc.apply(true, parent));
                return true;
            });
            fieldNameList.add(buf.toString());
        }
        return fieldNameList;
    }

    /**
     * Counts the paths for which processMatchFieldEx returned true.
     */
    public static int processMatchFields(MainEntityType mainEntityType, Collection<String> fieldNames, boolean useShortFieldNumber, BiFunction<Integer, IMetadata, Boolean> fieldProcessFunc) {
        if (fieldNames == null || fieldNames.isEmpty()) {
            return 0;
        }
        int totalMatchCnt = 0;
        for (String fieldName : fieldNames) {
            if (processMatchFieldEx(mainEntityType, fieldName, useShortFieldNumber, fieldProcessFunc)) {
                totalMatchCnt++;
            }
        }
        return totalMatchCnt;
    }

    public static boolean processMatchFieldEx(EntityType mainEntityType, String lookupFieldNumber, BiFunction<Integer, IMetadata, Boolean> fieldProcessFunc) {
        // Short field numbers are on by default, so ancestors of the first segment are reported
        // before the path itself.
        return processMatchFieldEx(mainEntityType, lookupFieldNumber, true, fieldProcessFunc);
    }

    /**
     * 处理字段信息
     *
     * @param mainEntityType
     * @param lookupFieldNumber
     * @param fieldProcessFunc
     */
    public static boolean processMatchFieldEx(EntityType mainEntityType, String lookupFieldNumber, boolean useShortFieldNumber, BiFunction<Integer, IMetadata, Boolean> fieldProcessFunc) {
        // The first segment is looked up on the main entity. With useShortFieldNumber, its
        // ancestor entities are reported first from index 0. The count returned then offsets the
        // callback index of the path segments, which resolve from the first one. A single-segment
        // path always returns true, whatever the callback returns.
        LinkedList<String> fieldPath = StringUtils.fastSplit(lookupFieldNumber, '.');
        int fieldIndex = 0;
        IDataEntityProperty fieldProp = mainEntityType.findProperty(fieldPath.getFirst());
        if (useShortFieldNumber && fieldProp != null) {
            fieldIndex = processFieldPropParents(fieldProp, fieldProcessFunc);
            if (fieldIndex < 0) {
                return false;
            }
        }
        if (fieldPath.size() == 1) {
            fieldProcessFunc.apply(fieldIndex, fieldProp);
            return true;
        } else {
            final int indexOffset = fieldIndex;
            return __processMatchFieldEx(mainEntityType, 0, fieldPath.toArray(new String[0]), (idx, meta) -> fieldProcessFunc.apply(idx + indexOffset, meta));
        }
    }

    /**
     * 获得字段的上级实体节点信息
     *
     * @param lookupFieldProp
     * @param fieldProcessFunc
     */
    public static int processFieldPropParents(IDataEntityProperty lookupFieldProp, BiFunction<Integer, IMetadata, Boolean> fieldProcessFunc) {
        // Reports ancestors outermost first with 0-based indexes. Returns the number reported, or
        // -1 as soon as the callback returns false.
        IDataEntityType lookupField = lookupFieldProp.getParent();
        LinkedList<IDataEntityType> parents = new LinkedList<>();
        int fieldIndex = 0;
        // 先查找当前的父级实体对象
        while (lookupField != null) {
            parents.addFirst(lookupField);
            lookupField = lookupField.getParent();
        }
        // 过滤父级实体对象
        if (!parents.isEmpty()) {
            for (IDataEntityType en : parents) {
                if (!fieldProcessFunc.apply(fieldIndex++, en)) {
                    // 中断
                    return -1;
                }
            }
        }
        return fieldIndex;
    }

    /**
     * The callback gets the path index and the property for each segment; returning false ends
     * with false. Entry segments continue in the entity that owns the entry property, and basedata
     * segments continue in the referenced basedata entity. A non-last segment of any other type
     * raises IllegalArgumentException.
     */
    protected static boolean __processMatchFieldEx(EntityType mainEntityType, int startIndex, String[] fieldPath, BiFunction<Integer, IMetadata, Boolean> fieldProcessFunc) {
        IDataEntityProperty fieldProp = mainEntityType.findProperty(fieldPath[startIndex]);
        if (!fieldProcessFunc.apply(startIndex, fieldProp)) {
            return false;
        }
        if (startIndex == fieldPath.length - 1) {
            return true;
        }
        if (fieldProp instanceof BasedataProp) {
            mainEntityType = EntityMetadataCache.getDataEntityType(((BasedataProp) fieldProp).getBaseEntityId());
            return __processMatchFieldEx(mainEntityType, startIndex + 1, fieldPath, fieldProcessFunc);
        } else if (fieldProp instanceof EntryProp) {
            return __processMatchFieldEx((EntityType) fieldProp.getParent(), startIndex + 1, fieldPath, fieldProcessFunc);
        }
        throw new IllegalArgumentException(String.format("Invalid FieldProp Type:%s, FieldIndex:%d, Field Path:%s", fieldProp.getPropertyType(), startIndex, Arrays.toString(fieldPath)));
    }

    /**
     * 根据查询字段，解析出字段数据关系(每个字段对应的取值对象、位置信息)
     *
     * @param mainEntityType
     * @param selectFields
     * @return
     */
    public static Map<String, List<FieldPathInfo>> parseSelectFields(MainEntityType mainEntityType, String selectFields) {
        // Splits the comma-separated select list and parses each item, dropping those that cannot
        // be parsed. Results are grouped by entry name: the last name from parseEntryNumber, or
        // the main entity name when it gives none. The LinkedHashMap keeps groups in first-seen
        // order.
        if (StringUtils.isBlank(selectFields)) {
            return Collections.emptyMap();
        }
        Map<String, List<FieldPathInfo>> fieldPathMap = new LinkedHashMap<>(3);
        String mainEntityName = mainEntityType.getName();
        FieldPathInfo fieldPathInfo;
        LinkedList<String> segments = StringUtils.fastSplit(selectFields, ',');
        String entryName;
        String[] entryPath;
        for (String field : segments) {
            if ((fieldPathInfo = parseEntityFieldPath(mainEntityType, field)) == null) {
                continue;
            }
            // 所在分录，按照分录名称聚合
            if ((entryPath = fieldPathInfo.parseEntryNumber()) == null || entryPath.length == 0) {
                entryName = mainEntityName;
            } else {
                entryName = entryPath[entryPath.length - 1];
            }
            fieldPathMap.computeIfAbsent(entryName, v -> new LinkedList<>())
                    .add(fieldPathInfo);
        }
        return fieldPathMap;
    }

    /**
     * 解析实体字段路径信息，按照环节分隔，解析顺序，计算出取值对象、顺序等信息
     * <pre>
     *     取值：
     *        1.父级分录：按照父级路径定位取值对象(分录可能存在多个行对象，所以需要按照循环取值)
     *        2.基础资料字段：需要解析基资实体路径信息，然后按照基资实体再做字段解析
     *        3.普通字段：数据库字段列，可以直接取值
     *     顺序：
     *       按照路径解析顺序生效
     * </pre>
     *
     * @param mainEntityType 父主体实体对象
     * @param srcPath        路径定义(bos_refsrcinst.srcbillid)
     */
    public static FieldPathInfo parseEntityFieldPath(MainEntityType mainEntityType, String srcPath) {
        if (mainEntityType == null || StringUtils.isEmpty(srcPath)) {
            return null;
        }
        // 别名处理(如：bos_refinstance.targetentityid targetEntity)
        // TODO 支持 "a.b.c as xxx" 写法；当前仅仅支持 "a.b.c xxx" 简写
        srcPath = srcPath.trim();
        String fieldAlias;
        if (srcPath.contains(" ")) {
            LinkedList<String> srcPathSegs = StringUtils.fastSplit(srcPath.trim(), ' ');
            fieldAlias = srcPathSegs.getLast();
            srcPath = srcPathSegs.getFirst().trim();
        } else {
            fieldAlias = null;
        }
        List<String> srcPathSegs = StringUtils.fastSplit(srcPath, '.', true);
        FieldPathInfo result = parseEntityFieldPath(mainEntityType, srcPathSegs);
        if (result != null) {
            result.setAliasName(fieldAlias);
        }
        return result;
    }

    /**
     * Resolves each name against all entities and fields of the main entity, falling back to the
     * properties of the most recent entry. Names found in neither are buffered and resolved later
     * inside the basedata entity of the last segment. Returns null when no segment is left.
     */
    public static FieldPathInfo parseEntityFieldPath(MainEntityType mainEntityType, List<String> srcPath) {
        if (mainEntityType == null || srcPath == null || srcPath.isEmpty()) {
            return null;
        }
        FieldPathInfo result = new FieldPathInfo(mainEntityType);
        // Fields are put after entities, so a field sharing a name with an entity shadows it in
        // this lookup.
        Map<String, IMetadata> childMetas = new HashMap<>(mainEntityType.getAllEntities().size() + mainEntityType.getAllFields().size());
        childMetas.putAll(mainEntityType.getAllEntities());
        childMetas.putAll(mainEntityType.getAllFields());
        IMetadata meta;
        EntityType currentEntity = mainEntityType;
        List<String> basePropFields = new LinkedList<>();
        LinkedList<FieldPathSegInfo> pathSegList = new LinkedList<>();
        // 1.查找所有path对应的元数据对象
        for (String pathSeg : srcPath) {
            // 实体 或 字段
            if ((meta = childMetas.get(pathSeg)) == null) {
                // currentEntity is the last entry seen, or the main entity, so bare names right
                // after an entry resolve on that entry.
                if ((meta = currentEntity.getProperties().get(pathSeg)) != null) {
                    // 当前实体上的属性
                    pathSegList.add(new FieldPathSegInfo(pathSeg, FieldPathSegmentTypeEnum.ValueField_Type, meta));
                } else {
                    // 基础资料其它属性/分录
                    basePropFields.add(pathSeg);
                }
                continue;
            }
            // A segment naming the main entity, such as a leading bill number, adds nothing.
            if (meta instanceof MainEntityType) {
                // 主体实体编码，不处理
                continue;
            }
            if (meta instanceof EntityType) {
                // bus_enumtable.bus_quickentryentity.bus_enumentity.datasourcefilter 嵌套多个分录的属性
                pathSegList.add(new FieldPathSegInfo(pathSeg, FieldPathSegmentTypeEnum.Entry_Type, meta));
                // Following names fall back to this entry's own properties.
                currentEntity = (EntityType) meta;
                continue;
            }
            // 基础资料字段 及 普通字段
            pathSegList.add(new FieldPathSegInfo(pathSeg,
                    meta instanceof BasedataProp ? FieldPathSegmentTypeEnum.BaseProp_Type : FieldPathSegmentTypeEnum.ValueField_Type,
                    meta
            ));

        }
        if (!pathSegList.isEmpty()) {
            FieldPathSegInfo segInfo = pathSegList.getFirst();
            meta = segInfo.get_ref_meta_cache();
            // Only the first segment's ancestors are completed. Each missing entry is inserted at
            // index 0, nearest first, so the list ends outermost first, and the walk stops at the
            // main entity.
            if (meta instanceof IDataEntityProperty || meta instanceof IDataEntityType) {
                // 查找分录上级路径(如：bos_quickentryentity.bus_enumentity.datasourcefilter前面只有bus_quickentryentity，需要补全链路)
                IDataEntityType parentType = meta instanceof IDataEntityProperty ? ((IDataEntityProperty) meta).getParent() : ((IDataEntityType) meta).getParent();
                do {
                    if (parentType instanceof MainEntityType) {
                        break;
                    }
                    pathSegList.add(0, new FieldPathSegInfo(parentType.getName(), FieldPathSegmentTypeEnum.Entry_Type, parentType));
                } while ((parentType = parentType.getParent()) != null);
            }
            // 基础资料路径
            if (!basePropFields.isEmpty()) {
                // Example: "entry.material.number", where material is a basedata field of entry
                // and number is not a name on the bill or the entry. number is buffered and parsed
                // against material's basedata entity as the external path.
                meta = childMetas.get(pathSegList.getLast().getSeg());
                if (meta instanceof IBasedataField) {
                    meta = EntityMetadataCache.getDataEntityType(((IBasedataField) meta).getBaseEntityId());
                    FieldPathInfo fieldPathInfo;
                    // A failed nested parse clears the segments, so the whole path returns null.
                    result.setExternalFieldPath(fieldPathInfo = parseEntityFieldPath((MainEntityType) meta, basePropFields));
                    if (fieldPathInfo == null) {
                        // 基资解析失败，则清空路径
                        pathSegList.clear();
                    }
                } else if (meta instanceof EntityType) {
                    // 分录后的未知字段，不做处理
                    pathSegList.clear();
                } else {
                    throw new IllegalArgumentException(String.format("Not support IMetadata Type: %s, BillType=%s, srcPath=%s, Bill_External_Path=%s", meta.getClass(), mainEntityType.getName(), srcPath, basePropFields));
                }
            }
        }
        if (!pathSegList.isEmpty()) {
            // Segments are added in path order, with their type flags and last-segment cache.
            pathSegList.forEach(result::addPathSegment);
            return result;
        }
        return null;
    }

    /**
     * 生成字段路径各个片段信息
     *
     * @param mainEntityType    主体实体
     * @param lookupFieldNumber 路径(bos_refinstance.aimbill.by.org.number)
     * @param outputList        输出字段关键信息
     */
    @Deprecated
    public static String getFieldPathPosInfos(EntityType mainEntityType, String lookupFieldNumber, List<PairTuple<FieldPathTypeEnum, int[]>> outputList) {
        // Builds the full dotted path and, for each segment, a (type, {start, end}) pair of
        // character offsets into it. Example: "entry.qty" with entry an entry property gives
        // "entry" Entry_Type {0,5} and "qty" ValueField_Type {6,9}. Returns null for an empty
        // path.
        if (StringUtils.isEmpty(lookupFieldNumber)) {
            return null;
        }
        // 前面1个子节点一定有
        String[] fieldPath = StringUtils.fastSplitEX(lookupFieldNumber, '.');
        int[] startPos = new int[1];
        startPos[0] = 0;
        int pathSegmentIdx = 0;
        StringBuilder fieldFullPath = new StringBuilder();
        String pathSegment = fieldPath[pathSegmentIdx];
        // A first segment equal to the root entity name is recorded as Root_Entity_Type, and
        // resolution starts at the next segment.
        if (mainEntityType.getName().equals(pathSegment)) {
            // 如果当前第一个信息，为单据自身，则不处理字段属性信息;进入下一级处理
            outputList.add(new PairTuple<>(FieldPathTypeEnum.Root_Entity_Type, new int[]{0, startPos[0] = pathSegment.length()}));
            fieldFullPath.append(pathSegment);
            pathSegmentIdx++;
            if (fieldPath.length == 1) {
                return pathSegment;
            }
        } else {
            IDataEntityProperty fieldProp = mainEntityType.findProperty(pathSegment);
            if (fieldProp != null && !(fieldProp.getParent() instanceof MainEntityType)) {
                processFieldPropParents(fieldProp, (idx, parent) -> {
                    if (startPos[0] > 0) {
                        fieldFullPath.append('.');
                    }
                    fieldFullPath.append(parent.getName());
                    startPos[0] = appendFieldSegmentIntoList(parent, startPos[0], outputList);
                    return true;
                });
            }
        }
        LinkedList<PairTuple<FieldPathTypeEnum, int[]>> bufferList = new LinkedList<>();
        // Every resolved segment is appended to the path and its offsets are buffered, so the last
        // pair can be adjusted before being added to the output.
        __processMatchFieldEx(mainEntityType, pathSegmentIdx, fieldPath, (idx, srcMeta) -> {
            if (startPos[0] > 0) {
                fieldFullPath.append('.');
            }
            fieldFullPath.append(srcMeta.getName());
            startPos[0] = appendFieldSegmentIntoList(srcMeta, startPos[0], bufferList);
            return true;
        });
        if (!bufferList.isEmpty()) {
            if (FieldPathTypeEnum.ValueField_Type != bufferList.getLast().getKey()) {
                // 最后一个位置，恢复成ValueField_Type类型
                bufferList.getLast().setKey(FieldPathTypeEnum.ValueField_Type);
            }
            outputList.addAll(bufferList);
        }
        return fieldFullPath.toString();
    }

    public static EntityFieldPath getEntityFieldPath(String billType, String fieldPath) {
        if (StringUtils.isEmpty(billType)) {
            return null;
        }
        return getEntityFieldPath(EntityMetadataCache.getDataEntityType(billType), fieldPath);
    }

    /**
     * Computes the full path and segment offsets, wraps them in EntityFieldPath, and then attaches
     * the select fields for the path's entries and value field. Returns null for a null type or an
     * empty path.
     */
    public static EntityFieldPath getEntityFieldPath(EntityType rootEntityType, String fieldPath) {
        if (rootEntityType == null || StringUtils.isEmpty(fieldPath)) {
            return null;
        }
        List<PairTuple<FieldPathTypeEnum, int[]>> outputList = new LinkedList<>();
        String fullPath = getFieldPathPosInfos(rootEntityType, fieldPath, outputList);
        EntityFieldPath entityFieldPath = new EntityFieldPath(fullPath, new FieldMetaPos(outputList));
        String[] parentSelectFields = FahEntityMetaHelper.getEntitySelectFields(rootEntityType, entityFieldPath);
        entityFieldPath.setParentSelectFields(parentSelectFields);
        if (parentSelectFields.length > 0 && parentSelectFields[parentSelectFields.length - 1].contains(fullPath)) {
        }
        return entityFieldPath;
    }

    /**
     * Entity types and entry properties map to Entry_Type, basedata properties to BaseProp_Type,
     * and everything else to ValueField_Type. Returns the end offset, which becomes the next
     * start.
     */
    protected static int appendFieldSegmentIntoList(IMetadata srcMeta, int startPos, List<PairTuple<FieldPathTypeEnum, int[]>> outputList) {
        final FieldPathTypeEnum pathType;
        // 默认分录字段对象信息
        if (srcMeta instanceof EntityType || srcMeta instanceof EntryProp) {
            pathType = FieldPathTypeEnum.Entry_Type;
        } else if (MainEntityType.class.isAssignableFrom(srcMeta.getClass())) {
            pathType = FieldPathTypeEnum.Root_Entity_Type;
        } else if (srcMeta instanceof BasedataProp) {
            pathType = FieldPathTypeEnum.BaseProp_Type;
        } else {
            pathType = FieldPathTypeEnum.ValueField_Type;
        }
        // A non-zero start means a '.' separator comes before this segment, so the segment begins
        // one character later.
        startPos += startPos > 0 ? 1 : 0;
        int endPos = startPos + srcMeta.getName().length();
        outputList.add(new PairTuple<>(pathType, new int[]{startPos, endPos}));
        return endPos;
    }

    /**
     * String input returns the entity's localized display name; any failure there becomes a
     * KDBizException naming the value. Long input returns the name of the bos_assistantdatagroup
     * row with that id, or the id as text when no row exists. Any other input returns "".
     */
    public static String getEntityName(Object entityNumber) {
        String entityName = "";
        if (entityNumber instanceof String) {
            try {
                entityName = EntityMetadataCache.getDataEntityType((String) entityNumber).getDisplayName().getLocaleValue();
            } catch (Exception e) {
                throw new KDBizException(String.format(ResManager.loadKDString("基础资料“%1$s”不存在。", "FahEntityMetaHelper_0", "fi-ai-common", new Object[0]), entityNumber));
            }
        } else if (entityNumber instanceof Long) {
            DynamicObject assistType = BusinessDataServiceHelper.loadSingleFromCache("bos_assistantdatagroup", "name", new QFilter("id", "=", entityNumber).toArray());
            entityName = assistType != null ? assistType.getString("name") : entityNumber.toString();
        }
        return entityName;
    }

    public static String[] batchGetFactorName(String[] entityNumbers) {
        if (0 == entityNumbers.length) {
            return new String[0];
        }
        List<String> entityNames = new ArrayList<>(entityNumbers.length);
        for (String entityNumber : entityNumbers) {
            String entityName = "";
            if (StringUtils.isNotEmpty(entityNumber)) {
                // Numeric text is treated as an assistant data group id; anything else, including
                // the literal "-1", which equals the default, is looked up as an entity number.
                Long longValue = ObjectConverterFactory.getLong(entityNumber, -1L);
                if (-1 != longValue) {
                    entityName = FahEntityMetaHelper.getEntityName(longValue);
                } else {
                    entityName = FahEntityMetaHelper.getEntityName(entityNumber);
                }
            }
            // Empty numbers still add "", so output positions stay aligned with the input array.
            entityNames.add(entityName);
        }
        return entityNames.toArray(new String[0]);
    }

    public static Map<String, String> batchGetFactorNameMap(Collection<String> entityNumbers) {
        // An empty input returns a new mutable map rather than a shared empty one.
        if (0 == entityNumbers.size()) {
            return new HashMap<>(1);
        }
        Map<String, String> result = new HashMap<>(entityNumbers.size());
        for (String entityNumber : entityNumbers) {
            String entityName = "";
            if (StringUtils.isNotEmpty(entityNumber)) {
                Long longValue = ObjectConverterFactory.getLong(entityNumber, -1L);
                if (-1 != longValue) {
                    entityName = FahEntityMetaHelper.getEntityName(longValue);
                } else {
                    entityName = FahEntityMetaHelper.getEntityName(entityNumber);
                }
                // Empty or null numbers are left out of the map instead of mapping to "".
                result.put(entityNumber, entityName);
            }
        }
        return result;
    }

    public static List<String> getDBEntities(String entityNumber) {
        // Keeps only the entities backed by their own table.
        return getAllEntities(entityNumber, true);
    }

    public static List<String> getDBEntities(MainEntityType srcMainET) {
        return getAllEntities(srcMainET, true);
    }

    public static List<String> getAllEntities(String entityNumber, boolean filter) {
        MainEntityType srcMainET = EntityMetadataCache.getDataEntityType(entityNumber);
        return getAllEntities(srcMainET, filter);
    }

    public static List<String> getAllEntities(MainEntityType srcMainET, boolean filter) {
        Map<String, EntityType> allEntities = srcMainET.getAllEntities();
        List<String> allNeedEntities = new ArrayList<>(allEntities.size());
        for (EntityType entityType : allEntities.values()) {
            // 只保留表实体
            if (filter && (StringUtils.isEmpty(entityType.getAlias()) || entityType instanceof JsonSubEntryType)) {
                continue;
            }
            allNeedEntities.add(entityType.getName());
        }
        return allNeedEntities;
    }

    /**
     * 获取指定分录编码的分录名称
     *
     * @param billNumber   单据编码
     * @param entryNumber  分录编码
     * @return
     */
    public static String getEntryName(String billNumber, String entryNumber) {
        if (StringUtils.isEmpty(billNumber) || StringUtils.isEmpty(entryNumber)) {
            return "";
        }
        // Returns only the entry's own display name, or "" when the entry is not found.
        return FahEntityMetaHelper.getEntryFullName(EntityMetadataCache.getDataEntityType(billNumber), entryNumber, false);
    }

    /**
     * 获取指定分录编码(含多子节点）的名称
     *
     * @param billNumber
     * @param entryNumber
     * @return
     */
    public static String getEntryFullName(String billNumber, String entryNumber) {
        if (StringUtils.isEmpty(billNumber) || StringUtils.isEmpty(entryNumber)) {
            return "";
        }
        // Returns the dotted display name including parent entries.
        return FahEntityMetaHelper.getEntryFullName(EntityMetadataCache.getDataEntityType(billNumber), entryNumber, true);
    }

    /**
     * With isFullName, a sub-entry gives "grandparent.parent.self" display names and an entry
     * gives "parent.self", using "" for a missing parent. Any other entity gives its own name.
     * Example: sub-entry Detail under Lines under Invoice gives "Invoice.Lines.Detail". A null
     * main entity returns the entry number unchanged.
     */
    public static String getEntryFullName(MainEntityType srcMainET, String entryNumber, boolean isFullName) {
        if (srcMainET == null) {
            return entryNumber;
        }
        EntityType entryType = srcMainET.getAllEntities().get(entryNumber);
        if (!isFullName) {
            return null == entryType ? "" : entryType.getDisplayName().getLocaleValue();
        }
        String entryName;
        // SubEntryType is tested before EntryType, so a type that is both gets the three-part
        // name.
        if (entryType instanceof SubEntryType) {
            String pName = "";
            String ppName = "";
            IDataEntityType parent = entryType.getParent();
            if (parent != null) {
                pName = parent.getDisplayName().getLocaleValue();
                IDataEntityType pparent = parent.getParent();
                if (pparent != null) {
                    ppName = pparent.getDisplayName().getLocaleValue();
                }
            }
            entryName = ppName + "." + pName + "." + entryType.getDisplayName().getLocaleValue();
        } else if (entryType instanceof EntryType) {
            String pName = "";
            IDataEntityType parent = entryType.getParent();
            if (parent != null) {
                pName = parent.getDisplayName().getLocaleValue();
            }
            entryName = pName + "." + entryType.getDisplayName().getLocaleValue();
        } else {
            // 主字段
            entryName = null == entryType ? "" : entryType.getDisplayName().getLocaleValue();
        }
        return entryName;
    }
}
