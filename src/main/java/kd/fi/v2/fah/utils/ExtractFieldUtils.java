/*
 * Reads and writes dynamic extraction field settings: the field definitions in fah_dyn_extfld and,
 * for each rule branch, the value settings in fah_dyn_extfld_val along with their entryentity
 * rows. It also builds the filter parameters that field-picker popups and combo trees use,
 * starting from a definition's data type, base or assist property, filter mode and extra bills,
 * and letting the caller override them. Every branch query ends in
 * queryDynamicExtractFieldValueSetData, which folds joined rows into branch, value set and entry
 * objects; any narrowing by target field happens afterwards in memory. The display helpers turn
 * the loaded value sets into text, and the whole class is static and keeps no state between calls.
 */
package kd.fi.v2.fah.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.field.ComboItem;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.util.BuildTree;
import kd.fi.ai.util.DateUtil;
import kd.fi.ai.util.EntityTreeUtil;
import kd.fi.ai.util.MultiLangUtil;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.bd.util.QFBuilder;
import kd.fi.v2.fah.constant.enums.ComAssistValueTypeEnum;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.ExtractModeEnum;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;
import kd.fi.v2.fah.constant.enums.PresetSysFieldEnum;
import kd.fi.v2.fah.constant.enums.event.DataFieldEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.dao.event.FahEventRuleCfgDAO;
import kd.fi.v2.fah.dao.event.FahReferenceFieldDao;
import kd.fi.v2.fah.dvf.enums.DVFComponentTypeEnum;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.dvf.params.DVFEntityFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFFieldFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFPropWinInputParam;
import kd.fi.v2.fah.event.FahTargetFieldEnum;
import kd.fi.v2.fah.models.event.eventrule.ConstantValue;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldCfg;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldParameter;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSet;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetEntry;
import kd.fi.v2.fah.models.event.eventrule.EvtReferenceFieldDto;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * <p>动态取数字段管理</p>
 *
 */
public class ExtractFieldUtils {
    /**
     * Used only when the condition setting for a CONDITION_EXTRACT display name cannot be loaded.
     */
    private static final Log logger = LogFactory.getLog(ExtractFieldUtils.class);

    /**
     * 默认过滤实体key
     */
    public static final String ENTITY_TYPE = "entityType";
    /**
     * Key in the parameter map for EntityTreeUtil.getEntityFieldComboItems; its value is the base
     * or assist property id that the offered fields must reference.
     */
    public static final String BASE_PROP_TYPE = "basePropType";
    /**
     * 默认过滤字段Key
     */
    public static final String DATA_TYPE = "dataType";

    /**
     * 根据数据表名和字段名查询配置
     * @param sourcePage 数据表名
     * @param sourceField 字段名
     * @return 单据标识
     */
    public static String getFormIdBySourcePageAndField(String sourcePage, String sourceField){

        // A definition is identified by the pair of sourcepage and number, and only enablefunction
        // is needed to choose the form.
        QFBuilder qb = new QFBuilder("sourcepage", "=", sourcePage);
        qb.add("number", "=", sourceField);
        DynamicObject config = QueryServiceHelper.queryOne("fah_dyn_extfld",
                "enablefunction", qb.toArray());
        // Null here means no definition exists, so the caller gets no form id at all rather than a
        // default form.
        if(config == null){
            return null;
        }

        String enablefunction = config.getString("enablefunction");
        // enablefunction holds codes joined by "|"; if any single code equals the FILTER_CONDITION
        // code as text, the custom condition form is returned, and otherwise, including when the
        // value is empty, the detail form is returned.
        if(StringUtils.isNotEmpty(enablefunction)) {
            String[] enablefunctions = enablefunction.split("\\|");
            // 启用自定义条件,进入起用自定义条件页面
            for (String s : enablefunctions) {
                if (s.equals(ObjectConverterFactory.getString(ExtractModeEnum.FILTER_CONDITION.getCode()))) {
                    return "fah_dyn_extfld_set";
                }
            }
        }
        return "fah_dyn_extfld_setdetail";
    }

    /**
     * 根据数据表名和字段名查询配置
     *
     * @param sourcePage  数据表名
     * @param sourceField 字段名
     * @return 字段类型、基础资料及辅助资料配置
     */
    public static HashMap<String, String> getFieldTypeBySourcePageAndField(
        String sourcePage,
        String sourceField) {
        // The keys are always fieldType, baseprop and assistprop; the map stays empty when no
        // definition exists, and getEntityFieldFromSourcePageAndField treats that emptiness as "no
        // definition".
        HashMap<String, String> fieldTypeMap = new HashMap<>(3);
        QFBuilder qb = new QFBuilder("sourcepage", "=", sourcePage);
        qb.add("number", "=", sourceField);
        DynamicObject config = QueryServiceHelper.queryOne("fah_dyn_extfld",
            "datatype,baseprop,assistprop",
            qb.toArray());
        if (config == null) {
            return fieldTypeMap;
        }
        fieldTypeMap.put("fieldType", config.getString("datatype"));
        fieldTypeMap.put("baseprop", config.getString("baseprop"));
        // The assist property is read as a long and turned into text, so all three values in the
        // map are strings.
        fieldTypeMap.put("assistprop", String.valueOf(config.getLong("assistprop")));
        return fieldTypeMap;
    }

    /**
     * 构造代注册编码(基础实体范围不生效)对应的基础属性弹框参数.
     */
    public static DVFPropWinInputParam buildDVFPropWinInputParam(String basePropNumber, Class<?> dataType,
                                                                 String sourcePage, String sourceField,
                                                                 String targetPage, String entryNumber) {
        // loadSingle is used because the otherbills collection and the referenced ids
        // (assistprop.id, baseprop.id) are read below.
        QFBuilder qb = new QFBuilder("sourcepage", "=", sourcePage);
        qb.add("number", "=", sourceField);
        DynamicObject config = BusinessDataServiceHelper.loadSingle("fah_dyn_extfld",
            "otherbills,filtermode,outputcomponenttype,datatype,baseprop,assistprop,maxlevel", qb.toArray());
        // Without a definition no popup parameter is built, and callers such as setNoFilter accept
        // the null.
        if (config == null) {
            return null;
        }

        // The default entity filter covers targetPage and every entity that TreeBuildUtils returns
        // for entryNumber, with depth capped at 4: maxlevel 6 gives 4, while 2 stays 2.
        int maxLevel = config.getInt("maxlevel");
        DVFEntityFilterInfo dvfEntityFilterInfo =
            new DVFEntityFilterInfo(targetPage, TreeBuildUtils.getAllEntities(entryNumber,
                targetPage), Math.min(maxLevel, 4));
        // datatype is stored as text holding a byte code; Byte.parseByte throws
        // NumberFormatException for empty or non-numeric text, and the enum found is used without
        // a null check.
        DataFieldEnum dataFieldEnum = DataFieldEnum.getEnum(Byte.parseByte(config.getString("datatype")));
        DVFFilterModeEnum dvfFilterModeEnum = DVFFilterModeEnum.parseByString(config.getString("filtermode"));
        Class<?> requiredDataType = dataFieldEnum.getDataTypeClass();
        DVFFieldFilterInfo dvfFieldFilterInfo = new DVFFieldFilterInfo(dvfFilterModeEnum, requiredDataType);
        DVFPropWinInputParam dvfPropWinInputParam = new DVFPropWinInputParam(dvfEntityFilterInfo, dvfFieldFilterInfo);

        // From the definition: the assist property id for AssistProp, the base property id for
        // BaseProp, and an empty list for any other data type.
        List<String> requiredPropTypes = new LinkedList<>();
        if (dataFieldEnum == DataFieldEnum.AssistProp) {
            requiredPropTypes.add(String.valueOf(config.getLong("assistprop.id")));
        } else if (dataFieldEnum == DataFieldEnum.BaseProp) {
            requiredPropTypes.add(config.getString("baseprop.id"));
        }
        dvfFieldFilterInfo.setRequiredPropTypes(requiredPropTypes);

        // A caller-given base property replaces the definition's list entirely; an empty string is
        // still non-null, so it too replaces it, with a list holding "".
        if (Objects.nonNull(basePropNumber)) {
            dvfFieldFilterInfo.setRequiredPropTypes(Collections.singletonList(basePropNumber));
        }
        // A caller-given data type replaces the type taken from the definition's datatype code.
        if (Objects.nonNull(dataType)) {
            dvfFieldFilterInfo.setRequiredDataType(dataType);
        }

        // The component type set is computed once and reused for the other bills below.
        Set<Class<?>> componentTypeClass =
            DVFComponentTypeEnum.getComponentTypeClass(config.getString("outputcomponenttype"));
        // 事件单据且过滤模式不等于没有筛选时，直接按照类型过滤;
        if (DataModelUtils.isEventBill(targetPage)
            && DVFFilterModeEnum.No_Filter != dvfFieldFilterInfo.getFilterMode()) {
            // For an event bill whose filter mode is anything but No_Filter, the mode is switched
            // to filtering by data type and no component types are set; every other target gets
            // the definition's output component types.
            dvfFieldFilterInfo.setFilterMode(DVFFilterModeEnum.Filter_By_DataType);
        } else {
            dvfFieldFilterInfo.setRequiredComponentTypes(componentTypeClass);
        }

        // With no extra bills, the popup offers only the default entity and field filter.
        DynamicObjectCollection otherBills = config.getDynamicObjectCollection("otherbills");
        if (otherBills == null || otherBills.isEmpty()) {
            return dvfPropWinInputParam;
        }
        List<PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo>> extEntities = new LinkedList<>();
        for (DynamicObject otherBill : otherBills) {
            // Each extra bill gets its own copy of the field filter, so setting component types on
            // one bill leaves the default filter and the other bills unchanged.
            DVFFieldFilterInfo otherBillFieldInfo = dvfFieldFilterInfo.copy();
            String billNumber = otherBill.getDynamicObject("fbasedataid").getString("id");
            // The bill number comes from the id of the referenced fbasedataid, and extra bills are
            // filtered at depth 0 instead of maxlevel.
            DVFEntityFilterInfo otherBillEntityInfo = new DVFEntityFilterInfo(billNumber, 0);
            // Component types are applied again for non-event bills, since the default filter may
            // have skipped them when targetPage is an event bill.
            if (!DataModelUtils.isEventBill(billNumber)) {
                otherBillFieldInfo.setRequiredComponentTypes(componentTypeClass);
            }
            extEntities.add(new PairTuple<>(otherBillEntityInfo, otherBillFieldInfo));
        }
        dvfPropWinInputParam.setExtEntities(extEntities);
        return dvfPropWinInputParam;
    }

    /**
     * 构造代注册编码(基础实体范围不生效)对应的基础属性弹框参数
     * @param sourcePage  数据表名
     * @param sourceField 字段名
     * @param targetPage  实体类型
     * @param entryNumber 分录标识名
     * @return 弹框参数
     */
    public static DVFPropWinInputParam buildDVFPropWinInputParam(String sourcePage, String sourceField,
                                                                 String targetPage, String entryNumber) {
        // Passes no overrides, so the base property, data type and filter come only from the
        // definition.
        return buildDVFPropWinInputParam(null, null, sourcePage, sourceField, targetPage, entryNumber);
    }

    /**
     * 根据来源实体和字段查询目标树型选项字段
     * @param sourcePage 数据表名
     * @param sourceField 字段名
     * @param targetPage 实体类型
     * @param entryNumber 分录标识名
     * @return 树下拉列表
     */
    public static List<ComboItem> getEntityFieldFromSourcePageAndField(String sourcePage,
        String sourceField,
        String targetPage,
        String entryNumber) {
        // With null overrides the definition's base property and field type decide which fields
        // are offered.
        return getEntityFieldFromSourcePageAndField(null, null, sourcePage, sourceField, targetPage, entryNumber);
    }

    /**
     * 构造辅助维度配置字段使用。
     */
    public static DVFPropWinInputParam buildTreeParamOfAsst(String sourcePage,
                                                            String sourceField,
                                                            DynamicObject asstact,
                                                            String sourceBill,
                                                            String entryNumber) {
        // Only valuetype codes "1", "2" and "3" are handled specially: "1" takes the valuesource
        // id, "2" takes the assistanttype id, and any other code leaves basePropNumber null, so
        // the definition's property types are kept.
        String valueType = asstact.getString("valuetype");
        String basePropNumber = null;
        if ("1".equals(valueType)) {
            basePropNumber = asstact.getString("valuesource.id");
        } else if ("2".equals(valueType)) {
            basePropNumber = asstact.getString("assistanttype.id");
        } else if ("3".equals(valueType)) {
            // For "3" no base property override is passed, and all filtering is then cleared so
            // that any field can be picked.
            DVFPropWinInputParam dvfPropWinInputParam =
                buildDVFPropWinInputParam(basePropNumber, null, sourcePage, sourceField, sourceBill, entryNumber);
            setNoFilter(dvfPropWinInputParam);
            return dvfPropWinInputParam;
        }
        // The data type comes from the valuetype code through DataFieldEnum.getDataType;
        // Byte.valueOf throws for a null or non-numeric valuetype.
        return buildDVFPropWinInputParam(basePropNumber, DataFieldEnum.getDataType(Byte.valueOf(valueType)), sourcePage,
            sourceField, sourceBill, entryNumber);
    }

    /**
     * Clears every filter on the default field filter and on each extra bill's field filter: the
     * mode becomes No_Filter and the required data and component types are nulled. A null
     * parameter, a missing default filter, a missing extra list and null pairs are all skipped.
     */
    public static void setNoFilter(DVFPropWinInputParam dvfPropWinInputParam) {
        if (Objects.isNull(dvfPropWinInputParam)) {
            return;
        }
        if (Objects.nonNull(dvfPropWinInputParam.getDefaultFieldFilter())) {
            dvfPropWinInputParam.getDefaultFieldFilter().setFilterMode(DVFFilterModeEnum.No_Filter);

            dvfPropWinInputParam.getDefaultFieldFilter().setRequiredDataType(null);
            dvfPropWinInputParam.getDefaultFieldFilter().setRequiredComponentTypes(null);
        }
        if (Objects.nonNull(dvfPropWinInputParam.getExtEntities())) {
            dvfPropWinInputParam.getExtEntities().forEach(v -> {
                if (Objects.nonNull(v) && Objects.nonNull(v.getValue())) {
                    v.getValue().setRequiredComponentTypes(null);
                    v.getValue().setRequiredDataType(null);
                    v.getValue().setFilterMode(DVFFilterModeEnum.No_Filter);
                }
            });
        }
    }


	/**
	 * 根据来源实体和字段查询目标树型选项字段
	 */
	public static List<ComboItem> getEntityFieldFromSourcePageAndField(String basePropNumber, String dataType,
                                                                     String sourcePage, String sourceField,
                                                                     String targetPage, String entryNumber) {

        // An empty map means no definition for sourcePage and sourceField, so an immutable empty
        // list is returned.
        Map<String, String> fieldTypeMap = getFieldTypeBySourcePageAndField(sourcePage, sourceField);
        if (fieldTypeMap.isEmpty()) {
            return Collections.emptyList();
        }

        Map<String, Object> param = new HashMap<>(4);
        // The tree is built from targetPage's metadata, and entryNumber limits which entry's
        // fields are included.
        param.put(ENTITY_TYPE, MetadataServiceHelper.getDataEntityType(targetPage));
        param.put("entryNumber", entryNumber);
        DataFieldEnum dataField = DataFieldEnum.getEnum(Byte.valueOf(fieldTypeMap.get("fieldType")));
        // A caller-given base property wins; otherwise AssistProp definitions use the assist
        // property id text and all other types use baseprop.
        if (basePropNumber == null) {
            if (dataField == DataFieldEnum.AssistProp) {
                basePropNumber = fieldTypeMap.get("assistprop");
            } else {
                basePropNumber = fieldTypeMap.get("baseprop");
            }
        }
        param.put(BASE_PROP_TYPE, basePropNumber);
        // Only the fah_evt_gen_rule / sub_customvalue pair with a non-empty dataType reads the
        // caller's code through getAsstActTypeDataType; every other case, including that pair with
        // an empty dataType, uses the definition's fieldType code.
        if ("fah_evt_gen_rule".equals(sourcePage) && "sub_customvalue".equals(sourceField) && !StringUtils.isEmpty(dataType)) {
            param.put(DATA_TYPE, DataFieldEnum.getAsstActTypeDataType(Byte.valueOf(dataType)));
        } else {
            param.put(DATA_TYPE, DataFieldEnum.getDataType(Byte.valueOf(fieldTypeMap.get("fieldType"))));
        }
        return EntityTreeUtil.getEntityFieldComboItems(param);
    }

    /**
     * Lists the fields of billType limited to the single entry entryNumber through the
     * onlyOneEntry flag, with no base property or data type filter.
     */
    public static List<ComboItem> getEntityDBFieldComboItems(String billType, String entryNumber) {
        Map<String, Object> param = new HashMap<>(4);
        param.put(ENTITY_TYPE, MetadataServiceHelper.getDataEntityType(billType));
        param.put("entryNumber", entryNumber);
        param.put("onlyOneEntry", "true");
        return EntityTreeUtil.getEntityFieldComboItems(param);
    }

    /**
     * 根据数据表名和字段名加载动态取数定义参数
     *
     * @param sourcePage 数据表名
     * @param number     字段名
     * @return 动态取数定义
     */
    public static DynamicExtractFieldCfg loadDynamicExtractFieldCfg(String sourcePage,
                                                                    String number) {
        // The object is created before the lookup and thrown away when the definition is missing,
        // in which case null is returned.
        DynamicExtractFieldCfg result = new DynamicExtractFieldCfg();
        DynamicObject cfg = FahEventRuleCfgDAO.queryDynExtFieldCfg(sourcePage, number);
        if (cfg == null) {
            return null;
        }
        result.setId(cfg.getLong("id"));
        result.setNumber(cfg.getString("number"));
        result.setSourceField(cfg.getString("sourcefield"));
        result.setName(cfg.getString("name"));
        result.setSourcePage(cfg.getString("sourcepage"));
        // The output type is taken from the datatype text through DataValueTypeEnum, not from the
        // byte code used by the popup builders.
        result.setOutputDataType(DataValueTypeEnum.getEnum(cfg.getString("datatype")));
        result.setBaseProp(cfg.getString("baseprop.id"));
        result.setAssistProp(cfg.getLong("assistprop.id"));

        // Parameters are copied in entry order; when there are no entries, setInputParameters is
        // never called.
        DynamicObjectCollection argentry = cfg.getDynamicObjectCollection("argentry");
        if (argentry != null && argentry.size() > 0) {
            List<DynamicExtractFieldParameter> list = new ArrayList<>(argentry.size());
            for (DynamicObject entry : argentry) {
                DynamicExtractFieldParameter entryCfg = new DynamicExtractFieldParameter();
                entryCfg.setEntryId(entry.getLong("id"));
                entryCfg.setSeq(entry.getInt("seq"));
                entryCfg.setSourceType(ExtractTypeEnum.getEnumByCode(entry.getString("arg_source")));
                entryCfg.setDataType(DataValueTypeEnum.getEnum(entry.getString("arg_datatype")));
                entryCfg.setSourceField(entry.getString("arg_field"));
                // Only constant-sourced parameters parse arg_constant from JSON into
                // ConstantValue; the others leave the constant value unset.
                if (ExtractTypeEnum.CONSTANT_VALUE == entryCfg.getSourceType()) {
                    entryCfg.setConstantValue(
                            SerializationUtils.fromJsonString(entry.getString("arg_constant"),
                                    ConstantValue.class));
                }
                list.add(entryCfg);
            }
            result.setInputParameters(list);
        }

        // Uses the same "|"-joined code format that getFormIdBySourcePageAndField checks, with
        // each code turned into an ExtractModeEnum in order.
        String enablefunction = cfg.getString("enablefunction");
        if (StringUtils.isNotEmpty(enablefunction)) {
            String[] split = enablefunction.split("\\|");
            List<ExtractModeEnum> list2 = new ArrayList<>(split.length);
            for (String str : split) {
                list2.add(ExtractModeEnum.getEnumByCode(str));
            }
            result.setEnableFunctions(list2);
        }
        return result;
    }

    /**
     * 保存动态取数配置
     *
     * @param fieldValueDataList 动态取数定义值列表
     */
    public static void saveExtractFieldValueSet(Collection<DynamicExtractFieldValueSetData> fieldValueDataList) {
        // Null or empty input returns without saving anything.
        if (null == fieldValueDataList || fieldValueDataList.isEmpty()) {
            return;
        }
        List<DynamicObject> fieldValueDynObjList = new ArrayList<>();
        // Each value set becomes one fah_dyn_extfld_val object; branchid comes from the containing
        // data, and every other header field comes from the set itself.
        for (DynamicExtractFieldValueSetData fieldValueData : fieldValueDataList) {
            List<DynamicExtractFieldValueSet> fieldValueSetList = fieldValueData.getFieldValueSetList();
            if (null == fieldValueSetList || fieldValueSetList.isEmpty()) {
                continue;
            }
            for (DynamicExtractFieldValueSet fieldValue : fieldValueSetList) {
                DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("fah_dyn_extfld_val");
                // The id is copied from the value set and is not generated here.
                obj.set("id", fieldValue.getId());
                DynamicExtractFieldCfg extFieldCfg = fieldValue.getDynExtFieldCfg();
                // dynextfldid and outputdatatype are written only when the set carries its
                // definition, and outputdatatype is stored as the code's text.
                if (null != extFieldCfg) {
                    obj.set("dynextfldid", extFieldCfg.getId());
                    DataValueTypeEnum outputDataType = extFieldCfg.getOutputDataType();
                    if (null != outputDataType) {
                        obj.set("outputdatatype", String.valueOf(outputDataType.getCode()));
                    }
                }
                obj.set("ruleid", fieldValue.getRuleId());
                obj.set("branchid", fieldValueData.getBranchId());
                obj.set("branchseq", fieldValue.getBranchSeq());
                obj.set("groupseq", fieldValue.getGroupSeq());
                obj.set("mappinggroupid", fieldValue.getMappingGroupId());
                obj.set("asstactid", fieldValue.getAsstActId());
                obj.set("extendfieldnumber", fieldValue.getExtendFieldNumber());
                obj.set("comassistgrpid", fieldValue.getComAssistGrpId());
                obj.set("enablemapfaileddef", fieldValue.isEnableMapFailedDef());
                obj.set("mapfaileddefval", fieldValue.getMapFailedDefVal());
                obj.set("filterruledata", fieldValue.getFilterRule());
                ExtractTypeEnum getValueType = fieldValue.getGetValueType();
                if (null != getValueType) {
                    obj.set("getvaluetype", String.valueOf(getValueType.getCode()));
                }
                // Constants and expressions share the expressionvalue column;
                // queryDynamicExtractFieldValueSetData separates them again by getvaluetype, so
                // the two must stay aligned.
                if (ExtractTypeEnum.CONSTANT_VALUE == fieldValue.getGetValueType()) {
                    String constantValue = fieldValue.getConstantValue();
                    obj.set("expressionvalue", constantValue);
                } else {
                    obj.set("expressionvalue", fieldValue.getExpressionValue());
                }
                obj.set("textvalue", fieldValue.getTextValue());
                obj.set("baseprop", fieldValue.getBaseProp());
                obj.set("assistprop", fieldValue.getAssistProp());
                obj.set("refpropvalue", fieldValue.getRefPropValue());
                obj.set("datevalue", fieldValue.getDateValue());
                List<DynamicExtractFieldValueSetEntry> fieldValueSetEntry = fieldValue.getFieldValueSetEntry();
                // A set without entries is saved with its header alone; otherwise one entryentity
                // row is added for each entry.
                if (null == fieldValueSetEntry || fieldValueSetEntry.isEmpty()) {
                    fieldValueDynObjList.add(obj);
                    continue;
                } else {
                    DynamicObjectCollection entryCollection = obj.getDynamicObjectCollection("entryentity");
                    for (DynamicExtractFieldValueSetEntry entry : fieldValueSetEntry) {
                        DynamicObject row = entryCollection.addNew();
                        row.set("id", entry.getEntryId());
                        row.set("seq", entry.getSeq());
                        DataValueTypeEnum dataType = entry.getOutputDataType();
                        if (null != dataType) {
                            // Unlike the header's type fields, the entry's data type and get-value
                            // type codes are set directly rather than as text.
                            row.set("paramdatatype", dataType.getCode());
                        }

                        ExtractTypeEnum mGetValueType = entry.getGetValueType();
                        if (null != mGetValueType) {
                            row.set("mgetvaluetype", mGetValueType.getCode());
                        }
                        row.set("mtextvalue", entry.getTextValue());
                        row.set("mrefpropvalue", entry.getRefPropValue());
                        row.set("mdatevalue", entry.getDateValue());
                        row.set("mexpressionvalue", entry.getExpressionValue());
                        row.set("billtype", entry.getBillType());
                        row.set("param", entry.getParam());
                        row.set("mappingrule", entry.getMappingId());
                        row.set("targetfieldid", entry.getTargetFieldId());
                    }
                    fieldValueDynObjList.add(obj);
                }
            }
        }
        // All collected objects are saved in one call; when every set was empty, an empty array is
        // passed.
        SaveServiceHelper.save(fieldValueDynObjList.toArray(new DynamicObject[0]));
    }

    /**
     * 查询单条规则动态取数配置
     * @param branchId 规则分录
     * @return 规则动态取数集合
     */
    public static DynamicExtractFieldValueSetData loadDynamicExtractFieldValueSetData(Long branchId) {
        // The branch query never returns a null map, so the result is null only when branchId is
        // null or 0 or the branch has no rows.
        Map<Long, DynamicExtractFieldValueSetData> dataMap = queryDynExtFieldValueSet(branchId, null, null, null);
        return dataMap == null ? null : dataMap.get(branchId);
    }

    /**
     * 查询单条规则动态取数配置
     * 
     * @param branchId  规则分录
     * @param branchSeq 规则分录顺序
     * @return 规则动态取数集合
     */
    public static DynamicExtractFieldValueSetData loadDynamicExtractFieldValueSetData(Long branchId, Integer branchSeq) {
        // Same as the one-argument load, but only value sets with this branchseq are read.
        Map<Long, DynamicExtractFieldValueSetData> dataMap = queryDynExtFieldValueSet(branchId, null, null, branchSeq);
        return dataMap == null ? null : dataMap.get(branchId);
    }

    /**
     * 查询生成凭证的动态取数配置
     * @param branchId 规则分录
     * @param billField 生成单据主实体的字段标识
     * @return 规则动态取数集合
     */
    public static DynamicExtractFieldValueSetData loadDynamicExtractFieldValueSetData(Long branchId, String billField) {

        // All value sets of the branch are loaded; only those whose filter rule equals billField
        // are kept, where null matches null, and null is returned when none match.
        Map<Long, DynamicExtractFieldValueSetData> dataMap = queryDynExtFieldValueSet(branchId, null, null, null);
        DynamicExtractFieldValueSetData data = dataMap == null ? null : dataMap.get(branchId);
        if (data != null) {
            List<DynamicExtractFieldValueSet> fieldValueSetList = data.getFieldValueSetList();
            List<DynamicExtractFieldValueSet> filterFieldValueSetList = new ArrayList<>(1);
            // Any branch present in the map has a non-null list, because the row reader always
            // assigns one.
            for (DynamicExtractFieldValueSet valueSet : fieldValueSetList) {
                // 只保留过滤字段与单据字段一致的配置
                if (Objects.equals(valueSet.getFilterRule(), billField)) {
                    filterFieldValueSetList.add(valueSet);
                }
            }
            if (filterFieldValueSetList.isEmpty()) {
                return null;
            }
            data.setFieldValueSetList(filterFieldValueSetList);
        }
        return data;
    }

    /**
     * 查询生成凭证的动态取数配置
     * 
     * @param branchId    规则分录
     * @param dynExtfldId 动态取数定义标识
     * @param asstid      辅助维度标识
     * @return 规则动态取数集合
     */
    public static DynamicExtractFieldValueSetData loadDynamicExtractFieldValueSetData(Long branchId, Long dynExtfldId,
                                                                                     Long asstid) {
        // No target field is given, so every matching value set of the branch is kept.
        return loadDynamicExtractFieldValueSetData(branchId, dynExtfldId, asstid, null);
    }

    /**
     * 查询生成凭证的动态取数配置
     * 
     * @param branchId       规则分录
     * @param dynExtfldId    动态取数定义标识
     * @param asstid         辅助维度标识
     * @param targetFieldEnum 目标字段枚举
     * @return 规则动态取数集合
     */
    public static DynamicExtractFieldValueSetData loadDynamicExtractFieldValueSetData(Long branchId, Long dynExtfldId,
            Long asstid, FahTargetFieldEnum targetFieldEnum) {

        // A null enum leaves targetFieldNum null, which turns off the in-memory target field
        // filter.
        String targetFieldNum = null == targetFieldEnum ? null : targetFieldEnum.getNumber();
        Map<Long, DynamicExtractFieldValueSetData> dataMap =
            queryDynExtFieldValueSet(branchId, dynExtfldId, asstid, null, targetFieldNum);
        return dataMap == null ? null : dataMap.get(branchId);
    }

    /**
     * 根据规则分录和branchSeq加branchId加载动态取数配置
     *
     * @param branchId    规则分录标识
     * @param dynExtfldId 动态取数定义标识
     * @param asstid      辅助维度标识
     * @param branchSeq   生成凭证分录seq
     * @return Map
     */
    public static Map<Long, DynamicExtractFieldValueSetData> queryDynExtFieldValueSet(Long branchId, Long dynExtfldId,
            Long asstid, Integer branchSeq) {
        return queryDynExtFieldValueSet(branchId, dynExtfldId, asstid, branchSeq, null);
    }
    /**
     * 根据动态取数定义标识和branchId加载动态取数配置
     *
     * @param branchId        规则分录标识
     * @param dynExtfldId     动态取数定义标识
     * @param asstid          辅助维度标识
     * @param branchSeq       生成凭证分录seq
     * @param targetFieldNum 目标字段编码, 用于过滤
     * @return key:branchid
     */
    public static Map<Long, DynamicExtractFieldValueSetData> queryDynExtFieldValueSet(Long branchId, Long dynExtfldId,
            Long asstid, Integer branchSeq, String targetFieldNum) {
        // A null or zero branch id returns an immutable empty map without querying.
        if (null == branchId || 0L == branchId) {
            return Collections.emptyMap();
        }
        QFilter filter = new QFilter("branchid", "=", branchId);
        // Zero ids count as absent for dynextfldid and asstactid, while branchSeq is skipped only
        // when null.
        if (null != dynExtfldId && dynExtfldId != 0) {
            filter.and("dynextfldid", "=", dynExtfldId);
        }
        if (null != asstid && asstid != 0) {
            filter.and("asstactid", "=", asstid);
        }
        if (null != branchSeq) {
            filter.and(new QFilter("branchseq", "=", branchSeq));
        }
        Map<Long, DynamicExtractFieldValueSetData> valueSetDataMap =
            queryDynamicExtractFieldValueSetData(filter.toArray());
        // Keeps every value set that matches the target field, by the same rule as
        // getTargetFieldCfg but without comparing assist ids. Example: for number "x" whose enum
        // code is 3, a set with an empty rule and groupSeq 3 is kept, one with rule "x" is kept,
        // and one with rule "y" is dropped.
        if (targetFieldNum != null) {
            FahTargetFieldEnum targetFieldEnum = FahTargetFieldEnum.findByNumber(targetFieldNum);
            DynamicExtractFieldValueSetData valueSetData = valueSetDataMap.get(branchId);
            if (null != valueSetData && CollectionUtils.isNotEmpty(valueSetData.getFieldValueSetList())) {
                List<DynamicExtractFieldValueSet> fieldValueSetList = new ArrayList<>(1);
                for (DynamicExtractFieldValueSet valueSet : valueSetData.getFieldValueSetList()) {
                    // 和getTargetFieldCfg代码一致
                    boolean isMatch = false;
                    if (StringUtils.isEmpty(valueSet.getFilterRule())) {
                        if (null != targetFieldEnum && Objects.equals(valueSet.getGroupSeq(), targetFieldEnum.getCode())) {
                            isMatch = true;
                        }
                    } else if (valueSet.getFilterRule().equals(targetFieldNum)) {
                        isMatch = true;
                    }
                    if (isMatch) {
                        fieldValueSetList.add(valueSet);
                    }
                }
                // When nothing matches, the branch is removed, so the single-branch loaders return
                // null for it.
                if (CollectionUtils.isEmpty(fieldValueSetList)) {
                    valueSetDataMap.remove(branchId);
                } else {
                    valueSetData.setFieldValueSetList(fieldValueSetList);
                }
            }
        }
        return valueSetDataMap;
    }

    /**
     * Picks the one value set that serves a target field and returns it in a copy of the branch
     * data, or null when the input is empty or nothing matches. Assist account and line condition
     * targets also need asstActTypeId to match.
     */
    public static DynamicExtractFieldValueSetData getTargetFieldCfg(DynamicExtractFieldValueSetData valueSetData,
            String targetFieldNum, Long asstActTypeId) {

        if (valueSetData == null || StringUtils.isEmpty(targetFieldNum)
            || CollectionUtils.isEmpty(valueSetData.getFieldValueSetList())) {
            return null;
        }

        FahTargetFieldEnum targetFieldEnum = FahTargetFieldEnum.findByNumber(targetFieldNum);
        // The copy keeps the input unchanged, and its list starts empty so the check after the
        // loop can tell whether anything matched.
        DynamicExtractFieldValueSetData targetFieldCfg = valueSetData.copy(valueSetData.getBranchId(), 0L);
        targetFieldCfg.setFieldValueSetList(Collections.emptyList());

        // The asstAct flag on the copy follows the target field type, not the loaded data.
        boolean isAsstAct = targetFieldEnum == FahTargetFieldEnum.ASSTACCTTYPE
            || targetFieldEnum == FahTargetFieldEnum.CASHITEM_ASSTACCTTYPE;
        targetFieldCfg.setAsstAct(isAsstAct);

        for (DynamicExtractFieldValueSet valueSet : valueSetData.getFieldValueSetList()) {
            boolean fieldTypeMatched = false;
            boolean fieldMatched = false;

            // 过滤规则为空时按分组序号匹配目标字段, 否则按过滤规则匹配目标字段编码
            if (StringUtils.isEmpty(valueSet.getFilterRule())) {
                // With no filter rule, a set belongs to the target when its group seq equals the
                // enum's code.
                if (targetFieldEnum != null && targetFieldEnum.getCode() == valueSet.getGroupSeq()) {
                    fieldTypeMatched = true;
                }
            } else if (valueSet.getFilterRule().equals(targetFieldNum)) {
                fieldTypeMatched = true;
            }
            // 进一步判断是否匹配, 如果是辅助资料就看一下是不是配置的辅助资料id, 否则返回了所有的辅助资料
            if (fieldTypeMatched) {
                // Assist account targets compare the set's asstActId with asstActTypeId, line
                // condition targets compare refPropValue with the same argument, and any other
                // target accepts the first set whose type matched.
                if (targetFieldEnum == FahTargetFieldEnum.ASSTACCTTYPE
                    || targetFieldEnum == FahTargetFieldEnum.CASHITEM_ASSTACCTTYPE) {
                    if (Objects.equals(valueSet.getAsstActId(), asstActTypeId)) {
                        fieldMatched = true;
                    }
                } else if (targetFieldEnum == FahTargetFieldEnum.EVT_LINE_CONDITION) {
                    if (Objects.equals(valueSet.getRefPropValue(), asstActTypeId)) {
                        fieldMatched = true;
                    }
                } else {
                    // 非辅助资料来说 fieldMatched + fieldTypeMatched 等效判断
                    fieldMatched = true;
                }
            }
            if (fieldMatched) {
                // The first matching set wins and any later matches are ignored.
                targetFieldCfg.setFieldValueSetList(Collections.singletonList(valueSet));
                break;
            }
        } // end for
        if (CollectionUtils.isEmpty(targetFieldCfg.getFieldValueSetList())) {
            return null;
        }
        return targetFieldCfg;
    }

    /**
     * 根据规则标识加载动态取数配置
     *
     * @param ruleId 规则标识
     * @return key:branchid
     */
    public static Map<Long, DynamicExtractFieldValueSetData> queryDynExtFieldValueSetByRule(Long ruleId) {
        // A null or zero rule id returns an immutable empty map; otherwise all branches of the
        // rule are loaded, keyed by branch id.
        if (null == ruleId || ruleId == 0) {
            return Collections.emptyMap();
        }
        QFilter filter = new QFilter("ruleid", "in", ruleId);
        return queryDynamicExtractFieldValueSetData(filter.toArray());
    }
    /**
     * 批量规则标识加载动态取数配置
     *
     * @param ruleIds 规则id
     * @return key:branchid
     */
    public static Map<Long, DynamicExtractFieldValueSetData> queryDynExtFieldValueSetByRules(Set<Long> ruleIds) {
        // A null or empty id set returns an immutable empty map without querying.
        if (null == ruleIds || ruleIds.isEmpty()) {
            return Collections.emptyMap();
        }
        QFilter filter = new QFilter("ruleid", "in", ruleIds);
        return queryDynamicExtractFieldValueSetData(filter.toArray());
    }

    /**
     * 批量根据分录标识加载动态取数配置
     * @param branchIds 分录标识集合
     * @return key:branchid
     */
    public static Map<Long, DynamicExtractFieldValueSetData> batchQueryDynExtFieldValueSet(Collection<Long> branchIds) {
        return batchQueryDynExtFieldValueSet(branchIds, null);
    }
    /**
     * 批量根据分录标识加载动态取数配置
     *
     * @param branchIds   分录标识集合
     * @param dynExtfldId 动态取数定义标识
     * @return key:branchid
     */
    public static Map<Long, DynamicExtractFieldValueSetData> batchQueryDynExtFieldValueSet(Collection<Long> branchIds, Long dynExtfldId) {
        // A null or empty branch id collection returns an immutable empty map, and a zero
        // dynExtfldId adds no definition filter.
        if (null == branchIds || branchIds.isEmpty()) {
            return Collections.emptyMap();
        }
        QFilter filter = new QFilter("branchid", "in", branchIds);
        if (null != dynExtfldId && dynExtfldId != 0) {
            filter.and("dynextfldid", "=", dynExtfldId);
        }
        return queryDynamicExtractFieldValueSetData(filter.toArray());
    }

    /**
     * 根据过滤加载动态取数定义列表
     *
     * @param filters 加载的过滤
     * @return key:branchid
     */
    static Map<Long, DynamicExtractFieldValueSetData> queryDynamicExtractFieldValueSetData(QFilter[] filters) {
        // Three maps: containers by branch id, value sets by id so that each header is built once,
        // and entry lists by value set id.
        Map<Long, DynamicExtractFieldValueSetData> valuSetDataMap = new HashMap<>(10);
        Map<Long, DynamicExtractFieldValueSet> valuSetMap = new HashMap<>(10);
        Map<Long, List<DynamicExtractFieldValueSetEntry>> valueSetEntryMap = new HashMap<>(10);

        // The header is joined with entryentity, so one value set shows up in as many rows as it
        // has entries; the DataSet is closed by try-with-resources.
        try (DataSet rows = QueryServiceHelper.queryDataSet("ExtractFieldUtils#queryDynamicExtractFieldValueSetData",
            "fah_dyn_extfld_val",
            "id,branchid,branchseq,dynextfldid,dynextfldid.sourcepage,dynextfldid.number,ruleid,textvalue,refpropvalue,datevalue,filterruledata,expressionvalue,getvaluetype,asstactid,asstactid.flexfield,groupseq,mappinggroupid,baseprop,outputdatatype,assistprop,comassistgrpid,extendfieldnumber,enablemapfaileddef,mapfaileddefval,entryentity.id,entryentity.seq,entryentity.paramdatatype,entryentity.mgetvaluetype,entryentity.mtextvalue,entryentity.mdatevalue,entryentity.mrefpropvalue,entryentity.mexpressionvalue,entryentity.billtype,entryentity.param,entryentity.mappingrule,entryentity.targetfieldid,entryentity.targetfieldid.dseq",
            filters, null)) {
            for (Row row : rows) {
                Long branchId = row.getLong("branchid");
                DynamicExtractFieldValueSetData valueSetData =
                    valuSetDataMap.computeIfAbsent(branchId, k -> new DynamicExtractFieldValueSetData());
                List<DynamicExtractFieldValueSet> fieldValueList = valueSetData.getFieldValueSetList();
                if (fieldValueList == null || fieldValueList.isEmpty()) {
                    fieldValueList = new ArrayList<>(10);
                    valueSetData.setFieldValueSetList(fieldValueList);
                }
                Long id = row.getLong("id");
                DynamicExtractFieldValueSet fieldValue = valuSetMap.get(id);
                if (fieldValue == null) {
                    fieldValue = new DynamicExtractFieldValueSet();
                    // The definition is loaded once for each distinct value set, which adds one
                    // query per set.
                    DynamicExtractFieldCfg extractFieldCfg = ExtractFieldUtils.loadDynamicExtractFieldCfg(
                            row.getString("dynextfldid.sourcepage"), row.getString("dynextfldid.number"));
                    fieldValue.setDynExtFieldCfg(extractFieldCfg);
                    fieldValue.setId(id);
                    fieldValue.setRuleId(row.getLong("ruleid"));
                    fieldValue.setBranchSeq(row.getInteger("branchseq"));
                    fieldValue.setGroupSeq(row.getInteger("groupseq"));
                    fieldValue.setMappingGroupId(row.getLong("mappinggroupid"));
                    // A zero asstactid means no assist account; any non-zero one also marks the
                    // whole branch as an assist account branch.
                    long asstActId = row.getLong("asstactid");
                    if (0L != asstActId) {
                        fieldValue.setAsstActId(asstActId);
                        fieldValue.setAsstActName(row.getString("asstactid.flexfield"));
                        valueSetData.setAsstAct(true);
                    }
                    fieldValue.setComAssistGrpId(row.getLong("comassistgrpid"));
                    fieldValue.setEnableMapFailedDef(row.getBoolean("enablemapfaileddef"));
                    fieldValue.setMapFailedDefVal(row.getString("mapfaileddefval"));

                    String extendFieldNumber = row.getString("extendfieldnumber");
                    fieldValue.setExtendFieldNumber(extendFieldNumber);
                    // Any set with a non-blank extend field number marks the branch as an
                    // extend-field branch, and getDisplayMsg then returns an empty string for it.
                    if (!StringUtils.isBlank(extendFieldNumber)) {
                        valueSetData.setExtendField(true);
                    }

                    String getValueType = row.getString("getvaluetype");
                    ExtractTypeEnum getValueTypeEnum = ExtractTypeEnum.getEnumByCode(getValueType);
                    fieldValue.setGetValueType(getValueTypeEnum);

                    // This is the reverse of the save: expressionvalue becomes the constant for
                    // constant types and the expression for all others.
                    if (ExtractTypeEnum.CONSTANT_VALUE == getValueTypeEnum) {
                        fieldValue.setConstantValue(row.getString("expressionvalue"));
                    } else {
                        fieldValue.setExpressionValue(row.getString("expressionvalue"));
                    }
                    fieldValue.setFilterRule(row.getString("filterruledata"));
                    fieldValue.setTextValue(row.getString("textvalue"));
                    fieldValue.setBaseProp(row.getString("baseprop"));
                    fieldValue.setAssistProp(row.getLong("assistprop"));
                    fieldValue.setRefPropValue(row.getLong("refpropvalue"));
                    fieldValue.setDateValue(row.getDate("datevalue"));
                    fieldValueList.add(fieldValue);
                    valuSetMap.put(id, fieldValue);
                }
                // Rows with no entry, or entry id 0, add only the header.
                Long entryId = row.getLong("entryentity.id");
                if (entryId == null || entryId == 0) {
                    continue;
                }
                List<DynamicExtractFieldValueSetEntry> entryList =
                    valueSetEntryMap.computeIfAbsent(fieldValue.getId(), k -> new ArrayList<>(10));
                DynamicExtractFieldValueSetEntry entryCfg = new DynamicExtractFieldValueSetEntry();
                // The entry's id is its parent value set's id, while entryId holds the row's own
                // id.
                entryCfg.setId(fieldValue.getId());
                entryCfg.setEntryId(entryId);
                entryCfg.setSeq(row.getInteger("entryentity.seq"));
                entryCfg.setMappingId(row.getLong("entryentity.mappingrule"));
                entryCfg.setTargetFieldId(row.getLong("entryentity.targetfieldid"));
                entryCfg.setTargetFieldSeq(row.getInteger("entryentity.targetfieldid.dseq"));

                String paramDataType = row.getString("entryentity.paramdatatype");
                if (!StringUtils.isBlank(paramDataType)) {
                    entryCfg.setOutputDataType(DataValueTypeEnum.getEnum(paramDataType));
                }
                String mGetValueType = row.getString("entryentity.mgetvaluetype");
                if (!StringUtils.isBlank(mGetValueType)) {
                    entryCfg.setGetValueType(ExtractTypeEnum.getEnumByCode(mGetValueType));
                }
                entryCfg.setTextValue(row.getString("entryentity.mtextvalue"));
                entryCfg.setRefPropValue(row.getLong("entryentity.mrefpropvalue"));
                entryCfg.setDateValue(row.getDate("entryentity.mdatevalue"));
                entryCfg.setExpressionValue(row.getString("entryentity.mexpressionvalue"));
                entryCfg.setBillType(row.getString("entryentity.billtype"));
                entryCfg.setParam(row.getString("entryentity.param"));
                entryList.add(entryCfg);

            }
        }
        // Entries are attached only after all rows are read; a set with no entries gets null.
        // Example: three rows for set A carrying three entries plus one row for set B with none
        // give two sets, A with three entries and B with null.
        for (Map.Entry<Long, DynamicExtractFieldValueSetData> entry : valuSetDataMap.entrySet()) {
            DynamicExtractFieldValueSetData valueSetData = entry.getValue();
            for (DynamicExtractFieldValueSet valueSet : valueSetData.getFieldValueSetList()) {
                valueSet.setFieldValueSetEntry(valueSetEntryMap.get(valueSet.getId()));
            }

            Long branchId = entry.getKey();
            // 回填分录标识及是否多条取数配置
            valueSetData.setBranchId(branchId);
            // A branch counts as multi-branch when it holds more than one value set; in the
            // example above this is true.
            valueSetData.setMultiBranch(valueSetData.getFieldValueSetList().size() > 1);
        }

        return valuSetDataMap;
    }

    /**
     * 构造辅助核算项基础资料字段树参数
     *
     * @param sourcePage sourcePage
     * @param sourceField sourceField
     * @param valueType valueType
     * @param valueSource valueSource
     * @param assValueSource assValueSource
     * @param sourceBill sourceBill
     * @param entryNumber entryNumber
     * @return DVFPropWinInputParam
     */
    public static DVFPropWinInputParam buildTreeParamOfComAssist(String sourcePage,
                                                                 String sourceField,
                                                                 String valueType,
                                                                 String valueSource,
                                                                 Long assValueSource,
                                                                 String sourceBill,
                                                                 String entryNumber) {
        String basePropNumber;
        // Base property types pass valueSource, assist property types pass assValueSource as text,
        // and any other type passes "", which still replaces the definition's property types
        // because it is non-null.
        if (ComAssistValueTypeEnum.BaseProp == ComAssistValueTypeEnum.of(valueType)) {
            basePropNumber = valueSource;
        } else if (ComAssistValueTypeEnum.AssistProp == ComAssistValueTypeEnum.of(valueType)) {
            basePropNumber = String.valueOf(assValueSource);
        } else {
            basePropNumber = "";
        }
        // valueType must be numeric text, because Byte.valueOf throws otherwise.
        return buildDVFPropWinInputParam(basePropNumber, DataFieldEnum.getDataType(Byte.valueOf(valueType)), sourcePage,
            sourceField, sourceBill, entryNumber);
    }

    /**
     * 根据动态取数索引获取显示名字
     *
     * @param fldValSetCfg 分录
     * @return 动态取数展示字段
     */
    public static String genDynFldCfgDisplayName(DynamicExtractFieldValueSet fldValSetCfg) {
        // No entity or mapping group name is given, so source-field and expression names are
        // resolved without an entity.
        return genDynFldCfgDisplayName(fldValSetCfg, null, null);
    }

    /**
     * 根据动态取数索引获取显示名字
     *
     * @param fldValSetCfg 分录
     * @param entityNumber 单据实体
     * @return 动态取数展示字段
     */
    public static String genDynFldCfgDisplayName(DynamicExtractFieldValueSet fldValSetCfg, String entityNumber) {
        // No mapping group name is given, so a mapping's name comes from the set's text or is
        // loaded by its group id.
        return genDynFldCfgDisplayName(fldValSetCfg, entityNumber, null);
    }

        /**
         * 根据动态取数索引获取显示名字
         *
         * @param fldValSetCfg 分录
         * @param entityNumber   单据实体
         * @param mapGroupName 值映射组
         * @return 动态取数展示字段
         */
    public static String genDynFldCfgDisplayName(DynamicExtractFieldValueSet fldValSetCfg, String entityNumber, String mapGroupName) {
        String displayName;
        // The get-value type must be non-null, since a switch on a null enum throws
        // NullPointerException; types not listed here, such as CONSTANT_VALUE, give an empty
        // string.
        switch (fldValSetCfg.getGetValueType()) {
            case EXPRESSION:
                // 将公式转为显示文本
                String expression = fldValSetCfg.getExpressionValue();
                // The expression is stored as JSON, rendered as formula text against entityNumber,
                // and cut to at most 1000 characters.
                VchTplExpression filterObj =
                        SerializationUtils.fromJsonString(expression, VchTplExpression.class);
                displayName = BuildTree.tranVchTplFormula(filterObj, entityNumber, false);
                displayName = StringUtils.getLimitString(displayName, 1000);
                break;
            case PRESET_SYS_FIELD:
                // An unknown preset code gives an empty string instead of failing.
                displayName = Optional.ofNullable(PresetSysFieldEnum.parseByCode(fldValSetCfg.getTextValue()))
                        .map(PresetSysFieldEnum::getDesc)
                        .orElse("");
                break;
            case SOURCE_FIELD:
                // 取源字段，直接取配置字段的长名称
                displayName =
                        FahAcctRuleUtils.getFieldLongName(fldValSetCfg.getTextValue(), EntityMetadataCache.getDataEntityType(entityNumber));
                break;
            case MAPPING:
                // Name precedence: the argument, then the set's text value, then the name of the
                // fah_valmap_type_group loaded by mappingGroupId; a missing group or a load error
                // gives an empty string.
                if (StringUtils.isEmpty(mapGroupName)) {
                    mapGroupName = fldValSetCfg.getTextValue();
                }
                if (StringUtils.isEmpty(mapGroupName)) {
                    Long mappingGroupId = fldValSetCfg.getMappingGroupId();
                    try {
                        DynamicObject fahValmapTypeGroup = BusinessDataServiceHelper
                                        .loadSingle(mappingGroupId, "fah_valmap_type_group");
                        if (Objects.nonNull(fahValmapTypeGroup)) {
                            displayName = fahValmapTypeGroup.getString("name");
                        } else {
                            displayName = "";
                        }
                    } catch (Exception e) {
                        displayName = "";
                    }
                } else {
                    displayName = mapGroupName;
                }
                break;
            case CONDITION_EXTRACT:
                // 自定义条件，获取配置的名字
                String conditionCfg = fldValSetCfg.getTextValue();
                // The text value holds the condition setting id; a null or zero id gives an empty
                // string without querying.
                Long conditionCfgId = ObjectConverterFactory.convert(conditionCfg, Long.class);
                if (null != conditionCfgId && 0L != conditionCfgId) {
                    try {
                        DynamicObject condition =
                                BusinessDataServiceHelper.loadSingle("fah_condition_setting",
                                        "name",
                                        new QFilter("id", "=", conditionCfgId).toArray());
                        displayName = condition.getString("name");
                    } catch (Exception e) {
                        // Any load failure is logged with the id, and the display name falls back
                        // to an empty string.
                        logger.error("FAH_CONDITION_SETTING loadSingle failed, conditionCfgId: {}", conditionCfgId, e);
                        displayName = "";
                    }
                } else {
                    displayName = "";
                }
                break;
            case RELATION:
                displayName = ExtractTypeEnum.RELATION.getDesc().loadKDString();
                break;
            case REFERENCE_FIELD:
                // The text value holds the reference field id, and a missing reference field gives
                // an empty string.
                String textValue = fldValSetCfg.getTextValue();
                if (StringUtils.isNotEmpty(textValue)) {
                    Long dvfCfgId = ObjectConverterFactory.getLong(textValue);
                    EvtReferenceFieldDto referenceFieldDto = FahReferenceFieldDao.queryReferenceFieldById(dvfCfgId);
                    displayName = Objects.nonNull(referenceFieldDto) ? MultiLangUtil.getStringFromLocaleString(
                            FahSerializeHelper.getInstance().parseOrmLocaleValue(referenceFieldDto.getMulFieldName()), "") : "";
                } else {
                    displayName = "";
                }
                break;
            default:
                displayName = "";
        }
        return displayName;
    }

    /**
     * 获取分录的字段展示
     *
     * @param valueSetData 分录动态取数配置
     * @return 拼接好字符串
     */
    public static String getDisplayMsg(DynamicExtractFieldValueSetData valueSetData) {
        // A null container or an empty list gives an empty string.
        if (null == valueSetData || CollectionUtils.isEmpty(valueSetData.getFieldValueSetList())) {
            return "";
        }
        if (valueSetData.isAsstAct()) {
            // For assist account branches every set adds "name:display;", with the name loaded
            // from bd_asstacttype, so two sets give text such as "A:x;B:y;".
            StringBuilder stringBuilder = new StringBuilder();

            for (DynamicExtractFieldValueSet valueSet : valueSetData.getFieldValueSetList()) {
                Long asstActId = valueSet.getAsstActId();
                DynamicObject asstActDO = BusinessDataServiceHelper.loadSingle(asstActId,
                    "bd_asstacttype",
                    "id, name, number");
                String name = asstActDO.getString("name");
                stringBuilder.append(name);
                stringBuilder.append(":");
                stringBuilder.append(genDynFldCfgDisplayName(valueSet, valueSet.getBillType(), null));
                stringBuilder.append(";");
            }
            return stringBuilder.toString();
        } else if (!valueSetData.isExtendField()) {
            // A plain branch shows only its first value set; extend-field branches fall through to
            // an empty string.
            DynamicExtractFieldValueSet valueSet = valueSetData.getFieldValueSetList().get(0);
            ExtractTypeEnum getValueType = valueSet.getGetValueType();
            if (null != getValueType) {
                switch (getValueType) {
                    case MAPPING:
                    case EXPRESSION:
                    case CONDITION_EXTRACT:
                    case SOURCE_FIELD:
                    case RELATION:
                        return genDynFldCfgDisplayName(valueSet, valueSet.getBillType(), null);
                    case REFERENCE_FIELD:
                        return genDynFldCfgDisplayName(valueSet, valueSet.getBillType(), null);
                    case CONSTANT_VALUE:
                        // Constants bypass genDynFldCfgDisplayName, which would give an empty
                        // string for them, and use the value-aware formatter instead.
                        return genDynFldCfgDisplayName_constantValue(valueSet);
                    // Preset system fields show nothing in this summary.
                    case PRESET_SYS_FIELD:
                    default:
                        break;
                }
            }
        }
        return "";
    }

    /**
     * 获取分录的动态取数字段展示
     *
     * @return 未设置
     */
    public static String getIsNotSetMsg() {
        // The text is localized through ResManager under the ExtractFieldUtils_01 resource key.
        return ResManager.loadKDString("未设置", "ExtractFieldUtils_01", "fi-ai-common", new Object[0]);
    }

    /**
     * 获取分录的动态取数字段展示
     * 
     * @return 已设置
     */
    public static String getIsSetMsg() {
        // The text is localized through ResManager under the ExtractFieldUtils_02 resource key.
        return ResManager.loadKDString("已设置", "ExtractFieldUtils_02", "fi-ai-common", new Object[0]);
    }

    // 特殊处理, 常量在某些维度下, 直接展示为值
    protected static String genDynFldCfgDisplayName_constantValue(DynamicExtractFieldValueSet valueSet) {
        // Only a constant-type set with a non-empty constant and a definition is formatted; any
        // other input gives an empty string.
        if (null == valueSet
            || StringUtils.isEmpty(valueSet.getConstantValue())
            || valueSet.getGetValueType() != ExtractTypeEnum.CONSTANT_VALUE
            || null == valueSet.getDynExtFieldCfg()) {
            return "";
        }
        DynamicExtractFieldCfg dynExtFieldCfg = valueSet.getDynExtFieldCfg();

        String constantValue = valueSet.getConstantValue();
        // 汇率
        if ("fah_amountset".equalsIgnoreCase(dynExtFieldCfg.getSourcePage())
            && "exchangerate".equalsIgnoreCase(dynExtFieldCfg.getSourceField())) {
            return constantValue;
        }
        // 自定义
        if ("fah_evt_gen_rule".equalsIgnoreCase(dynExtFieldCfg.getSourcePage())
            && "evtrule_line.entry_condition".equalsIgnoreCase(dynExtFieldCfg.getSourceField())) {
            return constantValue;
        }
        // 转为常量值
        try {
            // Other constants are parsed as ConstantValue JSON; a null result or a missing data
            // type shows the raw text, and any exception during formatting does too.
            ConstantValue cv = SerializationUtils.fromJsonString(constantValue, ConstantValue.class);
            if (null == cv || null == cv.getDataType()) {
                return constantValue;
            }
            DataValueTypeEnum dataType = cv.getDataType();
            switch (dataType) {
                // Scalar types show the stored value's toString.
                case Int:
                case Int32:
                case Bool:
                case String:
                case Decimal:
                    return cv.getValue().toString();
                case Date:
                    // A date is formatted from the set's own dateValue with the long date format.
                    if (null != valueSet.getDateValue()) {
                        return DateUtil.getLongFormat().format(valueSet.getDateValue());
                    }
                case BaseProp:
                    // For base properties, the name is loaded only when the referenced entity has
                    // a name property; a value that cannot be converted becomes pk 0.
                    String baseProp = cv.getBaseProp();
                    Long pk = ObjectConverterFactory.getLong(cv.getValue(), 0L);
                    MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(baseProp);
                    DynamicProperty nameProp = dataEntityType.getProperty("name");
                    if (nameProp != null) {
                        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle(pk,
                            baseProp,
                            "id, name");
                        if (null != dynamicObject) {
                            return dynamicObject.getString("name");
                        }
                    }
                case AssistProp:
                    // Assist property values are looked up by id in bos_assistantdata_detail and
                    // shown by name.
                    Long assPk = ObjectConverterFactory.getLong(cv.getValue(), 0L);
                    DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle(assPk,
                        "bos_assistantdata_detail",
                        "id, name");
                    if (null != dynamicObject) {
                        return dynamicObject.getString("name");
                    }
                    break;
                default:
                    return constantValue;
            }
            // Reached when the assist property record is not found, and shows the raw value
            // instead.
            return cv.getValue().toString();
        } catch (Exception e) {
            return constantValue;
        }
    }

}
