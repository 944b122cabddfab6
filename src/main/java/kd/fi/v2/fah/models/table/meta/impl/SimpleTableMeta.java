/*
 * Holds a table's ordered column descriptions and exposes them as query-result metadata: a Field
 * array and a case-insensitive name-to-index lookup. Both views are transient caches built
 * together by refreshFields, so they are never serialized. They are built lazily on first use
 * through getFields, getField or getFieldIndex, and again after copyFrom. A column can be found by
 * its name or its number, both upper-cased with Locale.ROOT. isValidConfig adds key and per-column
 * checks to the base validation.
 */
package kd.fi.v2.fah.models.table.meta.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.algo.Field;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.fi.v2.fah.models.modeling.base.AbstractBaseModelCollection;
import kd.fi.v2.fah.serializer.ISupportDeepEqual;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 普通表配置信息[含物理表/虚拟源表/临时表]
 * 用于描述{表类型|临时表类型}的数据类型元素（比如：属性期初表、属性期末表都是);
 *
 * @param <META_KEY> - 可以作为表[字段集合元素]唯一标识的信息（对于BOS元数据操作直接就是唯一标识）
 */
public class SimpleTableMeta<META_KEY> extends AbstractBaseModelCollection<META_KEY, String, SimpleTableFieldMeta>
        implements IQueryResultMeta, ISupportDeepEqual /* Support for DeepComparison */ {

    /**
     * 表层级
     * 0:主表
     * >0: 子表
     */
    protected int tableHierarchyLevel;

    /**
     * 元数据标识
     */
    protected META_KEY metaKey;


    private transient volatile Map<String, Integer> _fieldIndexMap_cache;
    private transient volatile Field[] _fields_cache;


    public SimpleTableMeta() {

    }

    /**
     * The id is left null. The level defaults to 0, the main table, in the shorter constructors.
     */
    public SimpleTableMeta(String tableNum, String alias, int tableHierarchyLevel) {
        super(null, tableNum, alias);
        this.tableHierarchyLevel = tableHierarchyLevel;
    }

    public SimpleTableMeta(String tableNum, int tableHierarchyLevel) {
        this(tableNum, tableNum, tableHierarchyLevel);
    }

    public SimpleTableMeta(String tableNum, String alias) {
        this(tableNum, alias, 0);
    }

    public SimpleTableMeta(String tableNum) {
        this(tableNum, tableNum, 0);
    }

    @Override
    public String toString() {
        return "SimpleTableMeta{" +
                super.toString() +
                ", tableHierarchyLevel=" + tableHierarchyLevel +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Copies the base collection first, then level and key, and rebuilds the caches last so they
     * match the copied columns rather than the old ones.
     */
    public void copyFrom(@NotNull SimpleTableMeta<META_KEY> srcDtoMeta) {
        super.copyFrom(srcDtoMeta);
        this.tableHierarchyLevel = srcDtoMeta.tableHierarchyLevel;
        this.metaKey = srcDtoMeta.metaKey;
        refreshFields();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public List<PairTuple<String, Object>> isValidConfig() {
        // Appends to the base list: one entry if metaKey is null, one per null column, and each
        // column's own errors, all in column order.
        List<PairTuple<String, Object>> error = super.isValidConfig();
        if (null == this.metaKey) {
            error.add(new PairTuple<>("Meta Key is Null", this));
        }
        if (null != this.collections && !((BaseMutableArrayMapStorage) this.collections).isEmpty()) {
            for (SimpleTableFieldMeta fieldMeta : (BaseMutableArrayMapStorage<?, SimpleTableFieldMeta>) (BaseMutableArrayMapStorage) this.collections) {
                if (null == fieldMeta) {
                    error.add(new PairTuple<>("Found Null Field Meta!", this));
                    continue;
                }
                error.addAll(fieldMeta.isValidConfig());
            }
        }
        return error;
    }

    //==================== Getter&&Setter Start ==========================

    public int getTableHierarchyLevel() {
        return tableHierarchyLevel;
    }

    public void setTableHierarchyLevel(int tableHierarchyLevel) {
        this.tableHierarchyLevel = tableHierarchyLevel;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public META_KEY getItemKey() {
        // The item key is metaKey, not the table number.
        return metaKey;
    }

    public META_KEY getMetaKey() {
        return metaKey;
    }

    public void setMetaKey(META_KEY metaKey) {
        this.metaKey = metaKey;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public int getFieldCount() {
        return size();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public Field[] getFields() {
        // The first call builds both caches; later calls reuse them.
        if (null == _fields_cache) {
            refreshFields();
        }
        return _fields_cache;
    }

    /**
     * Synchronized so concurrent first uses do not build the array and the index map at the same
     * time.
     */
    protected synchronized void refreshFields() {
        Field fieldBuf = null;
        try {
            ((BaseMutableArrayMapStorage) this.collections).size();
            int columnCnt = ((BaseMutableArrayMapStorage) this.collections).size();
            Map<String, Integer> fieldIndexMap = new LinkedHashMap<>(columnCnt);

            // Field positions follow the storage's iteration order, and that order is the index
            // getFieldIndex returns.
            Field[] fields = new Field[columnCnt];
            int colIdx = 0;
            for (SimpleTableFieldMeta fieldMeta : (BaseMutableArrayMapStorage<?, SimpleTableFieldMeta>) (BaseMutableArrayMapStorage) this.collections) {
                fields[colIdx] = fieldMeta.getField();
                if (fieldMeta.getName() != null) {
                    // Name is put before number, and later puts win. For example, if column 0 is
                    // named "AMT" and column 1 has number "amt", the key "AMT" ends up mapped to
                    // 1.
                    fieldIndexMap.put(fieldMeta.getName().toUpperCase(Locale.ROOT), colIdx);
                }

                if (fieldMeta.getNumber() != null) {
                    fieldIndexMap.put(fieldMeta.getNumber().toUpperCase(Locale.ROOT), colIdx);
                }
                colIdx++;
            }
            // The array and map are published only after the loop, so a failure part-way leaves
            // any earlier array and map in place.
            _fields_cache = fields;
            _fieldIndexMap_cache = fieldIndexMap;

        } catch (Exception ex) {
            // Any failure, such as a null column or a column with no data type, is rethrown as
            // KDBizException.
            throw new KDBizException(ex, new ErrorCode("", "SimpleTableMeta init Field Error! (Error Field=" + fieldBuf + ")"));
        }
    }


    @Override
    public Field getField(int index) {
        if (null == _fields_cache) {
            refreshFields();
        }
        // An out-of-range index gives null rather than an exception.
        return index < 0 || index >= _fields_cache.length ? null : _fields_cache[index];
    }

    @Override
    public int getFieldIndex(String nameOrAlias, boolean throwException) {
        // A blank name gives -1 before the caches are touched.
        if (StringUtils.isBlank(nameOrAlias)) {
            return -1;
        }
        if (null == _fieldIndexMap_cache) {
            refreshFields();
        }
        // Lookup is case-insensitive, and unknown names give -1.
        return _fieldIndexMap_cache.getOrDefault(nameOrAlias.toUpperCase(Locale.ROOT), -1);
    }
    //==================== Getter&&Setter End ==========================

}
