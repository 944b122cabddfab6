/*
 * Serializable base for dynamic form elements. It holds the element name, its parent entry name,
 * display name, flags and cached field, layout and property metadata. Subclasses supply the
 * control and register entry properties. A custom writeObject hook makes the field metadata
 * serializable before default serialization runs.
 */
package kd.fi.v2.fah.element;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntryType;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;

public abstract class Element implements Serializable {
    private static final long serialVersionUID = 22L;
    protected String name;
    protected String parentName;
    protected String displayName;
    protected String flexFieldType;
    protected Field field;
    protected ControlAp fieldAp;
    protected DynamicProperty property;

    /**
     * Elements start enabled, optional and visible unless a constructor or setter changes this.
     */
    protected boolean isEnable = true;
    protected boolean isMustInput = false;
    protected boolean isVisible = true;
    protected String textAlign;

    public Element(String name) {
        this.name = name;
    }

    public Element(String name, String displayName, String parentName) {
        this.name = name;
        this.displayName = displayName;
        this.parentName = parentName;
    }

    public Element(String name, String displayName, String parentName, boolean isMustInput, boolean isEnable) {
        // Chains to the three-argument constructor, then applies the two flags.
        this(name, displayName, parentName);
        this.isEnable = isEnable;
        this.isMustInput = isMustInput;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public Field getField() {
        return field;
    }

    public DynamicProperty getProperty() {
        return property;
    }

    public ControlAp getFieldAp() {
        return fieldAp;
    }

    public abstract Control getControl(IFormView view);

    public abstract void registerEntryProp(EntryType entryType);

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public void setFieldAp(ControlAp fieldAp) {
        this.fieldAp = fieldAp;
    }

    public void setProperty(DynamicProperty property) {
        this.property = property;
    }

    public String getFlexFieldType() {
        return flexFieldType;
    }

    public void setFlexFieldType(String flexFieldType) {
        this.flexFieldType = flexFieldType;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the copy shares field, fieldAp and property with
        // the original.
        return super.clone();
    }

    /**
     * Java serialization calls this private hook for every instance, including subclasses.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // 序列化前，为字段元数据设置可序列化的 SerFeature
        if (this instanceof FieldElement) {
            // For FieldElement instances, the field's features are replaced in place on the live
            // field, not only in the stream, whenever they are not already a SerFeature.
            if (!(this.getField().getFeatures() instanceof SerFeature)) {
                this.getField().setFeatures(new SerFeature());
            }
        }
        // Writes the non-transient fields through default serialization.
        oos.defaultWriteObject();
    }
}
