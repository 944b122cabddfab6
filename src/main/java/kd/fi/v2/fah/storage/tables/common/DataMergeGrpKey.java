/*
 * Grouping key for merging table rows. It extends the MultiDimValueKey key values with optional
 * string keys, so rows that match on the key columns but differ in extra fields fall into separate
 * groups. The extra keys are either supplied directly or parsed from one serialized column of the
 * row against a list of field metadata. The int and long hashes, equals, and the column count and
 * value accessors all append the extra keys after the base ones, which keeps hashing and equality
 * consistent. reset drops the extra keys, so a reused key must be given them again.
 */
package kd.fi.v2.fah.storage.tables.common;

import java.util.Arrays;
import java.util.Collection;

import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.models.valueset.IBaseFieldMeta;
import kd.fi.v2.fah.utils.ArrayUtils;
import kd.fi.v2.fah.utils.FastHashHelper;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * @description: 对表数据进行合并分组的时候，根据字段分组计算哈希码的键值支持<br>
 * @note:<br>
 * 拥有2中工作机制：<br>
 * <ul>
 *     <li>第一种工作机制：默认键值获取及比较，这种情况下只会计算keyValues中赋值关联的列（通过hashCodeCalcColumn进行指定）进行计算</li>
 *     <li>第二种工作机制：拓展哈希键值获取及比较，这种情况除了计算keyValues中指定的键值外，还会将额外的键值一起进行计算</li>
 * </ul>
 *
 *
 */
public class DataMergeGrpKey extends MultiDimValueKey {

    //额外的哈希键值计算key
    protected String[] extCalcHashKeys;

    public DataMergeGrpKey() {}

    public DataMergeGrpKey(Object[] keyData) {
        super(keyData);
    }

    public DataMergeGrpKey(Object[] keyData, int[] keyColumnIndexes) {
        super(keyData, keyColumnIndexes);
    }

    public DataMergeGrpKey(Object[] keyData, String[] extCalcHashKeys) {
        super(keyData);
        this.extCalcHashKeys = extCalcHashKeys;
    }

    public DataMergeGrpKey(Object[] keyData, int[] keyColumnIndexes, String[] extCalcHashKeys) {
        super(keyData, keyColumnIndexes);
        this.extCalcHashKeys = extCalcHashKeys;
    }

    /**
     * The base key comes from keyColumnIndexes. The extra keys are parsed from the single cell
     * keyData[extKeyColumnIndex].
     */
    public DataMergeGrpKey(Object[] keyData, int[] keyColumnIndexes, Integer extKeyColumnIndex,
                           Collection<? extends IBaseFieldMeta> calcHashExtFields) {
        super(keyData, keyColumnIndexes);
        parseExtCalcHashKeyValues(keyData, extKeyColumnIndex, calcHashExtFields);
    }

    /**
     * A null or negative index, a cell that converts to a null string, or a null or empty field
     * list returns early and keeps whatever extCalcHashKeys already held. Only a null or empty
     * parse result clears it. An index past the end of keyData throws
     * ArrayIndexOutOfBoundsException, since only negative values are checked. Each parsed value is
     * converted to a string, with null as the fallback.
     */
    protected void parseExtCalcHashKeyValues(Object[] keyData, Integer extKeyColumnIndex, Collection<? extends IBaseFieldMeta> calcHashExtFields) {
        if(extKeyColumnIndex == null || extKeyColumnIndex < 0 ) {
            return;
        }
        String extKeyValues = ObjectConverterFactory.getString(keyData[extKeyColumnIndex],null);

        if(extKeyValues == null || calcHashExtFields == null || calcHashExtFields.isEmpty()) {
            return;
        }

        Object[] fieldValues = FahSerializeHelper.parseExtFieldValues(extKeyValues, calcHashExtFields);
        if(fieldValues == null || fieldValues.length <= 0) {
            this.extCalcHashKeys = null;
            return;
        }
        String[] keys = new String[fieldValues.length];
        for(int i = 0; i < fieldValues.length; i++) {
            keys[i] = ObjectConverterFactory.getString(fieldValues[i], null);
        }
        this.extCalcHashKeys = keys;
    }

    /**
     * Clears the extra keys because they came from the previous row. Keeping them would make the
     * reused key hash and compare with stale values.
     */
    @Override
    public DataMergeGrpKey reset(Object[] srcData, int[] keyColumnIndexes){
        super.reset(srcData,keyColumnIndexes);
        this.extCalcHashKeys = null;
        return this;
    }

    @Override
    public DataMergeGrpKey reset(Object[] srcData) {
        super.reset(srcData);
        this.extCalcHashKeys = null;
        return this;
    }

    /**
     * Copies keyData and the extra keys, so the copy keeps its values if this instance is reset
     * later. hashCodeCalcColumn is passed on as the same array reference.
     */
    @Override
    public DataMergeGrpKey copy() {
        return new DataMergeGrpKey(Arrays.copyOf(this.keyData, this.keyData.length), this.hashCodeCalcColumn,
                extCalcHashKeys != null ? Arrays.copyOf(extCalcHashKeys, extCalcHashKeys.length) : null);
    }

    /**
     * 计算hashCode的时候一起将拓展字段进行计算
     */
    @Override
    public long getLongHashCode(int[] indexColumnIndexes) {
        // Appends the extra keys to the base long hash, so groups that differ only in extra keys
        // get different hashes.
        return FastHashHelper.appendLongHashCode(super.getLongHashCode(indexColumnIndexes), extCalcHashKeys, null);
    }

    @Override
    public long getLongHashCode() {
        return FastHashHelper.appendLongHashCode(super.getLongHashCode(), extCalcHashKeys, null);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public DataMergeGrpKey getItemKey() {
        return this;
    }

    /**
     * 键值比较是否相等的时候，一起将拓展的计算字段进行比较
     * @param target 比较的目标对象
     */
    @Override
    public boolean equals(Object target) {
        // Base equality must hold first, then the extra key arrays are compared by value. A target
        // that is not a DataMergeGrpKey is never equal, even when its base key matches.
        if(target instanceof DataMergeGrpKey && super.equals(target)) {
            DataMergeGrpKey dataMergeGrpKey = (DataMergeGrpKey) target;
            return ArrayUtils.compareArrayValue(this.extCalcHashKeys, dataMergeGrpKey.getExtCalcHashKeys());
        }
        return Boolean.FALSE;
    }


    @Override
    public Object getKeyColumnValue(int columnIndex) {
        // Positions run over the base columns first and then the extra keys. With 3 base columns
        // and 2 extra keys, index 3 returns extCalcHashKeys[0], index 4 returns
        // extCalcHashKeys[1], and index 5 returns null.
        if(columnIndex < 0 || columnIndex >= this.getKeyColumnCnt()) {
            return null;
        }
        int mainKeyLength;
        if(columnIndex >= (mainKeyLength = super.getKeyColumnCnt())) {
            return this.extCalcHashKeys[columnIndex - mainKeyLength];
        } else {
            return super.getKeyColumnValue(columnIndex);
        }
    }

    @Override
    public int getKeyColumnCnt() {
        // A key with no extra keys reports only the base column count.
        return super.getKeyColumnCnt() + (this.extCalcHashKeys != null ? this.extCalcHashKeys.length : 0);
    }

    /**
     * 计算HashCode时将拓展的计算字段一起进行计算
     */
    @Override
    public int hashCode() {
        // Builds the int hash from keyData limited to hashCodeCalcColumn, then appends the extra
        // keys, mirroring what the long hash methods do.
        return FastHashHelper.appendIntHashCode(FastHashHelper.getIntHashCode(this.keyData, this.hashCodeCalcColumn), extCalcHashKeys, null);
    }



    public String[] getExtCalcHashKeys() {
        return extCalcHashKeys;
    }

    public void setExtCalcHashKeys(String[] extCalcHashKeys) {
        this.extCalcHashKeys = extCalcHashKeys;
    }
}
