/*
 * Shared part of the single-value field elements: the designer field and the property take the
 * element name as id/key/name and its display name as caption; the runtime edit is bound to the
 * parent entry and the view's model; the property is registered as a simple property of the entry.
 */
package kd.fi.v2.fah.element;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.Field;

abstract class SimpleFieldElement extends FieldElement {
    private static final long serialVersionUID = 22L;

    SimpleFieldElement(String name, String displayName, String parentName) {
        super(name, displayName, parentName);
    }

    SimpleFieldElement(String name, String displayName, String parentName, boolean isMustInput, boolean isEnable) {
        super(name, displayName, parentName, isMustInput, isEnable);
    }

    protected void _updateField(Field<?> field) {
        field.setId(name);
        field.setKey(name);
        field.setName(new LocaleString(displayName));
        field.setMustInput(isMustInput);
    }

    protected void _updateProp(FieldProp prop) {
        prop.setName(name);
        prop.setDisplayName(new LocaleString(displayName));
        prop.setMustInput(isMustInput);
        // 动态列不入库
        prop.setDbIgnore(true);
        prop.setAlias("");
    }

    protected FieldEdit createEdit() {
        return new FieldEdit();
    }

    @Override
    public Control getControl(IFormView view) {
        FieldEdit edit = createEdit();
        edit.setKey(this.name);
        edit.setEntryKey(this.parentName);
        edit.setView(view);
        edit.setModel(view.getModel());
        return edit;
    }

    @Override
    public void registerEntryProp(EntryType entryType) {
        entryType.registerSimpleProperty((DynamicSimpleProperty) getProperty());
    }
}
