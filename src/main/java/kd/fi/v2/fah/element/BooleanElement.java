/*
 * Check box column: a boolean field and property.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.BooleanProp;
import kd.bos.metadata.entity.commonfield.CheckBoxField;

public class BooleanElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;

    public BooleanElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    /**
     * Builds a new CheckBoxField on every call and lets _updateField apply the shared column
     * settings before returning it.
     */
    @Override
    protected CheckBoxField _getField() {
        CheckBoxField field = new CheckBoxField();
        _updateField(field);
        return field;
    }

    /**
     * Same pattern for the runtime property: a new BooleanProp, configured by _updateProp.
     */
    @Override
    protected BooleanProp _getProperty() {
        BooleanProp prop = new BooleanProp();
        _updateProp(prop);
        return prop;
    }
}
