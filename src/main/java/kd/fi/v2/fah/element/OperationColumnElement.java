/*
 * Describes an operation column inside an entry grid. Items added through `addOperationColItem`
 * collect in one list. Both the cached layout and each runtime `OperationColumn` get that list.
 * The column has no data property, so registering it on an entry type does nothing.
 */
package kd.fi.v2.fah.element;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.OperationColumn;
import kd.bos.form.operatecol.OperationColItem;
import kd.bos.metadata.form.control.OperationColumnAp;

/**
 * 操作列
 *
 */
public class OperationColumnElement extends Element {
	private List<OperationColItem> operationColItems = new ArrayList<>(8);

	private OperationColumnAp finishAp;

	public OperationColumnElement(String name) {
		super(name);
	}

	public OperationColumnElement(String name, String displayName, String parentName) {
		super(name, displayName, parentName);
	}

	public OperationColumnElement(String name, String displayName, String parentName, boolean isMustInput,
			boolean isEnable) {
		super(name, displayName, parentName, isMustInput, isEnable);
	}

	@Override
	public Control getControl(IFormView view) {
		// Builds a new runtime column on every call, unlike `getFieldAp`, which caches its layout.
		OperationColumn control = new OperationColumn();

		control.setKey(this.getName());
		control.setOperationColItems(this.getOperationColItems());
		control.setView(view);

		return control;
	}

	@Override
	public void registerEntryProp(EntryType entryType) {
	}

	@Override
	public OperationColumnAp getFieldAp() {
		// The layout is cached after the first call, so later key or name changes do not reach it.
		if (null != finishAp) {
			return finishAp;
		}

		OperationColumnAp ap = new OperationColumnAp();
		ap.setKey(this.getName());
		ap.setName(new LocaleString(this.getDisplayName()));
		ap.setOperationColItems(this.getOperationColItems());

		finishAp = ap;
		return ap;
	}

	private List<OperationColItem> getOperationColItems() {
		return this.operationColItems;
	}

	public void addOperationColItem(String id, String operationName, String operationKey) {

		// Every item gets the same fixed settings apart from id, name and operation key.
		OperationColItem opItem = new OperationColItem(id, 0, operationName, operationKey, "", true, "", "");
		// Recreates the list if it is null, so adding an item never fails on a null list.
		if (null == this.operationColItems) {
			this.operationColItems = new ArrayList<>(8);
		}
		this.operationColItems.add(opItem);
	}
}
