/*
 * Base of configuration models with an id of type ID, a number code and a lookup key of type KEY
 * (the key a keyed storage files the model under). Subclasses keep the values themselves.
 * isValidConfig reports a blank number; subclasses add their own checks to the returned list.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.models.modeling.IBasePropModel;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.StringUtils;

public abstract class AbstractBasePropModelCfg<ID, KEY> implements IBasePropModel<ID>, IDataItemKey<KEY>, Serializable {

    private static final long serialVersionUID = 1L;

    /** Errors of this configuration as (message, model) pairs; empty when valid. */
    public List<PairTuple<String, Object>> isValidConfig() {
        List<PairTuple<String, Object>> error = new ArrayList<>();
        if (StringUtils.isBlank(getNumber())) {
            error.add(new PairTuple<>("Number is Empty", this));
        }
        return error;
    }

    @Override
    public abstract ID getId();

    public abstract void setId(ID id);

    @Override
    public abstract String getNumber();

    public abstract void setNumber(String number);
}
