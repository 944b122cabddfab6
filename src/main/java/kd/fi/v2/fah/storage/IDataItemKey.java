package kd.fi.v2.fah.storage;

/**
 * A data item that can be addressed in keyed storage by its item key.
 *
 * @param <KEY> type of the key
 */
public interface IDataItemKey<KEY> {

    /**
     * @return the key this item is stored and looked up under
     */
    KEY getItemKey();
}
