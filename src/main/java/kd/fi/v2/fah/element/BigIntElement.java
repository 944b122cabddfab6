/*
 * Integer element backed by a BigInt field and property, both with scale 0, and edited through a
 * DecimalEdit control bound to its parent entry. The wider constructors set alignment, enablement
 * and visibility after the base constructor runs.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.BigIntProp;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.DecimalEdit;
import kd.bos.metadata.entity.commonfield.BigIntField;

/**
 * 数据库字段为整型的要素
 */
public class BigIntElement extends IntegerElement {

    private static final long serialVersionUID = 22L;

    public BigIntElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    public BigIntElement(String name, String displayName, String parentName, boolean isEnable, String textAlign) {
        super(name, displayName, parentName);
        // These assignments overwrite whatever the three-argument parent constructor set.
        this.textAlign = textAlign;
        this.isEnable = isEnable;
    }

    public BigIntElement(String name, String displayName, String parentName, boolean isEnable, String textAlign, boolean isVisible) {
        super(name, displayName, parentName);
        this.textAlign = textAlign;
        this.isEnable = isEnable;
        this.isVisible = isVisible;
    }

    @Override
    protected BigIntField _getField() {
        BigIntField bigIntField = new BigIntField();
        // _updateField applies the shared settings first; the scale is then fixed at 0, so no
        // decimal places are allowed.
        _updateField(bigIntField);
        bigIntField.setScale(0);
        return bigIntField;
    }

    @Override
    protected BigIntProp _getProperty() {
        BigIntProp bigIntProp = new BigIntProp();
        // As with the field, the shared settings come first and the zero scale is applied after
        // them.
        _updateProp(bigIntProp);
        bigIntProp.setScale(0);
        return bigIntProp;
    }

    @Override
    public Control getControl(IFormView view) {
        DecimalEdit edit = new DecimalEdit();
        edit.setKey(this.name);
        edit.setEntryKey(this.parentName);
        // Summary is set to 0 for this control.
        edit.setSummary(0);
        edit.setView(view);
        edit.setModel(view.getModel());
        return edit;
    }

}
