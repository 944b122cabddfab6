/*
 * Integer column: an integer field and property with scale 0, edited through a number edit.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.IntegerField;

public class IntegerElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;

    public IntegerElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    /**
     * Sets isEnable and textAlign after the three-argument super call, so these values replace
     * whatever the base constructor set.
     */
    public IntegerElement(String name, String displayName, String parentName, boolean isEnable, String textAlign) {
        super(name, displayName, parentName);
        this.isEnable = isEnable;
        this.textAlign = textAlign;
    }

    /**
     * Adds visibility on top of the previous constructor.
     */
    public IntegerElement(String name, String displayName, String parentName, boolean isEnable, String textAlign, boolean isVisible) {
        this(name, displayName, parentName, isEnable, textAlign);
        this.isVisible = isVisible;
    }

    @Override
    protected IntegerField _getField() {
        IntegerField field = new IntegerField();
        _updateField(field);
        // The scale is set to 0 after _updateField, so whatever the shared settings applied, the
        // designer field ends with no decimal places.
        field.setScale(0);
        return field;
    }

    @Override
    protected FieldProp _getProperty() {
        IntegerProp prop = new IntegerProp();
        _updateProp(prop);
        // The property gets the same zero scale, keeping field and property in step.
        prop.setScale(0);
        return prop;
    }

    @Override
    protected FieldEdit createEdit() {
        // The edit control is a DecimalEdit rather than an integer-specific one.
        return new DecimalEdit();
    }
}
