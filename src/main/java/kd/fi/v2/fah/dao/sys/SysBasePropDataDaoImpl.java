/*
 * Wraps the platform's base data, assistant data and organization lookups behind static helpers.
 * Most queries go through the first queryBaseData, which merges the QFilter array into one filter
 * and passes the org to BaseDataServiceHelper. The callback overload turns each row into a nested
 * Map with dumpDynamicObject and counts the rows it delivers. queryBaseDataObjects uses two
 * queries: an org-scoped query that fetches only primary keys, then a load of the requested fields
 * for those keys. The class keeps no mutable state; the filter builders read group metadata, the
 * control strategy and a system parameter on every call.
 */
package kd.fi.v2.fah.dao.sys;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.Consumer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.org.api.IOrgService;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.AssistantDataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.ai.enums.BosOrgBizTypeEnum;
import kd.fi.ai.util.SysParamConfig;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.constant.MasterDataGroupTypeEnum;
import kd.fi.v2.fah.constant.SysParamConfigKey;

/**
 * Description: 辅助项公用查询类
 **/
public class SysBasePropDataDaoImpl {
    /**
     * Both duty type ids are parsed once at class load, so an enum number that is not numeric
     * fails class initialization. queryOrgUnit uses them to choose the org view schemas.
     */
    private static final long bos_org = Long.parseLong(BosOrgBizTypeEnum.BOS_ORG.getNumber());
    private static final long bos_adminorg = Long.parseLong(BosOrgBizTypeEnum.ADMINISTRATIVE.getNumber());
    /**
     * Assistant data rows carry their group id and group number, and account rows carry their
     * account table id, so callers can group the results.
     */
    private static final String AssistantData_SelectField = "group, id, number, group.number";
    private static final String AccountView_SelectField = "accounttable.id, id, number";
    /**
     * 基础资料公用查询接口
     */
    public static DynamicObjectCollection queryBaseData(String entityName, Long orgId, String selectFields, QFilter... filter) {
        // A null varargs array passes a null filter and builds nothing. Any filters that are given
        // are merged into one QFilter before the service call.
        return BaseDataServiceHelper.queryBaseData(entityName, orgId,
                filter == null ? null : QFilterBuilder.create(filter).buildSingleFilter(), selectFields);
    }

    /**
     * 基础资料公用查询接口<br>
     * 操作DynamicObject前务必检查是否null
     */
    public static int queryBaseData(String entityName, Long orgId, String selectFields, Consumer<Map<String, Object>> dataConsumer, QFilter... filter) {
        // The consumer receives a new map for each row. An empty or null result returns 0 and
        // never calls the consumer.
        DynamicObjectCollection res = queryBaseData(entityName, orgId, selectFields, filter);
        int cnt = 0;
        if (res == null || res.isEmpty()) {
            return cnt;
        }

        for (DynamicObject dyn : res) {
            // Null rows are skipped and are not counted, so the return value is the number of
            // consumer calls.
            if (dyn == null) {
                continue;
            }
            dataConsumer.accept(dumpDynamicObject(dyn));
            cnt++;
        }
        return cnt;
    }


    /**
     * 基础资料查询<br>
     * 只会选取ID和NUMBER字段
     *
     * @param entityName   基础资料标识
     * @param orgId        组织
     * @param dataConsumer 数据处理实现
     * @param filter       过滤条件
     * @return 查询结果的数量
     */
    public static int queryBaseDataPkAndNumber(String entityName, Long orgId, Consumer<Map<String, Object>> dataConsumer, QFilter... filter) {
        // Picks the column to alias as number. Base data types use their number property and other
        // types use the literal number field. For example, a primary key id with number property
        // number gives the select "id id, number number".
        MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(entityName);
        String pkName = mainEntityType.getPrimaryKey().getName();
        String numberKey;
        if (mainEntityType instanceof BasedataEntityType) {
            numberKey = ((BasedataEntityType) mainEntityType).getNumberProperty();
        } else {
            numberKey = "number";
        }

        return queryBaseData(entityName, orgId, String.format("%s id, %s number", pkName, numberKey), dataConsumer, filter);
    }

    /**
     * 辅助资料查询
     *
     * @param dataConsumer 数据处理实现<br>
     *                     为确保线程安全，{@code dataConsumer}中的所有操作均在当前线程同步执行
     * @param filter       过滤条件
     * @return 查询结果数量
     */
    public static int queryAssistantPkAndNumber(Consumer<Map<String, Object>> dataConsumer, QFilter... filter) {
        // No org is passed, so the query is not scoped to an accounting org.
        return queryBaseData(MasterDataGroupTypeEnum.Assist_Prop.getDefaultEntityName(),
                null, AssistantData_SelectField, dataConsumer, filter);
    }

    /**
     * 科目表查询
     *
     * @param orgId        核算组织
     * @param dataConsumer 数据处理实现<br>
     *                     为确保线程安全，{@code dataConsumer}中的所有操作均在当前线程同步执行
     * @return 查询结果数量
     */
    public static int queryAccountPkAndNumber(Long orgId, Consumer<Map<String, Object>> dataConsumer, QFilter... filter) {
        // The org is passed through, so account rows are scoped to the given accounting org.
        return queryBaseData(MasterDataGroupTypeEnum.GL_Account.getDefaultEntityName(),
                orgId, AccountView_SelectField, dataConsumer, filter);
    }


    /**
     * 基础资料查询接口，按主键值组织结果
     */
    public static Map<Object, DynamicObject> queryBaseDataMap(String entityName, Long orgId, String selectFields, QFilter... filter) {
        // Each loaded object is keyed by its primary key value. A repeated key keeps the last
        // object.
        DynamicObject[] res = queryBaseDataObjects(entityName, orgId, selectFields, filter);

        if (res == null || res.length == 0) {
            // This map is immutable, so callers must not add to the result when nothing was found.
            return Collections.emptyMap();
        }

        Map<Object, DynamicObject> resultMap = new HashMap<>(res.length);
        for (DynamicObject dyn : res) {
            if (dyn != null) {
                resultMap.put(dyn.getPkValue(), dyn);
            }
        }
        return resultMap;
    }

    /**
     * 基础资料查询接口
     */
    public static DynamicObject[] queryBaseDataObjects(String entityName, Long orgId, String selectFields, QFilter... filter) {
        // The first pass selects only the primary key under the org's visibility rules. The second
        // pass loads selectFields for those keys. This keeps the visibility check apart from the
        // field list.
        String pkName = EntityMetadataCache.getDataEntityType(entityName).getPrimaryKey().getName();

        List<Object> ids = new LinkedList<>();
        queryBaseData(entityName, orgId, pkName, dataMap -> ids.add(dataMap.get(pkName)),
                filter == null ? null : QFilterBuilder.create(filter).buildSingleFilter()
        );

        // An empty key list returns an empty array and skips the load, so the in filter is never
        // built with no values.
        if (!ids.isEmpty()) {
            return BusinessDataServiceHelper.load(entityName, selectFields, new QFilter[]{new QFilter(pkName, "in", ids)});
        }
        return new DynamicObject[0];
    }


    /**
     * 解析实体数据<br>
     * 嵌套的基础资料信息也会被解析为Map
     *
     * @param srcDyn 实体数据
     * @return 解析结果
     */
    public static Map<String, Object> dumpDynamicObject(DynamicObject srcDyn) {
        // A null object, a missing type or a type with no properties yields an immutable empty
        // map.
        if (srcDyn == null || srcDyn.getDataEntityType() == null || srcDyn.getDataEntityType().getProperties().isEmpty()) {
            return Collections.emptyMap();
        }

        // LinkedHashMap keeps the type's property order in the output.
        Map<String, Object> rowData = new LinkedHashMap<>(srcDyn.getDataEntityType().getProperties().size());

        Object valBuf;
        String key;
        for (IDataEntityProperty prop : srcDyn.getDataEntityType().getProperties()) {
            // Properties whose value is null are left out, so callers see a missing key rather
            // than a null value.
            if ((valBuf = prop.getValueFast(srcDyn)) == null) {
                continue;
            }

            key = prop.getName();
            // Properties typed as DynamicObject are dumped recursively into nested maps. Other
            // values are stored as they were read.
            if (DynamicObject.class.isAssignableFrom(prop.getPropertyType())) {
                rowData.put(key, dumpDynamicObject((DynamicObject) valBuf));
            } else {
                rowData.put(key, valBuf);
            }

        }

        return rowData;
    }

    /**
     * 获取基础资料数据过滤条件
     */
    public static QFilter getBaseDataFilter(String entityID, Long orgID) {
        return BaseDataServiceHelper.getBaseDataFilter(entityID, orgID);
    }

    /**
     * 辅助资料数据过滤条件，按分组的创建组织及控制策略确定
     * 关联表名为：bos_assistantdatagroup
     */
    public static QFilter getAssistantDataFilter(Long typeId, Long orgId) {
        // Only the group's creating org is read. It decides whether the caller's org may see the
        // group at all.
        DynamicObject group = QueryServiceHelper.queryOne("bos_assistantdatagroup", "createorg.id", new QFilter[]{new QFilter("id", "=", typeId)});
        if (null == group) {
            // An unknown group gives an always-false filter, so no assistant data matches.
            return new QFilter("1", "=", 0);
        }
        if (null == orgId || 0L == orgId) {
            // A null or zero org gives an always-true filter, with no org restriction.
            return new QFilter("1", "=", 1);
        }
        Long groupCreateOrgId = group.getLong("createorg.id");
        String ctrlStrategy = AssistantDataServiceHelper.getAssistantDataCtrlstrategy(typeId);
        String viewNumber = AssistantDataServiceHelper.getAssistantDataCtrlView(typeId);
        IOrgService orgService = ServiceFactory.getService(IOrgService.class);
        // The superior orgs are taken from the control view configured for this group.
        List<Long> superiorIds = orgService.getAllSuperiorOrgs(viewNumber, orgId == null ? 0L : orgId);

        // The org must be the group's creating org or have it as a superior. Otherwise nothing
        // matches.
        if (superiorIds == null || !(Objects.equals(orgId, groupCreateOrgId) || superiorIds.contains(groupCreateOrgId))) {
            return new QFilter("1", "=", 0);
        }
        switch (ctrlStrategy) {
            // Strategy 5 matches rows by their own ctrlstrategy value rather than by creating org.
            case "5":
                return new QFilter("ctrlstrategy", "=", "5");
            // Strategy 7 keeps only data created by the given org.
            case "7":
                return new QFilter("createorg.id", "=", orgId);
            // Any other strategy shares data down the tree. For example, org 300 with superiors
            // [100, 200] gives createorg.id in (100, 200, 300).
            default:
                //判断父组织，共享
                superiorIds.add(orgId);
                return new QFilter("createorg.id", "in", superiorIds);
        }
    }

    /**
     * Filters for a list of orgs. The fixed true flag is passed to the platform helper.
     */
    public static QFilter getBaseDataFilter(String entityID, List<Long> orgIdList) {
        return BaseDataServiceHelper.getBaseDataFilter(entityID, orgIdList, true);
    }

    /**
     * 根据传入的组织实体（bos_org:业务组织 或 bos_adminorg:行政组织）查询符合组织职能的组织信息
     *
     * @param entityName 实体名称
     * @param orgId      组织
     * @param select     查询字段
     * @param filter     过滤条件
     * @return 组织过滤后的数据
     */
    public static DynamicObjectCollection queryOrgUnit(String entityName, Long orgId, String select, QFilter filter) {
        // Only bos_org and bos_adminorg are supported. Any other entity returns an empty
        // collection.
        if (!"bos_org".equalsIgnoreCase(entityName) && !"bos_adminorg".equalsIgnoreCase(entityName)) {
            return new DynamicObjectCollection();
        }
        long orgDutyType = "bos_org".equalsIgnoreCase(entityName) ? bos_org : bos_adminorg;
        // The parameter defaults to true when it is unset. In that case the orgs are queried first
        // and then filtered by duty through each view schema of the duty type.
        if (Boolean.parseBoolean(SysParamConfig.get(SysParamConfigKey.ORG_UNIT_QUERY_BY_BOS, "true"))) {
            DynamicObjectCollection orgIdNumbers = queryBaseData(entityName, orgId, select, filter);
            if (CollectionUtils.isEmpty(orgIdNumbers)) {
                return orgIdNumbers;
            } else {
                // 按照组织职能过滤
                DynamicObjectCollection filterOrgDutyRes = new DynamicObjectCollection();
                // The select must include id, because each row's org id is read under that name.
                List<Long> orgIds = orgIdNumbers.stream().map(e -> e.getLong("id")).collect(Collectors.toList());
                List<String> orgViewNumberList = getOrgViewNumberList(orgDutyType);
                Set<Long> addedOrgIds = new HashSet<>();
                for (String orgViewNumber : orgViewNumberList) {
                    // For each view schema, keeps the rows whose id the duty filter returns and that
                    // are not kept already.
                    List<Long> filteredOrgIds = OrgUnitServiceHelper.filterOrgDuty(orgIds, orgViewNumber);
                    if (CollectionUtils.isNotEmpty(filteredOrgIds)) {
                        Set<Long> orgIdSet = new HashSet<>(filteredOrgIds);
                        for (DynamicObject orgIdNumDyn : orgIdNumbers) {
                            if (orgIdSet.contains(orgIdNumDyn.getLong("id")) && addedOrgIds.add(orgIdNumDyn.getLong("id"))) {
                                filterOrgDutyRes.add(orgIdNumDyn);
                            }
                        }
                    }
                }
                return filterOrgDutyRes;
            }
        } else {
            // With the parameter off, the duty restriction is added to the caller's filter and
            // applied in the query itself.
            filter.and("structure.view.treetypeid", "=", orgDutyType);
            return queryBaseData(entityName, orgId, select, filter);
        }
    }

    /**
     * Returns the numbers of all view schemas for the duty type from the sys database route, or an
     * empty list if there are none.
     */
    private static List<String> getOrgViewNumberList(long orgDutyType) {
        return DB.query(DBRoute.of("sys"), "select fnumber from t_org_viewschema " +
                "where ftreetypeid = ? ", new Object[]{orgDutyType}, resultSet -> {
            List<String> orgViewNumberList = new LinkedList<>();
            while (resultSet.next()) {
                orgViewNumberList.add(resultSet.getString("fnumber"));
            }
            return orgViewNumberList;
        });
    }

    /**
     * 批量查询基础资料ID对应的主数据ID，用于SQL filter设置
     *
     * @param baseDataIds  基础资料id
     * @param baseDataType 基础资料元数据
     * @return 基础资料id - 主数据id 对应关系
     */
    public static Map<Long, Long> batchQueryMasterIdById(Set<Long> baseDataIds, BasedataEntityType baseDataType) {
        // Maps each base data id to its master id with one in query. Ids that are not found are
        // absent from the map.
        Map<Long, Long> baseDataIdMasterIdMap = new HashMap<>(baseDataIds.size());
        // An empty id set returns the empty map without querying.
        if (CollectionUtils.isNotEmpty(baseDataIds)) {
            String masterIdFieldNum = baseDataType.getMasteridPropName();
            String pkFieldNum = baseDataType.getPrimaryKey().getName();
            QFilter[] filters = new QFilter(pkFieldNum, "in", baseDataIds).toArray();
            String select = pkFieldNum + "," + masterIdFieldNum;
            // The DataSet is closed by try-with-resources even if reading a row fails.
            try (DataSet dataSet = QueryServiceHelper.queryDataSet("batchQueryMasterIdById", baseDataType.getName(),
                    select, filters, null)) {
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    Long pk = row.getLong(pkFieldNum);
                    Long materId = row.getLong(masterIdFieldNum);
                    baseDataIdMasterIdMap.put(pk, materId);
                }
            }
        }
        return baseDataIdMasterIdMap;
    }
}
