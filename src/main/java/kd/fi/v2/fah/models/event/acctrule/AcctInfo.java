/*
 * Carries the settings of one accounting entry inside an accounting rule. These are rule and group
 * ids, values such as org, book, dates and voucher type, and line values such as account, amount
 * and currency, mostly as Long fields plus a few flags and notes. An AcctPurposeCollection stores
 * these entries keyed by seq. copy clones an entry for another rule and gives it a freshly
 * generated id.
 */
package kd.fi.v2.fah.models.event.acctrule;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.StringCodec;

import java.io.Serializable;

import kd.bos.db.DB;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;
import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * The key type is Integer because getItemKey returns seq.
 */
public class AcctInfo implements IDataItemKey<Integer>, Serializable {

    /**
     * Not copied by copy; AcctPurposeCollection.copy sets it afterwards to the new group's id. The
     * fastjson ordinal values fix the key order in serialized JSON, not the declaration order, so
     * acctGroupId (110) is written before acctOrg (111) and before id (131).
     */
    @JSONField(ordinal = 110, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctGroupId;
    /**
     * Every Long field tagged like this reads its JSON value through LongJsonDeserializer rather
     * than fastjson's default number handling.
     */
    @JSONField(ordinal = 130, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctRuleId;
    /**
     * Row id of this entry; copy never carries it over and draws a new one from DB.genLongId
     * instead.
     */
    @JSONField(ordinal = 131, deserializeUsing = LongJsonDeserializer.class)
    protected Long id;
    @JSONField(ordinal = 132, deserializeUsing = LongJsonDeserializer.class)
    protected Long eventLineRuleId;
    @JSONField(ordinal = 170, deserializeUsing = LongJsonDeserializer.class)
    protected Long eventLineTypeId;
    protected Integer seq;

    /**
     * Ordinals 111 to 119 place this block directly after acctGroupId and before amount (120),
     * although it is declared after id and eventLineTypeId.
     */
    @JSONField(ordinal = 111, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctOrg;
    @JSONField(ordinal = 112, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctBook;
    @JSONField(ordinal = 113, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctDate;
    @JSONField(ordinal = 114, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctPeriod;
    @JSONField(ordinal = 115, deserializeUsing = LongJsonDeserializer.class)
    protected Long voucherType;
    @JSONField(ordinal = 116, deserializeUsing = LongJsonDeserializer.class)
    protected Long creator;
    @JSONField(ordinal = 117, deserializeUsing = LongJsonDeserializer.class)
    protected Long bizDate;
    @JSONField(ordinal = 118, deserializeUsing = LongJsonDeserializer.class)
    protected Long attachment;
    // 分组合并规则
    @JSONField(ordinal = 119, deserializeUsing = LongJsonDeserializer.class)
    protected Long groupmergerule;
    /**
     * Ordinals 201 to 204 put these four fields after every other tagged field in the JSON output.
     */
    @JSONField(ordinal = 201, deserializeUsing = LongJsonDeserializer.class)
    protected Long referenceInformation;
    @JSONField(ordinal = 202, deserializeUsing = LongJsonDeserializer.class)
    protected Long extendField;
    /**
     * The only String among the tagged fields, so it is read with fastjson's StringCodec instead
     * of LongJsonDeserializer.
     */
    @JSONField(ordinal = 203, deserializeUsing = StringCodec.class)
    protected String acctOrgType;
    @JSONField(ordinal = 204, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctOrgMapping;

    protected String acctDirection;
    /**
     * Ordinals interleave across groups: amount 120 precedes account 121, while currency 140 and
     * exchangeRate 141 come after acctRuleId 130 and comAssist 133.
     */
    @JSONField(ordinal = 120, deserializeUsing = LongJsonDeserializer.class)
    protected Long amount;
    @JSONField(ordinal = 140, deserializeUsing = LongJsonDeserializer.class)
    protected Long currency;
    @JSONField(ordinal = 141, deserializeUsing = LongJsonDeserializer.class)
    protected Long exchangeRate;

    /**
     * account through expiredate use ordinals 121 to 129, but comAssist (133), the two cash-flow
     * extras (154, 155), lineExtendField and ebizdate (160, 161) are placed further along.
     */
    @JSONField(ordinal = 121, deserializeUsing = LongJsonDeserializer.class)
    protected Long account;
    @JSONField(ordinal = 122, deserializeUsing = LongJsonDeserializer.class)
    protected Long assGrp;
    @JSONField(ordinal = 133, deserializeUsing = LongJsonDeserializer.class)
    protected Long comAssist;
    @JSONField(ordinal = 123, deserializeUsing = LongJsonDeserializer.class)
    protected Long summary;
    @JSONField(ordinal = 124, deserializeUsing = LongJsonDeserializer.class)
    protected Long cashFlowItem;
    @JSONField(ordinal = 154, deserializeUsing = LongJsonDeserializer.class)
    protected Long cashFlowsupItem;
    @JSONField(ordinal = 155, deserializeUsing = LongJsonDeserializer.class)
    protected Long cashFlowItemAssgrp;
    @JSONField(ordinal = 125, deserializeUsing = LongJsonDeserializer.class)
    protected Long quantity;
    @JSONField(ordinal = 126, deserializeUsing = LongJsonDeserializer.class)
    protected Long measurement;
    @JSONField(ordinal = 127, deserializeUsing = LongJsonDeserializer.class)
    protected Long unitprice;
    @JSONField(ordinal = 128, deserializeUsing = LongJsonDeserializer.class)
    protected Long biznumber;
    @JSONField(ordinal = 129, deserializeUsing = LongJsonDeserializer.class)
    protected Long expiredate;
    @JSONField(ordinal = 160, deserializeUsing = LongJsonDeserializer.class)
    protected Long lineExtendField;
    @JSONField(ordinal = 161, deserializeUsing = LongJsonDeserializer.class)
    protected Long ebizdate;

    protected boolean isneedmerge;
    protected boolean amountreverse; // 金额是否翻转
    protected boolean entrydcreverse; // 借贷方向是否翻转
    protected String amtFieldPos;

    /**
     * Free-text notes, also outside the ordinal scheme; copy carries both over.
     */
    protected String acctPurposeNote;
    protected String acctLineNote;

    public Long getAcctGroupId() {
        return this.acctGroupId;
    }

    public void setAcctGroupId(Long acctGroupId) {
        this.acctGroupId = acctGroupId;
    }

    public Long getEventLineRuleId() {
        return this.eventLineRuleId;
    }

    public void setEventLineRuleId(Long eventLineRuleId) {
        this.eventLineRuleId = eventLineRuleId;
    }

    public Long getEventLineTypeId() {
        return this.eventLineTypeId;
    }

    public void setEventLineTypeId(Long eventLineTypeId) {
        this.eventLineTypeId = eventLineTypeId;
    }

    public Long getAcctRuleId() {
        return acctRuleId;
    }

    public void setAcctRuleId(Long acctRuleId) {
        this.acctRuleId = acctRuleId;
    }

    public Long getAcctOrg() {
        return acctOrg;
    }

    public void setAcctOrg(Long acctOrg) {
        this.acctOrg = acctOrg;
    }

    public Long getAcctBook() {
        return acctBook;
    }

    public void setAcctBook(Long acctBook) {
        this.acctBook = acctBook;
    }

    public Long getAcctDate() {
        return acctDate;
    }

    public void setAcctDate(Long acctDate) {
        this.acctDate = acctDate;
    }

    public Long getAcctPeriod() {
        return acctPeriod;
    }

    public void setAcctPeriod(Long acctPeriod) {
        this.acctPeriod = acctPeriod;
    }

    public Long getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(Long voucherType) {
        this.voucherType = voucherType;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Long getBizDate() {
        return bizDate;
    }

    public void setBizDate(Long bizDate) {
        this.bizDate = bizDate;
    }

    public Long getAttachment() {
        return attachment;
    }

    public void setAttachment(Long attachment) {
        this.attachment = attachment;
    }

    public String getAcctDirection() {
        return acctDirection;
    }

    public void setAcctDirection(String acctDirection) {
        this.acctDirection = acctDirection;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public Long getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Long exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public Long getAccount() {
        return account;
    }

    public void setAccount(Long account) {
        this.account = account;
    }

    public Long getAssGrp() {
        return assGrp;
    }

    public void setAssGrp(Long assGrp) {
        this.assGrp = assGrp;
    }

    public Long getComAssist() {
        return comAssist;
    }

    public void setComAssist(Long comAssist) {
        this.comAssist = comAssist;
    }

    public Long getSummary() {
        return summary;
    }

    public void setSummary(Long summary) {
        this.summary = summary;
    }

    public Long getCashFlowItem() {
        return cashFlowItem;
    }

    public void setCashFlowItem(Long cashFlowItem) {
        this.cashFlowItem = cashFlowItem;
    }

    public Long getCashFlowsupItem() {
        return cashFlowsupItem;
    }

    public void setCashFlowsupItem(Long cashFlowsupItem) {
        this.cashFlowsupItem = cashFlowsupItem;
    }

    public Long getCashFlowItemAssgrp() {
        return cashFlowItemAssgrp;
    }

    public void setCashFlowItemAssgrp(Long cashFlowItemAssgrp) {
        this.cashFlowItemAssgrp = cashFlowItemAssgrp;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public Long getMeasurement() {
        return measurement;
    }

    public void setMeasurement(Long measurement) {
        this.measurement = measurement;
    }

    public Long getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(Long unitprice) {
        this.unitprice = unitprice;
    }

    public Long getBiznumber() {
        return biznumber;
    }

    public void setBiznumber(Long biznumber) {
        this.biznumber = biznumber;
    }

    public Long getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(Long expiredate) {
        this.expiredate = expiredate;
    }

    /**
     * Returns seq, so two entries with the same seq give the same key to the owning storage. The
     * key can be null because seq is a boxed Integer.
     */
    @Override
    public Integer getItemKey() {
        return this.seq;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupmergerule() {
        return groupmergerule;
    }

    public void setGroupmergerule(Long groupmergerule) {
        this.groupmergerule = groupmergerule;
    }

    /**
     * Uses the get prefix on a primitive boolean, matching the other two flag getters.
     */
    public boolean getIsneedmerge() {
        return isneedmerge;
    }

    public void setIsneedmerge(boolean isneedmerge) {
        this.isneedmerge = isneedmerge;
    }

    public Long getReferenceInformation() {
        return referenceInformation;
    }

    public void setReferenceInformation(Long referenceInformation) {
        this.referenceInformation = referenceInformation;
    }

    public boolean getAmountreverse() {
        return amountreverse;
    }

    public void setAmountreverse(boolean amountreverse) {
        this.amountreverse = amountreverse;
    }

    public Long getExtendField() {
        return extendField;
    }

    public void setExtendField(Long extendField) {
        this.extendField = extendField;
    }

    public Long getLineExtendField() {
        return lineExtendField;
    }

    public void setLineExtendField(Long lineExtendField) {
        this.lineExtendField = lineExtendField;
    }

    public boolean getEntrydcreverse() {
        return entrydcreverse;
    }

    public void setEntrydcreverse(boolean entrydcreverse) {
        this.entrydcreverse = entrydcreverse;
    }

    public String getAmtFieldPos() {
        return amtFieldPos;
    }

    public void setAmtFieldPos(String amtFieldPos) {
        this.amtFieldPos = amtFieldPos;
    }

    public Long getEbizdate() {
        return ebizdate;
    }

    public void setEbizdate(Long ebizdate) {
        this.ebizdate = ebizdate;
    }

    public String getAcctOrgType() {
        return acctOrgType;
    }

    public void setAcctOrgType(String acctOrgType) {
        this.acctOrgType = acctOrgType;
    }

    public Long getAcctOrgMapping() {
        return acctOrgMapping;
    }

    public void setAcctOrgMapping(Long acctOrgMapping) {
        this.acctOrgMapping = acctOrgMapping;
    }

    public String getAcctPurposeNote() {
        return acctPurposeNote;
    }

    public void setAcctPurposeNote(String acctPurposeNote) {
        this.acctPurposeNote = acctPurposeNote;
    }

    public String getAcctLineNote() {
        return acctLineNote;
    }

    public void setAcctLineNote(String acctLineNote) {
        this.acctLineNote = acctLineNote;
    }

    /**
     * Builds an entry for the rule given by acctRuleId. seq is kept, a new id is generated, and
     * every other value field is assigned from this entry. All of these are Long, String or
     * boolean, so the copy shares no mutable state with the source. acctGroupId is not assigned
     * and stays null in the copy.
     */
    public AcctInfo copy(Long acctRuleId) {
        AcctInfo acctInfo_copy = new AcctInfo();
        acctInfo_copy.seq = this.seq;
        // Unboxes seq, so a null seq throws NullPointerException here. Seq 0 draws its id from the
        // generator for t_fah_evt_acctpublicinfo, while seq 3, for example, draws from
        // t_fah_evt_acctline.
        String tableName = (0 == this.seq) ? "t_fah_evt_acctpublicinfo" : "t_fah_evt_acctline";
        acctInfo_copy.id = DB.genLongId(tableName);
        // The rule id comes from the argument, not from this entry, which is what ties the copy to
        // the new rule.
        acctInfo_copy.acctRuleId = acctRuleId;
        acctInfo_copy.eventLineRuleId = this.eventLineRuleId;
        acctInfo_copy.eventLineTypeId = this.eventLineTypeId;
        acctInfo_copy.acctOrg = this.acctOrg;
        acctInfo_copy.acctBook = this.acctBook;
        acctInfo_copy.acctDate = this.acctDate;
        acctInfo_copy.acctPeriod = this.acctPeriod;
        acctInfo_copy.voucherType = this.voucherType;
        acctInfo_copy.creator = this.creator;
        acctInfo_copy.bizDate = this.bizDate;
        acctInfo_copy.attachment = this.attachment;
        acctInfo_copy.groupmergerule = this.groupmergerule;
        acctInfo_copy.referenceInformation = this.referenceInformation;
        acctInfo_copy.extendField = this.extendField;
        acctInfo_copy.acctDirection = this.acctDirection;
        acctInfo_copy.amount = this.amount;
        acctInfo_copy.currency = this.currency;
        acctInfo_copy.exchangeRate = this.exchangeRate;
        acctInfo_copy.account = this.account;
        acctInfo_copy.assGrp = this.assGrp;
        acctInfo_copy.comAssist = this.comAssist;
        acctInfo_copy.summary = this.summary;
        acctInfo_copy.cashFlowItem = this.cashFlowItem;
        acctInfo_copy.cashFlowsupItem = this.cashFlowsupItem;
        acctInfo_copy.cashFlowItemAssgrp = this.cashFlowItemAssgrp;
        acctInfo_copy.quantity = this.quantity;
        acctInfo_copy.measurement = this.measurement;
        acctInfo_copy.unitprice = this.unitprice;
        acctInfo_copy.biznumber = this.biznumber;
        acctInfo_copy.expiredate = this.expiredate;
        acctInfo_copy.lineExtendField = this.lineExtendField;
        acctInfo_copy.isneedmerge = this.isneedmerge;
        acctInfo_copy.amountreverse = this.amountreverse;
        acctInfo_copy.entrydcreverse = this.entrydcreverse;
        acctInfo_copy.amtFieldPos = this.amtFieldPos;
        acctInfo_copy.ebizdate = this.ebizdate;
        acctInfo_copy.acctOrgType = this.acctOrgType;
        acctInfo_copy.acctOrgMapping = this.acctOrgMapping;
        acctInfo_copy.acctPurposeNote = this.acctPurposeNote;
        acctInfo_copy.acctLineNote = this.acctLineNote;
        return acctInfo_copy;
    }
}
