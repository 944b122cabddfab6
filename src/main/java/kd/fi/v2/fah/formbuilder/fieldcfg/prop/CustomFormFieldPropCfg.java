/*
 * Carries one named, typed feature setting for a form field, and adds a chaining setFeatureValue
 * and a copy method to FormFieldPropCfg.
 */
package kd.fi.v2.fah.formbuilder.fieldcfg.prop;

import kd.bos.dataentity.entity.LocaleString;

/**
 * <h1>定制的属性</h1>
 * 用于存放对于字段属性的定制参数
 */
public class CustomFormFieldPropCfg<T> extends FormFieldPropCfg<T> {

    public CustomFormFieldPropCfg(String featureName, Object featureValue,
                                  Class<T> valueDataType, LocaleString description) {
        super(featureName, featureValue, valueDataType, description);
    }

    public CustomFormFieldPropCfg(String featureName, Object featureValue,
                                  Class<T> valueDataType) {
        super(featureName, featureValue, valueDataType);
    }

    @Override
    public CustomFormFieldPropCfg<T> setFeatureValue(Object featureValue) {
        // Returns this typed as the subclass so calls can be chained.
        super.setFeatureValue(featureValue);
        return this;
    }

    public CustomFormFieldPropCfg<T> createNewCopy(){
        // Builds a new holder from this one's name, value, type and description.
        return new CustomFormFieldPropCfg<T>(this.featureName, this.featureValue, this.valueDataType, this.description);
    }
}
