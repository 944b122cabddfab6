/*
 * Field keys for the net value report columns: a data prefix, five base dimension keys and five
 * assistant dimension keys numbered 0 to 4, dimension reference keys, and the prefix for computed
 * fields. isCalcField decides whether a column key names a computed field.
 */
package kd.fi.v2.fah.constant.vla;

/**
 * 净值报表
 *
 **/
public class FahVlaReportConstant {
    /**
     * 净值数据 - 前缀
     */
    public static final String KEY_VLA_DATA = "vladata";
    /**
     * 基础核算维度5个
     */
    public static final String KEY_BASE_DATA_0 = "basedata0";
    public static final String KEY_BASE_DATA_1 = "basedata1";
    public static final String KEY_BASE_DATA_2 = "basedata2";
    public static final String KEY_BASE_DATA_3 = "basedata3";
    public static final String KEY_BASE_DATA_4 = "basedata4";
    /**
     * 辅助核算维度 5个
     */
    public static final String KEY_ASST_DATA_0 = "asstdata0";
    public static final String KEY_ASST_DATA_1 = "asstdata1";
    public static final String KEY_ASST_DATA_2 = "asstdata2";
    public static final String KEY_ASST_DATA_3 = "asstdata3";
    public static final String KEY_ASST_DATA_4 = "asstdata4";
    /**
     * 维度参照类型数据
     */
    public static final String KEY_VLA_DIM_DATA = "vladimdata";
    public static final String KEY_VLA_DIM_DATA_STR = "vladimdatastr";
    /**
     * 计算字段前缀
     */
    public static final String CALC_FIELD_PREFIX = "calc";
    /**
     * 字段类型缓存集合Key
     */
    public final static String cachePkFiledKey = "fahvladetail_pkfiledmap_data";

    /**
     * 判断字段是否是计算字段
     *  计算字段必须以calc开头，且后面有且仅有4位数字，且该数字在1000-9999之间
     * @param fieldKey 字段
     * @return 是否是计算字段
     */
    public static boolean isCalcField(String fieldKey) {
        // A null key or one without the "calc" prefix is rejected first. For example, "amount"
        // returns false, while "calc1234" goes on to the suffix checks.
        if (fieldKey == null || !fieldKey.startsWith(CALC_FIELD_PREFIX)) {
            return false;
        }
        String suffix = fieldKey.substring(CALC_FIELD_PREFIX.length());
        if (suffix.length() != 4) {
            return false;
        }
        try {
            // Integer.parseInt accepts a leading sign, but "-123" and "+999" parse below 1000, and
            // "0999" parses to 999. Together with the length check, only four digits starting with
            // 1 to 9 pass: "calc1000" passes, "calc0999" fails.
            int num = Integer.parseInt(suffix);
            return num >= 1000 && num <= 9999;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
