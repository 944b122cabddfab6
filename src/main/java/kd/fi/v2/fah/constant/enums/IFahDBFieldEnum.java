/*
 * Extends a data-item key with how a field is stored in the database: its column name, its
 * position in the row, and its value type. Implementors supply only the three abstract getters.
 * The upper-case getDB* methods delegate to them. Length, default value and nullability default to
 * null, meaning not specified.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.v2.fah.storage.IDataItemKey;

public interface IFahDBFieldEnum extends IDataItemKey<String> {

    /**
     * <p>数据库表达形式字段名
     *
     * @return 字段名
     */
    String getDbfieldNumber();

    /**
     * Alias that delegates to getDbfieldNumber, so implementors override only the lower-case form.
     */
    default String getDBFieldNumber() {
        return this.getDbfieldNumber();
    }

    /**
     * <p>数据库表达形式字段序号
     *
     * @return 返回字段数据对应顺序
     */
    int getDbfieldIndex();

    default int getDBFieldIndex() {
        return this.getDbfieldIndex();
    }

    /**
     * <p>业务字段对应的值类型
     *
     * @return 数据类型
     */
    DataValueTypeEnum getFieldDataValueType();

    default String getFieldLengthStr() {
        return null;
    }

    default Object getFieldDefaultValue() {
        return null;
    }

    /**
     * Returns a Boolean null rather than false, so callers must not unbox it without a null check.
     */
    default Boolean isNullable() {
        return null;
    }

    /* 是否为真实表字段 */
    default boolean isRealTableField() {
        // Boolean.TRUE is unboxed to true. Implementors override this for fields that are not real
        // table columns.
        return Boolean.TRUE;
    }
}
