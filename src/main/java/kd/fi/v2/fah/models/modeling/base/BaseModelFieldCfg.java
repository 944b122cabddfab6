/*
 * Base of field configurations: the id, number (the field code, also its key and alias), name and
 * description of BasePropModelCfg, plus value type, referenced base data or assistant group,
 * sequence and a set of control flags.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.common.impl.IntStatusSwitchImpl;
import kd.fi.v2.fah.utils.StringUtils;

public abstract class BaseModelFieldCfg extends BasePropModelCfg {

    private static final long serialVersionUID = 1L;

    protected DataValueTypeEnum dataType;
    protected String refBaseProp;
    protected Long refAssistProp;
    /**
     * This is a primitive int, so an unset sequence is 0, not null.
     */
    protected int seq;
    /**
     * Each field starts with its own IntStatusSwitchImpl instance, so the getter does not return
     * null unless setControlFlags(null) has been called.
     */
    protected IntStatusSwitchImpl controlFlags = new IntStatusSwitchImpl();

    public BaseModelFieldCfg() {
    }

    public BaseModelFieldCfg(Long id, String number, String name) {
        super(id, number, name);
    }

    /**
     * The number is used as the name as well. For example, new BaseModelFieldCfg(1L, "amount",
     * type) ends up with name "amount".
     */
    public BaseModelFieldCfg(Long id, String number, DataValueTypeEnum dataType) {
        super(id, number, number);
        this.dataType = dataType;
    }

    /**
     * This replaces the base check entirely instead of extending it. A blank number therefore
     * gives "Field Number is Empty", not "Number is Empty". A blank number together with a null
     * dataType gives two entries, in that order.
     */
    @Override
    public List<PairTuple<String, Object>> isValidConfig() {
        List<PairTuple<String, Object>> error = new ArrayList<>();
        if (StringUtils.isBlank(number)) {
            error.add(new PairTuple<>("Field Number is Empty", this));
        }
        if (dataType == null) {
            error.add(new PairTuple<>("Field DataType is Null", this));
        }
        return error;
    }

    /**
     * The alias is the number itself, which is also the item key. All three change together when
     * setNumber is called.
     */
    public String getAlias() {
        return number;
    }

    /** The referenced base-data entity. */
    public String getRefEntity() {
        // Only refBaseProp is returned; refAssistProp plays no part in this result.
        return refBaseProp;
    }

    public DataValueTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataValueTypeEnum dataType) {
        this.dataType = dataType;
    }

    public String getRefBaseProp() {
        return refBaseProp;
    }

    public void setRefBaseProp(String refBaseProp) {
        this.refBaseProp = refBaseProp;
    }

    public Long getRefAssistProp() {
        return refAssistProp;
    }

    public void setRefAssistProp(Long refAssistProp) {
        this.refAssistProp = refAssistProp;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * This returns the live flags object, so setting bits through it changes this field directly.
     */
    public IntStatusSwitchImpl getControlFlags() {
        return controlFlags;
    }

    public void setControlFlags(IntStatusSwitchImpl controlFlags) {
        this.controlFlags = controlFlags;
    }
}
