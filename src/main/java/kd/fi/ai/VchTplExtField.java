/*
 * Plain holder for one extension field of a voucher template. It stores the source field name, the
 * template key and display name, a VchTplFieldSort value, and whether the field takes part in the
 * merge key. It has no logic beyond getters and setters, and any field left unset stays null or
 * false.
 */
package kd.fi.ai;

import kd.bos.ext.fi.ai.builder.plugin.fieldenum.VchTplFieldSort;

public class VchTplExtField {
	// 字段名称
	private String          fieldName;
	// 模板扩展字段标识与名称
	private String          tplFieldKey;
	private String          tplFieldName;
	/**
	 * Holds the sort value as given by the caller, with no check or default applied in this class.
	 */
	private VchTplFieldSort vchTplFieldSort;
	// 是否作为合并依据
	private boolean         mergeKey;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getTplFieldKey() {
		return tplFieldKey;
	}

	public void setTplFieldKey(String tplFieldKey) {
		this.tplFieldKey = tplFieldKey;
	}

	public String getTplFieldName() {
		return tplFieldName;
	}

	public void setTplFieldName(String tplFieldName) {
		this.tplFieldName = tplFieldName;
	}

	public VchTplFieldSort getVchTplFieldSort() {
		return vchTplFieldSort;
	}

	public void setVchTplFieldSort(VchTplFieldSort vchTplFieldSort) {
		this.vchTplFieldSort = vchTplFieldSort;
	}

	/**
	 * Defaults to false, so a new field is not part of the merge key until it is set.
	 */
	public boolean isMergeKey() {
		return mergeKey;
	}

	public void setMergeKey(boolean mergeKey) {
		this.mergeKey = mergeKey;
	}

}
