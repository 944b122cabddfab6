// Stand-in for the platform's FieldEdit: the runtime edit control of a field, bound to a property of the view's model.
package kd.bos.form.field;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {
    protected String entryKey;

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    /** The property of the model's entity type with this control's key, or null. */
    public IDataEntityProperty getProperty() {
        IDataModel m = getModel();
        return m == null ? null : m.getProperty(key);
    }
}
