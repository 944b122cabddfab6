package kd.fi.v2.fah.constant.vla;

/**
 * 净值明细表查看界面
 * 
 **/
public class FahVlaDetailReportShowConstant {

    /** 净值明细表页面标识 */
    public static final String FAH_VLA_DEATILDATA = "fah_vla_deatildata";
    /** 查看界面 - 详细表AP标识 */
    public static final String DETAIL_DATA_AP = "detaildataap";
    /** 查看界面 - 详细表AP标识CACHE KEY */
    public static final String CACHEKEY_DETAIL_DATA_AP_PAGEID = "detail_data_ap_pageid";
    /** 详细表界面过滤界面过滤字符串 */
    public static final String PARAM_FILTER_DESC = "filter_desc";

}
