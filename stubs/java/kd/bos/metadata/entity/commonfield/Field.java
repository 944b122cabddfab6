// Stand-in for the platform's designer Field: a field of entity metadata (id, key, name, parent entity id, column, must-input, default value, features).
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class Field<T> extends EntityItem<T> {
    private static final long serialVersionUID = 1L;
    protected String fieldName;
    protected boolean mustInput;
    protected String defValue;
    protected String defValueDesign;
    protected Features features = new Features();

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public String getDefValueDesign() {
        return defValueDesign;
    }

    public void setDefValueDesign(String defValueDesign) {
        this.defValueDesign = defValueDesign;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }
}
