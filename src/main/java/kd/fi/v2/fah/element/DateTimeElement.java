/*
 * Date-time column: a date-time field and property.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.DateTimeProp;
import kd.bos.metadata.entity.commonfield.DateTimeField;

public class DateTimeElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;

    public DateTimeElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    /**
     * Creates a new DateTimeField on each call, filled with the shared column settings by
     * _updateField.
     */
    @Override
    protected DateTimeField _getField() {
        DateTimeField field = new DateTimeField();
        _updateField(field);
        return field;
    }

    /**
     * Likewise a new DateTimeProp, configured by _updateProp before it is returned.
     */
    @Override
    protected DateTimeProp _getProperty() {
        DateTimeProp prop = new DateTimeProp();
        _updateProp(prop);
        return prop;
    }
}
