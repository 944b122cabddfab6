/*
 * Composite key over chosen columns of a row array; it returns itself as its item key, so keyed
 * storage indexes it by its own equals and hashCode. Equality compares the chosen column values
 * pairwise, while both hash methods pass the row and column selection to FastHashHelper. The row
 * array is held by reference, so reset lets one instance probe successive rows, and a key kept
 * beyond the next reset should be produced with copy.
 */
package kd.fi.v2.fah.storage.tables.common;

import java.util.Objects;

import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.FastHashHelper;

/**
 * 多维键值: 以一行数据(keyData)中的若干列作为键值, 参与比较与哈希计算的列由 hashCodeCalcColumn 指定
 * (为 null 时使用 keyData 的全部列). 同一实例可通过 reset 复用于下一行数据.
 */
public abstract class MultiDimValueKey implements IDataItemKey<MultiDimValueKey> {

    /**
     * 源数据行
     */
    protected Object[] keyData;

    /**
     * 作为键值的列在 keyData 中的位置, 为 null 时表示全部列
     */
    protected int[] hashCodeCalcColumn;

    protected MultiDimValueKey() {
    }

    protected MultiDimValueKey(Object[] keyData) {
        this.keyData = keyData;
    }

    protected MultiDimValueKey(Object[] keyData, int[] hashCodeCalcColumn) {
        this.keyData = keyData;
        this.hashCodeCalcColumn = hashCodeCalcColumn;
    }

    /**
     * 复用当前键值对象, 以全部列作为键值
     */
    public MultiDimValueKey reset(Object[] srcData) {
        this.keyData = srcData;
        // Clearing the selection makes every column count, instead of keeping the columns chosen
        // for the previous row.
        this.hashCodeCalcColumn = null;
        return this;
    }

    public MultiDimValueKey reset(Object[] srcData, int[] keyColumnIndexes) {
        this.keyData = srcData;
        this.hashCodeCalcColumn = keyColumnIndexes;
        return this;
    }

    /**
     * 复制出一个不受后续 reset 影响的键值
     */
    public abstract MultiDimValueKey copy();

    @Override
    public MultiDimValueKey getItemKey() {
        return this;
    }

    private int baseKeyColumnCnt() {
        if (hashCodeCalcColumn != null) {
            return hashCodeCalcColumn.length;
        }
        return keyData == null ? 0 : keyData.length;
    }

    private Object baseKeyColumnValue(int columnIndex) {
        // With keyData [x, y, z] and columns {2, 0}, key column 0 is z and key column 1 is x.
        return hashCodeCalcColumn != null ? keyData[hashCodeCalcColumn[columnIndex]] : keyData[columnIndex];
    }

    public int getKeyColumnCnt() {
        return baseKeyColumnCnt();
    }

    /**
     * @param columnIndex 键值列序号(不是 keyData 中的位置)
     * @return 键值列的值, 越界时返回 null
     */
    public Object getKeyColumnValue(int columnIndex) {
        // Out-of-range positions give null, which cannot be told apart from a null cell.
        if (columnIndex < 0 || columnIndex >= baseKeyColumnCnt()) {
            return null;
        }
        return baseKeyColumnValue(columnIndex);
    }

    public long getLongHashCode() {
        return FastHashHelper.buildLongTypeHashCode(keyData, hashCodeCalcColumn);
    }

    /**
     * 按指定的 keyData 列计算 long 型哈希码
     */
    public long getLongHashCode(int[] indexColumnIndexes) {
        // Ignores the stored column selection and hashes only the columns given here.
        return FastHashHelper.buildLongTypeHashCode(keyData, indexColumnIndexes);
    }

    /**
     * 键值列逐个相等(列数相同)时相等
     */
    @Override
    public boolean equals(Object target) {
        if (this == target) {
            return true;
        }
        if (!(target instanceof MultiDimValueKey)) {
            return false;
        }
        MultiDimValueKey other = (MultiDimValueKey) target;
        // Only column count and values are compared, not the selection or the subclass: [a, b]
        // with all columns equals [c, a, b] with columns {1, 2}.
        int cnt = baseKeyColumnCnt();
        if (cnt != other.baseKeyColumnCnt()) {
            return false;
        }
        for (int i = 0; i < cnt; i++) {
            if (!Objects.equals(baseKeyColumnValue(i), other.baseKeyColumnValue(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return FastHashHelper.getIntHashCode(keyData, hashCodeCalcColumn);
    }

    @Override
    public String toString() {
        // Prints the key column values, as in ClassName[a, b].
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
        for (int i = 0; i < getKeyColumnCnt(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(getKeyColumnValue(i));
        }
        return sb.append(']').toString();
    }
}
