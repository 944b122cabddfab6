package kd.fi.v2.fah.sqlbuilder.qfilters;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

/**
 * A field as it is to appear in generated SQL: owner prefix, converted column name and value type,
 * with the base data or assistant data it refers to (if any).
 */
public interface IConvertFieldSegmentInfo {

    String getFieldPrefix();

    String getConvertName();

    DataValueTypeEnum getDataType();

    /**
     * Entity number of the base data the field refers to, null when none.
     */
    default String getRefBaseProp() {
        return null;
    }

    /**
     * Id of the assistant data type the field refers to, null when none.
     */
    default Long getRefAssistProp() {
        return null;
    }
}
