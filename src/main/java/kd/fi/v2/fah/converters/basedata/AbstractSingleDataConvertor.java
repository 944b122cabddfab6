/*
 * Convertor that stores one value per key; its read methods only look at results stored by an
 * earlier batch run.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 基础资料批量转换数据抽象类,主要针对，编码对应key的转换
 **/
public abstract class AbstractSingleDataConvertor<GRP_KEY, KEY, OUTPUT> extends AbstractBatchDataConvertor<GRP_KEY, KEY, OUTPUT,OUTPUT>
{
    /**
     * 构造函数
     */
    protected AbstractSingleDataConvertor(GRP_KEY grpKey,boolean userShareCache) {
        super(grpKey,userShareCache);
    }

    /**
     * 构造函数
     */
    protected AbstractSingleDataConvertor(GRP_KEY grpKey) {
        super(grpKey);
    }

    /**
     * 转化编码
     * @param number 编码
     * @return
     */
    @Override
    public OUTPUT convert(KEY number) {
        // Returns null both when no batch has stored results and when the key was not resolved.
        if (_converResult_cachemap == null || _converResult_cachemap.isEmpty()) {
            return null;
        }
        return _converResult_cachemap.get(number);
    }
    @Override
    public List<OUTPUT> convertToList(KEY lookupKey) {
        if (_converResult_cachemap == null || _converResult_cachemap.isEmpty()) {
            return Collections.emptyList();
        }
        OUTPUT result = _converResult_cachemap.get(lookupKey);
        // Wraps the single value, so callers of the list form see zero or one element.
        return result == null ? Collections.emptyList() : Collections.singletonList(result);
    }
    @Override
    public List<OUTPUT> batchConvert(Collection<KEY> lookupKeys) {
        if (_converResult_cachemap == null || _converResult_cachemap.isEmpty() || lookupKeys == null || lookupKeys.isEmpty()) {
            return Collections.emptyList();
        }
        List<OUTPUT> result = new LinkedList<>();
        OUTPUT buf;
        // Keeps the input order and skips unresolved keys, so the output can be shorter than the
        // input and positions need not line up; for example, keys A, X, B with X unresolved give
        // two values.
        for(KEY key : lookupKeys) {
            if ((buf = _converResult_cachemap.get(key)) == null) {
                continue;
            }
            result.add(buf);
        }
        return result;
    }
}
