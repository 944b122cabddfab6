/*
 * A fixed value given to an extraction parameter (kept as JSON): the value, its type and,
 * for base data, the base-data entity.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

public class ConstantValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;
    private DataValueTypeEnum dataType;
    private String baseProp;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public DataValueTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataValueTypeEnum dataType) {
        this.dataType = dataType;
    }

    public String getBaseProp() {
        return baseProp;
    }

    public void setBaseProp(String baseProp) {
        this.baseProp = baseProp;
    }
}
