/*
 * One business-voucher entry (t_ai_bizvoucherentry) as cash-flow clearing changes it: the GL
 * entry it belongs to and its main and supplementary cash-flow values.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.math.BigDecimal;

/**
 * Ids are primitive longs that start at 0 and the four amounts start at BigDecimal.ZERO, so a new
 * entry reads as having no cash-flow item, assist group or currency and zero amounts; an amount
 * getter returns null only after its setter was given null.
 */
public class BizVoucherEntry {
	private long entryId;
	private long glVoucherEntryId;
	private long maincfitemID;
	/**
	 * maincfamount and maincforiamount are stored separately; nothing here derives one from the
	 * other or checks that they agree.
	 */
	private BigDecimal maincfamount = BigDecimal.ZERO;
	private long maincfassgrp;
	private long maincfcurrencyId;
	private BigDecimal maincforiamount = BigDecimal.ZERO;
	/**
	 * The supplementary item has only an item id and two amounts, with no assist group or currency
	 * field of its own as the main item has.
	 */
	private long supcfitemID;
	private BigDecimal supcfamount = BigDecimal.ZERO;
	/**
	 * The accessors follow this field's spelling (getSuppcforiamount, setSuppcforiamount), which
	 * differs from getSupcfamount, so callers must use exactly these names.
	 */
	private BigDecimal suppcforiamount = BigDecimal.ZERO;

	public long getEntryId() {
		return entryId;
	}

	public void setEntryId(long entryId) {
		this.entryId = entryId;
	}

	public long getGlVoucherEntryId() {
		return glVoucherEntryId;
	}

	public void setGlVoucherEntryId(long glVoucherEntryId) {
		this.glVoucherEntryId = glVoucherEntryId;
	}

	public long getMaincfitemID() {
		return maincfitemID;
	}

	public void setMaincfitemID(long maincfitemID) {
		this.maincfitemID = maincfitemID;
	}

	public BigDecimal getMaincfamount() {
		return maincfamount;
	}

	public void setMaincfamount(BigDecimal maincfamount) {
		this.maincfamount = maincfamount;
	}

	public long getMaincfassgrp() {
		return maincfassgrp;
	}

	public void setMaincfassgrp(long maincfassgrp) {
		this.maincfassgrp = maincfassgrp;
	}

	public long getMaincfcurrencyId() {
		return maincfcurrencyId;
	}

	public void setMaincfcurrencyId(long maincfcurrencyId) {
		this.maincfcurrencyId = maincfcurrencyId;
	}

	public BigDecimal getMaincforiamount() {
		return maincforiamount;
	}

	public void setMaincforiamount(BigDecimal maincforiamount) {
		this.maincforiamount = maincforiamount;
	}

	public long getSupcfitemID() {
		return supcfitemID;
	}

	public void setSupcfitemID(long supcfitemID) {
		this.supcfitemID = supcfitemID;
	}

	public BigDecimal getSupcfamount() {
		return supcfamount;
	}

	public void setSupcfamount(BigDecimal supcfamount) {
		this.supcfamount = supcfamount;
	}

	public BigDecimal getSuppcforiamount() {
		return suppcforiamount;
	}

	public void setSuppcforiamount(BigDecimal suppcforiamount) {
		this.suppcforiamount = suppcforiamount;
	}
}
