/*
 * Multi base-data column on entity entityName: its property is a collection whose rows have the
 * given item type, and its edit is a multi-select F7.
 */
package kd.fi.v2.fah.element;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.businessfield.MulBasedataField;

public class MulbasedataElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;
    protected String entityName;
    /**
     * Transient, so it is not part of the serialized element; only the constructor sets it.
     */
    protected transient DynamicObjectType itemType;

    public MulbasedataElement(String name, String displayName, String entityName, String parentName, DynamicObjectType itemType) {
        super(name, displayName, parentName);
        this.entityName = entityName;
        this.itemType = itemType;
    }

    @Override
    protected MulBasedataField _getField() {
        MulBasedataField field = new MulBasedataField();
        _updateField(field);
        field.setBaseEntityId(entityName);
        // Both the field and the edit show the referenced data by its name property.
        field.setDisplayProp("name");
        return field;
    }

    @Override
    protected MulBasedataProp _getProperty() {
        // Built directly rather than through _updateProp, so only the name, item type, display
        // name and base entity set here reach the property, and it is flagged with
        // setDbIgnore(true).
        MulBasedataProp prop = new MulBasedataProp(name, itemType);
        prop.setDisplayName(new LocaleString(displayName));
        prop.setBaseEntityId(entityName);
        prop.setDbIgnore(true);
        return prop;
    }

    @Override
    protected FieldEdit createEdit() {
        BasedataEdit edit = new BasedataEdit();
        // Multiple selection is switched on in the edit; _getField sets no such flag on the
        // designer field.
        edit.setF7MultipleSelect(true);
        edit.setDisplayProp("name");
        return edit;
    }

    @Override
    public void registerEntryProp(EntryType entryType) {
        // Registered as a collection property because each value holds several rows of itemType; a
        // fresh property is built for this call.
        entryType.registerCollectionProperty(_getProperty());
    }

    public String getEntityName() {
        return entityName;
    }
}
