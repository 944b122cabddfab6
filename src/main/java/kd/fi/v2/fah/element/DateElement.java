/*
 * Date column: a date field and property.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.DateProp;
import kd.bos.metadata.entity.commonfield.DateField;

public class DateElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;

    public DateElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    /**
     * Creates a new DateField on each call and applies the common settings through _updateField.
     */
    @Override
    protected DateField _getField() {
        DateField field = new DateField();
        _updateField(field);
        return field;
    }

    /**
     * Likewise a new DateProp, configured by _updateProp.
     */
    @Override
    protected DateProp _getProperty() {
        DateProp prop = new DateProp();
        _updateProp(prop);
        return prop;
    }
}
