/*
 * One base-data value row of a mapped main cash-flow item: the mapping factor (key and source) and the
 * expression that supplies it, with the entity the expression describes. field tells whether the
 * expression is a plain bill field.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchMainDataMapping implements Serializable {
	private static final long serialVersionUID = 1L;
	private String factorkey;
	private String factorsource;
	private String expkey;
	private String expdescentity;
	private boolean field;

	public String getFactorkey() {
		return factorkey;
	}

	public void setFactorkey(String factorkey) {
		this.factorkey = factorkey;
	}

	public String getFactorsource() {
		return factorsource;
	}

	public void setFactorsource(String factorsource) {
		this.factorsource = factorsource;
	}

	public String getExpkey() {
		return expkey;
	}

	public void setExpkey(String expkey) {
		this.expkey = expkey;
	}

	public String getExpdescentity() {
		return expdescentity;
	}

	public void setExpdescentity(String expdescentity) {
		this.expdescentity = expdescentity;
	}

	public boolean isField() {
		return field;
	}

	public void setField(boolean field) {
		this.field = field;
	}
}
