/*
 * Base of field configurations: id, number (the field code, also its key and alias), name,
 * description, value type, referenced base data or assistant group, sequence and a set of
 * control flags.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.common.impl.IntStatusSwitchImpl;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.StringUtils;

public abstract class BaseModelFieldCfg implements IDataItemKey<String>, Serializable {

    private static final long serialVersionUID = 1L;

    protected Long id;
    protected String number;
    protected String name;
    protected String description;
    protected DataValueTypeEnum dataType;
    protected String refBaseProp;
    protected Long refAssistProp;
    protected int seq;
    protected IntStatusSwitchImpl controlFlags = new IntStatusSwitchImpl();

    public BaseModelFieldCfg() {
    }

    public BaseModelFieldCfg(Long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public BaseModelFieldCfg(Long id, String number, DataValueTypeEnum dataType) {
        this.id = id;
        this.number = number;
        this.name = number;
        this.dataType = dataType;
    }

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

    @Override
    public String getItemKey() {
        return number;
    }

    public String getAlias() {
        return number;
    }

    /** The referenced base-data entity. */
    public String getRefEntity() {
        return refBaseProp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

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

    public IntStatusSwitchImpl getControlFlags() {
        return controlFlags;
    }

    public void setControlFlags(IntStatusSwitchImpl controlFlags) {
        this.controlFlags = controlFlags;
    }
}
