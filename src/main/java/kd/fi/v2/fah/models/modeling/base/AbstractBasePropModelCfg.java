/*
 * Base of configuration models with an id of type ID, a number code and a lookup key of type KEY
 * (the key a keyed storage files the model under). Subclasses keep the values themselves.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.io.Serializable;

import kd.fi.v2.fah.models.modeling.IBasePropModel;
import kd.fi.v2.fah.storage.IDataItemKey;

public abstract class AbstractBasePropModelCfg<ID, KEY> implements IBasePropModel<ID>, IDataItemKey<KEY>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public abstract ID getId();

    public abstract void setId(ID id);

    @Override
    public abstract String getNumber();

    public abstract void setNumber(String number);
}
