/*
 * Lists the three Doris table key models, each paired with its key-clause keyword text, and parses
 * loose text codes into them.
 */
package kd.fi.v2.fah.drivers.doris;

import java.util.Locale;

import kd.fi.v2.fah.utils.StringUtils;

/**
 * Doris 表 Key 模型枚举。
 */
public enum DorisKeyModelEnum {

    /**
     * 明细模型
     */
    DUPLICATE("DUPLICATE KEY"),

    /**
     * 主键模型
     */
    UNIQUE("UNIQUE KEY"),

    /**
     * 聚合模型
     */
    AGGREGATE("AGGREGATE KEY");

    private final String keyword;

    DorisKeyModelEnum(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * 解析 Key 模型编码。
     *
     * @param code 编码
     * @return 模型枚举，不支持时返回 null
     */
    public static DorisKeyModelEnum parse(String code) {
        // Null or blank input gives null.
        if (StringUtils.isBlank(code)) {
            return null;
        }
        // Matching ignores surrounding spaces and case and accepts the short or full form: "
        // unique key " becomes "UNIQUE KEY" and maps to UNIQUE, while "UNIQUE_KEY" gives null.
        switch (code.trim().toUpperCase(Locale.ROOT)) {
            case "DUPLICATE":
            case "DUPLICATE KEY":
                return DUPLICATE;
            case "UNIQUE":
            case "UNIQUE KEY":
                return UNIQUE;
            case "AGGREGATE":
            case "AGGREGATE KEY":
                return AGGREGATE;
            default:
                return null;
        }
    }
}
