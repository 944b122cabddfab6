/*
 * Lists the fields that an accounting-rule check can name, each paired with a fixed key string and
 * a localized display label. The key is returned as stored by getField, and the label is resolved
 * through the bridge's loadKDString each time getFieldName is called, so it follows the current
 * language.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum AcctRuleCheckFieldEnum {

    /**
     * Keys are not all camel-cased in the same way, such as "cashFlowsupItem" and "unitprice", so
     * callers matching on getField must use them exactly as written.
     */
    VOUCHER_TYPE("voucherType", new MultiLangEnumBridge("凭证类型", "AcctRuleCheckFieldEnum_0", "fi-ai-common")),

    CREATOR("creator", new MultiLangEnumBridge("制单人", "AcctRuleCheckFieldEnum_1", "fi-ai-common")),

    ATTACHMENT("attachment", new MultiLangEnumBridge("附件数", "AcctRuleCheckFieldEnum_2", "fi-ai-common")),

    REFERENCEINFORMATION("referenceInformation", new MultiLangEnumBridge("参考信息", "AcctRuleCheckFieldEnum_3", "fi-ai-common")),

    EXTENDFIELD("extendField", new MultiLangEnumBridge("扩展字段", "AcctRuleCheckFieldEnum_4", "fi-ai-common")),

    GROUPMERGERULE("groupMergeRule", new MultiLangEnumBridge("分组汇总规则", "AcctRuleCheckFieldEnum_5", "fi-ai-common")),

    AMOUNT("amount", new MultiLangEnumBridge("本位币金额", "AcctRuleCheckFieldEnum_6", "fi-ai-common")),

    EXCHANGERATE("exchangeRate", new MultiLangEnumBridge("本位币汇率", "AcctRuleCheckFieldEnum_7", "fi-ai-common")),

    ACCOUNT("account", new MultiLangEnumBridge("科目", "AcctRuleCheckFieldEnum_8", "fi-ai-common")),

    ASSGRP("assGrp", new MultiLangEnumBridge("核算维度", "AcctRuleCheckFieldEnum_9", "fi-ai-common")),

    SUMMARY("summary", new MultiLangEnumBridge("摘要", "AcctRuleCheckFieldEnum_10", "fi-ai-common")),

    CASHFLOWITEM("cashFlowItem", new MultiLangEnumBridge("现金流量主表项目", "AcctRuleCheckFieldEnum_11", "fi-ai-common")),

    CASHFLOWSUPITEM("cashFlowsupItem", new MultiLangEnumBridge("现金流量补充资料项目", "AcctRuleCheckFieldEnum_12", "fi-ai-common")),

    CASHFLOWITEMASSGRP("cashFlowItemAssgrp", new MultiLangEnumBridge("现金流量核算维度", "AcctRuleCheckFieldEnum_13", "fi-ai-common")),

    QUANTITY("quantity", new MultiLangEnumBridge("数量", "AcctRuleCheckFieldEnum_14", "fi-ai-common")),

    MEASUREMENT("measurement", new MultiLangEnumBridge("计量单位", "AcctRuleCheckFieldEnum_15", "fi-ai-common")),

    UNITPRICE("unitprice", new MultiLangEnumBridge("单价", "AcctRuleCheckFieldEnum_16", "fi-ai-common")),

    BIZNUMBER("biznumber", new MultiLangEnumBridge("业务编号", "AcctRuleCheckFieldEnum_17", "fi-ai-common")),

    EXPIREDATE("expiredate", new MultiLangEnumBridge("到期日", "AcctRuleCheckFieldEnum_18", "fi-ai-common")),

    /**
     * Shares its default label with EXTENDFIELD but has its own key and resource id, so the label
     * alone cannot tell the two apart.
     */
    LINEEXTENDFIELD("lineExtendField", new MultiLangEnumBridge("扩展字段", "AcctRuleCheckFieldEnum_19", "fi-ai-common")),

    COMASSIST("comAssist", new MultiLangEnumBridge("公共维度", "AcctRuleCheckFieldEnum_20", "fi-ai-common")),

    CURRENCY("currency", new MultiLangEnumBridge("本位币币别", "AcctRuleCheckFieldEnum_21", "fi-ai-common"));

    final String field;

    /**
     * Holds the bridge rather than resolved text, so the language is chosen at read time and not
     * when the enum loads.
     */
    final MultiLangEnumBridge fieldName;

    AcctRuleCheckFieldEnum(String field, MultiLangEnumBridge fieldName) {
        this.field = field;
        this.fieldName = fieldName;
    }

    public String getField() {
        return field;
    }

    public String getFieldName() {
        return fieldName.loadKDString();
    }
}
