/*
 * Extends the generic DDL field description with figures specific to ClickHouse. Every figure is a
 * nullable wrapper, so a value that was never read stays null rather than zero. Only setType does
 * more than store a value: it keeps the inherited DDL type text in step with the enum. A subclass
 * that assigns the protected type field directly therefore leaves that text out of step.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;

/**
 * A ClickHouse column as described by system.columns: type, default kind, numeric precision,
 * storage figures and key membership.
 */
public class ClickHouseTableColumnMetaInfo extends DDLTableFieldInfo {

    protected ClickhouseDataTypeEnum type;
    /**
     * The kind of the column's default expression as reported, such as DEFAULT, MATERIALIZED or
     * ALIAS; it is empty when the column has no default.
     */
    protected String defaultKind;
    /**
     * Numeric precision, radix and scale, and datetime precision, are kept as reported and can
     * stay null for types that have none.
     */
    protected Long numeric_precision;
    protected Long numeric_precision_radix;
    protected Long numeric_scale;
    protected Long datetime_precision;
    /**
     * Byte counts of the column's stored data, compressed and uncompressed, and of its marks.
     */
    protected Long dataCompressedBytes;
    protected Long dataUncompressedBytes;
    protected Long marksBytes;
    /**
     * Key membership flags are kept as the 0/1 values that system.columns reports, and are null
     * when not read.
     */
    protected Integer isInPartitionKey;
    protected Integer isInSortingKey;
    protected Integer isInPrimaryKey;
    protected Integer isInSamplingKey;

    public ClickHouseTableColumnMetaInfo() {
    }

    public ClickhouseDataTypeEnum getType() {
        return type;
    }

    /**
     * Also sets the column's DDL type name.
     */
    public void setType(ClickhouseDataTypeEnum type) {
        this.type = type;
        // A null type also clears the DDL type text, so the enum and the text never disagree after
        // this call.
        setDataTypeStr(type == null ? null : type.getDDLDataTypeStr());
    }

    public String getDefaultKind() {
        return defaultKind;
    }

    public void setDefaultKind(String defaultKind) {
        this.defaultKind = defaultKind;
    }

    public Long getNumeric_precision() {
        return numeric_precision;
    }

    public void setNumeric_precision(Long numeric_precision) {
        this.numeric_precision = numeric_precision;
    }

    public Long getNumeric_precision_radix() {
        return numeric_precision_radix;
    }

    public void setNumeric_precision_radix(Long numeric_precision_radix) {
        this.numeric_precision_radix = numeric_precision_radix;
    }

    public Long getNumeric_scale() {
        return numeric_scale;
    }

    public void setNumeric_scale(Long numeric_scale) {
        this.numeric_scale = numeric_scale;
    }

    public Long getDatetime_precision() {
        return datetime_precision;
    }

    public void setDatetime_precision(Long datetime_precision) {
        this.datetime_precision = datetime_precision;
    }

    public Long getDataCompressedBytes() {
        return dataCompressedBytes;
    }

    public void setDataCompressedBytes(Long dataCompressedBytes) {
        this.dataCompressedBytes = dataCompressedBytes;
    }

    public Long getDataUncompressedBytes() {
        return dataUncompressedBytes;
    }

    public void setDataUncompressedBytes(Long dataUncompressedBytes) {
        this.dataUncompressedBytes = dataUncompressedBytes;
    }

    public Long getMarksBytes() {
        return marksBytes;
    }

    public void setMarksBytes(Long marksBytes) {
        this.marksBytes = marksBytes;
    }

    public Integer getIsInPartitionKey() {
        return isInPartitionKey;
    }

    public void setIsInPartitionKey(Integer isInPartitionKey) {
        this.isInPartitionKey = isInPartitionKey;
    }

    public Integer getIsInSortingKey() {
        return isInSortingKey;
    }

    public void setIsInSortingKey(Integer isInSortingKey) {
        this.isInSortingKey = isInSortingKey;
    }

    public Integer getIsInPrimaryKey() {
        return isInPrimaryKey;
    }

    public void setIsInPrimaryKey(Integer isInPrimaryKey) {
        this.isInPrimaryKey = isInPrimaryKey;
    }

    public Integer getIsInSamplingKey() {
        return isInSamplingKey;
    }

    public void setIsInSamplingKey(Integer isInSamplingKey) {
        this.isInSamplingKey = isInSamplingKey;
    }
}
