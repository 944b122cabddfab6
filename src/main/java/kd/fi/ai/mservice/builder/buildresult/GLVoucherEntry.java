/*
 * Holds one general-ledger voucher entry as a plain data entity and maps it onto the
 * T_GL_VOUCHERENTRY table in the gl route. Each getter carrying a SimplePropertyAttribute binds
 * its property to the column named in its alias, with entryId as the primary key. Getters without
 * that attribute stay in memory only: the temporary guid, template row number, cash-account flag,
 * source bill number and expand-field map. comAssist is bound as a nested complex property. Code
 * holding an IVoucherEntry reads and writes the entry through that interface, while organization,
 * period, source bill number, cash flag and main cash-flow assist group are reachable only through
 * the concrete type.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.fi.ai.ComAssistResultDataCol;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 凭证分录
 */
@DataEntityTypeAttribute(tableName = "T_GL_VOUCHERENTRY", dbRouteKey = "gl")
@SdkDeprecated
public class GLVoucherEntry implements IVoucherEntry {
	/**
	 * Its getter has no property attribute, so this value never reaches the table and only
	 * distinguishes entries while they are held in memory.
	 */
	private String tmpGuid; // 唯一性标示，内存级
	private long entryId;// 分录主键id
	/**
	 * Bound to the FId column, separate from entryId, which is this row's own primary key.
	 */
	private long id;
	private long accountId;// 会计科目id
	private long illusGroupId;// 凭证变式id
	private int dcDirectory;
	private long oriCurrencyId;// 原币
	private BigDecimal localExchangeRate;// 汇率
	private long unitId;// 计量单位
	private long assgrpId;// 辅助核算组id
	private long illusGrpId;// 凭证变式组id
	/**
	 * The four debit and credit amounts start as null and stay null until set, unlike the
	 * cash-flow amounts that start at zero.
	 */
	private BigDecimal oriDebit;// 原币金额
	private BigDecimal oriCredit;// 原币金额
	private BigDecimal localDebit;// 本位币金额
	private BigDecimal localCredit;// 本位币金额
	private BigDecimal qty;// 数量
	private BigDecimal price;// 单价
	private int seq;// 分录序号
	private String description;// 摘要
	/**
	 * Written only by setIgnoreDcDirectory and read by isCanChargeAgainst; with no column binding
	 * it is not persisted.
	 */
	private boolean canChargeAgainst;
	private long maincfcurrencyId; // 主表现金流量币别id
	private long maincfitemID;// 主表现金流量项目id
	private BigDecimal maincfamount;// 主表现金流量金额（本位币）
	/**
	 * Starts at zero, while maincfamount starts as null, so an entry with no main cash flow reads
	 * zero in original currency but null in local currency.
	 */
	private BigDecimal maincforiamount = new BigDecimal("0");// 主表现金流量金额（原币）
	private long maincfassgrp;// 主表现金流量辅助核算组id
	private String businessNum;
	private Date expireDate;// 到期日
	private Date entryBizDate;// 业务日期
	private String sourceBillNo;
	private boolean isCashAcct;// 是否现金类科目
	private int tplEntrySeq;// 凭证模板行号
	/**
	 * Starts as an empty map, so single-entry puts work without any prior setup.
	 */
	private Map<String, Object> expandFieldValue = new HashMap<>(16); // 扩展字段信息
	private ComAssistResultDataCol comAssist;
	private long supcfitemID;
	/**
	 * Both supplementary cash-flow amounts start at zero, so reading them never yields null unless
	 * a caller sets null.
	 */
	private BigDecimal supcfamount = new BigDecimal("0");   // 附表现金流量金额（本位币）
	private BigDecimal suppcforiamount = new BigDecimal("0");  // 附表现金流量金额（原币）
	private long forgid;// 核算组织
	private long fperiodid;// 会计期间

	/**
	 * As a primitive long the key reads 0 until a value is assigned; every other id field below
	 * behaves the same way.
	 */
	@Override
	@SimplePropertyAttribute(alias = "FEntryId", dbType = Types.BIGINT, isPrimaryKey = true)
	public long getEntryId() {
		return entryId;
	}

	@Override
	public void setEntryId(long entryId) {
		this.entryId = entryId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FAccountId", dbType = Types.BIGINT)
	public long getAccountId() {
		return accountId;
	}

	@Override
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	/**
	 * Bound to FDESCFLEXESID, whereas illusGrpId further down is bound to FDESCASSGRPID; the two
	 * are separate columns and must not be swapped.
	 */
	@Override
	@SimplePropertyAttribute(alias = "FDESCFLEXESID", dbType = Types.BIGINT)
	public long getIllusGroupId() {
		return illusGroupId;
	}

	@Override
	public void setIllusGroupId(long illusGroupId) {
		this.illusGroupId = illusGroupId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FCurrencyId", dbType = Types.BIGINT)
	public long getOriCurrencyId() {
		return oriCurrencyId;
	}

	@Override
	public void setOriCurrencyId(long oriCurrencyId) {
		this.oriCurrencyId = oriCurrencyId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FLocalExchangeRate", dbType = Types.DECIMAL)
	public BigDecimal getLocalExchangeRate() {
		return localExchangeRate;
	}

	@Override
	public void setLocalExchangeRate(BigDecimal localExchangeRate) {
		this.localExchangeRate = localExchangeRate;
	}

	@Override
	@SimplePropertyAttribute(alias = "FMEASUREUNITID", dbType = Types.BIGINT)
	public long getUnitId() {
		return unitId;
	}

	@Override
	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FASSGRPID", dbType = Types.BIGINT)
	public long getAssgrpId() {
		return assgrpId;
	}

	@Override
	public void setAssgrpId(long assgrpId) {
		this.assgrpId = assgrpId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FDESCASSGRPID", dbType = Types.BIGINT)
	public long getIllusGrpId() {
		return illusGrpId;
	}

	@Override
	public void setIllusGrpId(long illusGrpId) {
		this.illusGrpId = illusGrpId;
	}

	@Override
	@SimplePropertyAttribute(alias = "FORIGINALDEBIT", dbType = Types.DECIMAL)
	public BigDecimal getOriDebit() {
		return oriDebit;
	}

	@Override
	public void setOriDebit(BigDecimal oriDebit) {
		this.oriDebit = oriDebit;
	}

	@Override
	@SimplePropertyAttribute(alias = "FORIGINALCREDIT", dbType = Types.DECIMAL)
	public BigDecimal getOriCredit() {
		return oriCredit;
	}

	@Override
	public void setOriCredit(BigDecimal oriCredit) {
		this.oriCredit = oriCredit;
	}

	@Override
	@SimplePropertyAttribute(alias = "FLOCALDEBIT", dbType = Types.DECIMAL)
	public BigDecimal getLocalDebit() {
		return localDebit;
	}

	@Override
	public void setLocalDebit(BigDecimal localDebit) {
		this.localDebit = localDebit;
	}

	@Override
	@SimplePropertyAttribute(alias = "FLOCALCREDIT", dbType = Types.DECIMAL)
	public BigDecimal getLocalCredit() {
		return localCredit;
	}

	@Override
	public void setLocalCredit(BigDecimal localCredit) {
		this.localCredit = localCredit;
	}

	@Override
	@SimplePropertyAttribute(alias = "FQUANTITY", dbType = Types.DECIMAL)
	public BigDecimal getQty() {
		return qty;
	}

	@Override
	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	@Override
	@SimplePropertyAttribute(alias = "FPRICE", dbType = Types.DECIMAL)
	public BigDecimal getPrice() {
		return price;
	}

	@Override
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Override
	@SimplePropertyAttribute(alias = "FSEQ", dbType = Types.INTEGER)
	public int getSeq() {
		return seq;
	}

	@Override
	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	@SimplePropertyAttribute(alias = "FDESCRIPTION", dbType = Types.NVARCHAR)
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	@SimplePropertyAttribute(alias = "FENTRYDC", dbType = Types.NVARCHAR)
	public int getDcDirectory() {
		return this.dcDirectory;
	}

	@Override
	public void setDcDirectory(int dcDirectory) {
		this.dcDirectory = dcDirectory;
	}

	/**
	 * Has no column binding, so the flag exists only on the in-memory entry.
	 */
	@Override
	public boolean isCanChargeAgainst() {
		return this.canChargeAgainst;
	}

	/**
	 * The only writer of canChargeAgainst; the value passed here is exactly what
	 * isCanChargeAgainst later returns.
	 */
	public void setIgnoreDcDirectory(boolean canChargeAgainst) {
		this.canChargeAgainst = canChargeAgainst;
	}

	/**
	 * Has no backing field or column and always returns 0, whatever else is set on the entry.
	 */
	@Override
	public long getRateType() {
		return 0;
	}

	@Override
	@SimplePropertyAttribute(alias = "fmaincfitemid", dbType = Types.BIGINT)
	public long getMaincfitemID() {
		return this.maincfitemID;
	}

	@Override
	public void setMaincfitemID(long maincfitemID) {
		this.maincfitemID = maincfitemID;
	}

	@Override
	@SimplePropertyAttribute(alias = "fmaincfamount", dbType = Types.DECIMAL)
	public BigDecimal getMaincfamount() {
		return this.maincfamount;
	}

	@Override
	public void setMaincfamount(BigDecimal maincfamount) {
		this.maincfamount = maincfamount;
	}

	/**
	 * Not part of IVoucherEntry, so code that sees only the interface cannot read or write the
	 * main cash-flow assist group.
	 */
	@SimplePropertyAttribute(alias = "fmaincfassgrpid", dbType = Types.BIGINT)
	public long getMaincfassgrp() {
		return this.maincfassgrp;
	}

	public void setMaincfassgrp(long maincfassgrp) {
		this.maincfassgrp = maincfassgrp;
	}

	@Override
	@SimplePropertyAttribute(alias = "fbusinessNum", dbType = Types.NVARCHAR)
	public String getBusinessNum() {
		return this.businessNum;
	}

	@Override
	public void setBusinessNum(String businessNum) {
		this.businessNum = businessNum;
	}

	@Override
	@SimplePropertyAttribute(alias = "FId", dbType = Types.BIGINT)
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getTmpGuid() {
		return tmpGuid;
	}

	@Override
	public void setTmpGuid(String tmpGuid) {
		this.tmpGuid = tmpGuid;
	}

	@Override
	@SimplePropertyAttribute(alias = "fexpiredate", dbType = Types.DATE)
	public Date getExpireDate() {
		return this.expireDate;
	}

	@Override
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	@Override
	@SimplePropertyAttribute(alias = "febizdate", dbType = Types.DATE)
	public Date getEntryBizDate() {
		return this.entryBizDate;
	}

	@Override
	public void setEntryBizDate(Date entryBizDate) {
		this.entryBizDate = entryBizDate;
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller show up in later reads.
	 */
	@Override
	public Map<String, Object> getExpandFieldValue() {
		return expandFieldValue;
	}

	/**
	 * Replaces the whole map; if null is passed, the single-entry overload below throws
	 * NullPointerException when it calls put.
	 */
	public void setExpandFieldValue(Map<String, Object> expandFieldValue) {
		this.expandFieldValue = expandFieldValue;
	}

	/**
	 * Adds to whichever map is current, and a repeated field name overwrites the earlier value.
	 */
	@Override
	public void setExpandFieldValue(String fieldName, Object value) {
		this.expandFieldValue.put(fieldName, value);
	}

	/**
	 * Always returns true with no field behind it, so every persisted entry writes fisdap as true.
	 */
	@SimplePropertyAttribute(alias = "fisdap", dbType = Types.CHAR)
	public boolean isDap() {
		return true;
	}

	/**
	 * Carries no property attribute and is not in the interface, so the source bill number is
	 * neither persisted nor visible through IVoucherEntry.
	 */
	public String getSourceBillNo() {
		return this.sourceBillNo;
	}

	public void setSourceBillNo(String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	@Override
	public int getTplEntrySeq() {
		return this.tplEntrySeq;
	}

	@Override
	public void setTplEntrySeq(int tplEntrySeq) {
		this.tplEntrySeq = tplEntrySeq;
	}

	/**
	 * In-memory only; the getter has no column binding and is not declared by IVoucherEntry.
	 */
	public boolean isCashAcct() {
		return isCashAcct;
	}

	public void setCashAcct(boolean isCashAcct) {
		this.isCashAcct = isCashAcct;
	}

	@Override
	@SimplePropertyAttribute(alias = "fsuppcfitemid", dbType = Types.BIGINT)
	public long getSupcfitemID() {
		return this.supcfitemID;
	}

	@Override
	public void setSupcfitemID(long supcfitemID) {
		this.supcfitemID = supcfitemID;
	}

	@Override
	@SimplePropertyAttribute(alias = "fsuppcfamount", dbType = Types.DECIMAL)
	public BigDecimal getSupcfamount() {
		return this.supcfamount;
	}

	@Override
	public void setSupcfamount(BigDecimal supcfamount) {
		this.supcfamount = supcfamount;
	}

	/**
	 * Organization and period are bound to columns but are not declared by IVoucherEntry, so only
	 * this concrete type exposes them.
	 */
	@SimplePropertyAttribute(alias = "ForgId", dbType = Types.BIGINT)
	public long getForgid() {
		return forgid;
	}

	public void setForgid(long forgid) {
		this.forgid = forgid;
	}

	@SimplePropertyAttribute(alias = "FperiodId", dbType = Types.BIGINT)
	public long getFperiodid() {
		return fperiodid;
	}

	public void setFperiodid(long fperiodid) {
		this.fperiodid = fperiodid;
	}

	/**
	 * Bound as a complex property, so the assist data is handled as a nested entity rather than as
	 * a single column.
	 */
	@Override
	@ComplexPropertyAttribute
	public ComAssistResultDataCol getComAssist() {
		return comAssist;
	}

	@Override
	public void setComAssist(ComAssistResultDataCol comAssist) {
		this.comAssist = comAssist;
	}

	@Override
	@SimplePropertyAttribute(alias = "fmaincfcurrencyid", dbType = Types.BIGINT)
	public long getMaincfcurrencyId() {
		return this.maincfcurrencyId;
	}

	@Override
	public void setMaincfcurrencyId(long maincfcurrencyId) {
		this.maincfcurrencyId = maincfcurrencyId;
	}

	/**
	 * Defaults to zero from the field initializer until a caller sets another value.
	 */
	@Override
	@SimplePropertyAttribute(alias = "fmaincforiamount", dbType = Types.DECIMAL)
	public BigDecimal getMaincforiamount() {
		return this.maincforiamount;
	}

	@Override
	public void setMaincforiamount(BigDecimal maincforiamount) {
		this.maincforiamount = maincforiamount;
	}

	@Override
	@SimplePropertyAttribute(alias = "fsuppcforiamount", dbType = Types.DECIMAL)
	public BigDecimal getSuppcforiamount() {
		return this.suppcforiamount;
	}

	@Override
	public void setSuppcforiamount(BigDecimal suppcforiamount) {
		this.suppcforiamount = suppcforiamount;
	}

}
