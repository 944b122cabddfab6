/*
 * A configuration model (id, number, name, description) that holds child models of type V in a
 * keyed storage, where each child is filed under its K key (its IDataItemKey item key). The
 * storage is made on first add; cache collects children and flush appends them in one go.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;

public abstract class AbstractBaseModelCollection<ID, K, V> extends AbstractBasePropModelCfg<ID, ID> implements Iterable<V> {

    private static final long serialVersionUID = 1L;

    protected ID id;
    protected String number;
    protected String name;
    protected String description;
    protected BaseMutableArrayMapStorage<K, V> collections;

    public AbstractBaseModelCollection() {
    }

    public AbstractBaseModelCollection(ID id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    protected BaseMutableArrayMapStorage<K, V> storage() {
        if (collections == null) {
            collections = new BaseMutableArrayMapStorage<>();
        }
        return collections;
    }

    public void add(V value) {
        storage().add(value);
    }

    public void cache(V value) {
        storage().cache(value);
    }

    public boolean flush() {
        return storage().flush();
    }

    public V get(K key) {
        return collections == null ? null : collections.get(key);
    }

    public V get(int index) {
        return collections == null ? null : collections.get(index);
    }

    /** Position of the child with that key, -1 when there is none. */
    public int getIndex(K key) {
        return collections == null ? -1 : collections.getIndex(key);
    }

    /** Children in storage order. */
    @Override
    public java.util.Iterator<V> iterator() {
        return collections == null ? Collections.<V>emptyIterator() : collections.iterator();
    }

    public int size() {
        return collections == null ? 0 : collections.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /** The children in storage order. */
    public List<V> getValues() {
        if (collections == null) {
            return Collections.emptyList();
        }
        List<V> values = new ArrayList<>(collections.size());
        for (V v : collections) {
            values.add(v);
        }
        return values;
    }

    public BaseMutableArrayMapStorage<K, V> getCollections() {
        return collections;
    }

    public void setCollections(BaseMutableArrayMapStorage<K, V> collections) {
        this.collections = collections;
    }

    /** Takes over id, number, name, description and (in a storage of its own) the children of the source. */
    public void copyFrom(AbstractBaseModelCollection<ID, K, V> src) {
        this.id = src.id;
        this.number = src.number;
        this.name = src.name;
        this.description = src.description;
        this.collections = null;
        if (src.collections != null) {
            for (V v : src.collections) {
                storage().add(v);
            }
        }
    }

    @Override
    public ID getItemKey() {
        return id;
    }

    @Override
    public ID getId() {
        return id;
    }

    @Override
    public void setId(ID id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "id=" + id + ", number='" + number + "', name='" + name + "', collections=" + collections;
    }
}
