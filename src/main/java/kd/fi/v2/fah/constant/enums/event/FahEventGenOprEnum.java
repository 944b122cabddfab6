/*
 * Names the operations the event-generation flow can run. Each has a code, a localized name and
 * two flags: whether it builds a temporary event and whether it ends with posting to the general
 * ledger. Callers read the flags through the getters instead of checking for particular constants.
 * byCode resolves a stored code and throws for any code that is not defined.
 */
package kd.fi.v2.fah.constant.enums.event;

import java.util.Objects;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum FahEventGenOprEnum {

    /**
     * 终态事件生成
     */
    CREATE_EVENT("1", Boolean.FALSE, Boolean.FALSE, new MultiLangEnumBridge("创建最终事件", "FahEventGenOprEnum_1", "fi-ai-common")),

    /**
     * 根据最终事件传总账
     */
    DELIVER_GL("2", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("传总账", "FahEventGenOprEnum_3", "fi-ai-common")),

    /**
     * 传总账+创建最终事件
     */
    CREATE_EVENT_DELIVER_GL("3", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("创建最终事件并传总账", "FahEventGenOprEnum_2", "fi-ai-common")),

    /**
     * 创建暂存事件
     */
    CREATE_TMP_EVENT("4", Boolean.TRUE, Boolean.FALSE, new MultiLangEnumBridge("创建暂存事件", "FahEventGenOprEnum_4", "fi-ai-common")),

    /**
     * 生成预览凭证
     */
    PREVIEW_INTERFACE_VOUCHER("5", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("预览接口凭证", "FahEventGenOprEnum_6", "fi-ai-common")),


    /**
     * 冲销事件及子分类账
     */
    REVERSE_XLA_EVENT("7", Boolean.FALSE, Boolean.FALSE, new MultiLangEnumBridge("冲销事件及子分类账", "FahEventGenOprEnum_7", "fi-ai-common")),

    /**
     * 删除总账凭证并标记相关数据删除
     */
    DELETE_GL_XLA_EVENT("8", Boolean.FALSE, Boolean.FALSE, new MultiLangEnumBridge("删除总账凭证并标记相关事件、子分类账、关联关系删除", "FahEventGenOprEnum_8", "fi-ai-common")),

    /**
     * 冲销事件及总账凭证
     */
    REVERSE_GL_XLA_EVENT("9", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("冲销事件及总账凭证", "FahEventGenOprEnum_9", "fi-ai-common")),

    /**
     * 凭证过账同步事件
     */
    GL_POST_SYNC_EVENT("A", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("凭证过账同步事件", "FahEventGenOprEnum_10", "fi-ai-common")),

    /**
     * 凭证反过账同步事件
     */
    GL_REVERSE_POST_SYNC_EVENT("B", Boolean.FALSE, Boolean.TRUE, new MultiLangEnumBridge("凭证反过账同步事件", "FahEventGenOprEnum_11", "fi-ai-common"));

    final String code;

    final MultiLangEnumBridge desc;

    /**
     * Only CREATE_TMP_EVENT sets this to true.
     */
    final boolean createTmpEvt;

    /**
     * True for DELIVER_GL, CREATE_EVENT_DELIVER_GL, PREVIEW_INTERFACE_VOUCHER,
     * REVERSE_GL_XLA_EVENT, GL_POST_SYNC_EVENT and GL_REVERSE_POST_SYNC_EVENT; false for the other
     * operations.
     */
    final boolean needPostToGL;

    /**
     * The arguments run code, createTmpEvt, needPostToGL, desc, which is not the order the fields
     * are declared in. When adding a constant, keep the two booleans in this order.
     */
    FahEventGenOprEnum(String code, boolean createTmpEvt, boolean needPostToGL, MultiLangEnumBridge desc) {
        this.code = code;
        this.desc = desc;
        this.createTmpEvt = createTmpEvt;
        this.needPostToGL = needPostToGL;
    }

    public String getCode() {
        return code;
    }

    public boolean isNeedPostToGL() {
        return needPostToGL;
    }

    public boolean isCreateTmpEvt() {
        return createTmpEvt;
    }

    /**
     * Objects.equals keeps a null code from causing a NullPointerException, but null matches
     * nothing and still ends in the exception. Matching is case-sensitive, so "A" returns
     * GL_POST_SYNC_EVENT while "a" or "6" throws.
     */
    public static FahEventGenOprEnum byCode(String code) {
        for (FahEventGenOprEnum fahEventGenOprEnum : FahEventGenOprEnum.values()) {
            if (Objects.equals(code, fahEventGenOprEnum.code)) {
                return fahEventGenOprEnum;
            }
        }
        throw new IllegalArgumentException("not define code in FahEventGenOprEnum: " + code);
    }
}
