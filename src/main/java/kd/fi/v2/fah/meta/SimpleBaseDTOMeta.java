/*
 * Holds the ordered field definitions of a row-shaped DTO, keyed by column code, and maps each
 * field to its position in a value array and to the database field used in SQL queries. Fields
 * added one at a time through addColumn, or in bulk through the static builders, take their
 * current count as both read and write position and as sequence, so positions always match
 * insertion order. getSelectFields and getQuerySelectString walk the fields in that same order.
 * Lookups by code or index return -1 or null when nothing matches. The primary key and sequence
 * column indexes are kept alongside the fields and carried over by copyFrom.
 */
package kd.fi.v2.fah.meta;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.table.meta.impl.SimpleTableFieldMeta;
import kd.fi.v2.fah.models.table.meta.impl.SimpleTableMeta;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * dto 字段元素信息
 *
 */
public class SimpleBaseDTOMeta extends SimpleTableMeta<String> {

    /**
     * Index of the primary key column; -1 means none has been set. Nothing here checks it against
     * the field count.
     */
    protected int pkColumnIndex = -1;

    /**
     * Index of the sequence column; -1 means none has been set. Like pkColumnIndex, it is only
     * stored and copied here.
     */
    protected int seqColumnIndex = -1;

    /**
     * 元素构建函数
     */
    public SimpleBaseDTOMeta() {
    }

    /**
     * 元素构建函数
     * @param tableNum 表编码
     */
    public SimpleBaseDTOMeta(String tableNum) {
        super(tableNum);
        // The table code also becomes the metaKey, so the meta is identified by the same code it
        // was built from.
        this.metaKey = tableNum;
    }

    /**
     * 获取真实的DB数据表字段数
     *
     * @return 真实的DB数据表字段数
     */
    public int getRealDBFieldCnt() {
        if (collections == null || collections.isEmpty()) {
            return 0;
        } else {
            int dbFieldCnt = 0;
            // The double cast through the raw type lets the collections field be iterated as field
            // metas. Null entries and fields whose isRealTableField is false are skipped; with 5
            // fields, 2 of them not real, the result is 3.
            for (SimpleTableFieldMeta f : (BaseMutableArrayMapStorage<?, SimpleTableFieldMeta>) (BaseMutableArrayMapStorage) collections) {
                if (f != null && f.isRealTableField()) {
                    dbFieldCnt++;
                }
            }
            return dbFieldCnt;
        }
    }

    /**
     * 复制元素集合元素
     *
     * @param srcDtoMeta 待复制的源元素集合
     */
    public void copyFrom(@NotNull SimpleBaseDTOMeta srcDtoMeta) {
        // The parent's state is copied first, then the two column indexes, so the indexes point
        // into the copied field list.
        super.copyFrom(srcDtoMeta);
        this.pkColumnIndex = srcDtoMeta.pkColumnIndex;
        this.seqColumnIndex = srcDtoMeta.seqColumnIndex;
    }

    /**
     * 添加DTO字段元素
     *
     * @param columnNum     字段编码
     * @param dataValueType 字段值类型
     * @param alias         字段别名(db字段编码)
     * @param defaultValue  字段默认值
     * @return 新建字段元素
     */
    public SimpleTableFieldMeta addColumn(String columnNum, DataValueTypeEnum dataValueType, String alias, Object defaultValue) {
        SimpleTableFieldMeta fieldMeta = new SimpleTableFieldMeta(columnNum, dataValueType);
        fieldMeta.setDbFieldNum(alias);
        // The default value is stored as a string produced by StringUtils.getString, not as the
        // original object.
        fieldMeta.setDefaultValueStr(StringUtils.getString(defaultValue));

        return addColumn(fieldMeta);
    }

    /**
     * 添加DTO字段元素
     *
     * @param fieldMeta 字段元素
     * @return 新建字段元素
     */
    public SimpleTableFieldMeta addColumn(SimpleTableFieldMeta fieldMeta) {
        // The position is read before add, so the first column gets 0; with 3 columns already
        // present the new one gets positions [3, 3] and sequence 3. Calling add first would shift
        // every position by one.
        int idx = size();
        fieldMeta.setAccessPosIdx(new int[]{idx, idx});
        fieldMeta.setSeq(idx);

        add(fieldMeta);
        return fieldMeta;
    }

    /**
     * 添加DTO字段元素
     *
     * @param columnNum 字段编码
     * @param dataValueType 字段值类型
     * @param alias 字段别名(db字段编码)
     * @return 新建字段元素
     */
    public SimpleTableFieldMeta addColumn(String columnNum, DataValueTypeEnum dataValueType, String alias) {
        return addColumn(columnNum, dataValueType, alias, null);
    }

    /**
     * 添加DTO字段元素
     *
     * @param columnNum 字段编码
     * @return 新建字段元素
     */
    public SimpleTableFieldMeta addColumn(String columnNum) {
        // With no value type, the column code doubles as the database field code.
        return addColumn(columnNum, null, columnNum);
    }

    /**
     * 构建字段元素信息
     *
     * @param tableName       表编码
     * @param columns         字段编码数组
     * @param columnDataTypes 字段值类型数组
     * @return 表字段元素信息
     */
    public static SimpleBaseDTOMeta buildSimpleBaseDTOMeta(String tableName, String[] columns, DataValueTypeEnum[] columnDataTypes) {
        SimpleBaseDTOMeta dtoMeta = new SimpleBaseDTOMeta(tableName);
        SimpleTableFieldMeta fieldMeta;
        int idx = 0;
        // Types are applied only when the array has exactly one entry per column; with 3 columns
        // and 2 types every field gets a null type. columns must not be null, since its length is
        // read here.
        boolean addDataType = columnDataTypes != null && columnDataTypes.length == columns.length;
        for (String col : columns) {
            fieldMeta = new SimpleTableFieldMeta(col, addDataType ? columnDataTypes[idx] : null);
            fieldMeta.setDbFieldNum(col);
            fieldMeta.setAccessPosIdx(new int[]{idx, idx});
            fieldMeta.setSeq(idx);
            // Each field is passed to cache, and flush runs once after the loop, so the returned
            // meta has been flushed with all fields in array order.
            dtoMeta.cache(fieldMeta);
            idx++;
        }
        dtoMeta.flush();
        return dtoMeta;
    }

    /**
     * 构建字段元素信息
     *
     * @param tableName 表编码
     * @param columns   字段编码数组
     * @return 表字段元素信息
     */
    public static SimpleBaseDTOMeta buildSimpleBaseDTOMeta(String tableName, String[] columns) {
        return buildSimpleBaseDTOMeta(tableName, columns, null);
    }

    /**
     * 构建字段元素信息
     *
     * @param tableName 表编码
     * @param columns   字段编码集合
     * @return 表字段元素信息
     */
    public static SimpleBaseDTOMeta buildSimpleBaseDTOMeta(String tableName, Collection<String> columns) {
        // The collection's iteration order decides each column's position and sequence.
        return buildSimpleBaseDTOMeta(tableName, columns.toArray(new String[0]));
    }

    /**
     * 验证字段是否存在
     *
     * @param columnIdx 字段索引位置
     * @return 字段是否存在
     */
    public boolean validateColumnIndex(int columnIdx) {
        // Valid indexes run from 0 to size() - 1; with 4 fields, 4 is rejected.
        return columnIdx >= 0 && columnIdx < size();
    }

    /**
     * 获取所有db字段编码, 用于sql查询字段的定义
     *
     * @return db字段编码集合
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public List<String> getSelectFields() {
        // The list is sized from collections, and the annotations keep this derived value out of
        // fastjson and Jackson output.
        List<String> fieldNums = new ArrayList<>(collections.size());
        // 遍历元素集合
        forEach(f -> fieldNums.add(f.getDbFieldNum()));
        // 返回数据
        return fieldNums;
    }

    /**
     * 查询查询字段定义字串
     *
     * @return 所有db字段编码, 用于sql查询字段的定义
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String getQuerySelectString() {
        List<String> selectFields = getSelectFields();
        // The joined string follows the same field order as getSelectFields.
        return StringUtils.collectionToString(selectFields);
    }

    /**
     * 获取字段的存取位置
     *
     * @param columnNum 字段编码
     * @param readPos   读取还是写入
     * @return 字段的存取位置
     */
    public int getColumnPos(String columnNum, boolean readPos) {
        SimpleTableFieldMeta fieldMeta = get(columnNum);
        // Returns the read position when readPos is true, otherwise the write position, and -1
        // when the column code is unknown.
        return fieldMeta != null ? readPos ? fieldMeta.getReadPos() : fieldMeta.getWritePos() : -1;
    }

    /**
     * 访问字段元素
     *
     * @param columnIdx  字段索引位置
     * @param accessFunc 数据操作函数
     * @return 返回数据对象
     */
    public <T> T accessFiledMeta(int columnIdx, Function<SimpleTableFieldMeta, T> accessFunc) {
        SimpleTableFieldMeta fieldMeta = get(columnIdx);
        // accessFunc runs only when a field exists at that index; otherwise the result is null
        // without calling it.
        return fieldMeta != null ? accessFunc.apply(fieldMeta) : null;
    }

    /**
     * 访问字段元素
     *
     * @param columnNum  字段编码
     * @param accessFunc 数据操作函数
     * @return 返回数据对象
     */
    public <T> T accessFiledMeta(String columnNum, Function<SimpleTableFieldMeta, T> accessFunc) {

        // The code is first resolved to an index, then handled by the index-based overload.
        int idx = getIndex(columnNum);
        return accessFiledMeta(idx, accessFunc);
    }

    public int getPkColumnIndex() {
        return pkColumnIndex;
    }

    public void setPkColumnIndex(int pkColumnIndex) {
        this.pkColumnIndex = pkColumnIndex;
    }

    public int getSeqColumnIndex() {
        return seqColumnIndex;
    }

    public void setSeqColumnIndex(int seqColumnIndex) {
        this.seqColumnIndex = seqColumnIndex;
    }
}
