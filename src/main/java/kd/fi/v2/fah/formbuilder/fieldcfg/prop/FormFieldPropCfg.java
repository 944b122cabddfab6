/*
 * Base of a named form field feature: the feature name, its value, the class the value is meant
 * as, and an optional description. The value is kept as given (a raw value or a JSON text made by
 * FahFormFieldFeatureCfgBuilder); DynamicFormFieldBuilder applies it to the designer field.
 */
package kd.fi.v2.fah.formbuilder.fieldcfg.prop;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;

public abstract class FormFieldPropCfg<T> implements Serializable {

    protected String featureName;
    protected Object featureValue;
    protected Class<T> valueDataType;
    protected LocaleString description;

    protected FormFieldPropCfg(String featureName, Object featureValue, Class<T> valueDataType) {
        this(featureName, featureValue, valueDataType, null);
    }

    protected FormFieldPropCfg(String featureName, Object featureValue, Class<T> valueDataType, LocaleString description) {
        this.featureName = featureName;
        this.featureValue = featureValue;
        this.valueDataType = valueDataType;
        this.description = description;
    }

    public String getFeatureName() {
        return featureName;
    }

    public Object getFeatureValue() {
        return featureValue;
    }

    public FormFieldPropCfg<T> setFeatureValue(Object featureValue) {
        this.featureValue = featureValue;
        return this;
    }

    public Class<T> getValueDataType() {
        return valueDataType;
    }

    public LocaleString getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return featureName + "=" + featureValue;
    }
}
