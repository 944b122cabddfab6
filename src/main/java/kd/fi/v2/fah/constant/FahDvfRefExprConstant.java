/*
 * Gathers the string keys used by the reference-expression tree page: left-toolbar item keys, a
 * confirm-dialog callback id, page-cache keys, parameters for opening the page, and node-type tags
 * that run from root through cloud or app, bill and entry down to refexpr. The tree's root id
 * "tree_root" is a separate value from the root node type "root", so the two are never
 * interchangeable. Each field is a compile-time constant, so javac copies its value into every
 * class that reads it.
 */
package kd.fi.v2.fah.constant;

/**
 * 
 * FAH动态值字段数据引用表达式相关
 * 
 */
public class FahDvfRefExprConstant {

    // 下面几行为左侧界面工具栏标识
    // 禁用
    public static final String TBl_DISABLE = "tbldisable";
    // 复制
    public static final String TBL_COPY = "tblcopy";
    // 刷新
    public static final String TBL_REFRESH = "tblrefresh";
    // 新增
    public static final String TBL_NEW = "tblnew";
    // 删除
    public static final String TBL_DEL = "tbldel";
    /**
     * Unlike the toolbar keys above, this value has no "tbl" prefix, so "delete" and TBL_DEL's
     * "tbldel" are distinct keys.
     */
    public static final String OP_DELETE = "delete";
    // 禁用确认框标识
    public static final String DISABLE_REF_CONFIRM_CALL_BACK_ID = "disable_ref_confirm_call_back_id";

 // 根节点cache key
    public static final String CACHE_ROOT_NODE = "root_node";
 // 当前节点cache key
    public static final String CACHE_CURRENT_NODE = "current_node";
 // 云或应用节点下的单据cache key
    public static final String CACHE_CLOUD_OR_APP_TO_BILL = "cloud_or_app_to_bill";
 // 树节点选中的id
    public static final String CACHE_SELECTED_NODE_ID = "selected_node_id";
    // 选中节点级别
    public static final String CACHE_SELECTED_NODE_LEVEL = "selected_node_level";
 // 查询后的树节点cache key前缀
    public static final String CACHE_PREFIX_SEARCH_NODES = "search_nodes";
    // 树的根标识，非节点级别
    public static final String BILL_ROOT_ID = "tree_root";
    //引用打开界面，参数：源单类型id
    public static final String PARAM_SRC_BILL_TYPE = "param_src_bill_type";
    //引用打开界面 , 参数：源单分录号
    public static final String PARAM_SRC_BILL_ENTRY = "param_src_bill_entry";
    // 根节点类型
    public static final String NODE_TYPE_ROOT = "root";
    // 云、应用节点类型
    public static final String NODE_TYPE_CLOUD_OR_APP = "cloud_or_app";
    // 单据节点类型
    public static final String NODE_TYPE_BILL = "bill";
    // 单据分录节点类型
    public static final String NODE_TYPE_ENTRY = "entry";
    // 引用表达式节点类型
    public static final String NODE_TYPE_REFEXPR = "refexpr";
    
}
