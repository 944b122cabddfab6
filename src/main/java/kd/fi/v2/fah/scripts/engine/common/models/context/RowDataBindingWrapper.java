/*
 * Binds a fixed field-name-to-index map onto a caller-supplied Object[] row so that Map-style
 * put/get calls write straight into array slots instead of building a map per row. The constructor
 * takes the index map and derives the lowest and highest registered index. The buffer is attached
 * later through setDataRowBuf and can be swapped for each row while the index map stays the same.
 * Name-based calls resolve the slot through getValidKeyIndex. accept writes by position and is
 * checked only against the derived index range. Size, key and containment queries read the index
 * map, while value reads go to the current buffer.
 */
package kd.fi.v2.fah.scripts.engine.common.models.context;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import kd.fi.v2.fah.scripts.engine.common.IFahRowDataBindingWrapper;
import kd.fi.v2.fah.utils.StringUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 数据行绑定器(减少put的中间MAP创建)
 */
public class RowDataBindingWrapper implements IFahRowDataBindingWrapper<Object[]>, BiConsumer<Integer,Object> {

    /**数据行缓冲区*/
    private Object[] dataRowBuf;

    /**字段名称-在数据行中的索引*/
    private Map<String, Integer> fieldNameIndexMap;

    /**索引下标范围(相对于数据行buf, 注意: 输入字段取值从0开始)*/
    private int[] indexRange = new int[]{-1, -1};

    /**
     * The map reference is stored as given, not copied, so remove and clear below change the
     * caller's map. A null or empty map fails here because updateIndexRange returns false for it.
     */
    public RowDataBindingWrapper(Map<String, Integer> fieldNameIndexMap){
        this.fieldNameIndexMap = fieldNameIndexMap;
        if(!this.updateIndexRange()){
            throw new IllegalArgumentException("No field registered!");
        }
    }

    /**
     * 根据写入位置进行数据的更新--替换/新增
     * @param writePos 写入位置
     * @param object 写入的数据
     */
    @Override
    public void accept(Integer writePos, Object object) {
        // With no buffer attached, or a zero-length one, this throws NullPointerException before
        // any index check.
        this._check_data_row_buf_valid(Boolean.FALSE);
        // The bound is the registered index range, not the buffer length or the set of names. For
        // indices {2, 5}, positions 2 to 5 are all accepted, including the unregistered 3 and 4.
        if(writePos == null || writePos < indexRange[0] || writePos > indexRange[1]){
            throw new IndexOutOfBoundsException(String.format("Index:%d out of range(%d, %d)", writePos, indexRange[0], indexRange[1]));
        }
        dataRowBuf[writePos] = object;
    }

    /**
     * 校验数据行缓冲区是否可用
     * @param SuppressError 校验不通过时, 是否抑制异常(true:不抛出异常, 返回false表示不可用)
     * @return true-可用, false-不可用
     */
    private boolean _check_data_row_buf_valid(boolean SuppressError){
        // A zero-length array counts as unusable, the same as null.
        boolean validBuf = (dataRowBuf != null && dataRowBuf.length != 0);
        if(!SuppressError && !validBuf){
            throw new NullPointerException("Output Data Row Buffer is null!");
        }
        return validBuf;
    }

    protected boolean updateIndexRange(){
        int minIndex = -1;
        int maxIndex = -1;
        if(fieldNameIndexMap != null && !fieldNameIndexMap.isEmpty()){
            // Null and negative indices are skipped. For values {4, null, 1, 7} the range becomes
            // {1, 7}.
            for(Integer index : fieldNameIndexMap.values()){
                if(index != null && index >= 0){
                    if(minIndex == -1 || index < minIndex){
                        minIndex = index;
                    }
                    if(maxIndex == -1 || index > maxIndex){
                        maxIndex = index;
                    }
                }
            }
            // If every index was skipped, min and max stay -1, so the range becomes {0, -1} and
            // accept rejects every position. The method still returns true in that case.
            indexRange = new int[]{Math.max(minIndex, 0), maxIndex};
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 由指定的key获取数据行的合法索引值
     * @param key 数据key
     * @return fieldIndex(合法时返回)/null(缓冲不合法时返回)
     */
    private Integer getValidKeyIndex(Object key){
        if(key == null){
            throw new NullPointerException("key can not be null");
        }
        if(!(_check_data_row_buf_valid(Boolean.TRUE))){
            return null;
        }
        // The key is converted to text with StringUtils.getString and trimmed, so " amount " finds
        // "amount". containsKey and remove below look up the raw key without trimming.
        String result = StringUtils.getString(key).trim();
        Integer index = fieldNameIndexMap.get(result);
        // A registered index past the end of the current buffer is treated the same as an unknown
        // name.
        if(index == null || index < 0 || index >= dataRowBuf.length){
            return null;
        }
        return index;
    }

    /**
     * 设置指定key的数据
     * @param name 目标key
     * @param value 待设置的数据
     */
    @Override
    public Object put(String name, Object value) {
        Integer keyIndex = getValidKeyIndex(name);
        // A null index here can mean an unknown name or an unusable buffer. Both cases surface as
        // IndexOutOfBoundsException.
        if(keyIndex == null){
            throw new IndexOutOfBoundsException(String.format("Name:%s not registered! (value=%s)", name, value));
        }
        dataRowBuf[keyIndex] = value;
        return value;
    }

    /**
     * 批量设置指定key的数据
     * @param toMerge 待合并的Map
     */
    @Override
    public void putAll(Map<? extends String, ?> toMerge) {
        if(toMerge != null && !toMerge.isEmpty()){
            for(Map.Entry<? extends String, ?> entry : toMerge.entrySet()){
                // Entries with null keys are skipped silently, while any other unknown name throws
                // from put and stops the merge part-way.
                if(entry.getKey() != null){
                    this.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public boolean containsKey(Object key) {
        return fieldNameIndexMap.containsKey(key);
    }

    @Override
    public Object get(Object name) {
        Integer keyIndex = getValidKeyIndex(name);
        // A missing name returns null, which looks the same as a slot holding null.
        return keyIndex == null ? null : dataRowBuf[keyIndex];
    }

    @Override
    public Object remove(Object key) {
        // The mapping is removed even when no usable buffer is attached. In that case the slot is
        // left untouched and null is returned.
        Integer keyIndex = fieldNameIndexMap.remove(key);
        if(keyIndex == null){
            return null;
        }
        if(!_check_data_row_buf_valid(Boolean.TRUE)){
            return null;
        }
        Object result = dataRowBuf[keyIndex];
        dataRowBuf[keyIndex] = null;
        return result;
    }

    @Override
    public int size() {
        // Counts registered names, not buffer slots.
        return fieldNameIndexMap.size();
    }

    @Override
    public boolean isEmpty() {
        return fieldNameIndexMap.isEmpty();
    }

    @Override
    public boolean containsValue(Object value) {
        // Every slot is scanned, including slots no name points to.
        if(!_check_data_row_buf_valid(Boolean.TRUE)){
            return Boolean.FALSE;
        }
        // 数据行未排序, 需逐个比较
        return Arrays.asList(dataRowBuf).contains(value);
    }

    @Override
    public void clear() {
        if(fieldNameIndexMap != null){
            fieldNameIndexMap.clear();
        }
        // Names are unregistered and the buffer is nulled in place, but indexRange keeps its old
        // bounds.
        if(dataRowBuf != null){
            Arrays.fill(dataRowBuf, null);
        }
    }

    @NotNull
    @Override
    public Set<String> keySet() {
        // A copy, so changes to the returned set do not reach the index map.
        return new HashSet<>(fieldNameIndexMap.keySet());
    }

    @NotNull
    @Override
    public Collection<Object> values() {
        if(!_check_data_row_buf_valid(Boolean.TRUE)){
            return Collections.emptyList();
        }
        // The list returned by Arrays.asList is a fixed-size view backed by the buffer, so later
        // writes to the row show through it.
        return Arrays.asList(dataRowBuf);
    }

    @NotNull
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public Object[] getDataRowBuf() {
        return dataRowBuf;
    }

    @Override
    public void setDataRowBuf(Object[] dataRowBuf) {
        // The buffer is assigned before the length check, so it stays attached even when the
        // exception below is thrown. For a range {0, 5}, a length-5 array throws. Null and empty
        // arrays skip the check.
        this.dataRowBuf = dataRowBuf;
        if(dataRowBuf != null && dataRowBuf.length > 0 && dataRowBuf.length <= indexRange[1]){
            throw new IllegalArgumentException(String.format("DataRowBuf length(%d) does not reach indexRange[1](%d)", dataRowBuf.length, indexRange[1]));
        }
    }

    public Map<String, Integer> getFieldNameIndexMap() {
        return fieldNameIndexMap;
    }

    public void setFieldNameIndexMap(Map<String, Integer> fieldNameIndexMap) {
        this.fieldNameIndexMap = fieldNameIndexMap;
        // When the new map is null or empty, updateIndexRange returns false without touching the
        // range, so the previous bounds remain.
        this.updateIndexRange();
    }
}
