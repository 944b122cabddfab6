/*
 * One row of a flexible (common) mapping of a cash-flow setting: which mapping type and name
 * apply, whether a value is required, the source field and the mapping expression with its
 * display text, and the parent mapping id.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchSingleFlexMapping implements Serializable {
	private static final long serialVersionUID = 1L;
	private long mappingType;
	private String mappingName;
	private boolean ismustInput;
	private String sourceField;
	private String mappingexp;
	private String mappingexpstr;
	private long parentIds;

	public long getMappingType() {
		return mappingType;
	}

	public void setMappingType(long mappingType) {
		this.mappingType = mappingType;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public boolean isIsmustInput() {
		return ismustInput;
	}

	/**
	 * A null value counts as not required.
	 */
	public void setIsmustInput(Boolean ismustInput) {
		this.ismustInput = Boolean.TRUE.equals(ismustInput);
	}

	public String getSourceField() {
		return sourceField;
	}

	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}

	public String getMappingexp() {
		return mappingexp;
	}

	public void setMappingexp(String mappingexp) {
		this.mappingexp = mappingexp;
	}

	public String getMappingexpstr() {
		return mappingexpstr;
	}

	public void setMappingexpstr(String mappingexpstr) {
		this.mappingexpstr = mappingexpstr;
	}

	public long getParentIds() {
		return parentIds;
	}

	public void setParentIds(long parentIds) {
		this.parentIds = parentIds;
	}
}
