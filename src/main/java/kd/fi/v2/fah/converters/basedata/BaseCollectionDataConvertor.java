/*
 * Base for convertors whose results are lists: each lookup key maps to a List of outputs in the
 * inherited _converResult_cachemap, and the single, list and batch accessors read only that map.
 * Subclasses override the two-argument _doQueryConvertData, and the one-argument form passes the
 * currently collected lookup keys to it. Every accessor returns null or an empty list while the
 * map is null or empty, so results appear only after it has been filled.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseCollectionDataConvertor<GRP_KEY, KEY, OUTPUT> extends AbstractBatchDataConvertor<GRP_KEY, KEY, OUTPUT, List<OUTPUT>> {


    public BaseCollectionDataConvertor(GRP_KEY grpKey, boolean userShareCache) {
        super(grpKey, userShareCache);
    }

    protected BaseCollectionDataConvertor(GRP_KEY grpKey) {
        super(grpKey);
    }

    @Override
    protected Map<KEY, List<OUTPUT>> _doQueryConvertData(Long orgId, Collection<KEY> lookupKeys) {
        throw new UnsupportedOperationException("AbstractCollectionDataConvertor.doQueryConvertData not Implement Yet!");
    }

    /**
     * Convenience form that queries for all keys collected so far.
     */
    protected Map<KEY, List<OUTPUT>> _doQueryConvertData(Long orgId) {
        return this._doQueryConvertData(orgId, this.getLookupKeys());
    }


    @Override
    public OUTPUT convert(KEY number) {
        // Returns the first element of the key's list; for example a key mapped to [7, 9] gives 7.
        // A missing key or an empty list gives null.
        if (_converResult_cachemap != null && !_converResult_cachemap.isEmpty()) {
            List<OUTPUT> outputs = _converResult_cachemap.get(number);
            return null == outputs || outputs.isEmpty() ? null : outputs.get(0);
        }
        return null;
    }

    @Override
    public List<OUTPUT> convertToList(KEY lookupKey) {
        // Unlike batchConvert, this gives null rather than an empty list when the map is empty or
        // the key is absent.
        return _converResult_cachemap != null && !_converResult_cachemap.isEmpty() ? _converResult_cachemap.get(lookupKey) : null;
    }

    @Override
    public List<OUTPUT> batchConvert(Collection<KEY> lookupKeys) {
        if (_converResult_cachemap != null && !_converResult_cachemap.isEmpty() && lookupKeys != null && !lookupKeys.isEmpty()) {
            List<OUTPUT> result = new ArrayList<>(lookupKeys.size());
            // The key lists are joined in the order of lookupKeys. Absent keys add nothing and
            // multi-valued keys add several items, so the result size can differ from the key
            // count.
            lookupKeys.forEach(key -> result.addAll(_converResult_cachemap.getOrDefault(key, Collections.emptyList())));
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * 将新值追加到缓存中已有的非空列表
     * @param cacheResult
     * @param key
     * @param newValue
     */
    @Override
    protected void mergeValue(Map<KEY, List<OUTPUT>> cacheResult, KEY key, List<OUTPUT> newValue) {
        if (cacheResult == null || key == null || newValue == null || newValue.isEmpty()) {
            return;
        }
        List<OUTPUT> oldValue = cacheResult.get(key);
        if(oldValue != null && !oldValue.isEmpty()) {
            oldValue.addAll(newValue);
        }
    }

}
