/*
 * Defines the ways a source field's value can be extracted, each with an int code and a localized
 * description. It maps these constants both ways against ExtractModeEnum, and looks them up from a
 * string form of the code.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

/*
 * 源字段提取方式
 * 0：固定值
 * 1：单据字段
 * 2：表达式
 * 3：映射关系
 * 4：预计算字段
 * 5：函数
 * 8：关联关系携带
 * 9：参考字段
 * 10：取预设字段
 * 11：按条件取值
 * **/
public enum ExtractTypeEnum {


    /**
     * Codes 6 and 7 are unused, so the codes are not contiguous and cannot be used as array
     * indexes.
     */
    CONSTANT_VALUE(0, new MultiLangEnumBridge("固定值", "ExtractTypeEnum_0", "fi-ai-common")),

    SOURCE_FIELD(1, new MultiLangEnumBridge("单据字段", "ExtractTypeEnum_1", "fi-ai-common")),

    EXPRESSION(2, new MultiLangEnumBridge("表达式", "ExtractTypeEnum_2", "fi-ai-common")),

    MAPPING(3, new MultiLangEnumBridge("映射关系", "ExtractTypeEnum_3", "fi-ai-common")),

    PRESET_FILED(4, new MultiLangEnumBridge("预计算字段", "ExtractTypeEnum_4", "fi-ai-common")),

    FUNCTION(5, new MultiLangEnumBridge("函数", "ExtractTypeEnum_5", "fi-ai-common")),

    RELATION(8, new MultiLangEnumBridge("关联关系携带", "ExtractTypeEnum_8", "fi-ai-common")),

    REFERENCE_FIELD(9, new MultiLangEnumBridge("参考字段", "ExtractTypeEnum_9", "fi-ai-common")),

    PRESET_SYS_FIELD(10, new MultiLangEnumBridge("取预设字段", "ExtractTypeEnum_10", "fi-ai-common")),

    CONDITION_EXTRACT(11, new MultiLangEnumBridge("按条件取值", "ExtractTypeEnum_11", "fi-ai-common"));

    final int code;

    /**
     * Kept as the bridge itself; callers of getDesc resolve the text when they need it.
     */
    final MultiLangEnumBridge desc;

    ExtractTypeEnum(int code, MultiLangEnumBridge desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    /**
     * 根据编码获取枚举
     */
    public static ExtractTypeEnum getEnumByCode(String code) {
        if (null == code) {
            return null;
        }
        // Matches the exact text with no trimming or number parsing, so "01" or " 1" return null,
        // just like an unknown code.
        switch (code) {
            case "0":
                return CONSTANT_VALUE;
            case "1":
                return SOURCE_FIELD;
            case "2":
                return EXPRESSION;
            case "3":
                return MAPPING;
            case "4":
                return PRESET_FILED;
            case "5":
                return FUNCTION;
            case "8":
                return RELATION;
            case "9":
                return REFERENCE_FIELD;
            case "10":
                return PRESET_SYS_FIELD;
            case "11":
                return CONDITION_EXTRACT;
            default:
        }
        return null;
    }

    /**
     * Any mode without a case below falls through the switch and returns null, just as a null
     * argument does.
     */
    public static ExtractTypeEnum getEnumByExtractModeEnum(ExtractModeEnum extractModeEnum) {
        if (null == extractModeEnum) {
            return null;
        }
        switch (extractModeEnum) {
            case CONSTANT:
                return CONSTANT_VALUE;
            case BILL_FIELD:
                return SOURCE_FIELD;
            case PRECAL_FIELD:
                return PRESET_FILED;
            case FUNCTION:
                return FUNCTION;
            case EXPRESSION:
                return EXPRESSION;
            case MAPPING:
                return MAPPING;
            case RELATION:
                return RELATION;
            case REFERENCE_FIELD:
                return REFERENCE_FIELD;
            case PRESET_SYS_FIELD:
                return PRESET_SYS_FIELD;
            case CONDITION_EXTRACT:
                return CONDITION_EXTRACT;
        }
        return null;
    }

    public ExtractModeEnum getExtractModeEnum() {
        // A constant added to this enum without a case here falls out of the switch and returns
        // null.
        switch (this) {

            case CONSTANT_VALUE:
                return ExtractModeEnum.CONSTANT;
            case SOURCE_FIELD:
                return ExtractModeEnum.BILL_FIELD;
            case EXPRESSION:
                return ExtractModeEnum.EXPRESSION;
            case MAPPING:
                return ExtractModeEnum.MAPPING;
            case PRESET_FILED:
                return ExtractModeEnum.PRECAL_FIELD;
            case FUNCTION:
                return ExtractModeEnum.FUNCTION;
            case RELATION:
                return ExtractModeEnum.RELATION;
            case REFERENCE_FIELD:
                return ExtractModeEnum.REFERENCE_FIELD;
            case PRESET_SYS_FIELD:
                return ExtractModeEnum.PRESET_SYS_FIELD;
            case CONDITION_EXTRACT:
                return ExtractModeEnum.CONDITION_EXTRACT;
        }
        return null;
    }
}
