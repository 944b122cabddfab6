/*
 * Where the value of one accounting dimension comes from in a voucher template row: the
 * dimension type, the kind of source (field, constant or expression) and the source itself.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchTplAsstDimFactorSource implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemClass;
	private String sourceType;
	private String source;

	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
