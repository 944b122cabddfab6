package kd.fi.v2.fah.constant.event;

/**
 * 动态扩展字段
 **/
public class FahDynExtFldValSetConstant {
    /**
     * 核算项目集合ID
     */
    public static final String COM_ASSIST_GRP_ID = "comassistgrpid";

    /**
     * 启用取值失败的默认值选项
     */
    public static final String ENABLE_MAP_FAILED_DEF = "enablemapfaileddef";

    /**
     * 取字段映射值失败的默认值
     */
    public static final String MAP_FAILED_DEF_VAL = "mapfaileddefval";

    /**
     * 取字段映射值失败的默认值N
     */
    public static final String MAP_FAILED_DEF_VAL_N = "N";
}
