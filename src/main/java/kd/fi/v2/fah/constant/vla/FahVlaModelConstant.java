package kd.fi.v2.fah.constant.vla;

/**
 * 净值数据模型
 * 
 **/
public class FahVlaModelConstant {

    /** 净值数据模型 - 方案ID */
    public static final String KEY_SCHEMEID = "schemeid";
    /** 净值数据模型 - 登记的CK表 */
    public static final String KEY_REG_CK_TABLE = "regcktable";

}
