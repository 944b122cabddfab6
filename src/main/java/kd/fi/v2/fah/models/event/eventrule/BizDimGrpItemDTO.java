/*
 * Describes one dimension inside a dimension group on top of the base ID, number and name model.
 * It records the value type, a referenced entity, an alias, whether the dimension is used as a
 * measure, and ordering and status flags. BizDimGrpTypeCfgDTO holds instances of this class in its
 * inherited collection. The class has no behaviour beyond its accessors and toString.
 */
package kd.fi.v2.fah.models.event.eventrule;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;

public class BizDimGrpItemDTO extends BasePropModelCfg {

    protected DataValueTypeEnum dimDataType;

    /**
     * Typed as Object, so callers decide what value form the entity reference takes; nothing in
     * this class reads it.
     */
    protected Object refEntityNum;

    protected String alias;

    /**
     * 此维度是否作为度量
     */
    protected boolean isMeasure;

    /**
     * Kept separate from seq, which the comment below marks as the global sequence number; this
     * class does not tie the two together.
     */
    protected int index;

    /**
     * 全局序号
     */
    protected int seq;

    /**
     * 系统内置业务维度 外键ID
     */
    protected Long dimInnerId;

    /**
     * 是否必填
     */
    protected boolean required;

    /**
     * 是否启用
     */
    protected boolean enable;

    /**
     * 是否系统保留
     */
    protected boolean sysReserved;


    /**
     * Leaves dimDataType null, every flag false and index and seq at 0.
     */
    public BizDimGrpItemDTO(){ }

    /**
     * Sets only the type and the measure flag; the inherited id, number and name stay unset.
     */
    public BizDimGrpItemDTO(DataValueTypeEnum dimDataType, boolean isMeasure) {
        this.dimDataType = dimDataType;
        this.isMeasure = isMeasure;
    }

    /**
     * Passes id, number and name to the base model and then sets the type and the measure flag, as
     * in the two-argument constructor.
     */
    public BizDimGrpItemDTO(Long id, String number, String name, DataValueTypeEnum dimDataType, boolean isMeasure) {
        super(id, number, name);
        this.dimDataType = dimDataType;
        this.isMeasure = isMeasure;
    }

    @Override
    public String toString() {
        // The output includes the inherited id, number, name and description along with this
        // class's own fields.
        return "BizDimGrpItemDTO{" +
                "dimDataType=" + dimDataType +
                ", refEntityNum=" + refEntityNum +
                ", alias='" + alias + '\'' +
                ", isMeasure=" + isMeasure +
                ", index=" + index +
                ", seq=" + seq +
                ", dimInnerId=" + dimInnerId +
                ", required=" + required +
                ", enable=" + enable +
                ", id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    public DataValueTypeEnum getDimDataType() {
        return dimDataType;
    }

    public void setDimDataType(DataValueTypeEnum dimDataType) {
        this.dimDataType = dimDataType;
    }

    public Object getRefEntityNum() {
        return refEntityNum;
    }

    public void setRefEntityNum(Object refEntityNum) {
        this.refEntityNum = refEntityNum;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isMeasure() {
        return isMeasure;
    }

    /**
     * With the field named isMeasure, JavaBeans naming exposes the property as "measure" through
     * isMeasure and setMeasure.
     */
    public void setMeasure(boolean measure) {
        isMeasure = measure;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public Long getDimInnerId() {
        return dimInnerId;
    }

    public void setDimInnerId(Long dimInnerId) {
        this.dimInnerId = dimInnerId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSysReserved() {
        return sysReserved;
    }

    public void setSysReserved(boolean sysReserved) {
        this.sysReserved = sysReserved;
    }
}
