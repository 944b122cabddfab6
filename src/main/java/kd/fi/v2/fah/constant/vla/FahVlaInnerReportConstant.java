package kd.fi.v2.fah.constant.vla;

/**
 * 净值内部报表 -- 用来存各类参数标识
 * 
 **/
public class FahVlaInnerReportConstant {

    /** 单据标识 */
    public static final String FAH_CK_VLA_INNER_REPORT = "fah_ck_vlainnerreport";
    /** 净值数据模型 */
    public static final String KEY_VLA_DATA_MODEL = "vladatamodel";
    /** 净值数据明细id */
    public static final String KEY_VLA_DETAIL_IDS = "vladetailids";
    /** 转译方向 */
    public static final String KEY_TRANS_DIRECTION = "transdirection";

    /** 参数名 - 净值数据模型ID */
    public static final String PARAM_VLA_MODEL_ID = "vla_model_id";
    /** 参数名 - 净值数据模型 */
    public static final String PARAM_VLA_MODEL = "vla_model";
    /** 参数名 - 父页面枚举 */
    public static final String PARAM_PARENT_PAGE_ENUM = "parent_page_enum";
    /** 参数名 - 报表查看详细表数据id的key -- 多个id列表 */
    public static final String PARAM_REPORT_DAETAIL_IDS = "report_detail_ids";
    /** 参数名 - 报表查看余额表左右转译方向 */
    public static final String PARAM_T_REPORT_DIRETION = "t_report_direction";
    /** 参数名 - 动态列集合 */
    public static final String PARAM_VLA_INNER_REPORT_DYN_COLUMNS = "vla_inner_report_dyn_columns";
}
