// Stand-in for the platform's BasedataProp: a reference to base data (entity number, id property, display and number properties).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class BasedataProp extends RefProp implements IBasedataField {
    private String baseEntityId;
    private DynamicProperty refIdProp;
    private String refIdPropName;
    private String displayProp = "name";
    private String numberProp = "number";
    private boolean mustInput;

    @Override
    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    @Override
    public DynamicObjectType getComplexType() {
        return (DynamicObjectType) super.getComplexType();
    }

    @Override
    public void setComplexType(IDataEntityType complexType) {
        super.setComplexType(complexType);
    }

    public DynamicProperty getRefIdProp() {
        return refIdProp;
    }

    public void setRefIdProp(Object refIdProp) {
        this.refIdProp = (DynamicProperty) refIdProp;
        if (refIdProp != null && refIdPropName == null) {
            refIdPropName = this.refIdProp.getName();
        }
    }

    public String getRefIdPropName() {
        return refIdPropName;
    }

    public void setRefIdPropName(String refIdPropName) {
        this.refIdPropName = refIdPropName;
    }

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public String getNumberProp() {
        return numberProp;
    }

    public void setNumberProp(String numberProp) {
        this.numberProp = numberProp;
    }

    public IDataEntityProperty getDispProp() {
        return getComplexType() == null ? null : getComplexType().getProperty(displayProp);
    }

    public IDataEntityProperty getNumbProp() {
        return getComplexType() == null ? null : getComplexType().getProperty(numberProp);
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
