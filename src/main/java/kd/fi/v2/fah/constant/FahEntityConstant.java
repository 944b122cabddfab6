/*
 * Maps readable constant names to the string ids of entities, forms and database tables used
 * across the module, with no logic or state. Values beginning with t_ follow the convention that
 * the class's own comments mark as tables (for example FAH_BGTASK_LOG_TABLE); the rest are entity
 * or form ids. The constant name does not always show which kind a value is: FAH_XLA_HEAD holds
 * "t_fah_ae_headers", while FAH_SUBLEDGER_TMP holds "fah_subledger_tmp". Several names pair an id
 * with its t_ table, such as FAH_REQUEST_TASK and T_FAH_REQUEST_TASK, and the _TMP entries pair a
 * permanent table with a temporary one. Because every field is a compile-time constant, javac
 * inlines its value into each reading class, so a changed value takes effect there only after
 * those classes are recompiled.
 */
package kd.fi.v2.fah.constant;

/**
 * 实体定义
 */
public class FahEntityConstant {

    /**
     * The three values share the fah_ext_ prefix, followed by datamodel, dataentry and model.
     */
    public static final String FAH_EXT_DATAMODEL = "fah_ext_datamodel";
    public static final String FAH_EXT_DATAENTRY = "fah_ext_dataentry";
    /**
     * The value shortens the group to "fldgrp", so it is not the constant name lowercased, which
     * would give "fah_ext_model_fieldgroup".
     */
    public static final String FAH_EXT_MODEL_FIELDGROUP = "fah_ext_model_fldgrp";

    /**
     * This value uses the ai_ prefix instead of fah_, as AI_ASSTACTTYPE does and, with t_ in
     * front, AI_DAP_TRACKER.
     */
    public static final String AI_EVENT = "ai_event";
    /**
     * The name says DATAMODEL but the value says model: FAH_EXT_DATAMODEL_FORMULA holds
     * "fah_ext_model_formula", not "fah_ext_datamodel_formula".
     */
    public static final String FAH_EXT_DATAMODEL_FORMULA ="fah_ext_model_formula";
    /**
     * This follows the same pattern as the line above: the value is "fah_ext_model_select".
     */
    public static final String FAH_EXT_DATAMODEL_SELECT ="fah_ext_model_select";
    public static final String FAH_VCHTEMPLATE_FLDREF ="fah_vchtemplate_fldref";
    /**
     * Unlike the two entries above it, this value keeps "datamodel": "fah_ext_datamodel_rat".
     */
    public static final String FAH_EXT_DATAMODEL_RAT ="fah_ext_datamodel_rat";
    /**
     * 通用值转换方案
     */
    public static final String FAH_VALMAP_STRUC = "fah_valmap_struc";
    /**
     * The value ends in "typenew", so a literal "fah_valmap_type" built from the name would not
     * equal it.
     */
    public static final String FAH_VALMAP_TYPE = "fah_valmap_typenew";
    /**
     * This value, by contrast, matches its name lowercased: "fah_valmap_type_group".
     */
    public static final String FAH_VALMAP_TYPE_GROUP = "fah_valmap_type_group";
    public static final String FAH_BATCHADDENTRY = "fah_batchaddentry";
    public static final String FAH_MAPENTRY_SEARCH = "fah_mapentry_search";

    /**
     * 字段自由引用方案
     */
    public static final String FAH_FLEX_STRUC = "fah_flex_struc";
    /**
     * fah_valueset_type取值类型
     */
    public static final String FAH_VALUESET_TYPE = "fah_valueset_type";
    /**
     * fah_flex_struc_type方案
     */
    public static final String FAH_FLEX_STRUC_TYPE = "fah_flex_struc_type";
    /**
     * 字段自由引用导入下载日志
     */
    public static final String FAH_FLEX_IMPORTLOG = "fah_flex_importlog";

    /**
     * 外部数据导入日志
     */
    public static final String FAH_EXT_IMPORT_LOG = "fah_extdata_import_log";

    /**
     * 组织级值转换方案
     */
    public static final String FAH_VALMAP_TYPE_ORG = "fah_valmap_type_org";
    /**
     * 组织级值转换方案编辑
     */
    public static final String FAH_VALMAP_TYPE_ORG_EDIT = "fah_valmap_type_orgedit";
    /**
     * 后台任务执行日志记录头任务
     */
    public static final String FAH_BGTASK_LOG = "fah_bgtask_log";
    /**
     * 后台任务执行日志记录头任务
     */
    public static final String FAH_BGTASK_LOG_TABLE = "t_fah_bgtask_log";
    /**
     * 后台任务执行日志记录明细任务
     */
    public static final String FAH_BGTASK_LOG_DETAIL_TABLE = "t_fah_bgtask_log_detail";
    /**
     * 动态字段定义值映射那些档信息
     */
    public static final String FAH_DYNEXTFLD_MAPEN = "t_fah_dynextfld_mapen";

    /**
     * 重算请求
     */
    public static final String FAH_REQUEST_TASK = "fah_request_task";
    /**
     * 重算请求表
     */
    public static final String T_FAH_REQUEST_TASK = "t_fah_request_task";
    /**
     * 重算请求 批次单 表
     */
    public static final String TAB_RequestTask_Batch = "t_fah_task_batch";
    /**
     * 重算请求单据子表
     */
    public static final String T_FAH_REQUEST_TASK_BILL = "t_fah_request_task_bill";
    /**
     * 重算请求组织子表
     */
    public static final String T_FAH_REQUEST_TASK_ORG = "t_fah_request_task_org";
    /**
     * 重算请求失败单据子表
     */
    public static final String T_FAH_TASK_FAIL_BILLS = "t_fah_task_fail_bills";
    /**
     * 重算跳单
     */
    public static final String T_FAH_TASK_SKIP_BILLS = "t_fah_task_skip_bills";

    /**
     * 会计事件分录类型
     */
    public static final String FAH_EVT_LINETYPE = "fah_evt_linetype";
    /**
     * Paired with FAH_EVT_LINETYPE above: same stem, with the t_ prefix in both name and value.
     */
    public static final String T_FAH_EVT_LINETYPE = "t_fah_evt_linetype";

    /**
     * This t_ value and the next have no entity-id counterpart in this class.
     */
    public static final String T_FAH_BIZ_CLASS = "t_fah_biz_class";

    /**
     * Like T_FAH_BIZ_CLASS, the name and the value agree once lowercased.
     */
    public static final String T_FAH_BIZ_TYPE = "t_fah_biz_type";


    /**
     * 动态字段定义
     */
    public static final String FAH_DYN_EXTFLD = "fah_dyn_extfld";

    /**
     * 事件生成方案
     */
    public static final String FAH_EVT_GEN_RULE = "fah_evt_gen_rule";

    /**
     * 动态字段定义
     */
    public static final String FAH_DYN_EXTFLD_SET = "fah_dyn_extfld_set";

    /**
     * 动态字段定义分录
     */
    public static final String FAH_DYN_EXTFLD_SETDETAIL = "fah_dyn_extfld_setdetail";

    /**
     * 预计算事件生成方案
     */
    public static final String FAH_EVT_PRECALCULATE = "fah_evt_precalculate";

    /**
     * 预计算事件生成方案字段匹配分录
     */
    public static final String FAH_EVT_PRECALCULATE_ENTRY = "fah_evt_precalc_entry";

    /**
     * 常量字段值
     */
    public static final String FAH_CONSTANT_VALUE = "fah_constant_value";

    /**
     * 动态字段值
     */
    public static final String FAH_DYN_EXTFLD_VAL = "fah_dyn_extfld_val";
    /**
     * 事务单头
     */
    public static final String T_FAH_EVENT_HEADER = "t_fah_event_header";
    /**
     * TEMP
     * 事务单行临时表
     */
    public static final String T_FAH_EVENT_LINE_TMP = "t_fah_event_line_tmp";

    /**
     * 事务单行
     */
    public static final String T_FAH_EVENT_LINE = "t_fah_event_line";

    /**
     * 会计事件分类
     */
    public static final String FAH_EVENT_CLASS = "fah_evt_class";
    /**
     * 会计事件类型
     */
    public static final String FAH_EVENT_TYPE = "fah_evt_type";
    /**
     * 会计事件规则
     */
    public static final String FAH_ACCTRULE = "fah_acctrule";

    /**
     * This value shares the "fah_acctrule" stem with FAH_ACCTRULE but is a different string, so an
     * equality check against one never matches the other.
     */
    public static final String FAH_ACCTRULE_UNIVERSAL = "fah_acctrule_universal";
    /**
     * 会计分录组
     */
    public static final String FAH_EVT_ACCTGROUP = "fah_evt_acctgroup";
    /**
     * 规则公用信息定义
     */
    public static final String FAH_EVT_ACCTPUBLICINFO = "fah_evt_acctpublicinfo";
    /**
     * 会计分录类型
     */
    public static final String FAH_EVT_ACCTLINE = "fah_evt_acctline";
    /**
     * 其他字段
     */
    public static final String FAH_OTHERFIELDSET = "fah_otherfieldset";

    /**
     * 数量金额
     */
    public static final String FAH_AMOUNTSET = "fah_amountset";

    /**
     * 现金流量
     */
    public static final String FAH_CASHFLOWITEM_SET = "fah_cashflowitem_set";

    /**
     * 事件
     */
    public static final String FAH_EVENT = "fah_event";
    /**
     * 会计事件头
     */
    public static final String FAH_XLA_HEAD = "t_fah_ae_headers";
    /**
     * 会计事件行
     */
    public static final String FAH_XLA_LINE = "t_fah_ae_lines";

    /**
     * TEMP 会计事件头
     */
    public static final String FAH_XLA_HEAD_TMP = "t_fah_ae_headers_tmp";
    /**
     * TEMP 会计事件行
     */
    public static final String FAH_XLA_LINE_TMP = "t_fah_ae_lines_tmp";

    /**
     * 凭证追踪表
     */
    public static final String FAH_EVT_TRACKER = "t_fah_evt_tracker";

    /**
     * TEMP 凭证追踪表
     */
    public static final String FAH_EVT_TRACKER_TMP = "t_fah_evt_tracker_tmp";

    /**
     * 凭证追踪分录表
     */
    public static final String FAH_EVT_TRACKER_EN = "t_fah_evt_tracker_en";

    /**
     * TEMP 凭证追踪分录表
     */
    public static final String FAH_EVT_TRACKER_EN_TMP = "t_fah_evt_tracker_en_tmp";

    /**
     * DAP追踪表
     */
    public static final String AI_DAP_TRACKER = "t_ai_daptracker";
    /**
     * 凭证头接口表
     */
    public static final String FAH_VOUCHER_IF = "t_fah_voucher_if";

    /**
     * 凭证行接口表
     */
    public static final String FAH_VOUCHERENTRY_IF = "t_fah_voucherentry_if";

    /**
     * 凭证头
     */
    public static final String T_GL_VOUCHER = "t_gl_voucher";
    /**
     * 凭证
     */
    public static final String GL_VOUCHER = "gl_voucher";

    /**
     * 凭证行
     */
    public static final String T_GL_VOUCHERENTRY = "t_gl_voucherentry";

    /**
     * 数据调度方案
     */
    public static final String FAH_EVT_DISPATCH_SCHEME = "fah_evt_dispatch_scheme";
    /**
     * 数据调度规则
     */
    public static final String FAH_EVT_DISP_RULE = "fah_evt_disp_rule";
    /**
     * 数据调度规则单据条件
     */
    public static final String FAH_EVT_DISP_RULE_COND = "fah_evt_disp_rule_cond";
    /**
     * 数据调度事件参数
     */
    public static final String FAH_DISPATCH_PARAM_CFG = "fah_evt_disp_paramcfg";
    /**
     * 事件调度类型分录
     */
    public static final String FAH_DISPATCH_ENTRY = "fah_evt_disp_en";
    /**
     * 数据调度类型规则
     */
    public static final String FAH_DISPATCH_FIELD_SETTING = "fah_disp_field_setting";
    /**
     * 数据调度类型规则单据条件
     */
    public static final String FAH_COND_SETTING = "fah_cond_setting";

    /**
     * 用于保存单据中参与会计事件的字段
     */
    public static final String FAH_DISP_BILL_AREA = "fah_disp_bill_area";

    /**
     * 辅助核算设置
     */
    public static final String FAH_ASSTACT_SET = "fah_asstact_set";

    /**
     * 辅助资料设置
     */
    public static final String FAH_COMASSIST_SET = "fah_comassist_set";

    /**
     * 子账表
     */
    public static final String FAH_SUBLEDGER = "fah_subledger";

    /**
     * TEMP 子账表
     */
    public static final String FAH_SUBLEDGER_TMP = "fah_subledger_tmp";

    /**
     * 账表业务维度分录
     */
    public static final String FAH_BIZ_DIMGRP_EN = "fah_biz_dimgrp_en";
    /**
     * 账表业务维度组合规则
     */
    public static final String FAH_BIZ_DIM_COMBINE = "fah_biz_dim_combine";
    /**
     * 使用期间内自定义属性分录集合
     */
    public static final String FAH_DIM_CUSTOMSET = "fah_dim_customset";
    /**
     * 账表业务维度组
     */
    public static final String FAH_BIZ_DIMGROUP = "fah_biz_dimgroup";
    /**
     * 账表业务维度组->组织范围
     */
    public static final String FAH_BIZ_DIM_ORGSET = "fah_biz_dim_orgset";
    /**
     * 受理单据集合
     */
    public static final String FAH_REGBILL = "fah_regbill";
    /**
     * 成组合并表
     */
    public static final String FAH_GROUPMERGE = "fah_groupmerge";
    /**
     * 规则变更
     */
    public static final String FAH_RULE_CHANGE = "fah_rule_change";
    /**
     * 规则修订备份表
     */
    public static final String FAH_RULE_BACKUP = "fah_rule_backup";
    /**
     * 生成结果表
     */
    public static final String FAH_GEN_RESULT = "fah_gen_result";
    /**
     * 请求单据列表
     */
    public static final String FAH_REQUEST_BILL_LIST = "fah_request_bill_list";
    /**
     * 事务关联事件成组方案
     */
    public static final String FAH_EVT_RELATIONSET = "fah_evt_relationset";

    /**
     * 事务关联事件成组字段设置
     */
    public static final String FAH_EVT_RELATION_FIELDSET = "fah_evt_relation_fieldset";
    /**
     * 业务关联事件成组插件
     */
    public static final String FAH_EVT_RELATION_PLUGINSET = "fah_evt_relationpluginset";

    /**
     * The name and the value both carry the t_ prefix, marking a table-style id.
     */
    public static final String T_FAH_DYNEXTFLD_VALSET = "t_fah_dynextfld_valset";
    /**
     * This is FAH_RULE_BACKUP's value "fah_rule_backup" with t_ added in front and "_his" added at
     * the end.
     */
    public static final String T_FAH_RULE_BACKUP_HIS = "t_fah_rule_backup_his";
    /**
     * The value uses the bos_ prefix, the only one in this class with that prefix.
     */
    public static final String BOS_ASSISTANTDATA_DETAIL = "bos_assistantdata_detail";
    /**
     * 成组合并临时表
     */
    public static final String T_FAH_MERGEGRP_TMP = "t_fah_mergegrp_tmp";
    /**
     * 成组合并关联临时表
     */
    public static final String T_FAH_MERGEGRP_LNKTMP = "t_fah_mergegrp_lnktmp";


    /**
     * 辅助核算项扩展字段
     */
    public static final String FAH_ACCTEXTENDFIELD = "fah_acctextendfield";
    /**
     * 标准值集
     */
    public static final String FAH_EXTENDFIELD_SET = "fah_extendfield_set";
    /**
     * 属性字段映射
     */
    public static final String FAH_MAPPING_TARGETFIELD = "fah_mapping_targetfield";
    /**
     * 待记账凭证表
     */
    public static final String FAH_UNRECORD_VOUCHER = "fah_unrecord_voucher";
    /**
     * 辅助核算项类别
     */
    public static final String AI_ASSTACTTYPE = "ai_asstacttype";

    /**
    * sqlBuilder查询result
    */
    public static final String T_FAH_REFERENCE_FIELD = "t_fah_reference_field";
   /**
    * sqlBuilder目标实体字段值
    */
    public static final String FAH_REFERENCE_FIELD_VAL = "fah_reference_field_val";
    /**
     * sqlBuilder 引用字段定义实体
     */
    public static final String FAH_DVF_REF_EXPR = "fah_dvf_ref_expr";

    /**
     * The value is the constant name lowercased, unlike entries such as FAH_VALMAP_TYPE whose
     * value adds a suffix.
     */
    public static final String FAH_BOOKDATE ="fah_bookdate";
    /**
     * 子分录集
     */
    public static final String FAH_TARGET_FIELD_SET = "fah_targetfield_set";

    /**
     * fah_condition_extract 条件
     */
    public static final String FAH_CONDITION_EXTRACT = "fah_condition_extract";
    /**
     * fah_condition_setting 条件
     */
    public static final String FAH_CONDITION_SETTING = "fah_condition_setting";
    /**
     * fah_condition_f7 条件
     */
    public static final String FAH_CONDITION_F7 = "fah_condition_f7";
    /**
     * fah_condition_ref 条件
     */
    public static final String FAH_CONDITION_REF = "fah_condition_ref";
    /**
     * 后台服务动态表单
     */
    public static final String FAH_VIRTUAL_BILL_FORM = "fah_virtual_bill_form";
    /**
     * 后台服务动态表单
     */
    public static final String FAH_VIRTUAL_DYNAMIC_FORM = "fah_virtual_dynamic_form";
    /**
     * 会计事件提交执行记录
     */
    public static final String FAH_SUBMIT_NEW_TASK = "fah_submit_new_task";

}
