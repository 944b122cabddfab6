/*
 * Lists the states of an import log. Each state pairs a string code with a localized name.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * 导入日志状态
 */
public enum ImportLogStatusEnum {

    /**
     * Codes are strings, not ints, and the enum has no lookup by code, so callers compare with
     * getCode().
     */
    PROCESSING("2", new MultiLangEnumBridge("处理中", "ImportLogStatusEnum_0", "fi-ai-common")),
    SUCCEED("4", new MultiLangEnumBridge("成功", "ImportLogStatusEnum_1", "fi-ai-common")),
    FAILED("8", new MultiLangEnumBridge("失败", "ImportLogStatusEnum_2", "fi-ai-common"));

    private final String code;
    private final MultiLangEnumBridge bridge;

    ImportLogStatusEnum(String code, MultiLangEnumBridge bridge) {
        this.code = code;
        this.bridge = bridge;
    }

    public String getCode() {
        return code;
    }

    /**
     * Loads the localized name on every call.
     */
    public String getName() {
        return this.bridge.loadKDString();
    }
}
