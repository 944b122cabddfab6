/*
 * Key names for the universal accounting-rule form: bill-source settings, event and accounting
 * head fields, voucher public info, amount-entry fields, cash-flow and other line fields, tree and
 * cache keys, buttons, entry operations and publish status. Three string sets sort control keys by
 * the entry a click relies on: no entry, the public voucher-info entry, or an amount entry. The
 * sets are built once, at class initialization, from constants declared here plus a few literals.
 */
package kd.fi.v2.fah.constant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 万能会计规则 通用参数
 */
public class FahAcctRuleUniversalConstant {

    /**
     * 单据类型
     */
    public static final String KEY_SRC_BILL_TYPE = "srcbilltype";

    /**
     * 单据状态
     */
    public static final String KEY_SRC_BILL_STATUS_FIELD = "srcbillstatusfield";

    /**
     * 可产生凭证的状态
     */
    public static final String KEY_SRC_BILL_STATUS_VAL = "srcbillstatusval";

    /**
     * 入账日期
     */
    public static final String KEY_BOOKED_DATE_FIELD = "bookeddatefield";

    /**
     * 生成凭证会回写的字段
     */
    public static final String KEY_WRITEBACK_FIELD = "writebackfield";

    /**
     * Key for the write-back plugin setting. KEY_WRITEBACK_FIELD above names the field that is
     * written back.
     */
    public static final String KEY_WRITE_BACK_PLUGIN="writebackplugin";

    /**
     * 组织
     */
    public static final String KEY_SRC_BILL_ORG_FIELD = "srcbillorgfield";

    /**
     * 创建 事件用
     */
    public static final String CREATE_EVT_FLAG = "create_evt_flag";
    /**
     * 是否是内制
     */
    public static final String IS_SYSTEM = "issystem";
    /**
     * 启用自定义取数(插件中使用)
     */
    public static final String ENABLE_CUSTOM_DATA_PLUGIN = "enablecustomdataplugin";

    /**
     * 自定义取数路径
     */
    public static final String CUSTOM_DATA_PLUGIN_PATH = "customdatapluginpath";

    /**
     * 核算维度 / 事件维度 TreeView 使用
     */
    public static final String FLEX_TREE_TOOLS = "flex_tree_tools";

    /**
     * 核算维度 / 事件维度 TreeView 树控件的标识
     */
    public static final String KEY_TREE = "treeviewap";

    /**
     * 核算维度 / 事件维度 TreeView 树的根节点 ID
     */
    public static final String KEY_ROOT_NODE_ID = "root_node_id";

    /**
     * 事件维度 结构 (AssistantType 表的 ID)
     */
    public static final String KEY_EVENT_FLEX = "event_flex";

    /**
     * 核算维度 结构 (AssistantType 表的 ID)
     */
    public static final String KEY_ACCT_FLEX = "acct_flex";

    /**
     * 业务维度 (Dimension) 结构
     */
    public static final String KEY_BIZDIM_FLEX = "bizdim_flex";
    /**
     * 会计事件 (Head)
     */
    public static final String EVT_RULE_ID = "evtrule";

    /**
     * Head key for the event class, declared between EVT_RULE_ID and EVENT_TYPE.
     */
    public static final String EVENT_CLASS = "eventclass";
    /**
     * 会计事件类型 (Head)
     */
    public static final String EVENT_TYPE = "eventtype";

    /**
     * 可取单据字段 (Head)
     */
    public static final String SOURCE_ENTRY = "sourceentry";

    /**
     * 业务组织 (Head)
     */
    public static final String BIZ_ORG = "bizorg";

    /**
     * 业务日期 (Head)
     */
    public static final String BIZ_DATE = "bizdate";

    /**
     * 重组排除 (Head)
     */
    public static final String DISABLE_LINE_TYPE= "disablelinetype";

    /**
     * 事件启用 (Head)
     */
    public static final String EVT_ENABLE = "evt_enable";

    /**
     * 内制标志 (Head)
     */
    public static final String EVT_ISSYSTEM = "evt_issystem";

    /**
     * 备注 (Head)
     */
    public static final String EVT_HEAD_NOTE = "evtheadnote";


    /**
     * 基础信息 (Head)
     */
    public static final String ACCT_BASEINFO = "acct_baseinfo";

    /**
     * 分录条目 (Head)
     */
    public static final String ENTRY_ENTITY = "entryentity";

    /**
     * 科目基础信息 会计规则
     */
    public static final String ACCT_RULE_ID = "acctrule";

    /**
     * 会计目的赋值单据体
     */
    public static final String ACCOUNT_PURPOSE_ENTRY="accountpurpose_entry";

    /**
     * 会计目的
     */
    public static final String ACCOUNT_PURPOSE = "accountpurpose";

    /**
     * 凭证字 (公共信息)
     */
    public static final String VOUCHER_TYPE = "vouchertype";
    /**
     * 凭证制单人 (公共信息)
     */
    public static final String VCH_CREATOR = "fcreator";
    /**
     * 附件 (公共信息)
     */
    public static final String ATTACHMENT = "attachment";

    /**
     * 关联信息 (公共信息)
     */
    public static final String REFERENCE_INFORMATION="referenceinformation";

    /**
     * 凭证字段预设 (公共信息)
     */
    public static final String EXTEND_FIELD="extendfield";

    /**
     * 组织映射 (公共信息)
     */
    public static final String GROUP_MERGE_RULE = "groupmergerule";

    /**
     * 凭证金额设置 上次被点击的条目ID
     */
    public static final String ACCTGROUP_ID = "acctgroupid";
    /**
     * 凭证信息 上次被点击的分页ID
     */
    public static final String ACCTPUBLICINFO_ID = "acctpublicinfoid";

    /**
     * 公共备注
     */
    public static final String ACCT_PUR_NOTE = "acctpurnote";

    /**
     * 明细金额条件设置 上次被点击的分录ID
     */
    public static final String EVENTRULE_LINEID = "eventrulelineid";
    /**
     * 科目基础信息 上次被点击的条目ID
     */
    public static final String ACCTRULE_LINEID = "accttrulelineid";

    /**
     * 条件用: 分录类型(entry_linetype)
     */
    public static final String ENTRY_LINETYPE = "entry_linetype";

    /**
     * 条件用: 业务维度组合维值
     */
    public static final String BIZ_DIM = "bizdim";

    /**
     * 条件用: 关系连接
     */
    public static final String RELATION = "relation";

    /**
     * 条件用: 条件明细
     */
    public static final String RELATION_DATA = "relation_data";

    /**
     * 条件用: 启用
     */
    public static final String ENTRY_ENABLE = "entry_enable";


    /**
     * 条件用: 条件
     */
    public static final String ENTRY_CONDITION = "entry_condition";
    /**
     * 是否生成0金额凭证
     */
    public static final String NEED_SKIP_ZEROAMT = "needskipzeroamt";
    /**
     * 借贷方向
     */
    public static final String DC = "dc";
    /**
     * 核算金额
     */
    public static final String AMOUNT_BASE = "amount_base";
    /**
     * 核算币别
     */
    public static final String CURRENCY_ID = "currencyid";
    /**
     * 折算方式
     */
    public static final String EXCHANGERATE_ID = "exchangerateid";
    /**
     * 科目
     */
    public static final String ACCOUNT = "account";
    /**
     * 科目唯一标识
     */
    public static final String ASSGRP = "assgrp";
    /**
     * 摘要
     */
    public static final String SUMMARY = "summary";

    /**
     * 穿透用: 主要现金流量项目
     */
    public static final String CASHFLOW_ITEM = "cashflowitem";

    /**
     * These id keys carry the same strings as those in FahAccRuleConstant, so a value saved under
     * one class's constant is found with the other's.
     */
    public static final String CASHFLOWITEM_ID = "cashflowitemid";

    public static final String CASHFLOW_SUPITEM_ID = "cashflowsupitemid";

    public static final String CASHFLOW_ITEM_ASSGRPID = "cashflowitemassgrpid";

    /**
     * Has no counterpart in FahAccRuleConstant. Both it and CASHFLOW_ITEM are members of
     * CLICK_WITH_AMT_ENTRY_KEY.
     */
    public static final String CASHFLOW_MAIN_ITEM = "cashflowmainitem";

    /**
     * 穿透用: 次要现金流量项目
     */
    public static final String CASHFLOW_SUPITEM = "cashflowsupitem";

    /**
     * 穿透用: 现金流量辅助核算
     */
    public static final String CASHFLOW_ITEM_ASSGRP = "cashflowitemassgrp";
    /**
     * Each OTHER_FIELD_* name ends in the same lowercase word as its string value, and all five
     * are members of CLICK_WITH_AMT_ENTRY_KEY.
     */
    public static final String OTHER_FIELD_quantity = "quantity";

    public static final String OTHER_FIELD_measurement = "measurement";

    public static final String OTHER_FIELD_unitprice = "unitprice";

    public static final String OTHER_FIELD_biznumber = "biznumber";

    public static final String OTHER_FIELD_expiredate = "expiredate";

    /**
     * Line-level business date key, also a member of CLICK_WITH_AMT_ENTRY_KEY.
     */
    public static final String EBIZDATE ="ebizdate";

    public static final String OTHERFIELD = "otherfield";

    /**
     * Each *ID key is the matching OTHER_FIELD_* value plus "id"; for example, "quantity" becomes
     * "quantityid".
     */
    public static final String QUANTITYID = "quantityid";

    public static final String MEASUREMENTID = "measurementid";

    public static final String UNITPRICEID = "unitpriceid";

    public static final String BIZNUMBERID = "biznumberid";

    public static final String EXPIREDATEID = "expiredateid";

    /**
     * Same strings as LINE_EXTEND_FIELD and COMASSIST in FahAccRuleConstant.
     */
    public static final String LINE_EXTEND_FIELD = "lineextendfield";
    public static final String COMASSIST = "comassist";

    /**
     * 是否重组
     */
    public static final String IS_NEED_MERGE = "isneedmerge";

    /**
     * 金额可冲销
     */
    public static final String AMOUNT_REVERSE = "amountreverse";

    /**
     * 借贷方向可冲销
     */
    public static final String ENTRY_DC_REVERSE = "entrydcreverse";

    /**
     * 分录备注
     */
    public static final String ACCT_LINE_NOTE = "acctlinenote";

    /**
     * 不依赖分录的点击控件标识
     */
    public static final Set<String> CLICK_WITHOUT_ENTRY_KEY = new HashSet<>(Arrays.asList(
            FahAcctRuleUniversalConstant.BTN_ADD,
            FahAcctRuleUniversalConstant.BTN_EDIT,
            FahAcctRuleUniversalConstant.BTN_ADD_ACCT,
            FahAcctRuleUniversalConstant.BTN_COPY_ACCT,
            FahAcctRuleUniversalConstant.BTN_DEL_ACCT,
            FahAcctRuleUniversalConstant.LABELAP_CREATE_DISP));

    /**
     * Keys whose click relies on the voucher public-info entry. "orgmapping" is written as a
     * literal and is not GROUP_MERGE_RULE, whose value is "groupmergerule". Plain "entry_amount"
     * belongs here, while "entry_amount1" to "entry_amount4" belong to CLICK_WITH_AMT_ENTRY_KEY,
     * so moving a key between sets changes which entry its click depends on.
     */
    public static final Set<String> CLICK_WITH_PUBLIC_ENTRY_KEY = new HashSet<>(Arrays.asList(
            VOUCHER_TYPE,
            VCH_CREATOR,
            ATTACHMENT,
            REFERENCE_INFORMATION,
            "orgmapping",
            EXTEND_FIELD,
            "entry_amount" //金额
    ));

    /**
     * Keys whose click relies on an amount entry: the numbered amount and currency controls, plus
     * the line-field constants declared above. Membership is an exact, case-sensitive string
     * match, so add a key in the same spelling the control uses.
     */
    public static final Set<String> CLICK_WITH_AMT_ENTRY_KEY = new HashSet<>(Arrays.asList(
            "entry_amount1",
            "entry_amount2",
            "entry_amount3",
            "entry_amount4",
            "entry_currency",
            "entry_currency1",
            "entry_currency2",
            "entry_currency3",
            "entry_currency4",
            AMOUNT_BASE,
            RELATION,
            ENTRY_CONDITION,
            ACCOUNT,
            ASSGRP,
            SUMMARY,
            CASHFLOW_ITEM,
            CASHFLOW_MAIN_ITEM,
            CASHFLOW_SUPITEM,
            CASHFLOW_ITEM_ASSGRP,
            EBIZDATE,
            OTHERFIELD,
            OTHER_FIELD_quantity,
            OTHER_FIELD_measurement,
            OTHER_FIELD_unitprice,
            OTHER_FIELD_biznumber,
            OTHER_FIELD_expiredate,
            LINE_EXTEND_FIELD,
            COMASSIST
    ));

    /**
     * Cache key with a mixed-case value, while the CACHE_KEY_* values below are upper case; keys
     * must match exactly.
     */
    public final static String CACHE_ENTRYNUMBERMAP = "EntryNumberMap";

    /**
     * Business-dimension key prefixes. They differ from their fifth character on, so for example
     * "biz_val_" + "x" gives "biz_val_x", which can never equal a key that starts with
     * "biz_desc_".
     */
    public static final String BIZ_DIM_DESC_PREFIX = "biz_desc_";
    public static final String BIZ_DIM_VAL_PREFIX = "biz_val_";
    public static final String BIZ_DIM_ENTRY = "bizdimentry";
    public static final String BIZ_EVT_LINE_TYPE="bizevtlinetype";
    public static final String BIZ_SRC_ENTRY="bizsrcentry";
    public static final String BIZ_BIZ_DIM_GRP="bizbizdimgrp";
    /**
     * Cache keys whose values equal their constant names without the CACHE_KEY_ part.
     */
    public static final String CACHE_KEY_BIZ_DIM_ALL_DESC_FLDS="BIZ_DIM_ALL_DESC_FLDS";
    public static final String CACHE_KEY_BIZ_DIM_ALL_VAL_FLDS="BIZ_DIM_ALL_VAL_FLDS";
    public static final String CACHE_KEY_SWITCH_NODE="SWITCH_NODE";
    /**
     * Keys "dimextract" and "diminnerid". SUB_PRESET_VALUE_ID pairs with SUB_CUSTOM_VALUE_ID
     * below; both share the sub_ prefix and end in valueid.
     */
    public static final String DIM_EXTRACT = "dimextract";
    public static final String DIM_INNERID = "diminnerid";
    public static final String SUB_PRESET_VALUE_ID = "sub_presetvalueid";
    /**
     * 自定义值Id
     */
    public static final String SUB_CUSTOM_VALUE_ID = "sub_customvalueid";

    /**
     * Callback key whose value repeats the constant's name. The _DYN_FLD variant below is a
     * separate key, so the two callbacks can be told apart.
     */
    public static final String MULTI_AMT_UPDATE_CONFIRM_CALL_BACK = "MULTI_AMT_UPDATE_CONFIRM_CALL_BACK";

    public static final String MULTI_AMT_UPDATE_CONFIRM_CALL_BACK_DYN_FLD = "MULTI_AMT_UPDATE_CONFIRM_CALL_BACK_DYN_FLD";

    /**
     * These button keys are compile-time constant Strings. That is why CLICK_WITHOUT_ENTRY_KEY,
     * which names BTN_ADD_ACCT, BTN_COPY_ACCT and BTN_DEL_ACCT through the class before they are
     * declared, still receives their values rather than null.
     */
    public static final String BTN_ADD_ACCT = "btn_add_acct";
    public static final String BTN_DEL_ACCT = "btn_del_acct";
    public static final String BTN_COPY_ACCT = "btn_copy_acct";

    /**
     * BTN_ADD and BTN_EDIT are members of CLICK_WITHOUT_ENTRY_KEY; BTN_COPY and BTN_DELETE are in
     * none of the three click sets.
     */
    public static final String BTN_COPY = "btn_copy";
    public static final String BTN_ADD = "btn_add";
    public static final String BTN_EDIT = "btn_edit";
    public static final String BTN_DELETE = "btn_delete";

    /**
     * Entry-operation keys, none of which is in the click sets above.
     */
    public static final String DEL_ENTRY = "delentry"; //删除
    public static final String BATCH_FILL_ENTRY = "batchfillentry"; //批量填充
    public static final String COPY_ENTRY_ROW = "copyentryrow"; //复制分录行（单行）
    public static final String FILL_BY_COLUMN = "fillbycolumn"; // 按列填充
    public static final String FILL_BY_ROW = "fillbyrow"; //按行填充

    /**
     * Toolbar item keys, kept apart from the btn_* control keys.
     */
    public static final String BAR_SAVE = "bar_save"; //保存
    public static final String BAR_PUBLISH = "bar_publish"; //发布

    /**
     * 事件发布状态
     */
    public static final String STATUS_PUBLISH = "C";
    /**
     * Status values are compared as exact one-character strings: only "C" counts as published, and
     * "A" as not published.
     */
    public static final String STATUS_NOT_PUBLISH = "A";

    /**
     * LABELAP_CREATE_DISP is a member of CLICK_WITHOUT_ENTRY_KEY; LABELAP_DISPCONDITION is in none
     * of the click sets.
     */
    public static final String LABELAP_CREATE_DISP = "labelap_create_disp";
    public static final String LABELAP_DISPCONDITION = "labelap_dispcondition";

    public static final String PARAM_BILLTYPE = "param_billtype";

    public static final String PARAM_CLEAR_FILTER = "param_clear_filter";
    /**
     * Icon paths for the pass and not-pass states. COLOR_PASS and COLOR_NOT_PASS below are the
     * matching hex colour codes for the same two states.
     */
    public static final String IMG_PASS = "/icons/pc/state/completion34_34.png";
    public static final String IMG_NOT_PASS = "/icons/pc/state/pc_icon_zz.png";
    public static final String COLOR_PASS = "#28a745";
    public static final String COLOR_NOT_PASS = "#dc3545";
}
