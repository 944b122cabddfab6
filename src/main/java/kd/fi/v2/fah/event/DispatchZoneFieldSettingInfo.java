/*
 * The field an event-dispatch scheme splits by value zones: its path on the source bill, its
 * value type and the base data it refers to.
 */
package kd.fi.v2.fah.event;

import java.io.Serializable;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

public class DispatchZoneFieldSettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fieldPath;
    private String fieldName;
    private DataValueTypeEnum dataType;
    private String refEntity;

    public String getFieldPath() {
        return fieldPath;
    }

    public void setFieldPath(String fieldPath) {
        this.fieldPath = fieldPath;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public DataValueTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataValueTypeEnum dataType) {
        this.dataType = dataType;
    }

    public String getRefEntity() {
        return refEntity;
    }

    public void setRefEntity(String refEntity) {
        this.refEntity = refEntity;
    }
}
