/*
 * Static helpers for accounting-rule setup. They turn field numbers of a bill's main entity into
 * display paths and property metadata, and build a single-branch dynamic-extract value
 * configuration with a newly generated ID. They also find which asstactitem IDs can be reached
 * from an account value set of mapping type. That lookup runs in three steps:
 * queryAcctIdsByAccount reads the mapping's account flex fields, queryAccountData collects the
 * account numbers stored for each field, and queryAsstTypeIds looks those numbers up in
 * bd_accountview and gathers the asstactitem IDs of their check items. A last helper lists the
 * account rule keys linked to an event rule.
 */
package kd.fi.v2.fah.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;
import kd.fi.v2.fah.dao.sys.SysBasePropDataDaoImpl;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldCfg;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSet;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetEntry;

public class FahAcctRuleUtils {

    /**
     * 将字段名称 转为  业务名称（名称.名称）
     * @param number 字段名称
     * @param mainEntityType 主单据实体类型
     */
    public static String getFieldLongName(String number, MainEntityType mainEntityType) {
        // Returns null when no entity type is given; an unknown field without a dot instead yields
        // an empty string, because the untouched builder is returned.
        if(mainEntityType ==null){
            return null;
        }
        //拼成一个长名称（名称.名称）形式
        StringBuilder name = new StringBuilder();
        if(!number.contains(".")){
            IDataEntityProperty prop = mainEntityType.findProperty(number);
            if(prop != null){
                IDataEntityType entry = prop.getParent();
                String propName = prop.getDisplayName() == null ? prop.getName() : prop.getDisplayName().getLocaleValue();
                // A sub-entry field gets two prefixes, as in Entry.SubEntry.Qty, an entry field
                // gets one, and a header field gets none; the display name falls back to the
                // property name when it is missing.
                if(entry instanceof SubEntryType){
                    name.append(entry.getParent().getDisplayName().getLocaleValue()).append(".").append(entry.getDisplayName().getLocaleValue()).append(".").append(propName);

                }else if(entry instanceof EntryType){
                    name.append(entry.getDisplayName().getLocaleValue()).append(".").append(propName) ;
                }else{
                    name.append(propName);
                }
            }

        }else{
            // For a dotted path the entry prefix comes from the first segment only. Each segment
            // is then resolved in the current entity type, which switches to the referenced
            // base-data entity after a BasedataProp.
            String[] split = number.split("\\.");
            IDataEntityProperty firstProp = mainEntityType.findProperty(split[0]);
            if(firstProp ==null ){
                return null;
            }
            IDataEntityType entry = firstProp.getParent();
            if(entry instanceof SubEntryType){
                name.append(entry.getParent().getDisplayName().getLocaleValue()).append(".").append(entry.getDisplayName().getLocaleValue()).append(".");

            }else if(entry instanceof EntryType){
                name.append(entry.getDisplayName().getLocaleValue()).append(".");
            }
            // Example: for material.name, where material is a base-data field on an entry, the
            // builder holds Entry., then Material., then Name., and the trailing dot is removed to
            // give Entry.Material.Name; a segment that cannot be found is skipped with no
            // placeholder.
            for (String s : split) {
                IDataEntityProperty property = mainEntityType.findProperty(s);
                if(property != null){
                    if(property instanceof BasedataProp){
                        mainEntityType = EntityMetadataCache.getDataEntityType(((BasedataProp)property).getBaseEntityId());
                    }
                    String propName = property.getDisplayName() == null ? property.getName() : property.getDisplayName().getLocaleValue();
                    name.append(propName);
                    name.append(".");
                }
            }
            name.deleteCharAt(name.lastIndexOf("."));

        }
        return name.toString();
    }


    /**
     * 取字段属性值
     * return { 是否是本实体属性true 或false 为引入属性, property}
     * @param number 字段名
     * @param mainEntityType 主实体单据类型
     * @return 字段属性值
     */
    public static Object[] getFieldProp(String number,MainEntityType mainEntityType){
        // The result is {Boolean, property}. It is TRUE when the field resolves on this entity
        // without passing a base-data reference, and FALSE when the path passes through or ends at
        // a BasedataProp. It is null when the entity type is null or a segment is not found.
        Object[] returnData = new Object[2] ;
        if(mainEntityType ==null){
            return null;
        }

        if(!number.contains(".")){
            IDataEntityProperty prop = mainEntityType.findProperty(number);
            if(prop != null){
                returnData[0] =Boolean.TRUE ;
                returnData[1] =prop;
                return returnData;
            }
        }else{
            IDataEntityProperty property = null;
            returnData[0] = Boolean.TRUE;
            // Each segment is looked up in the current type, which becomes the base entity after a
            // BasedataProp, so material.name resolves name on the material's entity and reports
            // FALSE; the property of the last segment is returned.
            for (String s : number.split("\\.")) {
                property = mainEntityType.findProperty(s);
                if(property == null){
                    return null;
                }
                if(property instanceof BasedataProp){
                    returnData[0] = Boolean.FALSE;
                    mainEntityType = EntityMetadataCache.getDataEntityType(((BasedataProp)property).getBaseEntityId());
                }
            }
            returnData[1] = property;
            return returnData;
        }
        return null;
    }

    /***
     * 套账规则保存账户 静默保存账户的动取配置
     * @param mainEntityType 主实体单据类型
     * @param propNumber 来源字段名
     * @param ruleId 规则id
     * @param extractTypeEnum 取值类型
     * @param  constantValue 固定值
     * @return 动取配置，来源字段不存在时为 null
     */
    public static DynamicExtractFieldValueSetData getFieldValueCfg(MainEntityType mainEntityType, String propNumber,
                                                                       Long ruleId , ExtractTypeEnum extractTypeEnum,
                                                                       Object constantValue, String sourcePage, String sourceField){
        // Builds one value set at branch sequence 0 whose ID comes from the t_fah_dynextfld_valset
        // sequence; the ID is drawn before the source field is checked, so a null return still
        // uses up one ID.
        DynamicExtractFieldValueSet fieldValue = new DynamicExtractFieldValueSet();
        fieldValue.setBranchSeq(0);
        long valueId = DBServiceHelper.genLongIds( "t_fah_dynextfld_valset" , 1)[0];
        fieldValue.setId(valueId);
        fieldValue.setRuleId(ruleId);
        fieldValue.setGetValueType(extractTypeEnum);
        // The extract field configuration is loaded from sourcePage and sourceField whatever the
        // extract type.
        DynamicExtractFieldCfg extractFieldCfg = ExtractFieldUtils.loadDynamicExtractFieldCfg(sourcePage, sourceField);
        fieldValue.setDynExtFieldCfg(extractFieldCfg);

        if(extractTypeEnum == ExtractTypeEnum.SOURCE_FIELD){
            // Only a single-level field number is looked up here, not a dotted path; the stored
            // text value is the property name, and the show name gets the entry display name as a
            // prefix when the parent is an EntryType.
            IDataEntityProperty prop = mainEntityType.findProperty(propNumber);
            if(prop !=null){

                StringBuilder longName = new StringBuilder();
                if(prop.getParent() instanceof EntryType){
                    longName.append( prop.getParent().getDisplayName().getLocaleValue()).append("." ) ;
                }
                fieldValue.setTextValue(prop.getName());
                longName.append(prop.getDisplayName().getLocaleValue());
                fieldValue.setShowName(longName.toString());
            }else{
                return null;
            }
        }else if(extractTypeEnum == ExtractTypeEnum.CONSTANT_VALUE){
            // String.valueOf turns a null constant into the text null; extract types other than
            // source field and constant leave both text and constant unset.
            fieldValue.setConstantValue(String.valueOf(constantValue));
            fieldValue.setTextValue(String.valueOf(constantValue));
        }

        DynamicExtractFieldValueSetData fieldValueData = new DynamicExtractFieldValueSetData();
        // The result wraps exactly one value set whose ID also serves as the branch ID, with
        // multi-branch turned off.
        fieldValueData.setBranchId(fieldValue.getId());
        fieldValueData.setMultiBranch(false);
        fieldValueData.setFieldValueSetList(Collections.singletonList(fieldValue));
        return fieldValueData;
    }


    /**
     * 根据套帐中动取的账户查询核算项Id
     * @param accountData 动取的账户数据
     * @return 核算类型Id集合
     */
    public static Set<Long> queryAcctIdsByAccount(DynamicExtractFieldValueSetData accountData){
        // The default is the immutable empty set. It is returned when the data is null, has no
        // value sets, its first set is not of mapping type, or that set has no mapping entries;
        // only the first value set is inspected.
        Set<Long> result = Collections.emptySet();
        if (null != accountData && !accountData.getFieldValueSetList().isEmpty()
                && ExtractTypeEnum.MAPPING == accountData.getFieldValueSetList().get(0).getGetValueType()) {
            List<DynamicExtractFieldValueSetEntry> mappingEntry = accountData.getFieldValueSetList().get(0).getFieldValueSetEntry();
            if(null != mappingEntry && !mappingEntry.isEmpty()){
                // Duplicate mapping IDs across entries collapse here, so each value mapping
                // appears once in the IN list.
                Set<Long> mappingIds = mappingEntry.stream().map(DynamicExtractFieldValueSetEntry::getMappingId).collect(Collectors.toSet());
                if(!mappingIds.isEmpty()){
                    // 查询取值映射的账户字段信息
                    String joinIds = QFilterBuilder.buildSQLParamHolder(mappingIds.size());
                    // Keeps only flex structure fields of usage type 0 that reference
                    // bd_accountview. Each row gives the flex column name, the org and the
                    // referenced type ID, which queryAsstTypeIds later uses as the account table.
                    String querySql = "select te.fid id,te.forgid orgid,tc.fflexfieldnum flexfieldnum,tc.freftypeid reftypeid from t_fah_valmap_type te join t_fah_flex_struc tc on te.fstrucid = tc.fid where te.fid in "
                            + joinIds + " and tc.ffieldusagetype='0' and tc.frefentity ='bd_accountview'";
                    Map<Long, List<Object[]>> mappingDataMap = new HashMap<>(mappingIds.size());
                    try (DataSet queryDataSet = DB.queryDataSet(
                            FahAcctRuleUtils.class.getName(), DBRoute.of("fi"), querySql, mappingIds.toArray())) {
                        for (Row row : queryDataSet) {
                            Object[] accInfo = new Object[]{row.getString("flexfieldnum"), row.getLong("orgid"), row.getLong("reftypeid")};
                            // A mapping with several account fields collects one array per field
                            // under its ID.
                            mappingDataMap.computeIfAbsent(row.getLong("id"), t -> new ArrayList<>()).add(accInfo);
                        }
                    }

                    // 查询取值映射的账户字段对应值
                    Map<Long, Map<String, Set<String>>> accountMap = new HashMap<>(mappingDataMap.size());
                    for (Map.Entry<Long, List<Object[]>> entry : mappingDataMap.entrySet()) {
                        Long valMapId = entry.getKey();
                        List<Object[]> accInfos = entry.getValue();
                        if (accInfos.isEmpty()) {
                            continue;
                        }
                        // The distinct column names become the select list, so a mapping with
                        // fields f1 and f2 runs select f1,f2 from t_fah_flex_mapval.
                        Set<String> fieldNums = new HashSet<>(accInfos.size());
                        for (Object[] accInfo : accInfos) {
                            fieldNums.add((String) accInfo[0]);
                        }
                        // The org of the first configuration row is used for the whole mapping.
                        Long orgId = (Long) accInfos.get(0)[1];
                        String selectFields = kd.bos.dataentity.utils.StringUtils.join(fieldNums.toArray(), ",");
                        // Only mapped values of value type 0, status C and enable 1 for this
                        // mapping type and owning org are read.
                        String sql = "select " + selectFields + " from t_fah_flex_mapval where fmaptypeid = ? and fownorgid = ? and " +
                                "fmapvaluetype = '0' and fstatus = 'C' and fenable = '1'";
                        queryAccountData(accountMap, valMapId, fieldNums, orgId, sql);
                    }
                    result = queryAsstTypeIds(mappingDataMap, accountMap);
                }

            }
        }

        return result;

    }

    /**
     * Adds every non-blank value of every requested column to accountMap, keyed by mapping ID and
     * then column name; a mapping whose columns are all blank gets no entry, so queryAsstTypeIds
     * skips it.
     */
    private static void queryAccountData(Map<Long, Map<String, Set<String>>> accountMap, Long valMapId,
                                         Set<String> fieldNums, Long orgId, String sql){
        try (DataSet queryDataSet = DB.queryDataSet(
                FahAcctRuleUtils.class.getName(), DBRoute.of("fi"), sql, new Object[]{valMapId, orgId})) {
            for (Row row : queryDataSet) {
                for (String fieldNum : fieldNums) {
                    String accountNum = row.getString(fieldNum);
                    if (StringUtils.isBlank(accountNum)) {
                        continue;
                    }
                    accountMap.computeIfAbsent(valMapId, t -> new HashMap<>())
                            .computeIfAbsent(fieldNum, f -> new HashSet<>()).add(accountNum);
                }
            }
        }
    }

    /**
     * For each mapping, builds one condition per column that has values, number in (values) and
     * accounttable = referenced type ID, and ORs these together. It then queries bd_accountview
     * for the mapping's org and collects the asstactitem ID of every check item.
     */
    private static Set<Long> queryAsstTypeIds(Map<Long, List<Object[]>> mappingDataMap, Map<Long, Map<String, Set<String>>> accountMap){
            Set<Long> allAsstTypeID = new HashSet<>(100);
            // 遍历账户，查询核算类型Id
        outside:
            for(Map.Entry<Long, Map<String, Set<String>>> entry: accountMap.entrySet()){
                Long mappingId = entry.getKey();
                Map<String, Set<String>> value = entry.getValue();
                //取值映射对应的账户字段配置
                List<Object[]> accInfoArr = mappingDataMap.get(mappingId);
                if(null == accInfoArr){
                    continue;
                }
                //账户字段以及关联的科目表
                Map<String, Long> fieldAndAccTableMap = new HashMap<>(accInfoArr.size());
                for(Object[] accInfo : accInfoArr){
                    fieldAndAccTableMap.put((String) accInfo[0], (Long) accInfo[2]);
                }
                // Stays null when no column has both values and a known account table, and in that
                // case the mapping is skipped without a query.
                QFilter allFilter = null;
                //遍历账户字段对应的账户字段值
                for (Map.Entry<String, Set<String>> accEntry : value.entrySet()){
                    String fieldNum = accEntry.getKey();
                    Set<String> accountNumbers = accEntry.getValue();
                    if(accountNumbers.isEmpty()){
                        continue;
                    }
                    Long accountTableId = fieldAndAccTableMap.get(fieldNum);
                    if(null != accountTableId){
                        QFilter qfilter = new QFilter("number", "in", accountNumbers)
                                .and(new QFilter("accounttable", "=", accountTableId));
                        if(allFilter == null){
                            allFilter = qfilter;
                        }else{
                            // Later columns are OR-ed onto the first condition, giving for example
                            // (number in {1001} and accounttable = A) or (number in {2201} and
                            // accounttable = B).
                            allFilter.or(qfilter);
                        }
                    }
                }
                if(null == allFilter){
                    continue;
                }
                Long orgId = (Long) accInfoArr.get(0)[1];
                DynamicObject[] accts = SysBasePropDataDaoImpl.queryBaseDataObjects("bd_accountview", orgId,
                        "id,checkitementry.id,checkitementry.asstactitem", allFilter.toArray());
                if(accts != null && accts.length > 0) {
                    for (DynamicObject acct : accts) {
                        DynamicObjectCollection checkitementry = acct.getDynamicObjectCollection("checkitementry");
                        for (DynamicObject assitem : checkitementry) {
                            DynamicObject asstactitem = (DynamicObject) assitem.get("asstactitem");
                            // Check items without an asstactitem add nothing.
                            if (null == asstactitem) {
                                continue;
                            }
                            allAsstTypeID.add(asstactitem.getLong("id"));
                            // Once the set holds exactly 100 IDs, the remaining accounts of this
                            // mapping are skipped and the loop moves on to the next mapping.
                            if (allAsstTypeID.size() == 100) {
                                continue outside;
                            }
                        }
                    }
                }

            }
            return allAsstTypeID;
    }

    /**
     * 根据事件规则id查询账户规则id
     * @param eventRuleId 事件规则id
     * @return 账户规则id
     */
    public static List<Long> queryAcctRuleIdByEventRuleId(Long eventRuleId){
        // Returns null, not an empty list, when no account rule refers to the event rule; each
        // primary key is cast straight to Long.
        List<Object> acctRulePks = QueryServiceHelper.queryPrimaryKeys("fah_acctrule", new QFilter("eventrule", "=", eventRuleId).toArray(), null, -1);
        if (CollectionUtils.isEmpty(acctRulePks)) {
            return null;
        }
        return acctRulePks.stream().map(e -> (Long) e).collect(Collectors.toList());
    }
}
