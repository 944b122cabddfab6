/*
 * One cash-flow source of a voucher template row. sourcetype decides which part is used: fix
 * (fixed main and supplementary items, either the single constid/suppcfid or the cached lists
 * with their descriptions), mapping (base-data mappings for main and supplementary items with
 * their value rows), exp (expressions) or commonmapping (flexible mappings).
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class only stores values: no setter checks sourcetype against the other fields, so fields
 * that belong to another source kind can hold values at the same time, and a reader picks the part
 * to use by sourcetype alone.
 */
public class VchTplCashflow implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored exactly as given; an unknown or null source type is not rejected here.
	 */
	private String sourcetype;
	/**
	 * The id fields are primitive longs, so an id that was never set reads as 0 rather than null.
	 */
	private long constid;
	private long suppcfid;
	private long fieldmappingid;
	private long supmappingid;
	private String sourcefield;
	private String exp;
	private String supexp;
	private String description;
	private String supdescription;
	private long flexMainMappingid;
	private long flexSupMappingid;
	/**
	 * Both flexible mappings start as empty VchFlexMappingItem objects, so a new instance can take
	 * rows through getMainFlexMapping().addDataCol(row) without a setter call first.
	 */
	private VchFlexMappingItem mainFlexMapping = new VchFlexMappingItem();
	private VchFlexMappingItem supFlexMapping = new VchFlexMappingItem();
	private String newconstdesc;
	private String newsuppcfitemdesc;
	/**
	 * The four lists start empty, so on a new instance their getters never return null; only a
	 * setter given null makes them return null.
	 */
	private List<VchTplCashflowConst> vchFixData = new ArrayList<>();
	private List<VchTplSuppcfitem> vchFixSuppcfData = new ArrayList<>();
	private List<VchMainDataMapping> vchMainDataMapping = new ArrayList<>();
	private List<VchSupDataMapping> vchSupDataMapping = new ArrayList<>();

	public String getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public long getConstid() {
		return constid;
	}

	/**
	 * Sets the single fixed main item; setting it does not change vchFixData, so the two can
	 * disagree.
	 */
	public void setConstid(long constid) {
		this.constid = constid;
	}

	public long getSuppcfid() {
		return suppcfid;
	}

	public void setSuppcfid(long suppcfid) {
		this.suppcfid = suppcfid;
	}

	public long getFieldmappingid() {
		return fieldmappingid;
	}

	public void setFieldmappingid(long fieldmappingid) {
		this.fieldmappingid = fieldmappingid;
	}

	public long getSupmappingid() {
		return supmappingid;
	}

	public void setSupmappingid(long supmappingid) {
		this.supmappingid = supmappingid;
	}

	public String getSourcefield() {
		return sourcefield;
	}

	public void setSourcefield(String sourcefield) {
		this.sourcefield = sourcefield;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getSupexp() {
		return supexp;
	}

	public void setSupexp(String supexp) {
		this.supexp = supexp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSupdescription() {
		return supdescription;
	}

	public void setSupdescription(String supdescription) {
		this.supdescription = supdescription;
	}

	public long getFlexMainMappingid() {
		return flexMainMappingid;
	}

	public void setFlexMainMappingid(long flexMainMappingid) {
		this.flexMainMappingid = flexMainMappingid;
	}

	public long getFlexSupMappingid() {
		return flexSupMappingid;
	}

	public void setFlexSupMappingid(long flexSupMappingid) {
		this.flexSupMappingid = flexSupMappingid;
	}

	public VchFlexMappingItem getMainFlexMapping() {
		return mainFlexMapping;
	}

	/**
	 * Replaces the whole mapping object; the one passed in is kept by reference, so later changes
	 * to it show here.
	 */
	public void setMainFlexMapping(VchFlexMappingItem mainFlexMapping) {
		this.mainFlexMapping = mainFlexMapping;
	}

	public VchFlexMappingItem getSupFlexMapping() {
		return supFlexMapping;
	}

	public void setSupFlexMapping(VchFlexMappingItem supFlexMapping) {
		this.supFlexMapping = supFlexMapping;
	}

	public String getNewconstdesc() {
		return newconstdesc;
	}

	public void setNewconstdesc(String newconstdesc) {
		this.newconstdesc = newconstdesc;
	}

	public String getNewsuppcfitemdesc() {
		return newsuppcfitemdesc;
	}

	public void setNewsuppcfitemdesc(String newsuppcfitemdesc) {
		this.newsuppcfitemdesc = newsuppcfitemdesc;
	}

	/**
	 * Returns the held list itself, not a copy, so rows added to it become part of this cash-flow
	 * setting.
	 */
	public List<VchTplCashflowConst> getVchFixData() {
		return vchFixData;
	}

	/**
	 * Keeps the given list by reference; a null list makes a later getVchFixData().add(...) throw
	 * NullPointerException.
	 */
	public void setVchFixData(List<VchTplCashflowConst> vchFixData) {
		this.vchFixData = vchFixData;
	}

	public List<VchTplSuppcfitem> getVchFixSuppcfData() {
		return vchFixSuppcfData;
	}

	public void setVchFixSuppcfData(List<VchTplSuppcfitem> vchFixSuppcfData) {
		this.vchFixSuppcfData = vchFixSuppcfData;
	}

	public List<VchMainDataMapping> getVchMainDataMapping() {
		return vchMainDataMapping;
	}

	public void setVchMainDataMapping(List<VchMainDataMapping> vchMainDataMapping) {
		this.vchMainDataMapping = vchMainDataMapping;
	}

	/**
	 * Typed VchSupDataMapping, so rows held as a plain VchMainDataMapping cannot be added here
	 * unless they were created as the subclass.
	 */
	public List<VchSupDataMapping> getVchSupDataMapping() {
		return vchSupDataMapping;
	}

	public void setVchSupDataMapping(List<VchSupDataMapping> vchSupDataMapping) {
		this.vchSupDataMapping = vchSupDataMapping;
	}
}
