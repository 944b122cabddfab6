/*
 * Multi-select combo column: a combo column whose designer field takes several values.
 */
package kd.fi.v2.fah.element;

import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.MulComboField;

public class MulComboElement extends ComboElement {
    private static final long serialVersionUID = 22L;

    /**
     * Only this six-argument constructor exists, so the default value, enable flag and visible
     * flag stay at their defaults.
     */
    public MulComboElement(String name, String displayName, String parentName, String refEntity, String refFieldNum, boolean isMustInput) {
        super(name, displayName, parentName, refEntity, refFieldNum, isMustInput);
    }

    /**
     * Only the designer field changes; options, property and edit come from ComboElement
     * unchanged.
     */
    @Override
    protected ComboField newField() {
        return new MulComboField();
    }
}
