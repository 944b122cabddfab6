/*
 * Lists the fields whose values come from a dynamic data source, each constant pairing a field key
 * (number), the path to that field inside its source entity (sourceField), and the entity or page
 * that supplies it (sourcePage). Paths with a dot name an entry and then the field in it. Fields
 * at the header level use the bare key. getAmtAndCurrencyFieldSet reduces the amount, currency and
 * exchange-rate constants to their keys, so callers can test a field key against one set.
 */
package kd.fi.v2.fah.constant.enums;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>涉及动态数据源的表属性列举
 *  数据源为：fah_amountset
 *     实体类型为fah_evt_gen_rule：生成规则
 *         分录：evtrule_line
 *     实体类型为fah_acctrule：
 *         分录：entryentity
 *         单据头：vouchertype、fcreator、attachment、referenceinformation
</p>
 *
 */
/* 标识为fah_condition_extract 存在次要数据的条件提取处 */
public enum FahDynExtFldEnum {

    // 区分源实体内获取来源

    amount("amount", "amount", "fah_amountset"),
    currency("currency", "currency", "fah_amountset"),
    exchangerate("exchangerate", "exchangerate", "fah_amountset"),
    /**
     * The key stays bare while the path adds the evtrule_line entry prefix, so the same field can
     * be matched either by key or by full path.
     */
    entry_amount("entry_amount","evtrule_line.entry_amount", "fah_evt_gen_rule"),
    entry_amount1("entry_amount1","evtrule_line.entry_amount1", "fah_evt_gen_rule"),
    entry_amount2("entry_amount2","evtrule_line.entry_amount2", "fah_evt_gen_rule"),
    entry_amount3("entry_amount3","evtrule_line.entry_amount3", "fah_evt_gen_rule"),
    entry_amount4("entry_amount4","evtrule_line.entry_amount4", "fah_evt_gen_rule"),

    entry_currency("entry_currency","evtrule_line.entry_currency", "fah_evt_gen_rule"),
    entry_currency1("entry_currency1","evtrule_line.entry_currency1", "fah_evt_gen_rule"),
    entry_currency2("entry_currency2","evtrule_line.entry_currency2", "fah_evt_gen_rule"),
    entry_currency3("entry_currency3","evtrule_line.entry_currency3", "fah_evt_gen_rule"),
    entry_currency4("entry_currency4","evtrule_line.entry_currency4", "fah_evt_gen_rule"),
    entry_condition("entry_condition","evtrule_line.entry_condition", "fah_evt_gen_rule"),
    /**
     * This path is nested two levels deep: first the evtrule_line entry, then dimextract inside
     * it.
     */
    sub_customvalue("sub_customvalue","evtrule_line.dimextract.sub_customvalue", "fah_evt_gen_rule"),
    extendfield("extendfield","entryentity.extendfield","fah_extendfield_set"),
    comassistcfgdisplay("comassistcfgdisplay","entryentity.comassistcfgdisplay","fah_comassist_set"),
    assgrp("assgrp","entryentity.assgrp","fah_asstact_set"), /*核算项目类别分录*/
    cashflowitem("cashflowitem","cashflowitem","fah_cashflowitem_set"),
    cashflowsupitem("cashflowsupitem","cashflowsupitem","fah_cashflowitem_set"),
    /**
     * The key "cashflowitemassgrp" is not the constant's name, so name() and getNumber() give
     * different strings for this constant.
     */
    cashflowitemassgrp_cdt("cashflowitemassgrp","cashflowitemassgrp", "fah_cashflowitem_set"),
    quantity("quantity","quantity","fah_otherfieldset"),
    measurement("measurement","measurement","fah_otherfieldset"),
    unitprice("unitprice","unitprice","fah_otherfieldset"),
    biznumber("biznumber","biznumber","fah_otherfieldset"),
    expiredate("expiredate","expiredate","fah_otherfieldset"),

    /**
     * Same key and path as assgrp above; only the source page differs, so a lookup by key alone
     * cannot tell the two apart and must also compare getSourcePage().
     */
    assgrp_cdt("assgrp","entryentity.assgrp", "fah_acctrule"), //核算项目类别分录 规则条件
    vouchertype("vouchertype","vouchertype", "fah_acctrule"),
    fcreator("fcreator","fcreator", "fah_acctrule"),
    attachment("attachment","attachment", "fah_acctrule"),
    referenceinformation("referenceinformation","referenceinformation", "fah_acctrule"),

    account("account","entryentity.account", "fah_acctrule"),
    summary("summary","entryentity.summary", "fah_acctrule"),
    ebizdate("ebizdate","entryentity.ebizdate", "fah_acctrule"),
    cashflowmainitem_universal("cashflowmainitem","entryentity.cashflowmainitem","fah_acctrule_universal"),
    /**
     * Shares the key "cashflowsupitem" with the constant above that is read from
     * fah_cashflowitem_set, but differs in path and page.
     */
    cashflowsupitem_universal("cashflowsupitem","entryentity.cashflowsupitem","fah_acctrule_universal"),
    valueextract_wb_show("valueextract_wb_show","entryentity.valueextract_wb_show","fah_condition_extract"),
    /**
     * The lone semicolon ends the constant list after a trailing comma, so new constants can be
     * added just above it.
     */
    ;

    /**
     * Bare field key, used by getAmtAndCurrencyFieldSet and by lookups by key.
     */
    private final String number;
    /**
     * Path of the field inside sourcePage; dotted when the field sits in an entry.
     */
    private final String sourceField;
    /**
     * Entity or page that holds the field.
     */
    private final String sourcePage;

    FahDynExtFldEnum(String number, String sourceField, String sourcePage) {
        this.number = number;
        this.sourceField = sourceField;
        this.sourcePage = sourcePage;
    }

    public String getNumber() {
        return number;
    }

    public String getSourceField() {
        return sourceField;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    /**
     * Builds a new mutable set on every call, so a caller may change the result without affecting
     * other callers. It holds 13 distinct keys: five entry amounts, five entry currencies, and
     * amount, currency and exchangerate. That is more than the initial capacity of 8, so the set
     * grows as entries are added, with no effect on the contents.
     */
    public static Set<String> getAmtAndCurrencyFieldSet() {
        // 业务事件金额（分录），业务事件币别（分录）
        Set<String> amtAndCurrencyFieldSet = new HashSet<>(8);
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_amount.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_amount1.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_amount2.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_amount3.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_amount4.getNumber());

        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_currency.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_currency1.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_currency2.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_currency3.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.entry_currency4.getNumber());

        // 业务金额、币别、汇率
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.amount.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.currency.getNumber());
        amtAndCurrencyFieldSet.add(FahDynExtFldEnum.exchangerate.getNumber());

        return amtAndCurrencyFieldSet;
    }
}
