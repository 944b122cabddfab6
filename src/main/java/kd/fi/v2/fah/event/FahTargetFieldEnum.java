/*
 * Lists the target objects a transaction element can map to, each with a numeric code, a lowercase
 * key and a localized name. fromPageAndField picks a constant from the page that edits a rule and
 * the field path on that page. findByNumber and findByCode look a constant up by key or by code.
 * Every constant is a single shared instance, so the public setters change the value seen by all
 * callers in the JVM.
 */
package kd.fi.v2.fah.event;

import kd.bos.exception.KDBizException;
import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * 交易要素-目标对象
 */
public enum FahTargetFieldEnum {
    ACCOUNT(1, "account", new MultiLangEnumBridge("科目","FahTargetFieldEnum_1","fi-ai-common")),// 科目
    ASSTACCTTYPE(2, "asstaccttype", new MultiLangEnumBridge("核算维度","FahTargetFieldEnum_2","fi-ai-common")),// 核算维度
    CASHITEM_MAIN(3, "cashitem_main", new MultiLangEnumBridge("现金流量主表项目","FahTargetFieldEnum_3","fi-ai-common")), //现金流量主表项目
    CASHITEM_SUP(4, "cashitem_sup", new MultiLangEnumBridge("现金流量补充资料项目","FahTargetFieldEnum_4","fi-ai-common")), // 现金流量补充项目
    CASHITEM_ASSTACCTTYPE(5, "cashitem_asst", new MultiLangEnumBridge("现金流量核算维度","FahTargetFieldEnum_5","fi-ai-common")), // 现金流量核算维度

    EVT_LINE_CONDITION(6,"entry_condition", new MultiLangEnumBridge("生成事件行条件","FahTargetFieldEnum_6","fi-ai-common")),//生成事件行条件

    VOUCHERTYPE(7, "vouchertype", new MultiLangEnumBridge("凭证类型","FahTargetFieldEnum_8","fi-ai-common")),//凭证类型
    ATTACHMENT(8, "attachment", new MultiLangEnumBridge("附件数","FahTargetFieldEnum_9","fi-ai-common")),// 附件数
    FCREATOR(9, "fcreator", new MultiLangEnumBridge("制单人","FahTargetFieldEnum_10","fi-ai-common")),// 制单人
    SUMMARY(10, "summary", new MultiLangEnumBridge("摘要","FahTargetFieldEnum_11","fi-ai-common"));// 摘要

    /**
     * 交易要素-目标对象：id
     */
    int code;

    /**
     * 交易要素-目标对象：标识
     */
    String number;

    /**
     * 交易要素-目标对象：名称
     */
    MultiLangEnumBridge name;

    FahTargetFieldEnum(int code, String number, MultiLangEnumBridge name) {
        this.code = code;
        this.number = number;
        this.name = name;

    }

    /**
     * Page names match case-insensitively and the field path is lowercased before the switch, so
     * sourceField must not be null once a page matches. For example, FAH_ACCTRULE with
     * EntryEntity.Account gives ACCOUNT. Any page or field not listed falls through to the
     * KDBizException at the end.
     */
    public static FahTargetFieldEnum fromPageAndField(String sourcePage, String sourceField, Boolean isCashFlow) {
        if ("fah_acctrule".equalsIgnoreCase(sourcePage)) {
            switch (sourceField.toLowerCase()) {
                case "entryentity.account":
                    return ACCOUNT;
                case "entryentity.assgrp":
                    return ASSTACCTTYPE;
                case "vouchertype":
                    return VOUCHERTYPE;
                case "attachment":
                    return ATTACHMENT;
                case "fcreator":
                    return FCREATOR;
                case "entryentity.summary":
                    return SUMMARY;
            }
            // acctRule
        } else if ("fah_evt_gen_rule".equalsIgnoreCase(sourcePage)) {
            switch (sourceField.toLowerCase()) {
                case "evtrule_line.entry_condition":
                    return EVT_LINE_CONDITION;
            }
        } else if ("fah_asstact_set".equalsIgnoreCase(sourcePage)) {
            switch (sourceField.toLowerCase()){
                case "entryentity.assgrp":
                    // A null flag counts as false, so the same assgrp field maps to ASSTACCTTYPE
                    // unless cash flow is explicitly requested.
                    if (isCashFlow != null && isCashFlow) {
                        return CASHITEM_ASSTACCTTYPE;
                    }
                    return ASSTACCTTYPE;
            }
        } else if ("fah_cashflowitem_set".equalsIgnoreCase(sourcePage)) {
            switch (sourceField.toLowerCase()){
                case "cashflowitem":
                    return CASHITEM_MAIN;
                case "cashflowsupitem":
                    return CASHITEM_SUP;
                case "cashflowitemassgrp":
                    return CASHITEM_ASSTACCTTYPE;
            }
        }
        // The format inserts page and field, giving for example: not support condition get value
        // from: fah_evt_gen_rule.summary.
        throw new KDBizException(String.format("not support condition get value from: %1$s.%2$s", sourcePage, sourceField));
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The localized text is resolved through the bridge on every call rather than stored as a
     * string.
     */
    public String getName() {
        return name.loadKDString();
    }

    public void setName(MultiLangEnumBridge name) {
        this.name = name;
    }

    public static FahTargetFieldEnum findByNumber(String number) {
        for (FahTargetFieldEnum value : values()) {
            // Case-insensitive match on the key; a null argument matches nothing, so the method
            // returns null, as it does for an unknown key.
            if (value.getNumber().equalsIgnoreCase(number)) {
                return value;
            }
        }
        return null;
    }

    public static FahTargetFieldEnum findByCode(int code) {
        // Linear scan of all constants; the first with the code wins and an unused code gives
        // null.
        for (FahTargetFieldEnum value : values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }

}
