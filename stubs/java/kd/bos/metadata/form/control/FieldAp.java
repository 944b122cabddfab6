// Stand-in for the platform's designer FieldAp: the layout control of a field; builds the runtime edit that fits the field (base-data, number or plain edit).
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.DecimalEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.MulBasedataField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;

public class FieldAp extends ControlAp<FieldAp> {
    private static final long serialVersionUID = 1L;
    private Field<?> field;
    private boolean fireUpdEvt;
    private boolean quickAddNew = true;
    private String textAlign;

    @Override
    protected Control createRuntimeControl() {
        if (field instanceof BasedataField) {
            BasedataEdit edit = new BasedataEdit();
            edit.setDisplayProp(((BasedataField) field).getDisplayProp());
            edit.setF7MultipleSelect(field instanceof MulBasedataField);
            return edit;
        }
        if (field instanceof ComboField) {
            ComboEdit edit = new ComboEdit();
            for (ComboItem item : ((ComboField) field).getItems()) {
                edit.getComboItems().add(new kd.bos.form.field.ComboItem(item.getCaption(), item.getValue()));
            }
            return edit;
        }
        return field instanceof DecimalField ? new DecimalEdit() : new FieldEdit();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> map = super.createControl();
        map.put("fieldType", field == null ? null : field.getClass().getSimpleName());
        map.put("mustInput", field != null && field.isMustInput());
        map.put("textAlign", textAlign);
        return map;
    }

    public Field<?> getField() {
        return field;
    }

    public void setField(Field<?> field) {
        this.field = field;
    }

    public boolean isFireUpdEvt() {
        return fireUpdEvt;
    }

    public void setFireUpdEvt(boolean fireUpdEvt) {
        this.fireUpdEvt = fireUpdEvt;
    }

    public boolean isQuickAddNew() {
        return quickAddNew;
    }

    public void setQuickAddNew(boolean quickAddNew) {
        this.quickAddNew = quickAddNew;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }
}
