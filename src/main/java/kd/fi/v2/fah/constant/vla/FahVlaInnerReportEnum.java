/*
 * Identifies the page that opened the inner report by matching the page identifier string to a
 * constant. A static block fills a value-to-constant map once the enum constants exist, and the
 * lookup and contains methods read only that map.
 */
package kd.fi.v2.fah.constant.vla;

import java.util.HashMap;
import java.util.Map;

/**
 * 净值内部报表枚举类
 * 用来判断父页面是余额表还是明细表
 * 
 */
public enum FahVlaInnerReportEnum {
    VLA_T_REPORT("fah_vlabalance_treport"),
    VLA_DETAIL_REPORT("fah_vla_deatildata");

    private final String value;
    private static final Map<String, FahVlaInnerReportEnum> VALUE_MAP;

    static {
        // This static block runs after both constants have been constructed, so values() is
        // complete here.
        VALUE_MAP = new HashMap<>(values().length * 2);
        for (FahVlaInnerReportEnum enumItem : values()) {
            VALUE_MAP.put(enumItem.value, enumItem);
        }
    }

    FahVlaInnerReportEnum(String value) {
        this.value = value;
    }

    /**
     * 获取枚举的值
     * @return 枚举值
     */
    public String getValue() {
        return value;
    }

    /**
     * 根据值获取对应的枚举实例
     * @param value 枚举值
     * @return 对应的枚举实例，如果不存在则返回null
     */
    public static FahVlaInnerReportEnum getByValue(String value) {
        return VALUE_MAP.get(value);
    }

    /**
     * 根据值获取对应的枚举实例，如果不存在则返回默认值
     * @param value 枚举值
     * @param defaultEnum 默认枚举
     * @return 对应的枚举实例或默认值
     */
    public static FahVlaInnerReportEnum getByValue(String value, FahVlaInnerReportEnum defaultEnum) {
        // For example, "fah_vla_deatildata" gives VLA_DETAIL_REPORT, while an unknown string or
        // null gives defaultEnum.
        FahVlaInnerReportEnum result = VALUE_MAP.get(value);
        return result != null ? result : defaultEnum;
    }

    /**
     * 检查值是否对应有效的枚举
     * @param value 枚举值
     * @return 是否有效
     */
    public static boolean contains(String value) {
        return VALUE_MAP.containsKey(value);
    }
}
