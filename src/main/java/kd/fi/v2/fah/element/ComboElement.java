/*
 * Combo column. Its options are those of the combo property refFieldNum of entity refEntity (none
 * when no entity is given, for combos filled by the page); an optional default value is kept on
 * the designer field.
 */
package kd.fi.v2.fah.element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;

public class ComboElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;
    protected String refEntity;
    protected String refFieldNum;
    /**
     * Written only to the designer field; the runtime property and the edit do not receive it.
     */
    protected String defValue;

    public ComboElement(String name, String displayName, String parentName, boolean isMustInput) {
        super(name, displayName, parentName, isMustInput, true);
    }

    public ComboElement(String name, String displayName, String parentName, String refEntity, String refFieldNum, boolean isMustInput) {
        this(name, displayName, parentName, isMustInput);
        this.refEntity = refEntity;
        this.refFieldNum = refFieldNum;
    }

    /**
     * Each longer constructor chains to the shorter one and then overrides isEnable, and in the
     * last form also isVisible; the shorter forms leave these at the base class values.
     */
    public ComboElement(String name, String displayName, String parentName, String refEntity, String refFieldNum,
                        boolean isMustInput, String defValue, boolean isEnable) {
        this(name, displayName, parentName, refEntity, refFieldNum, isMustInput);
        this.defValue = defValue;
        this.isEnable = isEnable;
    }

    public ComboElement(String name, String displayName, String parentName, String refEntity, String refFieldNum,
                        boolean isMustInput, String defValue, boolean isEnable, boolean isVisible) {
        this(name, displayName, parentName, refEntity, refFieldNum, isMustInput, defValue, isEnable);
        this.isVisible = isVisible;
    }

    /**
     * 引用实体下拉字段的选项
     */
    protected List<ValueMapItem> getRefComboItems() {
        // Both names are needed; with either one null the combo gets no options and the metadata
        // cache is never read.
        if (refEntity == null || refFieldNum == null) {
            return Collections.emptyList();
        }
        IDataEntityProperty prop = EntityMetadataCache.getDataEntityType(refEntity).findProperty(refFieldNum);
        // A property that exists but is not a ComboProp gives no options instead of failing.
        return prop instanceof ComboProp ? ((ComboProp) prop).getComboItems() : Collections.emptyList();
    }

    /**
     * Factory hook, so MulComboElement can swap in a multi-select field while keeping the option
     * filling in _getField.
     */
    protected ComboField newField() {
        return new ComboField();
    }

    @Override
    protected ComboField _getField() {
        ComboField field = newField();
        _updateField(field);
        field.setDefValue(defValue);
        // Options are copied one by one, keeping each one's visibility; the metadata list is read
        // again on every call.
        for (ValueMapItem item : getRefComboItems()) {
            ComboItem comboItem = new ComboItem(item.getName(), item.getValue());
            comboItem.setItemVisible(item.isItemVisible());
            field.getItems().add(comboItem);
        }
        return field;
    }

    @Override
    protected ComboProp _getProperty() {
        ComboProp prop = new ComboProp();
        _updateProp(prop);
        // The runtime property takes the ValueMapItems themselves, while the field and the edit
        // get new item objects.
        prop.getComboItems().addAll(getRefComboItems());
        return prop;
    }

    @Override
    protected FieldEdit createEdit() {
        ComboEdit edit = new ComboEdit();
        List<kd.bos.form.field.ComboItem> items = new ArrayList<>();
        // The edit uses the form-layer ComboItem, a different class from the designer ComboItem
        // above, and is given only name and value, without the visibility flag.
        for (ValueMapItem item : getRefComboItems()) {
            items.add(new kd.bos.form.field.ComboItem(item.getName(), item.getValue()));
        }
        edit.setComboItems(items);
        return edit;
    }
}
