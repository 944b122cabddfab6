package kd.fi.v2.fah.constant.vla;

/**
 * 净值余额表
 * 
 **/
public class FahVlaBalanceReportConstant extends FahVlaReportConstant {

    /** 按钮标识 -- 查询余额表 */
    public static final String BTN_QUERY_T_REPORT = "querytreport";
    /** 按钮标识 -- 查询详细表 */
    public static final String BTN_QUERY_DETAIL = "querydetail";

    /** 截止日期 */
    public static final String KEY_DEADLINE = "deadline";

}
