/*
 * Lists the reasons a bill's processing can stop short of success, each with a string code, a
 * localized message bridge and an optional override text. getBillStatusErrorByCode turns a stored
 * code back into a constant and falls back to START when the code is blank or unknown. isSkip
 * builds on that lookup to sort categories into those that mark a bill as skippable and all the
 * rest. getCustomDesc prefers the override text and otherwise reads the localized message; every
 * constant shown passes an empty override, so for them it always returns the localized message.
 */
package kd.fi.v2.fah.constant.enums.event;

import kd.fi.ai.enums.MultiLangEnumBridge;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 单据处理失败原因
 */
public enum BillDataProcessErrorCategoryEnum {

    /**
     * 初始状态
     */
    START("0", new MultiLangEnumBridge("初始状态", "BillDataProcessErrorCategoryEnum_0", "fi-ai-common"), ""),

    /**
     * 单据不满足注册要求
     */
    BILL_STATUS_ERROR("1", new MultiLangEnumBridge("单据不满足注册要求", "BillDataProcessErrorCategoryEnum_1", "fi-ai-common"), ""),
    /**
     * 单据正在生成中或加锁失败
     */
    LOCK_FAILED("2", new MultiLangEnumBridge("单据正在生成中，或单据加锁失败，请稍后重试。", "BillDataProcessErrorCategoryEnum_2", "fi-ai-common"), ""),

    /**
     * 单据已经生成总账凭证
     */
    VCH_CREATED("3", new MultiLangEnumBridge("单据已经生总账凭证，不能重复生成。", "BillDataProcessErrorCategoryEnum_3", "fi-ai-common"), ""),

    /**
     * 未匹配到分流规则
     */
    UNMATCHED_DISPATCH_RULE("4", new MultiLangEnumBridge("单据未匹配到分流规则", "BillDataProcessErrorCategoryEnum_4", "fi-ai-common"), ""),


    /**
     * 未匹配到事件规则
     */
    UNMATCHED_GEN_RULE("5", new MultiLangEnumBridge("单据未匹配到事件规则。", "BillDataProcessErrorCategoryEnum_5", "fi-ai-common"), ""),

    /**
     * 存在部分未生成的事件头
     */
    EVT_HEAD_HAS_FAILED("6", new MultiLangEnumBridge("单据存在部分未生成的事件头。", "BillDataProcessErrorCategoryEnum_6", "fi-ai-common"), ""),

    /**
     * 生成事件失败
     */
    EVT_HAS_FAILED("7", new MultiLangEnumBridge("单据生成事件失败", "BillDataProcessErrorCategoryEnum_7", "fi-ai-common"), ""),


    /**
     * 生成子分类账失败
     */
    XLA_HAS_FAILED("8", new MultiLangEnumBridge("单据生成子分类账失败", "BillDataProcessErrorCategoryEnum_8", "fi-ai-common"), ""),

    /**
     * 汇总生成凭证失败
     */
    FAH_VCH_HAS_FAILED("9", new MultiLangEnumBridge("汇总生成凭证失败。", "BillDataProcessErrorCategoryEnum_9", "fi-ai-common"), ""),

    /**
     * 推送总账失败
     */
    GL_VCH_HAS_FAILED("10", new MultiLangEnumBridge("推送总账失败", "BillDataProcessErrorCategoryEnum_10", "fi-ai-common"), ""),

    /**
     * 总账凭证提交失败
     */
    GL_VCH_SUBMIT_FAILED("11", new MultiLangEnumBridge("总账凭证提交失败", "BillDataProcessErrorCategoryEnum_11", "fi-ai-common"), ""),


    /**
     * 单据无需生成事件
     */
    NO_NEED_GEN_EVT("12", new MultiLangEnumBridge("单据无需生成事件", "BillDataProcessErrorCategoryEnum_12", "fi-ai-common"), ""),

    /**
     * 单据已经生成子分类账
     */
    XLA_CREATED("13", new MultiLangEnumBridge("单据已经生子分类账，不能重复生成。", "BillDataProcessErrorCategoryEnum_13", "fi-ai-common"), ""),

    /**
     * 未配置事件规则或事件规则被禁用
     */
    UNMATCHED_GEN_RULE2("44", new MultiLangEnumBridge("单据未配置事件规则，或事件规则被禁用。", "BillDataProcessErrorCategoryEnum_14", "fi-ai-common"), ""),

    /**
     * 单据未生成凭证不用冲销
     */
    NO_GEN_GLVOUCHER("50", new MultiLangEnumBridge("单据未生成凭证无需冲销。", "BillDataProcessErrorCategoryEnum_50", "fi-ai-common"), ""),

    /**
     * 单据已经冲销不能再次冲销
     */
    BILL_IS_REVERSE("51", new MultiLangEnumBridge("单据已冲销，无需重复冲销。", "BillDataProcessErrorCategoryEnum_51", "fi-ai-common"), ""),


    /**
     * 单据生成的凭证期间已关闭
     */
    GLVOUCHER_PERIOD_CLOSE("52", new MultiLangEnumBridge("单据生成的凭证期间已关闭，无法冲销。", "BillDataProcessErrorCategoryEnum_52", "fi-ai-common"), ""),

    /**
     * 单据不满足冲销条件
     */
    BILL_NOT_SATISFIED_REVERSE("53", new MultiLangEnumBridge("单据不满足冲销条件。", "BillDataProcessErrorCategoryEnum_53", "fi-ai-common"), ""),

    /**
     * 凭证未过账，无法冲销
     */
    VOUCHER_NOT_POSTED("54", new MultiLangEnumBridge("凭证未过账，无法冲销。", "BillDataProcessErrorCategoryEnum_54", "fi-ai-common"), ""),

    /**
     * 单据对应的凭证分录只有原币金额或数量，仅支持红字冲销。
     */
    VOUCHER_LOCAL_AMOUNT_ZERO("55", new MultiLangEnumBridge("单据对应的凭证分录只有原币金额或数量，仅支持红字冲销。", "BillDataProcessErrorCategoryEnum_55", "fi-ai-common"), ""),

    /**
     * 凭证已被总账冲销，请继续在总账进行冲销。
     */
    GL_VOUCHER_AGAINST_VALIDATE("56", new MultiLangEnumBridge("该凭证已被总账冲销，请继续在总账进行冲销。", "BillDataProcessErrorCategoryEnum_56", "fi-ai-common"), ""),

    /**
     * 单据生成在锁失败
     */
    BUILD_ING_LOCK_FAILED("57", new MultiLangEnumBridge("单据正在生成中，或单据加锁失败，请稍后重试。", "BillDataProcessErrorCategoryEnum_57", "fi-ai-common"), ""),

    /**
     * 删除凭证失败
     */
    DELETE_VOUCHER_ERROR("90", new MultiLangEnumBridge("删除凭证失败", "BillDataProcessErrorCategoryEnum_90", "fi-ai-common"), ""),


    /**
     * 删除子分类账时不存在子分类账
     */
    DELETE_XLA_NOT_EXISTS_ERROR("110", new MultiLangEnumBridge("不存在子分类账。", "BillDataProcessErrorCategoryEnum_110", "fi-ai-common"), ""),
    /**
     * Codes from 110 upward cover sub-ledger deletion and merged pushes to the general ledger.
     * None of them is in the isSkip list, so isSkip reports false for all of them.
     */
    DELETE_XLA_PUSHED_ERROR("111", new MultiLangEnumBridge("子分类账已推送总账，无法删除子分类账。", "BillDataProcessErrorCategoryEnum_111", "fi-ai-common"), ""),

    /**
     * Carries a lock-failure meaning like LOCK_FAILED and BUILD_ING_LOCK_FAILED, but it is not in
     * the isSkip list, so isSkip returns false for it while it returns true for LOCK_FAILED.
     */
    TO_GL_LOCK_TASK_FAILED("150", new MultiLangEnumBridge("任务正在执行传总账或任务加锁失败，请稍后重试。", "BillDataProcessErrorCategoryEnum_150", "fi-ai-common"), ""),
    /**
     * This constant ends the list with a semicolon, so new constants go before it.
     */
    TO_GL_NO_BILL_ERROR("151", new MultiLangEnumBridge("暂无可合并推送总账的单据数据。", "BillDataProcessErrorCategoryEnum_151", "fi-ai-common"), "");


    /**
     * Matched by exact, case-sensitive equals in getBillStatusErrorByCode, which returns the first
     * match in declaration order, so each code must stay unique.
     */
    final String code;

    final MultiLangEnumBridge desc;

    /**
     * A blank value makes getCustomDesc fall back to the localized text in desc.
     */
    final String customDesc;

    BillDataProcessErrorCategoryEnum(String code, MultiLangEnumBridge desc, String customDesc) {
        this.code = code;
        this.desc = desc;
        this.customDesc = customDesc;
    }

    /**
     * Builds an empty bridge for desc, so a constant made with this constructor needs a non-blank
     * customDesc for getCustomDesc to return the given text.
     */
    BillDataProcessErrorCategoryEnum(String code, String customDesc) {
        this.code = code;
        this.desc = new MultiLangEnumBridge();
        this.customDesc = customDesc;
    }

    public String getCode() {
        return code;
    }


    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    /**
     * If customDesc is null, empty or whitespace, the text comes from the bridge instead. For
     * example, LOCK_FAILED has an empty override, so the call returns its localized lock message.
     */
    public String getCustomDesc(){
        return StringUtils.isBlank(customDesc)? this.getDesc().getDescription(): customDesc;
    }

    /**
     * Blank input returns START, and so does any code with no match. For example, "7" gives
     * EVT_HAS_FAILED, while null, "  " and "99" all give START, which is also what "0" gives.
     * Callers therefore cannot tell an unknown code from the initial state.
     */
    public static BillDataProcessErrorCategoryEnum getBillStatusErrorByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return START;
        }
        for (BillDataProcessErrorCategoryEnum value : BillDataProcessErrorCategoryEnum.values()) {
            if (code.equals(value.getCode())) {
                return value;
            }
        }
        return START;
    }

    /**
     * Blank or unknown codes resolve to START, which reaches the default branch, so they are never
     * treated as skipped.
     */
    public static boolean isSkip(String errorCategory) {
        BillDataProcessErrorCategoryEnum errorCategoryEnum = getBillStatusErrorByCode(errorCategory);
        switch (errorCategoryEnum) {
            case BILL_STATUS_ERROR:
            case LOCK_FAILED:
            case VCH_CREATED:
            case NO_NEED_GEN_EVT:
            case UNMATCHED_DISPATCH_RULE:
            case NO_GEN_GLVOUCHER:
            case BILL_IS_REVERSE:
            case GLVOUCHER_PERIOD_CLOSE:
            case BILL_NOT_SATISFIED_REVERSE:
            case VOUCHER_NOT_POSTED:
            case VOUCHER_LOCAL_AMOUNT_ZERO:
            case GL_VOUCHER_AGAINST_VALIDATE:
            case XLA_CREATED:
            case UNMATCHED_GEN_RULE2:
                return true;
            default:
                return false;
        }
    }
}
