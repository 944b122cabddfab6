/*
 * The three directions a balance report translation can take, each with a short code and a
 * multilingual label. getDesc resolves the label through loadKDString on every call.
 */
package kd.fi.v2.fah.constant.vla;

import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * 余额表转译方向
 */
public enum FahVlaTReportDirectionEnum {

    /** 左边 */
    LEFT("l", new MultiLangEnumBridge("左边","FahVlaTReportDirectionEnum_1", "fi-ai-common")),

    /** 右边 */
    RIGHT("r", new MultiLangEnumBridge("右边","FahVlaTReportDirectionEnum_2", "fi-ai-common")),

    /** 左/右 */
    LEFT_RIGHT("lr", new MultiLangEnumBridge("左/右","FahVlaTReportDirectionEnum_3", "fi-ai-common"));

    /**
     * value is the short code ("l", "r" or "lr"). The enum offers no lookup from code back to
     * constant.
     */
    FahVlaTReportDirectionEnum(String value, MultiLangEnumBridge desc) {
        this.value = value;
        this.desc = desc;
    }

    /** 枚举的值 */
    private final String value;
    /**
     * 枚举描述
     */
    private final MultiLangEnumBridge desc;

    /**
     * 获取枚举的值
     * @return 枚举值
     */
    public String getValue() {
        return value;
    }

    /**
     * 获取枚举的描述
     * @return 枚举描述
     */
    public String getDesc() {
        return desc.loadKDString();
    }
}
