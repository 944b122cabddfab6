/*
 * Serializable value holder for one common assist item: its value source type and fixed value, its
 * code and name, whether it must balance, whether it is required and accounted, and its sequence.
 * An instance initializer sets defaults, which the no-argument constructor keeps and the full
 * constructor overwrites. The id is set only through setId.
 */
package kd.fi.ai;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class CommonAssistItem implements Serializable {

	private static final long serialVersionUID = -7815576017417462826L;

	{
		// Runs before either constructor body, and the field declarations below have no
		// initializers, so these defaults survive. They give value source type "1", empty code and
		// name, required and accounted true, balance false and seq 0.
		valuesourcetype = "1";
		comassistnumber = "";
		comassistname = "";
		valuesource = "";
		isbalance = false;
		isrequire = true;
		isAccheck = true;
		this.seq=0;

	}

	public CommonAssistItem() {
	}

	public CommonAssistItem(String valuesourcetype, String comassistnumber, String comassistname, Object valuesource,
			boolean isbalance, boolean isrequire,int seq ,boolean isAccheck) {
		// Assigns every field except id, so id stays null after this constructor.
		super();

		this.comassistname = comassistname;
		this.comassistnumber = comassistnumber;
		this.isbalance = isbalance;
		this.isrequire = isrequire;
		this.valuesource = valuesource;
		this.valuesourcetype = valuesourcetype;
		this.seq=seq;
		this.isAccheck = isAccheck;

	}

	private Long id;
	/** 取值来源类型*/
	private String valuesourcetype;
	/** 辅助项代码*/
	private String comassistnumber;
	/** 辅助项名称*/
	private String comassistname;
	/** 固定值*/
	private Object valuesource;
	/** 是否平衡*/
	private boolean isbalance;
	/** 必录*/
	private boolean isrequire;

	/** 是否已核算*/
	private boolean isAccheck;
	/**序号*/
	private int seq;


	@SimplePropertyAttribute
	public String getValuesourcetype() {
		return valuesourcetype;
	}
	public void setValuesourcetype(String valuesourcetype) {
		this.valuesourcetype = valuesourcetype;
	}

	@SimplePropertyAttribute
	public String getComassistnumber() {
		return comassistnumber;
	}

	public void setComassistnumber(String comassistnumber) {
		this.comassistnumber = comassistnumber;
	}

	@SimplePropertyAttribute
	public String getComassistname() {
		return comassistname;
	}
	public void setComassistname(String comassistname) {
		this.comassistname = comassistname;
	}

	@SimplePropertyAttribute
	public Object getValuesource() {
		return valuesource;
	}


	public void setValuesource(Object valuesource) {
		this.valuesource = valuesource;
	}

	@SimplePropertyAttribute
	public boolean isIsbalance() {
		return isbalance;
	}
	public void setIsbalance(boolean isbalance) {
		this.isbalance = isbalance;
	}

	@SimplePropertyAttribute
	public boolean isIsrequire() {
		return isrequire;
	}
	public void setIsrequire(boolean isrequire) {
		this.isrequire = isrequire;
	}
	@SimplePropertyAttribute
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	@SimplePropertyAttribute
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Unlike the other getters, this one carries no SimplePropertyAttribute, and it is named
	 * isAccheck rather than following the isIs pattern of isIsbalance.
	 */
	public boolean isAccheck() {
		return isAccheck;
	}
	public void setAccheck(boolean accheck) {
		isAccheck = accheck;
	}
}
