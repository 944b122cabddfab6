/*
 * A model collection identified by a Long id.
 */
package kd.fi.v2.fah.models.modeling.base;

public abstract class BaseModelCollection<K, V> extends AbstractBaseModelCollection<Long, K, V> {

    private static final long serialVersionUID = 1L;

    public BaseModelCollection() {
    }

    public BaseModelCollection(Long id, String number, String name) {
        super(id, number, name);
    }
}
