package kd.fi.v2.fah.sqlbuilder.qfilters;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

/**
 * Where a filter item's field is found in generated SQL: owning table alias, column, value type and
 * output alias.
 */
public interface IFilterSegmentConvertResult {

    String getFieldOwnerTableAlias();

    String getFieldName();

    DataValueTypeEnum getFilterValueDataType();

    String getOutputAlias();
}
