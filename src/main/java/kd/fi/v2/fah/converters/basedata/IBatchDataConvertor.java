/*
 * Contract for convertors that gather lookup keys within one group, resolve them in batch, and
 * then answer single, list or batch conversions. The group key also serves as the storage item
 * key. Keys are collected first and conversions read the resolved results afterwards.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.List;

import kd.fi.v2.fah.converters.writeback.IConvertorWriteBackRef;
import kd.fi.v2.fah.storage.IDataItemKey;

public interface IBatchDataConvertor<GRP_KEY, KEY, OUTPUT> extends IDataItemKey<GRP_KEY> {
    GRP_KEY getGrpKey();

    @Override
    default GRP_KEY getItemKey() {
        return this.getGrpKey();
    }

    boolean collectLookupKey(KEY lookupKey, IConvertorWriteBackRef<?> convertorWriteBackRef);

    /**
     * The single-argument form passes a null write-back reference.
     */
    default boolean collectLookupKey(KEY lookupKey) {
        return this.collectLookupKey(lookupKey, null);
    }

    boolean collectLookupKeys(Collection<KEY> lookupKeys);

    boolean needLookupKeys();

    OUTPUT convert(KEY lookupKey);

    List<OUTPUT> batchConvert(Collection<KEY> lookupKey);

    List<OUTPUT> convertToList(KEY lookupKey);

    void clearLookupKeys();

    void clearAll();
}
