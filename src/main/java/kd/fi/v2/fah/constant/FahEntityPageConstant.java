/*
 * Holds the string keys that the finance accounting pages use for entities, fields, page controls,
 * toolbar items, apps and tree nodes, plus punctuation for joining text. Every member is static,
 * so callers read them without creating an instance. Three methods return punctuation through
 * ResManager each time they are called, so the result follows the language active at that call and
 * is not fixed when the class loads. A static block fills ORG_TPLS when the class is initialised.
 * KD_MULTI_LANG_CACHE is a single map instance shared by every caller.
 */
package kd.fi.v2.fah.constant;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.LRUCacheMap;

/**
 * 财务会计云页面常量类
 */

public class FahEntityPageConstant {

    /** 实体业务字段ID */
    public static final String ID = "id";
    /**
     * Same value as KEY_MASTERID further down, so either constant reaches the same field.
     */
    public static final String MASTERID = "masterid";
    /** 实体业务字段NAME */
    public static final String NAME = "name";
    /** 实体业务字段FULLNAME */
    public static final String FULLNAME = "fullname";
    /**
     * BILL_NO holds "billno", a different key from NUMBER ("number"), so code must use whichever
     * key the target entity declares.
     */
    public static final String BILL_STATUS = "billstatus";
    /** 实体业务字段NUMBER */
    public static final String NUMBER = "number";
    public static final String BILL_NO = "billno";
    /** 实体业务字段SEQ */
    public static final String SEQ = "seq";
    /** 实体业务字段LONGNUMBER */
    public static final String LONG_NUMBER = "longnumber";
    /** 单据列表主容器标识 */
    public static final String BILL_LIST_AP = "billlistap";
    /** 单据列表搜索容器标识 */
    public static final String BILL_LIST_FILTER_CONTAINER_AP = "filtercontainerap";
    /** 树列表树标识 */
    public static final String TREE_LIST_VIEW = "treeview";
    /** 树列表搜索容器标识 */
    public static final String TREE_LIST_SEARCH_AP = "searchap";
    /** 树列表新增按钮标识 */
    public static final String TREE_LIST_BTN_NEW = "btnnew";
    /** 树列表编辑按钮标识 */
    public static final String TREE_LIST_BTN_EDIT = "btnedit";
    /** 树列表删除按钮标识 */
    public static final String TREE_LIST_BTN_DEL = "btndel";
    /** 报表列表主容器标识 */
    public static final String REPORT_LIST_AP = "reportlistap";
    /** 财务会计云应用Id */
    public static final String EDAH_APPID = "edah";
    /** 财务会计云业务应用Id */
    public static final String EDAH_BIZ_APPID = "2FMS=8GUFGGN";
    /** 智能财务Id */
    public static final String AI_APPID = "ai";
    /** 智能财务业务应用Id */
    public static final String AI_BIZ_APPID = "3815fd110001feac";
    /** 实施策划Id */
    public static final String IEP_APPID = "iep";
    /** 实施策划业务应用Id */
    public static final String IEP_BIZ_APPID = "3815fd11000209ac";
    /** 财务云业务云ID */
    public static final String FI_BIZ_CLOUDID = "83bfebc8000002ac";
    /** 总账应用Id */
    public static final String GL_APPID = "gl";
    /** 圆点 */
    public static final String DOT = ".";
    /** 英文逗号 */
    public static final String EN_COMMA = ",";
    /** 中文逗号 */
    public static final String CN_COMMA = "，";
    /** 获取中文逗号 */
    public static String getMultiLangComma() {
        // Passes the full-width comma as the default text, with resource id
        // FahEntityPageConstant_0 in fi-ai-common. Unlike the fixed CN_COMMA, the result can
        // differ by user language, which is why this is a method and not a constant.
        return ResManager.loadKDString("，","FahEntityPageConstant_0",
                "fi-ai-common", new Object[0]);
    }
    /** 获取中文顿号 */
    public static String getMultiLangEnumerationComma() {
        // Same lookup pattern with resource FahEntityPageConstant_1, defaulting to the enumeration
        // comma placed between listed items.
        return ResManager.loadKDString("、","FahEntityPageConstant_1",
                "fi-ai-common", new Object[0]);
    }
    /** 获取中文冒号 */
    public static String getMultiLangEnumerationColon() {
        // Returns a colon, not a comma, from resource FahEntityPageConstant_2; EN_COLON below is
        // the fixed ASCII counterpart.
        return ResManager.loadKDString("：","FahEntityPageConstant_2",
                "fi-ai-common", new Object[0]);
    }
    /** 英文冒号 */
    public static final String EN_COLON = ":";
    /** 英文分号 */
    public static final String EN_SEMICOLON = ";";
    /** 连字符 */
    public static final String HYPHEN = "-";
    /** 中文句号 */
    public static final String CN_PERIOD = "。";
    /**
     * The four-letter text "null", not a Java null reference, for values already turned into
     * strings; for example, String.valueOf((Object) null) yields exactly this text.
     */
    public static final String NULL = "null";
    public static final String ENTRYENTITY = "entryentity";
    /** 组织导航组织壳页面模板标识 */
    public static final Set<String> ORG_TPLS = new HashSet<>();

    static {
        // Each entry repeats one of the template constants declared further down,
        // BOS_BASEGROUPORGTPL through BD_TREEORGTPL. A new organisation template must be added
        // both there and here, or membership checks on ORG_TPLS will miss it. The block runs once,
        // when the class is initialised.
        ORG_TPLS.add("bos_basegrouporgtpl");
        ORG_TPLS.add("bos_baseorgreltpl");
        ORG_TPLS.add("bos_baseorgtpl");
        ORG_TPLS.add("bos_basetreeorgtpl");
        ORG_TPLS.add("bd_grouporgtpl");
        ORG_TPLS.add("bd_orgdialogtpl");
        ORG_TPLS.add("bd_orgdialogtpl_small");
        ORG_TPLS.add("bd_orgtpl");
        ORG_TPLS.add("bd_treeorgtpl");

    }

    /**
     * Built with 16 as the LRUCacheMap size argument. Because it sits in a static field, every
     * caller reads and writes this same instance, and each outer key holds its own inner
     * String-to-String map.
     */
    public static final Map<String, Map<String, String>> KD_MULTI_LANG_CACHE = new LRUCacheMap<>(16);

    /**********************************************  字段EntityName开始  **********************************************/
    public static final String BOS_FORMMETA = "bos_formmeta";
    /**
     * The value is "parentid", but the constant is spelled KEY_PAREN_ID, so search for that
     * spelling when renaming.
     */
    public static final String KEY_PAREN_ID = "parentid";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_STATUS = "status";
    public static final String KEY_IS_SYSTEM = "issystem";
    public static final String KEY_MASTERID = "masterid";
    public static final String KEY_CREATOR = "creator";
    public static final String KEY_CREATETIME = "createtime";
    public static final String KEY_MODIFIER = "modifier";
    public static final String KEY_MODIFYTIME = "modifytime";
    public static final String KEY_DEPLOYSTATUS = "deploystatus";
    public static final String BOS_USER = "bos_user";
    public static final String BOS_ORG = "bos_org";
    public static final String BOS_ENTITYOBJECT = "bos_entityobject";
    public static final String BOS_ADMINORG = "bos_adminorg";
    public static final String BOS_ASSISTANTDATA_DETAIL = "bos_assistantdata_detail";
    /**
     * GROUP, KEY_GROUP and KEY_DISPATCH_GROUP all hold "group". GROUP_ID equals GROUP + DOT + ID,
     * the dotted path to the referenced record's id.
     */
    public static final String GROUP = "group";
    public static final String GROUP_ID = "group.id";
    public static final String BOS_ASSISTANTDATAGROUP = "bos_assistantdatagroup";
    public static final String GL_VOUCHER = "gl_voucher";
    public static final String GL_ACCOUNTBOOK = "gl_accountbook";
    public static final String KEY_ENDDATE = "enddate";
    public static  final String KEY_ENABLE = "enable";//是否启用
    /**
     * ENABLE_VALUE and DISABLE_VALUE are the strings "1" and "0", not numbers, so compare them
     * with equals against stored text.
     */
    public static final String ENABLE_VALUE = "1";//启用
    public static final String DISABLE_VALUE = "0";//禁用
    /**
     * Booleans as text. Boolean.parseBoolean ignores case, but equals against these constants does
     * not, so "TRUE".equals(TRUE) is false.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    // 财务云基础数据Key
    public static final String KEY_ORG = "org";

    public static final String OPT_KEY_GENERATEVOUCHER = "generatevoucher";// 生成凭证

    public static final String BTN_OK = "btnok";

    public static final String BTN_CANCEL = "btncancel";

    /**
     * The only numeric member of the class: an int limit of 1000 characters for text controls, not
     * a field key.
     */
    public static final int TEXT_CONTROL_MAX_LEN = 1000;
    // 核算信息树
    public static final String KEY_PERIODTYPE = "periodtype";
    public static final String KEY_BOOKSTYPE = "bookstype";
    public static final String KEY_ACCOUNTTABLE = "accounttable";
    public static final String KEY_MODELTYPE = "modeltype";
    public static final String KEY_BIZAPPID = "bizappid"; //元数据所属业务应用

    public static final String KEY_VOUCHER = "voucher";

    // 界面模板Id
    // 组织管理人员维护界面
    public static final String BOS_BASEGROUPORGTPL = "bos_basegrouporgtpl";

    // 组织管理分配向导
    public static final String BOS_BASEORGRELTPL = "bos_baseorgreltpl";

    // 组织基础界面
    public static final String BOS_BASEORGTPL = "bos_baseorgtpl";

    // 组织多选页面
    public static final String BOS_BASETREEORGTPL = "bos_basetreeorgtpl";

    // 组织分组模板
    public static final String BD_GROUPORGTPL = "bd_grouporgtpl";

    // 组织多选页面
    public static final String BD_ORGDIALOGTPL = "bd_orgdialogtpl";

    // 组织单选页面
    public static final String BD_ORGDIALOGTPL_SMALL = "bd_orgdialogtpl_small";

    // 组织分组管理页面
    public static final String BD_ORGTPL = "bd_orgtpl";

    // 组织单选页面
    public static final String BD_TREEORGTPL = "bd_treeorgtpl";


    /**
     * From here on, most constants are entity numbers that name whole records to load or query, as
     * opposed to the KEY_ field keys.
     */
    public static final String BD_ACCOUNTBOOKSTYPE = "bd_accountbookstype";

    public static final String GL_VOUCHERTYPE = "gl_vouchertype";

    public static final String GL_CASHFLOWITEM = "gl_cashflowitem";

    public static final String BD_PERIOD = "bd_period";

    public static final String BD_CURRENCY = "bd_currency";

    public static final String BD_ACCOUNTVIEW = "bd_accountview";

    public static final String BD_ACCOUNTTABLE = "bd_accounttable";

    public static final String BD_ACCOUNTBANKS = "bd_accountbanks";

    public static final String BD_MEASUREUNITS = "bd_measureunits";

    public static final String AM_ACCOUNTBANK = "am_accountbank";

    public static final String CAS_ACCOUNTCASH = "cas_accountcash";

    public static final String AI_ACCOUNTMAPTYPE = "ai_accountmaptype";

    public static final String AI_BASEDATAMAPPING = "ai_basedatamapping";

    /**
     * The value is "fah_ext_model_fldgrp", shorter than the constant name, so it cannot be derived
     * from the name.
     */
    public static final String FAH_EXT_MODEL_FIELDGROUP = "fah_ext_model_fldgrp";

    public static final String FLD_GROUP_NAME = "groupname";

    //核算项数据集实体
    public static final String FAH_FLEX_VALUESET = "fah_flex_valueset";

    //取值参照实体
    public static final String FAH_VALMAP_TYPENEW = "fah_valmap_typenew";

    // 事件规则映射实体
    public static final String FAH_REGBILL = "fah_regbill";

    //事件生成方案实体
    public static final String FAH_EVT_GEN_RULE = "fah_evt_gen_rule";

    public static final String FAH_EVT_DISPATCH_SCHEME = "fah_evt_dispatch_scheme";

    // 事件生成规则明细实体
    public static final String FAH_ACCTRULE = "fah_acctrule";
    // 事件分类实体
    public static final String FAH_EVT_ACCOUNTPURPOSE = "fah_evt_accountpurpose";
    // 动态配置字段实体
    public static final String FAH_DISPATCH_FIELD = "fah_dispatch_field";

    /**
     * Same value as KEY_SRCBILLTYPE further down; either name reaches the same field.
     */
    public static final String KEY_SRC_BILL_TYPE = "srcbilltype";
    public static final String KEY_SRC_APP = "srcapp";
    public static final String KEY_SRC_BILL_ORG_FIELD = "srcbillorgfield";//源单据组织字段
    public static final String KEY_SRC_BILL_STATUS_FIELD = "srcbillstatusfield";//源单据审核状态字段
    public static final String KEY_SRC_BILL_DATE_FIELD = "srcbilldatefield";//源单据日期字段
    public static final String KEY_WRITE_BACK_PLUGIN = "writebackplugin";//回写插件
    public static final String KEY_KEY_FIELD_ENTRY = "keyfieldentry";//业务主键
    public static final String KEY_EVT_STATUS_FIELD_NUM = "evtstatusfieldnum";//事件单据状态字段
    public static final String KEY_SRC_BILL_STATUS_VAL = "srcbillstatusval";//源单据审核通过状态值
    /**
     * This constant and KEY_SRC_BILL_DATE_FIELD carry the same note, but their values differ
     * ("srcbilldatefieldnum" versus "srcbilldatefield"), so they address separate fields.
     */
    public static final String KEY_SRC_BILL_DATE_FIELD_NUM = "srcbilldatefieldnum";//源单据日期字段

    public static final String KEY_ISOPENPLUGIN = "enablecustomdataplugin";//是否开启自定义插件
    public static final String KEY_PLUGINCLASS = "customdatapluginpath"; //自定义插件路径
    public static final String TB_DELETE = "tbdelete";
    public static final String TB_DISABLE = "tbdisable";
    /**
     * The value is "updata" with no "tb" prefix, unlike TB_DELETE and TB_DISABLE, so it cannot be
     * built from their pattern.
     */
    public static final String TB_UPDATA = "updata";

    // 动态配置字段实体
    public static final String KEY_FIELD_SOURCE = "fieldsource";
    public static final String KEY_FIELD_SOURCE_SHOW = "fieldsourceshow";
    public static final String KEY_DB_FIELD = "dbfield";

    public static final String KEY_FIELD_NAME = "fieldname";

    public static final String KEY_ZONE = "zone";
    public static final String KEY_GROUP = "group";
    public static final String KEY_BOOKEDDATE = "bookeddate";
    public static final String KEY_ORGSRCFIELD = "orgsrcfield";

    public static final String FAH_SUBLEDGER = "fah_subledger";

    public static final String KEY_ACCOUNTBOOK = "accountbook";
    /**
     * "fcreator" differs from KEY_CREATOR ("creator"); the two keys are not interchangeable.
     */
    public static final String KEY_FCREATOR = "fcreator";

    public static final String KEY_DISPATCH_GROUP = "group";

    //可选字段信息方法参数
    public static final String CUS_PARAM_KEY_SOURCE_BILL = "sourceBill";
    /**
     * This key sits among the CUS_PARAM_ keys but is lowercase and underscored, while the
     * parameter keys are camelCase, such as "sourceBill" and "maxLevel". Map keys are
     * case-sensitive, so "maxlevel" would not match CUS_PARAM_KEY_MAX_LEVEL.
     */
    public static final String FAH_BILLFIELDTREE = "fah_billfieldtree";
    public static final String CUS_PARAM_KEY_PARAM = "param";
    public static final String CUS_PARAM_KEY_MAX_LEVEL = "maxLevel";

    public static final String CUS_PARAM_KEY_NEED_FILTER_ORG = "needOrg";

    //业务字段树节点标识
    public static final String NODE_ID_ROOT_EVENT = "root_event";
    /**
     * The node ids mix underscores and camel case, as in "root_subLedger", and any lookup by id
     * must use this exact text.
     */
    public static final String NODE_ID_EVENT_HEAD = "eventHead";
    public static final String NODE_ID_EVENT_LINE = "eventLine";
    public static final String NODE_ID_ROOT_SUBLEDGER = "root_subLedger";
    public static final String NODE_ID_SUBLEDGER_HEAD = "subLedgerHead";
    public static final String NODE_ID_SUBLEDGER_LINE = "subLedgerLine";

    //内置变量范围
    public static final String KEY_BRANCHID = "branchid";
    public static final String KEY_RULEID = "ruleid";

    //取值方式
    public static final String KEY_GETVALUETYPE = "getvaluetype";
    //普通值
    public static final String KEY_TEXTVALUE = "textvalue";
    //公式取值
    public static final String KEY_EXPRESSIONVALUE = "expressionvalue";
    //内置函数
    public static final String KEY_SRCBILLTYPE = "srcbilltype";
    /**
     * KEY_SRCBILLTYPE just above holds "srcbilltype", the same value as KEY_SRC_BILL_TYPE. Only
     * this class's srcbillentry key has no duplicate.
     */
    public static final String KEY_SRCBILLENTRY = "srcbillentry";
    public static final String KEY_EXPR = "expr";
    public static final String KEY_EXPRDVFCFGID = "exprdvfcfgid";

    /**********************************************  字段EntityName结束  **********************************************/


}
