/*
 * Holds the keys for the field calculation formula form and maps each formula button's control
 * name to the token it inserts. Two static tables, one for logic control buttons and one for
 * arithmetic operator buttons, are copied into private HashMaps once at class load. Every lookup
 * method then reads those maps, checking the logic map before the arithmetic map. A separate fixed
 * set lists the function groups that are allowed. The key arrays that are returned follow HashMap
 * iteration order, not the order of the rows in the tables.
 */
package kd.fi.v2.fah.constant.vla;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 字段计算逻辑表单
 * 
 **/
public class FahVlaCalFormulaConstant {

	/**
	 * Generated randomly once, each time this class is initialised, so its value changes after
	 * every restart and differs between class loaders.
	 */
	public static final String mateKey = UUID.randomUUID().toString();
    /** 单据标识 */
    public static final String FAH_VLA_CAL_FORMULA = "fah_vla_cal_formula";

    /** 表达式内容 */
    public static final String KEY_EXPRESSION = "expression";
    /** 公式描述 */
    public static final String KEY_DESCRIPTION = "description";
    /** 表达式JSON */
    public static final String KEY_EXPR_JSON = "exprjson";
    /** 自定义控件 */
    public static final String KEY_TV_FIELDS = "tvfields";
    /** 自定义控件 */
    public static final String KEY_TV_FUNCTIONS = "tvfunctions";
    /** 单据头下拉选择框 */
    public static final String KEY_FIELD_SEARCH_AP = "fieldsearchap";
    /** 分组下拉选择框 */
    public static final String KEY_FUNC_SEARCH_AP = "funcsearchap";
    /** 函数按钮类型 + 选择值时回传 */
    public static final String KEY_BTN_FUNCTIONS = "btnFunc";
    /** 确定按钮 */
    public static final String BTN_OK = "functiontypes";

    /** 字段控件（treeEntry）--根节点ID */
    public static final String TREE_FIELD_ROOTID = "functiontypes";
    /** 函数控件（treeList）--根节点ID */
    public static final String TREE_FUNC_ROOT_NODE_ID = "root";
    /** 函数控件--分组节点前缀*/
    public static final String TREE_FUNC_GROUP_NODE_PREFIX = "grup.";
    /** 函数控件--函数节点前缀*/
    public static final String TREE_FUNC_NODE_PREFIX = "func.";

    /** 参数key -- 真实的表达式 */
    public static final String PARAM_REAL_EXPRESSION = "realexpression";
    /** 参数key -- 结构化编号ID */
    public static final String PARAM_STRUC_ID = "strucid";

    /** cache - 表达式输入框 */
    public static final String CUSTCACHEKEY_FIELD_FORMULA = "formula";
    /** cache - 公式树形控件 */
    public static final String CUSTCACHEKEY_FIELD_TREENODES = "treenodes";
    /** cache - 公式树形控件选中的根节点标识 */
    public static final String CUSTCACHEKEY_FIELD_ENTITYNUMBER = "entitynumber";
    /** cache - 函数类型 */
    public static final String CUSTCACHEKEY_FIELD_FUNCTIONTYPES = "functiontypes";
    /** cache - 仅单据头字段 */
    public static final String CUSTCACHEKEY_FIELD_ONLYHEADFIELD = "onlyheadfield";
    /** cache - 树形控件字段节点 */
    public static final String CUSTCACHEKEY_FIELD_TREENODE = "field_treenode";
    /** cache - 树形控件函数节点 */
    public static final String CUSTCACHEKEY_FUNCTION_TREENODE = "function_treenode";

    /**
     * 函数模块白名单
     */
    public static final Set<String> FUNCTION_WHITEGROUP_LIST = new HashSet<>(8);
    static {
        // The set holds exactly these four group names. Membership uses String.equals, so the
        // check is case-sensitive: "math" would not match "Math".
        FUNCTION_WHITEGROUP_LIST.add("Math");// 数学
        FUNCTION_WHITEGROUP_LIST.add("JudgeNull");// 判断空值-空值识别
        FUNCTION_WHITEGROUP_LIST.add("Set");// 基本集合
        FUNCTION_WHITEGROUP_LIST.add("NullJudge");// 判断空值-空值运算
    }

    /**
     * 0：按钮控件名, 1：按钮对应的值
     * 逻辑控制
     */
    public static final String[][] LOGIC_CTRL_BTN = {
            {"btnif", "IF"},
            {"btnthen", "THEN"},
            {"btnelse", "ELSE"},
            {"btnelseif", "ELSEIF"},
            {"btnendif", "ENDIF"},
            {"btnand", "AND"},
            {"btnor", "OR"},
            {"btnlike", "LIKE"},
            {"btnnull", "NULL"},
            {"btnexit", "EXIT"},
            {"btnnum", "NUM"},
            {"btndate", "DATE"},
            {"btntext", "TEXT"},
            {"btnresult", "RESULT"}
    };
    /**
     * 基本运算符
     */
    public static final String[][] ARITHMETIC_OP_BTN = {
            {"btnplus", "+"},
            {"btnminus", "-"},
            {"btnmultiply", "*"},
            {"btndivide", "/"},
            {"btnroundbrackets", "()"},
            {"btnsinglequotation", "''"},
            {"btnlarge", ">"},
            {"btnless", "<"},
            {"btnlargeequal", ">="},
            {"btnlessequal", "<="},
            {"btnlinecomment", "//"},
            {"btnblockcomment", "/* */"},
            {"btnnotequal", "!="},
            {"btneuqal", "="}
    };

    /**
     * Built from column 0 (key) and column 1 (value) of each table row. If a control name appeared
     * twice, the later row would win. No control name currently appears in both tables, so
     * checking the logic map first never hides an arithmetic entry.
     */
    private static final Map<String, String> LOGIC_CTRL_BTN_MAP;
    private static final Map<String, String> ARITHMETIC_OP_BTN_MAP;

    static {
        // Capacity is the row count times two. For 14 rows that is 28, which HashMap rounds up to
        // 32, giving a resize threshold of 24 at load factor 0.75. All 14 entries therefore fit
        // without a rehash.
        LOGIC_CTRL_BTN_MAP = new HashMap<>(LOGIC_CTRL_BTN.length * 2);
        for (String[] btn : LOGIC_CTRL_BTN) {
            LOGIC_CTRL_BTN_MAP.put(btn[0], btn[1]);
        }
        ARITHMETIC_OP_BTN_MAP = new HashMap<>(ARITHMETIC_OP_BTN.length * 2);
        for (String[] btn : ARITHMETIC_OP_BTN) {
            ARITHMETIC_OP_BTN_MAP.put(btn[0], btn[1]);
        }
    }

    /**
     * 获取按钮对应的值
     * @param btnKey 按钮key
     * @return key对应的值
     */
    public static String getVlaCalFormulaBtnVal(String btnKey) {
        // For example, "btnand" resolves to "AND" from the logic map. "btnplus" misses the logic
        // map and resolves to "+" from the arithmetic map. An unknown key, or null, misses both
        // maps and yields null.
        String value = LOGIC_CTRL_BTN_MAP.get(btnKey);
        return value != null ? value : ARITHMETIC_OP_BTN_MAP.get(btnKey);
    }

    /**
     * 判断按钮key是否存在
     * @param btnKey 按钮key
     * @return 是否存在
     */
    public static boolean containsBtn(String btnKey) {
        return LOGIC_CTRL_BTN_MAP.containsKey(btnKey) || ARITHMETIC_OP_BTN_MAP.containsKey(btnKey);
    }

    /**
     * 检查是否是逻辑控制按钮
     * @param btnKey 按钮key
     * @return 是否是逻辑控制按钮
     */
    public static boolean isLogicCtrlBtn(String btnKey) {
        return LOGIC_CTRL_BTN_MAP.containsKey(btnKey);
    }

    /**
     * 检查是否是算术运算符按钮
     * @param btnKey 按钮key
     * @return 是否是算术运算符按钮
     */
    public static boolean isArithmeticOpBtn(String btnKey) {
        return ARITHMETIC_OP_BTN_MAP.containsKey(btnKey);
    }

    /**
     * 获取所有公式按钮的键
     * @return 所有公式按钮的键数组
     */
    public static String[] getAllFormulaBtnKeys() {
        // Presized to the combined count, 28 here. All logic keys come first, then all arithmetic
        // keys, and within each group the order is HashMap iteration order.
        List<String> allKeys = new ArrayList<>(LOGIC_CTRL_BTN_MAP.size() + ARITHMETIC_OP_BTN_MAP.size());
        allKeys.addAll(LOGIC_CTRL_BTN_MAP.keySet());
        allKeys.addAll(ARITHMETIC_OP_BTN_MAP.keySet());
        return allKeys.toArray(new String[0]);
    }

    /**
     * 获取逻辑控制按钮的所有键
     * @return 逻辑控制按钮的键数组
     */
    public static String[] getLogicCtrlBtnKeys() {
        // A new array is built on every call, so a caller can change it without affecting the map.
        return LOGIC_CTRL_BTN_MAP.keySet().toArray(new String[0]);
    }

    /**
     * 获取算术运算符按钮的所有键
     * @return 算术运算符按钮的键数组
     */
    public static String[] getArithmeticOpBtnKeys() {
        return ARITHMETIC_OP_BTN_MAP.keySet().toArray(new String[0]);
    }

}
