/*
 * Turns sets of record IDs or codes into their codes and names for base data, assistant data,
 * cash-flow items, account views, accounting dimension values and flex value sets. Most methods
 * build a QFilter on id or number and pass it to SysBasePropDataDaoImpl.queryBaseData with an
 * entity key and an optional use-org. Each returned row is then copied into a HashMap sized from
 * the input set. The two dimension methods first read the dimension's valuetype and delegate to
 * the base-data or assistant-data lookups, while the value-set method runs SQL through FahDB. All
 * methods are static and share no state.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.FahDB;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.dao.sys.SysBasePropDataDaoImpl;

/**
 * ID转编码助手
 *
 */
public class IDConvertNumberHelper {

    /**
     * 根据基础数据id获取基础数据编码和名称的map
     *
     * @param entityNumber   实体编码
     * @param ids            id集合
     * @param useOrgId         组织id
     * @return BasedataNumberAndNameMap
     */
    public static Map<Long, String> queryBaseDataNumberAndName(String entityNumber, Set<Long> ids, Long useOrgId) {

        // Only rows whose id is in the set come back, so IDs with no matching row are simply
        // absent from the result map rather than mapped to null.
        QFilter filter = new QFilter("id", "in", ids);
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(entityNumber, useOrgId, "id,number,name", filter);

        Map<Long, String> result = new HashMap<>(ids.size());
        for (DynamicObject obj : dynamicObjects) {
            // The value is number and name joined by one comma, e.g. number "A01" and name "Sales"
            // give "A01,Sales"; if getString returns null, Java concatenation writes the text
            // "null" in that place.
            result.put(obj.getLong("id"), obj.getString("number") + "," + obj.getString("name"));
        }

        return result;
    }

    /**
     * 根据辅助资料id获取辅助资料编码和名称的map
     *
     * @param groupId          辅助资料分类
     * @param ids              辅助资料ID
     * @param useOrgId         使用组织
     * @return Map<Long, String> key-ID Value number,name
     */
    public static Map<Long, String> queryAssistantInfo(Long groupId, Set<Long> ids, Long useOrgId) {
        Map<Long, String> result = new HashMap<>(ids.size());
        // The group, id and enable filters limit results to entries of this assistant-data group
        // that were requested and have enable equal to "1", so disabled entries are left out of
        // the map.
        QFilter groupFilter = new QFilter("group.id", "=", groupId);
        QFilter numberFilter = new QFilter("id", "in", ids);
        QFilter statusFilter = new QFilter("enable", "=", "1");
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData("bos_assistantdata_detail", useOrgId, "id,number,name", groupFilter, numberFilter, statusFilter);
        for (DynamicObject obj : dynamicObjects) {
            result.put(obj.getLong("id"), obj.getString("number") + "," + obj.getString("name"));
        }

        return result;
    }


    /**
     * 根据基础数据id获取基础数据编码
     *
     * @param baseDataNumber 基础数据实体编码
     * @param ids            基础数据ID
     * @return Map<Long, String> key-ID， value-基础数据编码
     */
    public static Map<Long, String> queryBaseDataNumbers(String baseDataNumber, Set<Long> ids, Long useOrgId) {

        QFilter filter = new QFilter("id", "in", ids);
        // Only id and number are selected because the map keeps the number alone.
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(baseDataNumber, useOrgId, "id,number", filter);

        // 装id和number映射关系
        Map<Long, String> idAndNumberMap = new HashMap<>(ids.size());

        for (DynamicObject dynamicObject : dynamicObjects) {
            idAndNumberMap.put(dynamicObject.getLong("id"), dynamicObject.getString("number"));
        }
        return idAndNumberMap;
    }

    /**
     * 根据基础数据id获取基础数据编码和名称
     *
     * @param baseDataNumber 基础数据实体编码
     * @param ids            基础数据ID
     * @return Map<Long, String[]>  Long-基础数据id,String-基础数据编码,String-基础数据名称
     */
    public static Map<Long, String[]> queryBaseDataNumberNames(String baseDataNumber, Set<Long> ids, Long useOrgId) {
        QFilter filter = new QFilter("id", "in", ids);
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(baseDataNumber, useOrgId, "id,number,name", filter);

        // 装id和number,name映射关系
        Map<Long, String[]> idAndNumberNameMap = new HashMap<>(ids.size());

        for (DynamicObject dynamicObject : dynamicObjects) {
            // Each array holds the number at index 0 and the name at index 1, the order the
            // dimension lookup passes on to its callers.
            idAndNumberNameMap.put(dynamicObject.getLong("id"), new String[]{dynamicObject.getString("number"), dynamicObject.getString("name")});
        }
        return idAndNumberNameMap;
    }

    /**
     * 根据辅助资料分类id获取辅助资料编码
     *
     * @param assistantEntityId 辅助资料分类id
     * @param ids               辅助资料ID
     * @return Map<Long, String> key-ID， value-辅助资料编码
     */
    public static Map<Long, String> queryAssistantIds(Long assistantEntityId, Set<Long> ids) {

        // 装id和number映射关系
        Map<Long, String> idAndNumberMap = new HashMap<>(ids.size());

        QFilter groupFilter = new QFilter("group.id", "=", assistantEntityId);
        QFilter numberFilter = new QFilter("id", "in", ids);
        QFilter statusFilter = new QFilter("enable", "=", "1");
        // The use-org argument is null here, unlike queryAssistantInfo, which forwards the
        // caller's organization to the same query.
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData("bos_assistantdata_detail", null, "id,number", groupFilter, numberFilter, statusFilter);

        for (DynamicObject dynamicObject : dynamicObjects) {
            idAndNumberMap.put(dynamicObject.getLong("id"), dynamicObject.getString("number"));
        }
        return idAndNumberMap;
    }

    /**
     * 根据辅助资料分类id获取辅助资料编码和名称
     *
     * @param assistantEntityId 辅助资料分类id
     * @param ids               辅助资料ID
     * @return Map<Long, String[]>  Long-辅助资料id,String-编码,String-名称
     */
    public static Map<Long, String[]> queryAssistantAndNameIds(Long assistantEntityId, Set<Long> ids) {


        Map<Long, String[]> idAndNumberNameMap = new HashMap<>(ids.size());

        QFilter groupFilter = new QFilter("group.id", "=", assistantEntityId);
        QFilter numberFilter = new QFilter("id", "in", ids);
        QFilter statusFilter = new QFilter("enable", "=", "1");
        // Same filters as queryAssistantIds, with name added to the selected fields so each entry
        // can carry both number and name.
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData("bos_assistantdata_detail", null, "id,number,name", groupFilter, numberFilter, statusFilter);

        for (DynamicObject dynamicObject : dynamicObjects) {
            idAndNumberNameMap.put(dynamicObject.getLong("id"), new String[]{dynamicObject.getString("number"), dynamicObject.getString("name")});
        }
        return idAndNumberNameMap;
    }

    /**
     * 根据科目(核算维度)id获取核算项目的类别dimType,map key-核算项目id,value-编码
     * <p>
     * 1：来源于基础资料 2：来源于辅助资料 3：来源于值列表
     */
    public static Map<Long, String> getAsstDimTypeByEntryId(Long dimensionId, Set<Long> value, Long useOrgId) {
        String sql = "valuetype,valuesource.number,assistanttype.id";
        // Reads the dimension row by id to learn where its values come from: valuetype, the
        // base-data entity key in valuesource.number, and the assistant-data group in
        // assistanttype.id.
        DynamicObject dynamic = QueryServiceHelper.queryOne("bd_asstacttype", sql, new QFilter("id", "=", dimensionId).toArray());
        if (null != dynamic) {
            String valueType = dynamic.getString("valuetype");
            // Dispatch: "1" looks up the IDs in the entity named by valuesource.number, "2" looks
            // them up in the assistant-data group, "3" returns null, and any other type or a
            // missing dimension row falls through to an empty map.
            if ("1".equals(valueType)) {
                String type = dynamic.getString("valuesource.number");
                // The use-org is forwarded only in this base-data branch; the assistant-data
                // branch ignores it.
                return queryBaseDataNumbers(type, value, useOrgId);
            } else if ("2".equals(valueType)) {
                Long assistantTypeId = dynamic.getLong("assistanttype.id");
                return queryAssistantIds(assistantTypeId, value);
            } else if ("3".equals(valueType)) {
                // A value-list dimension yields null, not an empty map, so callers must check for
                // null before reading the result.
                return null;
            }
        }
        // Collections.emptyMap is immutable, so a caller that puts entries into this result gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }


    /**
     * 根据科目(核算维度)id获取核算项目的类别dimType,map key-核算项目id,value-编码name
     * <p>
     * 1：来源于基础资料 2：来源于辅助资料 3：来源于值列表
     */
    public static Map<Long, String[]> getAsstDimTypeNameByEntryId(Long dimensionId, Set<Long> value, Long useOrgId) {
        String sql = "valuetype,valuesource.number,assistanttype.id";
        DynamicObject dynamic = QueryServiceHelper.queryOne("bd_asstacttype", sql, new QFilter("id", "=", dimensionId).toArray());
        // Follows the same valuetype dispatch as getAsstDimTypeByEntryId, but each value is a
        // two-element array of number and name.
        if (null != dynamic) {
            String valueType = dynamic.getString("valuetype");
            if ("1".equals(valueType)) {
                String type = dynamic.getString("valuesource.number");
                return queryBaseDataNumberNames(type, value, useOrgId);
            } else if ("2".equals(valueType)) {
                Long assistantTypeId = dynamic.getLong("assistanttype.id");
                return queryAssistantAndNameIds(assistantTypeId, value);
            } else if ("3".equals(valueType)) {
                return null;
            }
        }
        return Collections.emptyMap();
    }

    /**
     * 获取现金流量项目名称，map key-现金流量项目编码,value-名称
     *
     * @param cashNumber 现金流量项目编码
     * @param orgId      组织id
     * @return Map<String, String> key-编码, value-名称
     */
    public static Map<String, String> getCashNameByOrgIdAndNumber(Set<String> cashNumber, Long orgId) {

        // The map is keyed by number; if several rows share a number, the last one read overwrites
        // the earlier ones.
        QFilter filter = new QFilter("number", "in", cashNumber);
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData("gl_cashflowitem", orgId, "number,name", filter);

        // 装number和name映射关系
        Map<String, String> numberAndNameMap = new HashMap<>(cashNumber.size());

        for (DynamicObject dynamicObject : dynamicObjects) {
            numberAndNameMap.put(dynamicObject.getString("number"), dynamicObject.getString("name"));
        }
        return numberAndNameMap;
    }

    /**
     * 会计科目视图查询
     *
     * @param accountTableId 科目表id
     * @param accountNumbers 科目编码
     * @param accountOrgId   组织id
     * @return Map<String, String> String accountNumber,String accountName
     */
    public static Map<String, String> queryAccountNumAndNameMap(Long accountTableId, Set<String> accountNumbers, Long accountOrgId) {
        QFilter filter = new QFilter("number", "in", accountNumbers);
        // Numbers are matched only within the given account table, so the same number in another
        // table is not returned.
        filter.and("accounttable.id", "=", accountTableId);
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData("bd_accountview", accountOrgId, "number,name", filter);

        // 装number和name映射关系
        Map<String, String> numberAndNameMap = new HashMap<>(accountNumbers.size());

        for (DynamicObject dynamicObject : dynamicObjects) {
            numberAndNameMap.put(dynamicObject.getString("number"), dynamicObject.getString("name"));
        }
        return numberAndNameMap;
    }

    /**
     * 根据值集类型id和值编码获取值名称，map key-编码, value-名称
     */
    public static Map<String, String> getValueSetNameByNumbers(Long valueTypeId, Set<String> value) {

        SqlBuilder enBuilder = new SqlBuilder();
        // The value-set type id is bound as a parameter and the requested numbers are added
        // through appendIn, so no input value is concatenated into the SQL text.
        enBuilder.append("select fnumber, fname from t_fah_flex_valueset where ", new Object[0]);
        enBuilder.append(" fvaluesettypeid = ?", new Object[]{valueTypeId});
        enBuilder.appendIn(" and fnumber", value.toArray());

        Map<String, String> numberAndNameMap = new HashMap<>(value.size());
        // The class name is passed as the query's identifier and FAHCommonConstant.FAH as the
        // database route; try-with-resources closes the DataSet even when reading a row throws.
        try (DataSet dataSet = FahDB.queryDataSet(IDConvertNumberHelper.class.getName(), FAHCommonConstant.FAH, enBuilder)) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                // Rows are keyed by fnumber, so a duplicate number within the same type keeps the
                // name read last.
                numberAndNameMap.put(row.getString("fnumber"), row.getString("fname"));
            }
        }
        return numberAndNameMap;
    }
}
