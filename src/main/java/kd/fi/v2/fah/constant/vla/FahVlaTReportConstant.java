/*
 * Identifiers for the balance T report page. It has filter field keys, five base and five
 * assistant dimension filters numbered 0 to 4, a deadline filter, and a key for the totals data.
 * The page shows two grids, left and right, and each grid's page ID is kept under its own cache
 * key. There are also parameter names for the filter description and the cached bottom totals.
 */
package kd.fi.v2.fah.constant.vla;

/**
 * 余额表
 * 
 **/
public class FahVlaTReportConstant {

    /** 余额表标识 */
    public static final String FAH_VLA_BALANCE_T_REPORT = "fah_vlabalance_treport";

    /**
     * 净值数据 - 筛选条件前缀
     */
    public static final String KEY_VLA_DATA_FILTER = "vladatafilter";
    /**
     * 基础核算维度5个
     */
    public static final String KEY_BASE_DATA_FILTER_0 = "basedatafilter0";
    /**
     * These keys follow the same numbering as the report's basedata0 to basedata4 keys, with
     * "filter" inserted before the digit.
     */
    public static final String KEY_BASE_DATA_FILTER_1 = "basedatafilter1";
    public static final String KEY_BASE_DATA_FILTER_2 = "basedatafilter2";
    public static final String KEY_BASE_DATA_FILTER_3 = "basedatafilter3";
    public static final String KEY_BASE_DATA_FILTER_4 = "basedatafilter4";
    /**
     * 辅助核算维度 5个
     */
    public static final String KEY_ASST_DATA_FILTER_0 = "asstdatafilter0";
    public static final String KEY_ASST_DATA_FILTER_1 = "asstdatafilter1";
    public static final String KEY_ASST_DATA_FILTER_2 = "asstdatafilter2";
    public static final String KEY_ASST_DATA_FILTER_3 = "asstdatafilter3";
    public static final String KEY_ASST_DATA_FILTER_4 = "asstdatafilter4";
    /**
     * 净值计算维度 筛选条件
     */
    public static final String KEY_VLA_DIM_FILTER = "vladimfilter";

    /** 截止日期 */
    public static final String KEY_DEADLINE_FILTER = "deadlinefilter";

    /** 余额表：页面上显示的余额表总计信息sql取出来的数据 */
    public static final String KEY_BL_TOTAL_INFO = "bltotalinfo";

    /** 按钮标识 -- 查看详细表 */
    public static final String BTN_VIEW_DETAIL = "btn_viewdetail";
    
    /** 左侧表格AP标识 */
    public static final String T_LEFT_AP = "tleftap";
    /** 右侧表格AP标识 */
    public static final String T_RIGHT_AP = "trightap";

    /** 左侧表格AP标识CACHE KEY */
    public static final String CACHEKEY_T_LEFT_AP_PAGEID = "t_left_ap_pageId";
    /** 右侧表格AP标识CACHE KEY */
    public static final String CACHEKEY_T_RIGHT_AP_PAGEID = "t_right_ap_pageId";

    /** 用来存储过滤条件字符串 */
    public static final String PARAM_FILTER_DESC = "filter_desc";

    /** 用来存储页面底部总计的缓存的KEY */
    public static final String PARAM_BALANCE_TOTAL_INFO = "balance_total_info";

}
