/*
 * Names the five amount slots a record can carry: the original-currency amount and four preset
 * amounts. Each slot has an int index, a string code and a localized label. ORIGINAL_AMT has the
 * empty code and the others use "1" to "4", matching their index. getCodes and getIdxs list these
 * values in declaration order. parseByCode maps a code back to its slot and falls back to
 * ORIGINAL_AMT.
 */
package kd.fi.v2.fah.constant.enums;

import java.util.Arrays;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum FahMultiAmountEnum {

    ORIGINAL_AMT(0, "", new MultiLangEnumBridge("金额（原币）", "MultiAmountEnum_0", "fi-ai-common")),
    PRESET_AMT_1(1, "1", new MultiLangEnumBridge("利润中心金额", "MultiAmountEnum_1", "fi-ai-common")),
    PRESET_AMT_2(2, "2", new MultiLangEnumBridge("金额2", "MultiAmountEnum_2", "fi-ai-common")),
    PRESET_AMT_3(3, "3", new MultiLangEnumBridge("金额3", "MultiAmountEnum_3", "fi-ai-common")),
    PRESET_AMT_4(4, "4", new MultiLangEnumBridge("金额4", "MultiAmountEnum_4", "fi-ai-common")),
    ;

    private final int idx;
    private final String code;
    private final MultiLangEnumBridge desc;

    FahMultiAmountEnum(int idx, String code, MultiLangEnumBridge desc) {
        this.idx = idx;
        this.code = code;
        this.desc = desc;
    }

    public int getIdx() {
        return idx;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc.loadKDString();
    }

    /**
     * Returns ["", "1", "2", "3", "4"], in declaration order.
     */
    public static String[] getCodes() {
        return Arrays.stream(FahMultiAmountEnum.values())
                .map(FahMultiAmountEnum::getCode)
                .toArray(String[]::new);
    }

    /**
     * Returns [0, 1, 2, 3, 4], in declaration order.
     */
    public static int[] getIdxs() {
        return Arrays.stream(FahMultiAmountEnum.values())
                .mapToInt(FahMultiAmountEnum::getIdx)
                .toArray();
    }

    /**
     * Scans the constants and compares with value.getCode().equals(code), so a null code matches
     * nothing and yields ORIGINAL_AMT. An unknown code such as "7" also yields ORIGINAL_AMT, and
     * "" matches ORIGINAL_AMT directly, so the method never returns null.
     */
    public static FahMultiAmountEnum parseByCode(String code) {
        for (FahMultiAmountEnum value : FahMultiAmountEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        // 默认
        return ORIGINAL_AMT;
    }
}
