/*
 * Catalogues background task types: each constant pairs an integer code, the task group it is
 * filed under and a multilingual display name. The constants cover bill processing steps, the
 * reversal of their output, mapping temp-table work and configuration export and import. Callers
 * read code, group and name through the getters. getBaseDataType links both halves of each
 * export/import pair to one base data form identifier.
 */
package kd.fi.v2.fah.constant.enums.task;

import kd.fi.ai.enums.MultiLangEnumBridge;
import kd.fi.v2.fah.task.enums.FahTaskGrpTypeEnum;

/**
 * Codes are not unique across constants, so the constant itself, not getCode, is what tells one
 * task type from another.
 */
public enum BackgroundTaskTypeEnum {
    /**
     * External data model export and import take codes 0 and 1 rather than a slot in the 50-69
     * migration range, but, like those pairs, both resolve to one form in getBaseDataType.
     */
    Ext_DataModel_Migration_Export(0, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("外部数据模型迁出", "BackgroundTaskTypeEnum_0","fi-ai-common")),
    Ext_DataModel_Migration_Import(1, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("外部数据模型迁入", "BackgroundTaskTypeEnum_1","fi-ai-common")),
    /**
     * Both mapping temp-table tasks, the batch insert and the cleanup, are filed under the
     * clean-data group.
     */
    Common_Mapping_Insert_Temp_Combo_Records(2, FahTaskGrpTypeEnum.Clean_Data_TaskGrp,
            new MultiLangEnumBridge("通用映射：批量插入临时表", "BackgroundTaskTypeEnum_2","fi-ai-common")),
    Common_Mapping_Temp_Table_Clean(3, FahTaskGrpTypeEnum.Clean_Data_TaskGrp,
            new MultiLangEnumBridge("通用映射：清理临时表", "BackgroundTaskTypeEnum_3","fi-ai-common")),
    Common_Create_Event(4, FahTaskGrpTypeEnum.Bill_To_Event_TaskGrp,
            new MultiLangEnumBridge("创建事件", "BackgroundTaskTypeEnum_4","fi-ai-common")),
    Common_Create_EventLine(5, FahTaskGrpTypeEnum.Bill_To_Event_TaskGrp,
            new MultiLangEnumBridge("创建事件行", "BackgroundTaskTypeEnum_5","fi-ai-common")),
    Common_Create_XLA(6, FahTaskGrpTypeEnum.Event_To_XLA_TaskGrp,
            new MultiLangEnumBridge("创建子分类账", "BackgroundTaskTypeEnum_6","fi-ai-common")),

    /**
     * Reuses code 4, already held by Common_Create_Event and held again by
     * Process_BillTypeData_RootTask, so getCode returns 4 for all three.
     */
    Submit_Bill_Request_Task(4, FahTaskGrpTypeEnum.Submit_Bill_Request_TaskGrp,
            new MultiLangEnumBridge("提交单据数据处理请求", "BackgroundTaskTypeEnum_7","fi-ai-common")),

    /**
     * Filed under its own root group, apart from the submit-request group above.
     */
    Process_BillTypeData_RootTask(4, FahTaskGrpTypeEnum.Process_BillTypeData_RootTaskGrp,
            new MultiLangEnumBridge("单据数据处理根任务", "BackgroundTaskTypeEnum_8","fi-ai-common")),


    /**
     * Declared before Bill_Dispatch_Task yet coded 11 against its 5, so declaration order is not
     * code order.
     */
    Found_Bill_Dispatch_Rule_Task(11, FahTaskGrpTypeEnum.Bill_Dispatch_TaskGrp,
            new MultiLangEnumBridge("源单查找分流规则", "BackgroundTaskTypeEnum_9","fi-ai-common")),
    /**
     * Code 5 is also held by Common_Create_EventLine.
     */
    Bill_Dispatch_Task(5, FahTaskGrpTypeEnum.Bill_Dispatch_TaskGrp,
            new MultiLangEnumBridge("源单分流至事件规则", "BackgroundTaskTypeEnum_11","fi-ai-common")),
    /**
     * Code 6 is also held by Common_Create_XLA; both constants differ in group only by name, since
     * both sit in event-related groups.
     */
    Bill_To_Event_Task(6, FahTaskGrpTypeEnum.Bill_To_Event_TaskGrp,
            new MultiLangEnumBridge("源单生成事件", "BackgroundTaskTypeEnum_12","fi-ai-common")),
    Event_To_XLA_Task(7, FahTaskGrpTypeEnum.Event_To_XLA_TaskGrp,
            new MultiLangEnumBridge("事件生成子分类账", "BackgroundTaskTypeEnum_13","fi-ai-common")),

    /**
     * The plain and the regroup-merge interface voucher builders share one group and differ only
     * by code, 8 and 9.
     */
    XLA_To_InterfaceVoucher_Task(8, FahTaskGrpTypeEnum.XLA_To_InterfaceVoucher_TaskGrp,
            new MultiLangEnumBridge("子分类账生成接口凭证", "BackgroundTaskTypeEnum_14","fi-ai-common")),
    XLA_To_InterfaceVoucher_WithReGrpMerge_Task(9, FahTaskGrpTypeEnum.XLA_To_InterfaceVoucher_TaskGrp,
            new MultiLangEnumBridge("子分类账二次分组合并生成接口凭证", "BackgroundTaskTypeEnum_15","fi-ai-common")),
    InterfaceVoucher_Validate_Task(10, FahTaskGrpTypeEnum.InterfaceVoucher_Validate_TaskGrp,
            new MultiLangEnumBridge("接口凭证记录校验", "BackgroundTaskTypeEnum_16","fi-ai-common")),
    /**
     * Codes jump from 10 to 31 here; posting, submission, reversal and write-back then use 31 and
     * 35 to 40.
     */
    InterfaceVoucher_PushTo_GL_Task(31, FahTaskGrpTypeEnum.InterfaceVoucher_PushTo_GL_TaskGrp,
            new MultiLangEnumBridge("接口凭证推送目标总账", "BackgroundTaskTypeEnum_17","fi-ai-common")),

    GLVoucher_Validate_And_Sumbit_Task(35, FahTaskGrpTypeEnum.GLVoucher_Validate_And_Sumbit_TaskGrp,
            new MultiLangEnumBridge("目标总账提交", "BackgroundTaskTypeEnum_18","fi-ai-common")),

    /**
     * The reversal root has its own root group, while each reversal step below, GL voucher,
     * subledger and event, gets a separate group.
     */
    Reverse_GL_And_AcctJE_RootTask(36, FahTaskGrpTypeEnum.Reverse_Bill_Data_RootTaskGrp,
            new MultiLangEnumBridge("反向冲销单据生成的凭证、子分类账、事件数据", "BackgroundTaskTypeEnum_19","fi-ai-common")),
    Reverse_Kingdee_GL_Voucher_Task(37, FahTaskGrpTypeEnum.Reverse_GL_Voucher_TaskGrp,
            new MultiLangEnumBridge("反向冲销总账凭证", "BackgroundTaskTypeEnum_20","fi-ai-common")),
    Reverse_XLA_AcctJE_Task(38, FahTaskGrpTypeEnum.Reverse_XLA_TaskGrp,
            new MultiLangEnumBridge("反向冲销子分类账", "BackgroundTaskTypeEnum_21","fi-ai-common")),
    Reverse_Event_Task(39, FahTaskGrpTypeEnum.Reverse_Event_TaskGrp,
            new MultiLangEnumBridge("反向冲销事件", "BackgroundTaskTypeEnum_22","fi-ai-common")),

    // 执行成功凭证信息反写,
    GLVoucher_Writeback_Task(40, FahTaskGrpTypeEnum.GLVoucher_Writeback_TaskGrp,
            new MultiLangEnumBridge("成功凭证信息反写", "BackgroundTaskTypeEnum_23","fi-ai-common")),

    // 核算规则的任务类别迁出导入 50-51
    ACCT_RULE_Migration_Export(50, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("核算规则迁出", "BackgroundTaskTypeEnum_24","fi-ai-common")),
    /**
     * From 50 on, each configuration type takes an even code to export and the next odd code to
     * import, under the shared export and import groups; here 51 imports what 50 exports.
     */
    ACCT_RULE_Migration_Import(51, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("核算规则迁入", "BackgroundTaskTypeEnum_25","fi-ai-common")),
    // evt gen rule, 事件规则 52-53
    EVENT_RULE_Migration_Export(52, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("事件规则迁出", "BackgroundTaskTypeEnum_26","fi-ai-common")),
    EVENT_RULE_Migration_Import(53, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("事件规则迁入", "BackgroundTaskTypeEnum_27","fi-ai-common")),
    // REG_BILL，单据接入注册 54-55
    REG_BILL_Migration_Export(54, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("单据接入注册迁出", "BackgroundTaskTypeEnum_28","fi-ai-common")),
    REG_BILL_Migration_Import(55, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("单据接入注册迁入", "BackgroundTaskTypeEnum_29","fi-ai-common")),

    // MERGE_RULE，分组合并规则 56-57
    MERGE_RULE_Migration_Export(56, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("分组合并规则迁出", "BackgroundTaskTypeEnum_30","fi-ai-common")),
    MERGE_RULE_Migration_Import(57, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("分组合并规则迁入", "BackgroundTaskTypeEnum_31","fi-ai-common")),
    
    // condition setting，条件取值配置 58-59
    CONDITION_SETTING_Migration_Export(58, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("条件取值配置迁出", "BackgroundTaskTypeEnum_32","fi-ai-common")),
    CONDITION_SETTING_Migration_Import(59, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("条件取值配置迁入", "BackgroundTaskTypeEnum_33","fi-ai-common")),
    
    // mapping structure，映射结构定义 60-61
    MAP_STRUCT_Migration_Export(60, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("映射结构定义迁出", "BackgroundTaskTypeEnum_34","fi-ai-common")),
    MAP_STRUCT_Migration_Import(61, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("映射结构定义迁入", "BackgroundTaskTypeEnum_35","fi-ai-common")),
    /**
     * The data mapping pair 62-63 keeps the even/odd scheme and has its own case in
     * getBaseDataType.
     */
    MAP_TYPE_Migration_Export(62, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("业财数据映射迁出", "BackgroundTaskTypeEnum_36","fi-ai-common")),
    MAP_TYPE_Migration_Import(63, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("业财数据映射迁入", "BackgroundTaskTypeEnum_37","fi-ai-common")),

    // Event disssche rule, 事件分流规则 64-65
    EVENT_DISSCHE_RULE_Migration_Export(64, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("事件分流规则迁出", "BackgroundTaskTypeEnum_38","fi-ai-common")),
    EVENT_DISSCHE_RULE_Migration_Import(65, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("事件分流规则迁入", "BackgroundTaskTypeEnum_39","fi-ai-common")),

    // 参考字段 66-67
    REF_EXPR_Migration_Export(66, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("参考字段迁出", "BackgroundTaskTypeEnum_40","fi-ai-common")),
    REF_EXPR_Migration_Import(67, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("参考字段迁入", "BackgroundTaskTypeEnum_41","fi-ai-common")),
    // biz dim group 68-69
    BIZ_DIM_GRP_Migration_Export(68, FahTaskGrpTypeEnum.Config_Migration_Export,
            new MultiLangEnumBridge("业务维度组合迁出", "BackgroundTaskTypeEnum_42","fi-ai-common")),
    /**
     * Last constant; a new migration type also needs cases in getBaseDataType, otherwise it falls
     * to the default branch and gets an empty string.
     */
    BIZ_DIM_GRP_Migration_Import(69, FahTaskGrpTypeEnum.Config_Migration_Import,
            new MultiLangEnumBridge("业务维度组合迁入", "BackgroundTaskTypeEnum_43","fi-ai-common"));


    /**
     * Package-private, so same-package code can read the code directly without getCode.
     */
    final int code;
    /**
     * Package-private like code; several constants share each group, e.g. every export constant
     * holds Config_Migration_Export.
     */
    final FahTaskGrpTypeEnum taskGrpType;

    /**
     * Private, so the display text is reachable only through getName.
     */
    private final MultiLangEnumBridge name;

    /**
     * Arguments come in the order code, group, name; the taskType argument is what getCode later
     * returns.
     */
    BackgroundTaskTypeEnum(int taskType, FahTaskGrpTypeEnum taskGrpType, MultiLangEnumBridge taskName) {
        this.code = taskType;
        this.name = taskName;
        this.taskGrpType = taskGrpType;
    }

    public int getCode() {
        return code;
    }

    public FahTaskGrpTypeEnum getTaskGrpType() {
        return taskGrpType;
    }

    /**
     * Decimal text of the code, e.g. "31" for InterfaceVoucher_PushTo_GL_Task; shared codes give
     * equal strings, e.g. "4" for three constants.
     */
    public String getStringValue() {
        return String.valueOf(code);
    }

    /**
     * Returns whatever getDescription yields on the bridge built at declaration from the Chinese
     * text, resource key and resource project.
     */
    public String getName() {
        return this.name.getDescription();
    }

    /**
     * 获取任务对应的基础数据类型
     */
    public String getBaseDataType() {
        // Each pair's two cases fall through to one return, so export and import resolve to the
        // same form, e.g. REF_EXPR_Migration_Import yields fah_dvf_ref_expr.
        switch (this) {
            // 外部数据模型迁入迁出
            case Ext_DataModel_Migration_Export:
            case Ext_DataModel_Migration_Import:
                return "fah_ext_datamodel";

            // 核算规则迁入迁出
            case ACCT_RULE_Migration_Export:
            case ACCT_RULE_Migration_Import:
                return "fah_acctrule";

            // 事件规则迁入迁出
            case EVENT_RULE_Migration_Export:
            case EVENT_RULE_Migration_Import:
                return "fah_evt_gen_rule";

            // 单据接入注册迁入迁出
            case REG_BILL_Migration_Export:
            case REG_BILL_Migration_Import:
                return "fah_regbill";

            // 分组合并规则迁入迁出
            case MERGE_RULE_Migration_Export:
            case MERGE_RULE_Migration_Import:
                return "fah_groupmerge";

            // 条件取值配置迁入迁出
            case CONDITION_SETTING_Migration_Export:
            case CONDITION_SETTING_Migration_Import:
                return "fah_condition_setting";

            // 映射结构定义迁入迁出
            case MAP_STRUCT_Migration_Export:
            case MAP_STRUCT_Migration_Import:
                return "fah_valmap_struc";

            // 业财数据映射迁入迁出
            case MAP_TYPE_Migration_Export:
            case MAP_TYPE_Migration_Import:
                return "fah_valmap_typenew";

            // 事件分流规则迁入迁出
            case EVENT_DISSCHE_RULE_Migration_Export:
            case EVENT_DISSCHE_RULE_Migration_Import:
                return "fah_evt_dispatch_scheme";

            // 参考字段迁入迁出
            case REF_EXPR_Migration_Export:
            case REF_EXPR_Migration_Import:
                return "fah_dvf_ref_expr";

            // 业务维度组合迁入迁出
            case BIZ_DIM_GRP_Migration_Export:
            case BIZ_DIM_GRP_Migration_Import:
                return "fah_biz_dim_combine";

            // 其他类型暂不支持基础数据定义
            default:
                // Every constant that is not a configuration migration, such as Bill_Dispatch_Task
                // or GLVoucher_Writeback_Task, lands here, so the method never returns null.
                return "";
        }
    }
}
