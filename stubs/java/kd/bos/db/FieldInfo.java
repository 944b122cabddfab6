// Stand-in for the platform's FieldInfo: one column of a table, read from JDBC metadata.
package kd.bos.db;

public class FieldInfo {
    private String fieldName;
    private String dataType;
    private int jdbcDataType;
    private int dataLength;
    private int dataPrecision;
    private int dataScale;
    private boolean nullable;
    private String dataDefault;
    private String fieldComment;
    private int fieldId;

    public FieldInfo(String fieldName, String dataType, int jdbcDataType, int dataLength, int dataScale,
                     boolean nullable, String dataDefault, String fieldComment, int fieldId) {
        this.fieldName = fieldName;
        this.dataType = dataType;
        this.jdbcDataType = jdbcDataType;
        this.dataLength = dataLength;
        this.dataPrecision = dataLength;
        this.dataScale = dataScale;
        this.nullable = nullable;
        this.dataDefault = dataDefault;
        this.fieldComment = fieldComment;
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDataType() {
        return dataType;
    }

    public int getJDBCDataType() {
        return jdbcDataType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getDataPrecision() {
        return dataPrecision;
    }

    public int getDataScale() {
        return dataScale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getDataDefault() {
        return dataDefault;
    }

    public String getFieldComment() {
        return fieldComment;
    }

    public int getFieldId() {
        return fieldId;
    }
}
