/*
 * Abstract base for a single data field. It lazily builds and caches the field layout and the
 * field definition. A child that has a parent name gets an `EntryFieldAp`, so it can sit inside an
 * entry grid. Subclasses supply the concrete field and property.
 */
package kd.fi.v2.fah.element;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 普通字段
 */
public abstract class FieldElement extends Element {
	private static final long serialVersionUID = 22L;

	public FieldElement(String name, String displayName, String parentName) {
		super(name, displayName, parentName);
	}

	public FieldElement(String name, String displayName, String parentName, boolean isMustInput, boolean isEnable) {
		super(name, displayName, parentName, isMustInput, isEnable);
	}

	@SuppressWarnings("restriction")
	@Override
	public FieldAp getFieldAp() {
		// The layout is built once and cached, so later changes to name, lock or visibility flags
		// are not applied.
		if (this.fieldAp == null) {
			this.fieldAp = (ControlAp) _getFieldAp();
		}

		return (FieldAp) fieldAp;
	}

	@SuppressWarnings("restriction")
	protected FieldAp _getFieldAp() {

		FieldAp fieldAp;

		if (this.parentName != null) {
			fieldAp = new EntryFieldAp();
		} else {
			fieldAp = new FieldAp();
		}

		fieldAp.setQuickAddNew(false);
		fieldAp.setId(this.name);
		fieldAp.setKey(this.name);
		fieldAp.setName(new LocaleString(this.displayName));
		fieldAp.setFireUpdEvt(true);

		Field field = this.getField();

		fieldAp.setField(field);
		// A disabled field is locked in every status; an enabled one has an empty lock.
		fieldAp.setLock(this.isEnable ? "" : "new,edit,view,submit,audit");
		// A visible field is shown in every status; otherwise the visibility list is empty.
		fieldAp.setVisible(this.isVisible?"new,edit,view,submit,audit":"");

		if (!StringUtils.isEmpty(this.textAlign)) {
			fieldAp.setTextAlign(this.textAlign);
		}

		return fieldAp;
	}

	@Override
	public Field getField() {
		if (this.field == null) {
			this.field = _getField();
		}
		return this.field;
	}

	@Override
	public DynamicProperty getProperty() {

		// Unlike field and layout, a freshly built property is not stored here, so each call runs
		// `_getProperty` again until `property` is set.
		if (this.property != null) {
			return this.property;
		}

		return _getProperty();
	}

	protected abstract Field _getField();

	protected abstract DynamicProperty _getProperty();

}
