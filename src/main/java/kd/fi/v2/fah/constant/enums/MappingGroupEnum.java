/*
 * Defines the fixed mapping groups. Each group has a preset long id, a number, the organization
 * business type it applies to, whether duplicate organizations are checked, and a localized
 * description. getEnumById and getEnumByNumber scan the constants linearly and return null when
 * nothing matches. Callers must therefore handle a null result.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.BosOrgBizTypeEnum;
import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * 分组枚举类
 */
public enum MappingGroupEnum {

    /* 核算用途 */
    ACCOUNTING_PURPOSES(1757871734993993728L, "accounting_purposes", BosOrgBizTypeEnum.ACCOUNTING, true, new MultiLangEnumBridge("核算用途", "MappingGroupEnum_0", "fi-ai-common")),

    /* 凭证模板 */
    VCH_TEMPLATE(1757871734993993729L, "vch_template", BosOrgBizTypeEnum.ACCOUNTING, false,  new MultiLangEnumBridge("凭证模板", "MappingGroupEnum_1", "fi-ai-common")),

    /* 其他 */
    OTHER(1757871734993993730L, "other", BosOrgBizTypeEnum.BOS_ORG, true, new MultiLangEnumBridge("其他", "MappingGroupEnum_2", "fi-ai-common")),
    /**
     * checkOrgRepeat is true for ACCOUNTING_PURPOSES and OTHER and false for VCH_TEMPLATE and
     * ORGMAPPING.
     */
    ORGMAPPING(1757871734993993739L, "orgmapping", BosOrgBizTypeEnum.BOS_ORG, false, new MultiLangEnumBridge("组织映射", "MappingGroupEnum_3", "fi-ai-common"));
    /**
     * 分组id
     */
    final long id;

    /**
     * 分组编码
     */
    final String number;

    /**
     * 组织类型
     */
    final BosOrgBizTypeEnum orgType;

    /**
     * 是否校验组织重复
     */
    final boolean checkOrgRepeat;

    /**
     * 描述
     */
    final MultiLangEnumBridge desc;


    /**
     * The fields are package-private and final, so code in the same package can read them directly
     * without the getters.
     */
    MappingGroupEnum (long id, String number, BosOrgBizTypeEnum orgType, boolean checkOrgRepeat, MultiLangEnumBridge desc) {
        this.id = id;
        this.number = number;
        this.orgType = orgType;
        this.checkOrgRepeat = checkOrgRepeat;
        this.desc = desc;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public BosOrgBizTypeEnum getOrgType() {
        return orgType;
    }

    public boolean isCheckOrgRepeat() {
        return checkOrgRepeat;
    }

    /**
     * Returns the bridge itself, not loaded text as the other enums here do, so callers call
     * loadKDString when they need the string.
     */
    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    /**
     * Compares primitive longs with ==, so an exact id is required. Any id that is not one of the
     * four constants gives null.
     */
    public static MappingGroupEnum getEnumById(long id) {
        for (MappingGroupEnum item : MappingGroupEnum.values()) {
            if (item.id == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Matching is case-sensitive through item.number.equals(number). A null argument never
     * matches, so it returns null rather than throwing.
     */
    public static MappingGroupEnum getEnumByNumber(String number) {
        for (MappingGroupEnum item : MappingGroupEnum.values()) {
            if (item.number.equals(number)) {
                return item;
            }
        }

        return null;
    }
}
