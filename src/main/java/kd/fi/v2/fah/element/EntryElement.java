/*
 * Builds a grid entry out of child `Element`s and registers it on a running form view. `build`
 * stores the view, registers each child's entry property and edit control, then pushes the grid's
 * column metadata to the client. `getEntryAp` puts the children's field layouts into one `EntryAp`
 * and caches it, so the layout is fixed after its first use. `getControl` creates the runtime
 * `EntryGrid` from that layout and swaps in any child controls the view already holds.
 */
package kd.fi.v2.fah.element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;
import kd.fi.v2.fah.constant.enums.FahValMapFieldGroupEnum;
import kd.fi.v2.fah.constant.enums.MappingValueType;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 包含小分录的分录类
 * 
 */
public class EntryElement extends Element {
	private static final long serialVersionUID = 22L;

	/**
	 * Child elements that become the grid's columns; `setItems` also gives each child this entry's
	 * name as its parent name.
	 */
	private List<Element> items = new ArrayList<Element>();

	/**
	 * Read only when `getEntryAp` first builds the layout; changing them after that has no effect
	 * on the cached `EntryAp`.
	 */
	boolean isShowSeq = false;
	boolean isSplitPage = false;

	private EntryAp ap;

	/**
	 * Cached result of `getEntryAp`; once set, later changes to items, flags or `ap` are not
	 * reflected.
	 */
	private EntryAp finishAp;

	/**
	 * Set by `build`; `regPropAndEdit` and `regField` read it, so they only work after `build` has
	 * assigned it.
	 */
	private transient IFormView view;

	public EntryAp getAp() {
		return ap;
	}

	public void setAp(EntryAp ap) {
		this.ap = ap;
	}

	public EntryElement(String name) {
		super(name);
	}

	public EntryElement(String name, boolean isShowSeq) {
		super(name);
		this.isShowSeq = isShowSeq;
	}

	public EntryElement(String name, boolean isShowSeq, boolean isEnable) {
		super(name);
		this.isShowSeq = isShowSeq;
		this.isEnable = isEnable;
	}

	public boolean isSplitPage() {
		return isSplitPage;
	}

	public void setSplitPage(boolean splitPage) {
		isSplitPage = splitPage;
	}

	/**
	 * Uses the supplied `ap` if there is one, otherwise a fresh `EntryAp` keyed "entryap", then
	 * appends each child's field layout in item order.
	 */
	private EntryAp getEntryAp() {
		if (null != finishAp) {
			return finishAp;
		}

		EntryAp entryAp;
		if (null == this.getAp()) {
			entryAp = new EntryAp();
			entryAp.setKey("entryap");
		} else {
			entryAp = this.getAp();
		}

		List<Element> items = this.getItems();
		EntryFieldGroupAp sourceGroupAp = null, targetGroupAp = null, schemeConditionAp = null;

		for (Element item : items) {
			ControlAp entryFieldAp = item.getFieldAp();
			// Only children without their own lock get one: none when this entry is enabled,
			// locked in every status otherwise.
			if (StringUtils.isEmpty(entryFieldAp.getLock())) {
				entryFieldAp.setLock(this.isEnable ? "" : "new,edit,view,submit,audit");
			}

			// Input and output flex fields each go into one shared group, created on first need,
			// so the group order follows the first child of each kind.
			if (MappingValueType.INPUT.getValue().equals(item.getFlexFieldType())) {
				if (null == sourceGroupAp) {
					sourceGroupAp = createGroupAp(FahValMapFieldGroupEnum.MAPPING_SOURCE);
					entryAp.getItems().add(sourceGroupAp);
				}

				sourceGroupAp.getItems().add(entryFieldAp);
			} else if (MappingValueType.OUTPUT.getValue().equals(item.getFlexFieldType())) {
				if (null == targetGroupAp) {
					targetGroupAp = createGroupAp(FahValMapFieldGroupEnum.MAPPING_TARGET);
					entryAp.getItems().add(targetGroupAp);
				}

				targetGroupAp.getItems().add(entryFieldAp);
			} else if ("2".equals(item.getFlexFieldType())) {
				if (null == schemeConditionAp) {
					schemeConditionAp = createGroupAp(FahValMapFieldGroupEnum.SCHEME_CONDITION);
					entryAp.getItems().add(schemeConditionAp);
				}

				schemeConditionAp.getItems().add(entryFieldAp);
			} else {
				entryAp.getItems().add(entryFieldAp);
			}
		}

		entryAp.setShowSeq(this.isShowSeq);
	    entryAp.setSplitPage(this.isSplitPage);
		this.finishAp = entryAp;

		return entryAp;
	}

	private static EntryFieldGroupAp createGroupAp(FahValMapFieldGroupEnum groupEnum) {
		EntryFieldGroupAp groupAp = new EntryFieldGroupAp();
		groupAp.setId(groupEnum.getId());
		groupAp.setKey(groupEnum.getKey());
		groupAp.setName(new LocaleString(groupEnum.getName()));

		return groupAp;
	}

	/**
	 * Children set here get a parent name, which makes `FieldElement` build an `EntryFieldAp` for
	 * them instead of a plain `FieldAp`.
	 */
	public void setItems(List<Element> items) {
		this.items = items;

		for (Element item : items) {
			item.parentName = this.name;
		}
	}

	public List<Element> getItems() {
		return this.items;
	}

	/**
	 * Properties and edits must be registered before `regField` sends the column metadata and
	 * refreshes the view.
	 */
	public void build(IFormView view) {
		this.view = view;

		regPropAndEdit();
		regField();
	}

	@Override
	public void registerEntryProp(EntryType entryType) {

		List<Element> items = this.getItems();

		for (Element item : items) {
			// Skips children whose property name already exists on the entry type, so repeated
			// registration adds no duplicates.
			if (entryType.getProperty(item.getName()) == null) {
				item.registerEntryProp(entryType);
			}
		}
	}

	@Override
	public EntryGrid getControl(IFormView view) {

		// Builds a new grid from the cached layout on every call; its key and entry key are both
		// this entry's name.
		EntryGrid grid = (EntryGrid) this.getEntryAp().buildRuntimeControl();

		grid.setKey(this.name);
		grid.setEntryKey(this.name);
		grid.setView(view);
		grid.setModel(view.getModel());
		grid.setSplitPage(isSplitPage);

		List<Control> items = grid.getItems();

		// Called only for its side effects on each child; the returned controls are discarded.
		for (Element element : this.getItems()) {
			element.getControl(view);
		}

		// Any column whose key the view already knows is replaced in the grid by the view's
		// control, so both refer to one instance.
		int i = 0;
		for (Control item : items) {

			if (view.getControl(item.getKey()) != null) {
				item = view.getControl(item.getKey());

				items.set(i, item);
				item.setView(view);
			} else {
				item.setView(view);
			}

			// Group columns also pass the view to their nested controls.
			if (item instanceof Container) {

				List<Control> controls = ((Container) item).getItems();
				if (null != controls) {
					for (Control control : controls) {
						control.setView(view);
					}
				}
			} else {

				((FieldEdit) item).getProperty();

			}
			i++;
		}

		return grid;

	}

	private void regPropAndEdit() {

		MainEntityType mainEntityType = this.view.getModel().getDataEntityType();

		EntryType entryType;

		// With a supplied layout the existing entry type is looked up by name; otherwise a new,
		// empty one is created.
		if (this.getAp() != null) {
			entryType = (EntryType) mainEntityType.getAllEntities().get(this.name);
		} else {
			entryType = new EntryType();
		}

		this.registerEntryProp(entryType);

		// Registering the type under this entry's name makes the model aware of the entry's
		// properties.
		mainEntityType.getAllEntities().put(this.name, entryType);

		this.registerEntryEdit((EntryGrid) this.view.getControl(this.name), view);

	}

	/**
	 * Adds each runtime child control to the grid already on the view, reusing the view's own
	 * instance when one exists for the key.
	 */
	private void registerEntryEdit(EntryGrid entryGrid, IFormView view) {
		EntryAp entryAp = this.getEntryAp();

		List<Control> items = ((Container) entryAp.buildRuntimeControl()).getItems();

		int i = 0;
		for (Control item : items) {
			if (view.getControl(item.getKey()) != null) {
				item = view.getControl(item.getKey());

				items.set(i, item);
				item.setView(view);
			}
			item.setView(view);
			entryGrid.getItems().add(item);
			i++;
		}
	}

	/**
	 * Sends the layout's "columns" to the client as a createGridColumns call, then refreshes the
	 * grid.
	 */
	private void regField() {
		EntryAp ap = this.getEntryAp();

		Map<String, Object> mapEntry = new HashMap<String, Object>(4);
		mapEntry.put("id", this.name);
		mapEntry.put("columns", ap.createControl().get("columns"));

		IClientViewProxy clientViewProxy = (IClientViewProxy) view.getService(IClientViewProxy.class);
		clientViewProxy.preInvokeControlMethod(this.name, "createGridColumns", new Object[] { mapEntry });

		view.updateView(this.name);
	}

	/**
	 * Same column push as `regField`, but with the view given here and without refreshing it.
	 */
	public void regCustomControlMetas(IFormView view) {
		EntryAp ap = this.getEntryAp();

		Map<String, Object> mapEntry = new HashMap<String, Object>(4);
		mapEntry.put("id", this.name);
		mapEntry.put("columns", ap.createControl().get("columns"));

		IClientViewProxy clientViewProxy = (IClientViewProxy) view.getService(IClientViewProxy.class);
		clientViewProxy.preInvokeControlMethod(this.name, "createGridColumns", new Object[] { mapEntry });
	}
}
