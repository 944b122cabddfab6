/*
 * Lists the status records of a bill's event processing. Each record has a fixed long id from 1000
 * to 1009, a one-letter number and a localized name. byId maps a stored id back to its constant.
 */
package kd.fi.v2.fah.constant.enums.event;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum FahBillEvtStatusBaseDataEnum {

    /**
     * 1000 未生成
     */
    NEW(1000L, "N", new MultiLangEnumBridge("未生成", "FahBillEvtStatusBaseDataEnum_0", "fi-ai-common")),
    /**
     * 1001 处理中
     */
    PROCESS(1001L, "P", new MultiLangEnumBridge("处理中", "FahBillEvtStatusBaseDataEnum_1", "fi-ai-common")),
    /**
     * 1002 生成失败
     */
    FAIL(1002L, "F", new MultiLangEnumBridge("生成失败", "FahBillEvtStatusBaseDataEnum_2", "fi-ai-common")),
    /**
     * 1003 已传总账
     */
    VOUCHER(1003L, "V", new MultiLangEnumBridge("已传总账", "FahBillEvtStatusBaseDataEnum_3", "fi-ai-common")),
    /**
     * 1004 暂存分录
     */
    TEMPORARY(1004L, "T", new MultiLangEnumBridge("暂存分录", "FahBillEvtStatusBaseDataEnum_4", "fi-ai-common")),
    /**
     * 1005 已冲销凭证
     */
    CROSS(1005L, "X", new MultiLangEnumBridge("已冲销凭证", "FahBillEvtStatusBaseDataEnum_5", "fi-ai-common")),
    /**
     * 1006 已冲销事件
     */
    REVERSED(1006L, "R", new MultiLangEnumBridge("已冲销事件", "FahBillEvtStatusBaseDataEnum_6", "fi-ai-common")),
    /**
     * 1007 无需传总账
     */
    EQUAL_CR_OR_DR(1007L, "E", new MultiLangEnumBridge("无需传总账", "FahBillEvtStatusBaseDataEnum_7", "fi-ai-common")),

    /**
     * 1008 无需生成
     */
    SHELF(1008L, "S", new MultiLangEnumBridge("无需生成", "FahBillEvtStatusBaseDataEnum_8", "fi-ai-common")),

    /**
     * 1009 最终事件
     */
    FINAL(1009L, "L", new MultiLangEnumBridge("最终事件", "FahBillEvtStatusBaseDataEnum_9", "fi-ai-common"));

    /**
     * The base-data id. byId resolves a constant from this value, not from its ordinal.
     */
    private final long id;
    // 编码
    private final String number;
    private final MultiLangEnumBridge name;

    FahBillEvtStatusBaseDataEnum(long id, String number, MultiLangEnumBridge name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    /**
     * The id is converted to text before the switch, so a null Long becomes "null" instead of
     * throwing. Ids with no case, such as null or 999, all fall through to NEW together with
     * 1000. For example, 1005 returns CROSS and 42 returns NEW.
     */
    public static FahBillEvtStatusBaseDataEnum byId(Long id) {
        switch (String.valueOf(id)) {
            case "1001":
                return PROCESS;
            case "1002":
                return FAIL;
            case "1003":
                return VOUCHER;
            case "1004":
                return TEMPORARY;
            case "1005":
                return CROSS;
            case "1006":
                return REVERSED;
            case "1007":
                return EQUAL_CR_OR_DR;
            case "1008":
                return SHELF;
            case "1009":
                return FINAL;
            case "1000":
            default:
                return NEW;
        }
    }

}
