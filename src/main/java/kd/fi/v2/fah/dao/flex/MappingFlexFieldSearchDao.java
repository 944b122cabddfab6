/*
 * Builds the metadata for a value-mapping structure, starting from either a structure id or a
 * mapping type id that points to its structure. The structure header is read from cache and copied
 * into two objects: a MappingStructureMeta and a parallel FlexFieldGrpCfg. The structure's field
 * rows are then read from t_fah_flex_struc in fseq order. Usage type 1 rows go to the structure
 * meta and usage type 0 rows go to the output group; both are flushed, and the group is attached
 * to the meta. Two smaller lookups return a type group's name and each structure entry's
 * serialized multi-language attribute name.
 */
package kd.fi.v2.fah.dao.flex;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.flex.FlexFieldCfg;
import kd.fi.v2.fah.models.flex.FlexFieldGrpCfg;
import kd.fi.v2.fah.models.mapping.impl.MappingStructureMeta;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * 值映射基础数据查询表达式字段
 */
public class MappingFlexFieldSearchDao {
    /**
     * 获取值映射维度视图的数据结构
     *
     * @param pk
     * @param isTypeId
     * @return
     */
    public static MappingStructureMeta queryValueMapStructure(Long pk, Boolean isTypeId) {
        // id starts as pk, so when isTypeId is false pk is used directly as the structure id.
        Long id = pk;
        Long orgId = null;
        String mappingTypeName = null;
        String mappingStructName = null;
        // isTypeId is unboxed here, so callers must pass a non-null Boolean.
        if (isTypeId) {
            DynamicObject typeObj = BusinessDataServiceHelper.loadSingleFromCache(pk, "fah_valmap_typenew");
            if (typeObj == null) {
                // A missing type yields null rather than an empty meta, so callers must check for
                // null.
                return null;
            }
            // 对于类型，需要加载结构构建数据结构元数据对象
            id = typeObj.getLong("struc_id");
            // The owner org and type name are held until after the structure loads, because they
            // belong to the type rather than the structure.
            orgId = typeObj.getLong("org_id");
            mappingTypeName = typeObj.getString("name");
        }
        // id is now the structure id, either pk itself or the struc_id read from the type.
        DynamicObject strucObj = BusinessDataServiceHelper.loadSingleFromCache(id, "fah_valmap_struc");
        if (strucObj == null) {
            return null;
        }

        // Both objects get the same header; the meta collects input fields and outputParamMeta
        // collects output fields from the row loop below.
        MappingStructureMeta mappingStructureMeta = new MappingStructureMeta(strucObj.getLong("id"), strucObj.getString("number"),strucObj.getString("name"));
        FlexFieldGrpCfg outputParamMeta = new FlexFieldGrpCfg(strucObj.getLong("id"),strucObj.getString("number"),strucObj.getString("name"));

        // 覆盖部分数据
        mappingStructureMeta.setDescription(strucObj.getString("description"));
        outputParamMeta.setDescription(strucObj.getString("description"));
        mappingStructureMeta.setEnabled(strucObj.getBoolean("enable"));
        outputParamMeta.setEnabled(strucObj.getBoolean("enable"));
        // The resolved structure id is written, not pk, so a type id never ends up as the
        // structure id.
        mappingStructureMeta.setId(id);
        outputParamMeta.setId(id);
        mappingStructureMeta.setNumber(strucObj.getString("number"));
        mappingStructureMeta.setEnable(strucObj.getBoolean("enable"));
        // The reprocess flag comes from the structure's outentityfield property.
        mappingStructureMeta.setNeedReprocessMapResult(strucObj.getBoolean("outentityfield"));

        mappingStructName = strucObj.getString("name");
        mappingStructureMeta.setName(mappingStructName);

        //设置多语言主键
        String multiLangName = FahSerializeHelper.getInstance().toJSONString((OrmLocaleValue) strucObj.get("name"));
        mappingStructureMeta.setMultiLangName(multiLangName);

        if (isTypeId) {
            // When loading by type, the name set just above is replaced by the type's name, while
            // multiLangName still holds the structure's localized name.
            mappingStructureMeta.setName(mappingTypeName);
            mappingStructureMeta.setTypeId(pk);
            outputParamMeta.setTypeId(pk);
            mappingStructureMeta.setOrgId(orgId);//设置属主组织
            //查询当前维度允许使用的组织列表
            List<Long> enabledOrgIdList = queryEnabledOrgIdList(pk);
            mappingStructureMeta.setEnabledOrgIdList(enabledOrgIdList);
        }
        // fid is the resolved structure id, and ordering by fseq makes the cache calls receive
        // fields in their configured sequence.
        String sql = "select fentryid,fseq,fattnum,fattname,fflexfieldnum,fattdatatype,fownernum,ffieldusagetype,frefentity,freftypeid,freffieldnum,fdescription, fbilltype from t_fah_flex_struc where fid = ? order by fseq";
        DataSet dataSet = DB.queryDataSet("kd.fi.v2.fah.dao.flex.MappingFlexFieldSearchDao.queryValueMapStructure", FAHCommonConstant.AI, sql, new Object[]{id});
        // try-with-resources closes the DataSet even if building a field throws.
        try (DataSet result = dataSet) {
            for (Row row : result) {
                // Only usage types 1 (input) and 0 (output) are kept; rows with any other value
                // are skipped.
                if (row.getInteger("ffieldusagetype") == 1) {
                    FlexFieldCfg inputCfg = new FlexFieldCfg(row.getLong("fentryid"), row.getString("fattnum"), row.getString("fattname"));
                    inputCfg.setDescription(row.getString("fdescription"));
                    inputCfg.setSeq(row.getInteger("fseq"));
                    inputCfg.setDbFieldNum(row.getString("fflexfieldnum"));
                    inputCfg.setDataType(DataValueTypeEnum.getEnum(row.getString("fattdatatype")));
                    inputCfg.setRefBaseProp(row.getString("frefentity"));
                    inputCfg.setRefTypeId(row.getLong("freftypeid"));
                    inputCfg.setRefFieldNum(row.getString("freffieldnum"));
                    inputCfg.setRequeryBillType(row.getString("fbilltype"));
                    inputCfg.setFieldUsageType(1);
                    mappingStructureMeta.cache(inputCfg);
                } else if (row.getInteger("ffieldusagetype") == 0) {
                    FlexFieldCfg outputCfg = new FlexFieldCfg(row.getLong("fentryid"), row.getString("fattnum"), row.getString("fattname"));
                    outputCfg.setDescription(row.getString("fdescription"));
                    outputCfg.setSeq(row.getInteger("fseq"));
                    outputCfg.setDbFieldNum(row.getString("fflexfieldnum"));
                    outputCfg.setDataType(DataValueTypeEnum.getEnum(row.getString("fattdatatype")));
                    outputCfg.setRefBaseProp(row.getString("frefentity"));
                    outputCfg.setRefTypeId(row.getLong("freftypeid"));
                    outputCfg.setRefFieldNum(row.getString("freffieldnum"));
                    outputCfg.setFieldUsageType(0);
                    outputCfg.setRequeryBillType(row.getString("fbilltype"));
                    outputParamMeta.cache(outputCfg);
                }
            }
            // Both containers are flushed only after every row has been cached, and before the
            // output group is attached.
            mappingStructureMeta.flush();
            outputParamMeta.flush();
            mappingStructureMeta.setOutputParamMeta(outputParamMeta);
        }
        return mappingStructureMeta;
    }

    /**
     * 查询当前值映射维度允许使用的组织id列表
     *
     * @param mapTypeId
     * @return
     */
    private static List<Long> queryEnabledOrgIdList(Long mapTypeId) {
        // The allowed-org list is keyed by the mapping type id (pk), not the structure id, and
        // read through the FI route.
        SqlBuilder sqlBuilder = new SqlBuilder().append("select fownorgid from t_fah_valmap_type_org where fmaptypeid = ? ", new Object[]{mapTypeId});
        return DB.query(FAHCommonConstant.FI, sqlBuilder, resultSet -> {
            // With no matching rows the list is empty, never null.
            List<Long> orgList = new LinkedList();
            while (resultSet.next()) {
                orgList.add(resultSet.getLong("fownorgid"));
            }
            return orgList;
        });
    }

    /**
     * 查询映射类型分组的名称
     *
     * @param mapGroupId
     * @return
     */
    public static String queryMapGroupName(long mapGroupId) {
        // Only the name property is loaded; null is returned when the group is not found.
        DynamicObject mapGroupDO = BusinessDataServiceHelper.loadSingleFromCache(mapGroupId, "fah_valmap_type_group", "name");
        return null != mapGroupDO ? mapGroupDO.getString("name") : null;
    }

    /**
     * Unlike the static lookups, this is an instance method; it maps each fah_flex_struc entry id
     * to its attname serialized as JSON, for entries whose parentid is in mapStructIds.
     */
    public Map<Long, String> queryMultiLangAttNames(List<Long> mapStructIds) {
        Map<Long, String> multiLangAttNameMap = new HashMap<>();
        // 查询所有的值
        DynamicObject[] entries = BusinessDataServiceHelper.load("fah_flex_struc", "id,attname", new QFilter("parentid", "in", mapStructIds).toArray());
        // No matching entries leaves the map empty.
        if (entries != null && entries.length > 0) {
            //设置多语言主键
            for (DynamicObject entry : entries) {
                String multiLangName = FahSerializeHelper.getInstance().toJSONString((OrmLocaleValue) (entry.get("attname")));
                multiLangAttNameMap.put(entry.getLong("id"), multiLangName);
            }
        }

        return multiLangAttNameMap;
    }
}
