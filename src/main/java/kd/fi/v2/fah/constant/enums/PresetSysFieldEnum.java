package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * System values a field can take instead of a bill value (current user, date, org), by code.
 */
public enum PresetSysFieldEnum {
    CURRENT_USER("currentuser", new MultiLangEnumBridge("当前用户", "PresetSysFieldEnum_0", "fi-ai-common")),
    CURRENT_DATE("currentdate", new MultiLangEnumBridge("当前日期", "PresetSysFieldEnum_1", "fi-ai-common")),
    CURRENT_ORG("currentorg", new MultiLangEnumBridge("当前组织", "PresetSysFieldEnum_2", "fi-ai-common"));

    private final String code;
    private final MultiLangEnumBridge desc;

    PresetSysFieldEnum(String code, MultiLangEnumBridge desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc.loadKDString();
    }

    /** The constant with the code, or null. */
    public static PresetSysFieldEnum parseByCode(String code) {
        for (PresetSysFieldEnum item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
