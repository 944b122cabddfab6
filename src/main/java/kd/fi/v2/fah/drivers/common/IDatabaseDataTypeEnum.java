package kd.fi.v2.fah.drivers.common;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

/**
 * Column data type of one database dialect: its DDL name, JDBC type, default length and default
 * value, the mapping from the module's value types, and how values are written as SQL text.
 */
public interface IDatabaseDataTypeEnum {

    String getDDLDataTypeStr();

    int getJdbcDataType();

    String getDefaultLengthStr();

    String getDefaultValueStr();

    IDatabaseDataTypeEnum convertFromDataValueType(DataValueTypeEnum dataValueType);

    IDatabaseDataTypeEnum convertFromDataValueType(ObjectConverterFactory.CommonDataTypeEnums commonDataType);

    String convertToSQLString(IDatabaseDataTypeEnum dataType, Object srcValue);

    /**
     * Writes the value as the column type the common type maps to in this dialect.
     */
    default String convertToSQLString(ObjectConverterFactory.CommonDataTypeEnums commonDataType, Object srcValue) {
        return convertToSQLString(convertFromDataValueType(commonDataType), srcValue);
    }

    /**
     * Writes the value as the column type the value type maps to in this dialect.
     */
    default String convertToSQLString(DataValueTypeEnum dataValueType, Object srcValue) {
        IDatabaseDataTypeEnum columnType = dataValueType == null ? null : convertFromDataValueType(dataValueType);
        return columnType == null ? (srcValue == null ? null : srcValue.toString()) : convertToSQLString(columnType, srcValue);
    }
}
