package kd.fi.v2.fah.sqlbuilder;

/**
 * Column layout of an insert SQL builder: key, sequence and data columns, each with a default value.
 */
public interface IAddSqlColumn {

    /**
     * Role of a column in the insert statement.
     */
    enum ColumnGrpType {
        /** primary key, filled by the id generator when empty */
        PKColumn,
        /** row sequence number, filled from the row position */
        SequenceColumn,
        /** ordinary data column */
        DataColumn
    }

    /**
     * How a data column's value is produced.
     */
    enum ColumnUsageType {
        /** value written per row */
        NormalData,
        /** same default value on every row */
        ConstantData
    }

    void addPKColumn(String columnName);

    void addSequenceColumn(String columnName);

    void addSingleColumn(ColumnGrpType grpType, String columnName, ColumnUsageType usageType, Object defaultValue);
}
