/*
 * Holds the string keys that pages and services in this module pass to each other: page-open
 * parameters, page-cache keys, filter-item keys and bean parameter and result keys, grouped under
 * VCHT and BDRA banners. The class has no state or behaviour. Each key works only as an exact,
 * case-sensitive string that the writer and the reader must share. Several values differ in
 * spelling or case from their constant names, so code should reference the constant rather than
 * retype the name.
 */
package kd.fi.v2.fah.constant;

/**
 * fah模块模ValueType基础字段的值常量.
 */
public class FahDynFieldConstant {

    /**
     *打开目标页面的源页面
     */
    public static final String SOURCE_PAGE = "sourcePage";
    public static final String SOURCE_PAGE_ID = "sourcePageId";
    public static final String SOURCE_PAGE_FIELD = "sourcePageField";
    public static final String SOURCE_BILL = "sourceBill";

    /**
     * The value is identical to the constant name, including its mixed case.
     */
    public static final String CloseCallBackKey = "CloseCallBackKey";
    public static final String ASSTACT_ID = "asstactId";
    /**
     * This value is snake_case while its neighbours are camelCase, so a camelCase lookup such as
     * sourceBillFieldVals would not find it.
     */
    public static final String SOURCE_BILL_FIELD_VALS = "source_bill_field_vals";
    /**
     * The value is all upper case, and String.equals and HashMap keys are case-sensitive, so
     * "source_model" would not match it.
     */
    public static final String SOURCE_MODEL = "SOURCE_MODEL";
    public static final String ENTRY_NUMBER = "entryNumber";
    public static final String USE_CUSTOMER_PLUGIN = "use_customer_plugin";

    /**
     * 动态字段值的类型
     */
    public static final String DYN_FLD_VAL_TYPE = "dynFldValType";
    /**
     * 动态字段值
     */
    public static final String DYN_FLD_VAL = "dynFldVal";
    /**
     * 动态字段描述
     */
    public static final String DYN_FLD_DESC = "dynFldDesc";

    public static final String FIELD_ALIAS_PREFIX = "f";

    /** bean result key */
    public static final String FUNCTION_EXT = "function_ext";
    /** bean param key */
    public static final String DYN_PARAM = "dyn_param";
    public static final String DYN_PARAM_ACCT = "dyn_param_acct";
    /**
     * Unlike the dyn_param_ keys around it, this value is just "condition_usage", with no
     * dyn_param_ prefix.
     */
    public static final String DYN_PARAM_CONDITION_USAGE = "condition_usage";
    public static final String DYN_PARAM_TARGET_FIELD = "dyn_param_target_field";
    public static final String DYN_PARAM_TARGET_FIELD_ASST_ID = "dyn_param_target_field_asst_id";

    /**
     * Name and value differ: the name contains billAcctRulePageId, but the value is
     * "DYN_PARAM_acctRulePageId", without "bill".
     */
    public static final String DYN_PARAM_billAcctRulePageId = "DYN_PARAM_acctRulePageId";
    /**
     * These values equal their names and begin with upper-case "DYN_PARAM_", so they never collide
     * with the lower-case "dyn_param_" keys above.
     */
    public static final String DYN_PARAM_conditionRefInfoMapJsonStr = "DYN_PARAM_conditionRefInfoMapJsonStr";
    public static final String DYN_PARAM_CurrentEditFieldInfo = "DYN_PARAM_CurrentEditFieldInfo";
    public static final String DYN_PARAM_CAPTION = "dyn_param_caption";
    public static final String DYN_PARAM_HIDE_BUTTON = "dyn_param_hide_button";
    /**
     * The value is "child_page_id", with no dyn_param_ prefix despite the constant's name.
     */
    public static final String DYN_PARAM_CHILD_PAGE_ID = "child_page_id";
    public static final String DYN_PARAM_BILL_FIELD_TREE_FIELD = "dyn_param_bill_field_tree_field";

    /******************** VCHT Start ********************/
    public static final String operate_panel = "operatepanel";
    public static final String fs_buttom = "fs_buttom";
    public static final String enable_Functions = "enablefunctions";
    /**
     * This is not the same key as FUNCTION_EXT: this value is "functionext" with no underscore,
     * while FUNCTION_EXT is "function_ext".
     */
    public static final String function_Ext = "functionext";
    /**
     * This value keeps its underscore ("function_exclude") even though function_Ext's value drops
     * it.
     */
    public static final String function_Exclude = "function_exclude";

    /**
     * Each cache key's value is identical to its constant name.
     */
    public static final String cacheKey_refEntity = "cacheKey_refEntity";
    public static final String cacheKey_CurrPageTypeStructIdMap = "cacheKey_CurrPageTypeStructIdMap";
    public static final String cacheKey_valueSet = "cacheKey_valueSet";
    public static final String cacheKey_needChooseTargetField = "cacheKey_needChooseTargetField";
    public static final String cacheKey_targetFieldFilterMap = "cacheKey_targetFieldFilterMap";

    /**
     * The filter-item keys also use their own names as values.
     */
    public static final String filterItem_attDataType = "filterItem_attDataType";
    public static final String filterItem_refEntity = "filterItem_refEntity";
    public static final String filterItem_refTypeId = "filterItem_refTypeId";
    /**
     * The value is a single non-ASCII arrow character, so the source must be compiled with the
     * encoding it was saved in, or javac reads a different string.
     */
    public static final String arrow_mapto = "→";
    /**
     * These three suffixes are lower case with no separator character, so a key built by appending
     * one carries no delimiter.
     */
    public static final String sufix_mapto = "mapto";
    public static final String sufix_tgtfld = "tgtfld";
    public static final String sufix_ownorg = "ownorg";
    /******************** VCHT END ********************/

    /******************** BDRA BEGIN ********************/
    public static final String cacheKey_conditionId = "cacheKey_conditionId";
    /**
     * The BDRA cache keys equal their names and are distinct strings from the similarly named VCHT
     * keys, for example "cacheKey_targetField" versus "cacheKey_targetFieldFilterMap".
     */
    public static final String cacheKey_evtLineTypeId = "cacheKey_evtLineTypeId";
    public static final String cacheKey_targetField = "cacheKey_targetField";
    public static final String cacheKey_isCashFlow = "cacheKey_isCashFlow";
    public static final String cacheKey_selectConditionId = "cacheKey_selectConditionId";
    /******************** BDRA END ********************/

    public static final String REFFIELD_SRC_BILL_TYPE = "RefField_srcBillType";
    /**
     * These values ("RefField_srcBillType", "RefField_srcBillEntry") differ from
     * FahDvfRefExprConstant's "param_src_bill_type" and "param_src_bill_entry", so the two pairs
     * are not interchangeable keys.
     */
    public static final String REFFIELD_SRC_BILL_ENTRY = "RefField_srcBillEntry";

    /**
     * 动态字段定义辅助资料类型
     */
    public static final String COM_ASSIST_BASEDATA_TYPE = "COM_ASSIST_BASEDATA_TYPE";
    /**
     * 动态字段定义辅助资料
     */
    public static final String COM_ASSIST_ASSIST_GRP = "COM_ASSIST_ASSIST_GRP";
    /**
     * 动态字段定义辅助值赋值方式
     */
    public static final String BIZ_DIM_TYPE_VALUE_TYPE = "BIZ_DIM_TYPE_VALUE_TYPE";
    /**
     * 动态字段定义辅助值赋值方式Id
     */
    public static final String BIZ_DIM_TYPE_VALUE_TYPE_ID = "BIZ_DIM_TYPE_VALUE_TYPE_ID";
    /**
     * 动态字段定义子段赋值后，所属组织过滤
     */
    public static final String CONSTANT_VALUE_FILTER_ORG = "CONSTANT_VALUE_FILTER_ORG";
    /**
     * 动态字段定义变元赋值后，动态指定的科目表过滤
     */
    public static final String CONSTANT_VALUE_FILTER_ACCOUNT_TABLE_ID = "CONSTANT_VALUE_FILTER_ACCOUNT_TABLE_ID";
    /**
     * 动态字段定义变元赋值后，动态指定的fah_valueset_typeId 过滤
     */
    public static final String CONSTANT_VALUE_FILTER_VAL_SET_TYPE_ID = "CONSTANT_VALUE_FILTER_VAL_SET_TYPE_ID";

}
