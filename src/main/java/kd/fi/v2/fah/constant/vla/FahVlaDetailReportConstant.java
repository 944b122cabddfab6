package kd.fi.v2.fah.constant.vla;

/**
 * 净值明细表
 * 
 **/
public class FahVlaDetailReportConstant {

    /** 净值明细表 - 单据标识 */
    public static final String FAH_CK_VLA_DETAIL_DATA = "fah_ck_vladetaildata";

}
