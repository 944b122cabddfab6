/*
 * Describes a table definition: its database type, an ordered list of column definitions and a
 * list of indexes. addTableField builds or accepts columns, validates them and numbers them in
 * order. compareAndGetNewFields compares this definition against an existing table to find columns
 * that can be appended. freshDatabaseType switches the type to ClickHouse based on a name prefix.
 * isValidConfig gathers errors from the table and from every field.
 */
package kd.fi.v2.fah.tools.models.table;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.drivers.clickhouse.ClickhouseDataTypeEnum;
import kd.fi.v2.fah.drivers.common.IDatabaseDataTypeEnum;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;
import kd.fi.v2.fah.utils.StringUtils;

public class DDLTableInfo extends BasePropModelCfg {
	private static final Log logger = LogFactory.getLog(DDLTableInfo.class);


	/**
	 * Defaults to KSQL. Only freshDatabaseType or setDatabaseType changes it.
	 */
	protected DatabaseTypeEnum databaseType = DatabaseTypeEnum.KSQL;

	protected List<DDLTableFieldInfo> fields;
	protected List<DDLTableIndexInfo> indexes;

	protected boolean outputDropBeforeCreateTable = Boolean.TRUE;

	public DDLTableInfo() {
	}

	public DDLTableInfo(String number, String name, String description) {
		super(number, name, description);
	}

	@Override
	public String toString() {
		return "TableConfig{" + "databaseType='" + databaseType + '\'' + ", number='" + number + '\'' + ", name='" + name + '\'' + ", description='" + description + '\'' + ", fields=" + fields + ", indexes=" + indexes + '}';
	}

	/**
	 * Returns the first field flagged as primary key, in list order, or null when there is none.
	 */
	public DDLTableFieldInfo getPKField() {
		if (fields == null || fields.isEmpty()) {
			return null;
		}
		for (DDLTableFieldInfo fieldConfig : fields) {
			if (fieldConfig.isPk()) {
				return fieldConfig;
			}
		}
		return null;
	}

	public List<DDLTableFieldInfo> compareAndGetNewFields(@NotNull DDLTableInfo existingTableInfo) {
		List<DDLTableFieldInfo> existingFields = existingTableInfo.getFields();
		if (existingFields == null || existingFields.isEmpty() || fields == null || fields.isEmpty()) {
			logger.info("--compareAndGetNewFields--{}", existingFields);
			// With no existing fields, this returns this definition's own list, which may be null.
			// When this definition is empty but the table is not, it returns an empty list.
			return existingFields == null || existingFields.isEmpty() ? fields : Collections.emptyList();
		}
		logger.info("--compareAndGetNewFields: existingFields.size={}, fields.size={}", existingFields.size(), fields.size());
		// The existing table must be strictly shorter than the new definition; otherwise nothing
		// is added.
		if (existingFields.size() >= fields.size()) {
			return Collections.emptyList();
		}
		// 现有表的字段必须是新定义字段的排序前缀字段值
		List<String> fieldNames = new ArrayList<>(existingFields.size());
		Iterator<DDLTableFieldInfo> existingFieldIter = existingFields.iterator();
		Iterator<DDLTableFieldInfo> newFieldIter = fields.iterator();
		while (existingFieldIter.hasNext()) {
			DDLTableFieldInfo oldField = existingFieldIter.next();
			fieldNames.add(oldField.getNumber().toLowerCase());
			// Cannot run out, because the new list is known to be longer than the existing one.
			DDLTableFieldInfo newField = newFieldIter.next();
			// Any mismatch in position, type or name at the same index means the existing table is
			// not a prefix, so no fields are returned.
			if (!oldField.isSameFieldType(newField)) {
				return Collections.emptyList();
			}
		}
		List<DDLTableFieldInfo> result = new LinkedList<>();
		// existingFields is the prefix of the fields
		while (newFieldIter.hasNext()) {
			DDLTableFieldInfo fieldInfo = newFieldIter.next();
			// field names are ignored case
			if (!fieldNames.contains(fieldInfo.getNumber().toLowerCase())) {
				result.add(fieldInfo);
			}
		}
		return result;
	}

	/**
	 * 刷新识别数据库类型
	 */
	public void freshDatabaseType() {
		if (StringUtils.isBlank(this.name)) {
			return;
		}
		// Only the lowercased table name is compared against "(" + code + ")". A name without that
		// prefix leaves databaseType unchanged, so it never switches back to KSQL here.
		if (this.name.toLowerCase(Locale.ROOT).startsWith("(" + DatabaseTypeEnum.ClickHouse.getDbTypeCode() + ")")) {
			this.databaseType = DatabaseTypeEnum.ClickHouse;
		}
	}

	public DDLTableFieldInfo addTableField(DDLTableFieldInfo fieldInfo) {
		if (fieldInfo == null) {
			return null;
		}
		if (this.fields == null) {
			this.fields = new LinkedList<>();
		}
		// Overwrites any seqNo the field already had with its 1-based position. For example, with
		// two fields present, the added field gets 3. setFields bypasses this numbering.
		fieldInfo.setSeqNo(this.fields.size() + 1);
		this.fields.add(fieldInfo);
		return fieldInfo;
	}

	public DDLTableFieldInfo addTableField(String number, ClickhouseDataTypeEnum dataType, int length) {
		DDLTableFieldInfo fieldInfo = new DDLTableFieldInfo(number, dataType.getDDLDataTypeStr(), length);
		// When validation reports any error, nothing is added and null is returned.
		if (fieldInfo.isValidConfig().isEmpty()) {
			return this.addTableField(fieldInfo);
		}
		return null;
	}

	public DDLTableFieldInfo addTableField(String number, ClickhouseDataTypeEnum dataType, String lengthStr, String defaultValue, boolean nullable, String description) {
		DDLTableFieldInfo fieldInfo = new DDLTableFieldInfo(number, number, dataType.getDDLDataTypeStr(), lengthStr, defaultValue, nullable, description);
		if (fieldInfo.isValidConfig().isEmpty()) {
			return this.addTableField(fieldInfo);
		}
		return null;
	}

	public DDLTableFieldInfo addTableField(String number,
										   DataValueTypeEnum dataType,
										   IDatabaseDataTypeEnum dataTypeEnum,
										   boolean nullable,
										   String description) {

		// The database-specific enum supplies the default length, default value and DDL type name,
		// while dataType is stored as srcDataType.
		DDLTableFieldInfo fieldInfo = new DDLTableFieldInfo(number, number,
				dataType,
				dataTypeEnum.getDefaultLengthStr(), dataTypeEnum.getDefaultValueStr(), nullable, description, dataTypeEnum.getDDLDataTypeStr());
		if (fieldInfo.isValidConfig().isEmpty()) {
			return this.addTableField(fieldInfo);
		}
		return null;
	}

	@Override
	@JSONField(serialize = false)
	@JsonIgnore
	public List<PairTuple<String, Object>> isValidConfig() {
		List<PairTuple<String, Object>> error = super.isValidConfig();
		if (StringUtils.isBlank(this.databaseType)) {
			error.add(new PairTuple<>("DatabaseTypeEnum is Null", this));
		}

		if (this.fields != null && !this.fields.isEmpty()) {
			// Null entries in the list are skipped rather than reported.
			for (DDLTableFieldInfo fieldInfo : this.fields) {
				if (fieldInfo == null) {
					continue;
				}
				error.addAll(fieldInfo.isValidConfig());
			}
		}
		return error;
	}

	@JSONField(serialize = false)
	@JsonIgnore
	public int getTotalFieldCnt() {
		return this.fields != null ? this.fields.size() : 0;
	}

	public List<DDLTableFieldInfo> getFields() {
		return fields;
	}

	public void setFields(List<DDLTableFieldInfo> fields) {
		this.fields = fields;
	}

	public List<DDLTableIndexInfo> getIndexes() {
		return indexes;
	}

	public void setIndexes(List<DDLTableIndexInfo> indexes) {
		this.indexes = indexes;
	}

	public DatabaseTypeEnum getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DatabaseTypeEnum databaseType) {
		this.databaseType = databaseType;
	}

	public boolean isOutputDropBeforeCreateTable() {
		return outputDropBeforeCreateTable;
	}

	public void setOutputDropBeforeCreateTable(boolean outputDropBeforeCreateTable) {
		this.outputDropBeforeCreateTable = outputDropBeforeCreateTable;
	}

}
