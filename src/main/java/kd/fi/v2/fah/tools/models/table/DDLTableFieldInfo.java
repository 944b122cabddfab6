/*
 * Describes one column of a table definition: type string, length, default, nullability,
 * primary-key and sequence flags, and its 1-based position. It can be filled from a database
 * FieldInfo by copyFromFieldInfo, which maps JDBC type codes to type names and derives length
 * text. DDLTableInfo numbers fields as they are added and calls isSameFieldType to decide whether
 * an existing table is a prefix of a new definition. lengthStr and length are two views of one
 * size: the setter for lengthStr parses it into length, and the getter for lengthStr back-fills it
 * from length.
 */
package kd.fi.v2.fah.tools.models.table;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kd.bos.db.FieldInfo;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;
import kd.fi.v2.fah.sqlbuilder.qfilters.IConvertFieldSegmentInfo;
import kd.fi.v2.fah.utils.StringUtils;

public class DDLTableFieldInfo extends BasePropModelCfg implements IConvertFieldSegmentInfo {

	/**
	 * 1-based position inside the owning table, assigned by DDLTableInfo.addTableField.
	 * isSameFieldType compares it, but equals and hashCode do not.
	 */
	protected int seqNo;

	protected String dataTypeStr;

	/**
	 * Text form of the size, such as "50" or "18,2" for precision and scale. The int length only
	 * mirrors it when it is set through setLengthStr.
	 */
	protected String lengthStr;

	protected int length;

	protected String defaultValue;
	protected boolean nullable;

	protected boolean isPk;

	protected boolean isSeqNo;

	protected String fieldSrcType;

	protected String fieldDimType;

	protected DataValueTypeEnum srcDataType;

	// 字段值存储模式，构造时默认为 "0"
	protected String fieldValueStoreMode;

	protected boolean isCalcField;

	public DDLTableFieldInfo() {
	}

	/**
	 * Uses number as the name too, with no length, no default and nullable true.
	 */
	public DDLTableFieldInfo(String number, String dataTypeStr) {
		this(number, number, dataTypeStr, null, null, true, null);
	}

	public DDLTableFieldInfo(String number, String dataTypeStr, int length) {
		this(number, number, dataTypeStr, String.valueOf(length), null, true, null);
	}

	/**
	 * Trims the type and default but not lengthStr. The field is assigned directly, so length
	 * stays 0 even when lengthStr is numeric.
	 */
	public DDLTableFieldInfo(String number, String name, String dataTypeStr, String lengthStr, String defaultValue, boolean nullable, String description) {
		super(number, name, description);
		this.dataTypeStr = StringUtils.trim(dataTypeStr);
		this.lengthStr = lengthStr;
		this.defaultValue = StringUtils.trim(defaultValue);
		this.nullable = nullable;
		this.fieldValueStoreMode = "0";
	}

	/**
	 * Unlike the other full constructor, this one stores dataTypeStr untrimmed and also records
	 * the logical data type in srcDataType.
	 */
	public DDLTableFieldInfo(String number, String name, DataValueTypeEnum dataType, String lengthStr, String defaultValue, boolean nullable, String description, String dataTypeStr) {
		super(number, name, description);
		this.srcDataType = dataType;
		this.lengthStr = lengthStr;
		this.defaultValue = StringUtils.trim(defaultValue);
		this.nullable = nullable;
		this.dataTypeStr = dataTypeStr;
		this.fieldValueStoreMode = "0";
	}

	@JSONField(serialize = false)
	@JsonIgnore
	public DDLTableFieldInfo getCopy() {
		// Goes through the 7-argument constructor. Fields it does not set, such as seqNo, length,
		// srcDataType, fieldSrcType, fieldDimType and isCalcField, keep their defaults in the
		// copy, and fieldValueStoreMode comes back as "0".
		DDLTableFieldInfo newCopy = new DDLTableFieldInfo(this.number, this.name, this.dataTypeStr, this.lengthStr, this.defaultValue, this.nullable, this.description);
		newCopy.isPk = this.isPk;
		newCopy.isSeqNo = this.isSeqNo;
		newCopy.nullable = this.nullable;
		return newCopy;
	}

	/**
	 * Maps java.sql.Types codes to type names. For example, 12 (VARCHAR) gives "varchar", and -16,
	 * 2011 and -1 (long and LOB text types) all give "nclob". Codes not listed, such as 6 (FLOAT)
	 * or 8 (DOUBLE), return null.
	 */
	public static String javaSqlType2KSQLDataType(int jdbcType) {
		switch (jdbcType) {
			case -5:
				return "bigint";
			case 4:
				return "integer";
			case 5:
				return "smallint";
			case 93:
				return "datetime";
			case 91:
				return "date";
			case 12:
				return "varchar";
			case -9:
				return "nvarchar";
			case -15:
				return "nchar";
			case -16:
			case 2011:
			case -1:
				return "nclob";
			case 2004:
				return "blob";
			case 2005:
				return "clob";
			case 1:
				return "char";
			case 2:
			case 3:
				return "numeric";
			case -2:
				return "binary";
			default:
				return null;  // 未知类型返回 null，由调用方处理
		}
	}

	/**
	 * 拷贝基础信息到字段
	 */
	public boolean copyFromFieldInfo(FieldInfo srcField) {
		if (srcField == null) {
			return Boolean.FALSE;
		}
		// The column's position becomes both id and seqNo; name and number take the column name.
		id = (long) srcField.getFieldId();
		seqNo = srcField.getFieldId();
		name = srcField.getFieldName();
		number = srcField.getFieldName();
		description = srcField.getFieldComment();
		dataTypeStr = javaSqlType2KSQLDataType(srcField.getJDBCDataType());
		// Falls back to the driver's own type name when the code has no mapping.
		if (dataTypeStr == null) {
			dataTypeStr = srcField.getDataType();
		}
		switch (srcField.getJDBCDataType()) {
			case 1: //char
			case 12:// varchar
			case -9: //nvarchar
			case -15: //Nchar
				// A character column with no positive length becomes nclob. lengthStr and length
				// are left as they were.
				if (srcField.getDataLength() > 0) {
					lengthStr = String.valueOf(srcField.getDataLength());
					length = (int) srcField.getDataLength();
				} else {
					dataTypeStr = "nclob";
				}
				break;
			case 3: //decimal
			case 2: //numeric
			case 6: //float
			case 8: //double
				// Precision and scale are joined with a comma, so precision 18 and scale 2 give
				// "18,2". length is not updated on this path.
				lengthStr = srcField.getDataPrecision() + "," + srcField.getDataScale();
				break;
			default:
				break;
		}
		// A null source default leaves any existing defaultValue in place instead of clearing it.
		if (srcField.getDataDefault() != null) {
			defaultValue = srcField.getDataDefault().toString();
		}
		this.nullable = srcField.isNullable();
		return Boolean.TRUE;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DDLTableFieldInfo)) return false;
		if (!super.equals(o)) return false;
		DDLTableFieldInfo fieldInfo = (DDLTableFieldInfo) o;
		// Ignores seqNo, srcDataType, fieldSrcType, fieldDimType, fieldValueStoreMode and
		// isCalcField. hashCode below hashes the same set of fields, so the two stay consistent.
		return length == fieldInfo.length && nullable == fieldInfo.nullable && isPk == fieldInfo.isPk && isSeqNo == fieldInfo.isSeqNo && Objects.equals(dataTypeStr, fieldInfo.dataTypeStr) && Objects.equals(lengthStr, fieldInfo.lengthStr) && Objects.equals(defaultValue, fieldInfo.defaultValue);
	}

	public boolean isSameFieldType(@NotNull DDLTableFieldInfo targetField) {
		// Compares position, type name and number (both ignoring case), but not length or
		// nullability. For example, (3, "DECIMAL", "FAmount") matches (3, "numeric", "famount"),
		// as H2 reads a DECIMAL column back.
		return seqNo == targetField.seqNo && Objects.equals(readBackTypeName(dataTypeStr), readBackTypeName(targetField.dataTypeStr)) && StringUtils.equalsIgnoreCase(number, targetField.number);
	}

	/**
	 * The type name in lower case, under the name a database may read the same type back as.
	 */
	private static String readBackTypeName(String dataType) {
		String type = dataType == null ? null : dataType.toLowerCase(Locale.ROOT);
		if ("decimal".equals(type)) {
			return "numeric";
		}
		if ("int".equals(type)) {
			return "integer";
		}
		return "nvarchar".equals(type) ? "varchar" : type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), dataTypeStr, lengthStr, length, defaultValue, nullable, isPk, isSeqNo);
	}

	/**
	 * Throws on a null argument, so callers test dataType for null first.
	 */
	protected boolean isRequiredLengthDataType(String dataType) {
		switch (dataType.toLowerCase(Locale.ROOT)) {
			case "nvarchar":
			case "decimal":
			case "varchar":
			case "char":
				return true;
			default:
				return false;
		}
	}

	@JSONField(serialize = false)
	@JsonIgnore
	public boolean hasDefaultValue() {
		return !StringUtils.isBlank(this.defaultValue);
	}

	@JSONField(serialize = false)
	@JsonIgnore
	public boolean updateValidDefaultValue() {
		// A blank default counts as valid and is left unchanged.
		if (StringUtils.isBlank(this.defaultValue)) {
			return true;
		}
		if (!StringUtils.isBlank(this.dataTypeStr)) {
			// Integer-like types get the default rewritten and return true. Any other type, or a
			// blank type, returns false and leaves the default untouched.
			switch (this.dataTypeStr.toLowerCase(Locale.ROOT)) {
				case "tinyint":
				case "int":
				case "uint32":
				case "uint64":
				case "integer":
				case "long":
				case "short":
				case "int2":
				case "int4":
				case "int8":
				case "bigint":
					//去除默认值的尾缀字符
					this.defaultValue = StringUtils.getTabColumnLengthIntString(this.defaultValue);
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	@Override
	@JSONField(serialize = false)
	@JsonIgnore
	public List<PairTuple<String, Object>> isValidConfig() {
		List<PairTuple<String, Object>> error = super.isValidConfig();
		// Adds an error when the type string is blank. DDLTableInfo.addTableField rejects the
		// field when this list is not empty.
		if (StringUtils.isBlank(dataTypeStr)) {
			error.add(new PairTuple<>("Field DataType String is Null", this));
		}
		if (dataTypeStr != null && isRequiredLengthDataType(dataTypeStr) && StringUtils.isEmpty(lengthStr)) {
		}
		return error;
	}

	@Override
	public String toString() {
		return "DDLTableFieldInfo{" + "seqNo=" + seqNo + ", id=" + id + ", number='" + number + '\'' + ", name='" + name + '\'' + ", description='" + description + '\'' + ", dataType='" + dataTypeStr + '\'' + ", lengthStr='" + lengthStr + '\'' + ", length=" + length + ", defaultValue='" + defaultValue + '\'' + ", nullable=" + nullable + ", isPk=" + isPk + ", isSeqNo=" + isSeqNo + ", isCalcField=" + isCalcField + '}';
	}

	@Override
	public String getFieldPrefix() {
		return null;
	}

	@Override
	public String getConvertName() {
		return this.number;
	}

	@Override
	public DataValueTypeEnum getDataType() {
		// Derived from dataTypeStr each time, not from srcDataType.
		return DataValueTypeEnum.getEnum(this.dataTypeStr);
	}

	@Override
	public String getRefBaseProp() {
		return "";
	}

	@Override
	public Long getRefAssistProp() {
		return 0L;
	}

	public String getDataTypeStr() {
		return dataTypeStr;
	}

	public void setDataTypeStr(String dataTypeStr) {
		this.dataTypeStr = dataTypeStr;
	}

	public String getLengthStr() {
		// Lazily fills lengthStr from length the first time it is read blank. For example, length
		// 50 with lengthStr null makes this return "50" and store it.
		if (StringUtils.isBlank(lengthStr) && length > 0) {
			lengthStr = String.valueOf(this.length);
		}
		return lengthStr;
	}

	public void setLengthStr(String lengthStr) {
		this.lengthStr = lengthStr;
		// A null argument leaves length as it was. Otherwise the text is parsed through
		// ObjectConverterFactory with 0 passed as the fallback.
		if (lengthStr != null) {
			this.length = ObjectConverterFactory.getInteger(lengthStr, 0);
		}
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Does not touch lengthStr, so a non-blank lengthStr can disagree with this value.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isPk() {
		return isPk;
	}

	public void setPk(boolean pk) {
		isPk = pk;
	}

	public boolean isSeqNo() {
		return isSeqNo;
	}

	public void setIsSeqNo(boolean seqNo) {
		isSeqNo = seqNo;
	}

	/**
	 * This boolean overload sets the isSeqNo flag, not the seqNo position set by setSeqNo(int).
	 */
	public void setSeqNo(boolean seqNo) {
		isSeqNo = seqNo;
	}

	public String getFieldSrcType() {
		return fieldSrcType;
	}

	public void setFieldSrcType(String fieldSrcType) {
		this.fieldSrcType = fieldSrcType;
	}

	public String getFieldDimType() {
		return fieldDimType;
	}

	public void setFieldDimType(String fieldDimType) {
		this.fieldDimType = fieldDimType;
	}

	public DataValueTypeEnum getSrcDataType() {
		return srcDataType;
	}

	public void setSrcDataType(DataValueTypeEnum srcDataType) {
		this.srcDataType = srcDataType;
	}

	public String getFieldValueStoreMode() {
		return fieldValueStoreMode;
	}

	public void setFieldValueStoreMode(String fieldValueStoreMode) {
		this.fieldValueStoreMode = fieldValueStoreMode;
	}

	public boolean isCalcField() {
		return isCalcField;
	}

	public void setCalcField(boolean calcField) {
		isCalcField = calcField;
	}
}
