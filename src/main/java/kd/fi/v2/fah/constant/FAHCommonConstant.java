/*
 * Shared constants for separators, cache sizing and regions, scheme ids, database routes and
 * entity keys, plus two getters that return scheme ids.
 */
package kd.fi.v2.fah.constant;

import kd.bos.db.DBRoute;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;

public class FAHCommonConstant {
    public static final char Path_Splitter = '|';
    /**
     * The same pipe as Path_Splitter, escaped for regex use such as String.split. An unescaped "|"
     * would match the empty string and split between every character.
     */
    public final static String Group_Splitter = "\\|";
    public final static long Default_Cache_Refresh_Interval = 6000L;
    public static final int Default_DistCache_Timeout = 60 * 60;
    public static final int Default_Max_Cache_Item_Cnt = 2000;
    public static final int Class_Default_Init_Size = 4;

    public static final String Cache_Region_Key = "fah";

    /**
     * 测试时使用：本地dbConnection 配置文件
     */
    public static final String LocalTest_DBConnection_ConfigFile = "DBConnection.properties";
    public static final long DEFAULT_Universal_Journal_SchemeId = 10000001L;
    public static final long DEFAULT_CK_Universal_Journal_SchemeId = 10000002L;

    /**
     * Returns the value configured in FahOptimizeControlPanel, not
     * DEFAULT_Universal_Journal_SchemeId above.
     */
    public static long getDefault_Universal_Journal_SchemeId() {
        return FahOptimizeControlPanel.getDefault_Universal_Journal_SchemeId();
    }

    /**
     * TEMPLATE（模板记录）的方案ID
     */
    public static final long DEFAULT_TEMPLATE_SchemeId = -1L;


    public static long getTemplate_Universal_Journal_SchemeId() {
        return DEFAULT_TEMPLATE_SchemeId;
    }

    /**
     * 默认使用 ai 库
     */
    public static final DBRoute AI = DBRoute.of("ai");
    /**
     * FAH resolves to the same "ai" route as AI, so both constants address one database.
     */
    public static final DBRoute FAH = DBRoute.of("ai");
    public static final DBRoute FI = DBRoute.of("fi");

    public static final String Cache_Region = "ai";//cache region token
    /**
     * Holds the same value as Cache_Region_Key.
     */
    public static final String Cache_Region_v2 = "fah";


    public static final String FLEX_STRUC = "struc";
    public static final String BOS_ORG = "bos_org";
    public static final String BOS_ADMINORG = "bos_adminorg";

    /**
     * 短描述变长部分
     */
    public final static String DESCRIPTION_LENGTH = "255";
    /**
     * An Integer holding 2000, unlike DESCRIPTION_LENGTH, which is the string "255".
     */
    public final static Integer DESCRIPTION_LENGTH_DATA = 2000;

    public final static String FAH_REVERSE_VOUCHER = "fah_reverse_voucher";


}
