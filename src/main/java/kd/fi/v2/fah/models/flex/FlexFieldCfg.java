/*
 * One field of a flex (free reference) structure: its storage column, value type, referenced
 * base data or assistant group, the field read from the reference, the bill type to re-query and
 * whether it is an input (1) or output (0) field.
 */
package kd.fi.v2.fah.models.flex;

import kd.fi.v2.fah.models.modeling.base.BaseModelFieldCfg;

public class FlexFieldCfg extends BaseModelFieldCfg {

    private static final long serialVersionUID = 1L;

    private String dbFieldNum;
    private Long refTypeId;
    private String refFieldNum;
    private String requeryBillType;
    private int fieldUsageType;

    public FlexFieldCfg() {
    }

    public FlexFieldCfg(Long id, String number, String name) {
        super(id, number, name);
    }

    public String getDbFieldNum() {
        return dbFieldNum;
    }

    public void setDbFieldNum(String dbFieldNum) {
        this.dbFieldNum = dbFieldNum;
    }

    public Long getRefTypeId() {
        return refTypeId;
    }

    public void setRefTypeId(Long refTypeId) {
        this.refTypeId = refTypeId;
    }

    public String getRefFieldNum() {
        return refFieldNum;
    }

    public void setRefFieldNum(String refFieldNum) {
        this.refFieldNum = refFieldNum;
    }

    public String getRequeryBillType() {
        return requeryBillType;
    }

    public void setRequeryBillType(String requeryBillType) {
        this.requeryBillType = requeryBillType;
    }

    public int getFieldUsageType() {
        return fieldUsageType;
    }

    public void setFieldUsageType(int fieldUsageType) {
        this.fieldUsageType = fieldUsageType;
    }
}
