/*
 * Declares the read and write contract for a single voucher entry. It covers identifiers, account,
 * currency and rate, original and local debit and credit amounts, quantity and price, main and
 * supplementary cash-flow data, dates and free-form expansion fields. getRateType and
 * isCanChargeAgainst are read-only here because no setter is declared for them. Expansion values
 * are added one at a time through setExpandFieldValue and read back as a whole map through
 * getExpandFieldValue.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import kd.fi.ai.ComAssistResultDataCol;

public interface IVoucherEntry {
	/**
	 * In GLVoucherEntry this guid has no column binding and only distinguishes entries in memory.
	 */
	public String getTmpGuid();

	public void setTmpGuid(String tmpGuid);

	/**
	 * In GLVoucherEntry entryId is the row's primary key, while id is bound to the separate FId
	 * column.
	 */
	public long getEntryId();

	public void setEntryId(long entryId);

	public long getId();

	public void setId(long id);

	public int getSeq();

	public void setSeq(int seq);

	public long getAccountId();

	public void setAccountId(long accountId);

	public long getOriCurrencyId();

	public void setOriCurrencyId(long oriCurrencyId);

	public long getIllusGroupId();

	public void setIllusGroupId(long illusGroupId);

	public int getDcDirectory();

	public void setDcDirectory(int dcDirectory);

	/**
	 * No setter is declared; GLVoucherEntry always returns 0.
	 */
	public long getRateType();

	public BigDecimal getLocalExchangeRate();

	public void setLocalExchangeRate(BigDecimal localExchangeRate);

	public long getUnitId();

	public void setUnitId(long unitId);

	public long getAssgrpId();

	public void setAssgrpId(long assgrpId);

	public long getIllusGrpId();

	public void setIllusGrpId(long illusGrpId);

	/** 借方原币金额 **/
	public BigDecimal getOriDebit();

	/** 设置借方原币金额 **/
	public void setOriDebit(BigDecimal oriDebit);

	/** 贷方原币金额 **/
	public BigDecimal getOriCredit();

	/** 设置贷方原币金额 **/
	public void setOriCredit(BigDecimal oriCredit);

	/** 借方本位币金额 **/
	public BigDecimal getLocalDebit();

	/** 设置借方本位币金额 **/
	public void setLocalDebit(BigDecimal localDebit);

	/** 贷方本位币金额 **/
	public BigDecimal getLocalCredit();

	/** 设置贷方本位币金额 **/
	public void setLocalCredit(BigDecimal localCredit);

	public BigDecimal getQty();

	public void setQty(BigDecimal qty);

	public BigDecimal getPrice();

	public void setPrice(BigDecimal price);

	public String getDescription();

	public void setDescription(String description);

	/**
	 * No setter in this contract; GLVoucherEntry writes the flag through its own
	 * setIgnoreDcDirectory.
	 */
	public boolean isCanChargeAgainst();

	public long getMaincfitemID();

	public void setMaincfitemID(long maincfitemID);

	public BigDecimal getMaincfamount();

	public void setMaincfamount(BigDecimal maincfamount);

	public BigDecimal getMaincforiamount();

	public void setMaincforiamount(BigDecimal maincforiamount);

	public BigDecimal getSuppcforiamount();

	public void setSuppcforiamount(BigDecimal suppcforiamount);

	public long getMaincfcurrencyId();

	public void setMaincfcurrencyId(long maincfcurrencyId);

	public int getTplEntrySeq();

	public void setTplEntrySeq(int tplEntrySeq);

	public Date getExpireDate();

	public void setExpireDate(Date expireDate);

	public Date getEntryBizDate();

	public void setEntryBizDate(Date entryBizDate);

	public Map<String, Object> getExpandFieldValue();

	/**
	 * Adds or replaces one entry in the map that getExpandFieldValue returns.
	 */
	public void setExpandFieldValue(String fieldName, Object value);

	public String getBusinessNum();

	public void setBusinessNum(String businessNum);

	public long getSupcfitemID();

	public void setSupcfitemID(long supcfitemID);

	public BigDecimal getSupcfamount();

	public void setSupcfamount(BigDecimal supcfamount);

	/**
	 * GLVoucherEntry binds this as a nested complex property rather than as a single column.
	 */
	public ComAssistResultDataCol getComAssist();

	public void setComAssist(ComAssistResultDataCol comAssist);
}
