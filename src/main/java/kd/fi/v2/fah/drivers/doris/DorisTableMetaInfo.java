/*
 * Extends the generic DDL table model with what a Doris table needs: its database, key model and
 * key columns, optional partitioning and bucketing, and an ordered map of table properties. Both
 * constructors mark the table as Doris and seed the properties from DorisSettingConstant defaults.
 * Later property calls either merge into that map or replace it outright. Validation adds
 * key-model and key-column rules to the inherited checks, and fields can be appended after
 * construction.
 */
package kd.fi.v2.fah.drivers.doris;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * Doris 表的完整元信息
 * */
public class DorisTableMetaInfo extends DDLTableInfo {

    /** 数据库名 */
    private String database;

    /** 表的 Key 模型类型 */
    private DorisKeyModelEnum keyModel;

    /** Key 列名列表（校验时必填） */
    private List<String> keyColumns;

    /** 分区表达式（可选，如 "RANGE(date) (PARTITION p1 VALUES [(2024-01-01), (2024-02-01)))"） */
    private String partitionExpression;

    /** 哈希分桶列（可选） */
    private String hashColumn;

    /** 表的 Properties 配置信息（描述此表在 Doris 中的属性） */
    private LinkedHashMap<String, String> properties;

    public DorisTableMetaInfo() {
        super();
        this.databaseType = DatabaseTypeEnum.Doris;
        this.properties   = DorisSettingConstant.getDefaultProperties();
    }


    /**
     * The table number is passed to the parent as both of its first two arguments.
     */
    public DorisTableMetaInfo(String number, DorisKeyModelEnum keyModel, String description) {
        super(number, number, description);
        this.databaseType = DatabaseTypeEnum.Doris;
        this.keyModel     = keyModel;
        this.properties   = DorisSettingConstant.getDefaultProperties();
    }

    @Override
    public String toString() {
        return "DorisTable{" +
                "database='" + database + '\'' +
                ", name='" + name + '\'' +
                ", keyModel=" + keyModel +
                ", keyColumns=" + keyColumns +
                ", partitionExpression='" + partitionExpression + '\'' +
                ", hashColumn='" + hashColumn + '\'' +
                ", properties=" + properties +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * 校验 Doris 表配置的合法性
     * 额外校验：Key 模型不能为空，且必须有 Key 列
     */
    @Override

    @JSONField(serialize = false)
    @JsonIgnore
    public List<PairTuple<String, Object>> isValidConfig() {
        // Starts from the parent's error list and appends to it, so the parent must return a
        // mutable list. Each error pairs a message with this table, and an empty list means the
        // table is valid.
        List<PairTuple<String, Object>> error = super.isValidConfig();
        if (keyModel == null) {
            error.add(new PairTuple<>("Doris Key Model type is Null", this));
        }
        if (keyColumns == null || keyColumns.isEmpty()) {
            error.add(new PairTuple<>("Doris Key Columns cannot be empty", this));
        }
        return error;
    }

    /**
     * 追加字段列表到当前表
     */
    public void addFields(@NotNull List<DDLTableFieldInfo> newFields) {
        // Creates the field list on first use; new fields go after the existing ones in their
        // given order, and duplicates are not checked.
        if (fields == null) {
            fields = new LinkedList<>();
        }
        fields.addAll(newFields);
    }

    /**
     * 设置单个 Properties 属性（覆盖同名 key）
     */
    public void setProperty(String key, String value) {
        // If setPropertiesMap left the map null, the defaults are restored before the single key
        // is set.
        if (properties == null) {
            properties = DorisSettingConstant.getDefaultProperties();
        }
        properties.put(key, value);
    }

    /**
     * 一次性设置多个 Properties（合并到已有 Properties，覆盖同名 key）
     */
    public void setProperties(Map<String, String> customProperties) {
        // Same default recovery as setProperty, and a null argument leaves the map unchanged.
        // Custom values replace defaults in place, and new keys are added at the end in insertion
        // order.
        if (properties == null) {
            properties = DorisSettingConstant.getDefaultProperties();
        }
        if (customProperties != null) {
            properties.putAll(customProperties);
        }
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public DorisKeyModelEnum getKeyModel() {
        return keyModel;
    }

    public void setKeyModel(DorisKeyModelEnum keyModel) {
        this.keyModel = keyModel;
    }

    public List<String> getKeyColumns() {
        return keyColumns;
    }

    public void setKeyColumns(List<String> keyColumns) {
        this.keyColumns = keyColumns;
    }

    public String getPartitionExpression() {
        return partitionExpression;
    }

    public void setPartitionExpression(String partitionExpression) {
        this.partitionExpression = partitionExpression;
    }

    public String getHashColumn() {
        return hashColumn;
    }

    public void setHashColumn(String hashColumn) {
        this.hashColumn = hashColumn;
    }

    /**
     * Returns the live map, so a caller's edits change this table's properties.
     */
    public LinkedHashMap<String, String> getProperties() {
        return properties;
    }

    /**
     * Replaces the whole map and drops the defaults; null is accepted, and a later setProperty or
     * setProperties puts the defaults back.
     */
    public void setPropertiesMap(LinkedHashMap<String, String> properties) {
        this.properties = properties;
    }
}
