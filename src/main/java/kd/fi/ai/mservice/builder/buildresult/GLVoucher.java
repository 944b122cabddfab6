/*
 * One general-ledger voucher built from source bills: its header values and entry rows, the
 * kinds of account found on it (set while cash flow is processed) and whether its entries were
 * already saved early. toDynamicObjectVoucher turns it into a gl_voucher data object whose
 * entries collection holds one row per entry, typed by the ORM binding of GLVoucherEntry
 * (T_GL_VOUCHERENTRY), so the rows can be saved on their own.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.utils.OrmUtils;
import kd.fi.ai.builder.ISingleTaskContext;

/**
 * Implementing IVoucher lets code that only walks entry rows handle this voucher without knowing
 * the GLVoucherEntry type.
 */
public class GLVoucher implements IVoucher<GLVoucherEntry> {
	private long id;
	private long orgId;
	private long bookId;
	private long periodId;
	private long vchTypeId;
	private Date bookedDate;
	private Date bizDate;
	/**
	 * The list starts empty, so a voucher without rows converts to an empty entries collection;
	 * setEntryRows stores the given list itself, and getEntryRows hands out that same list, so
	 * changes made by callers show up here.
	 */
	private List<GLVoucherEntry> entryRows = new ArrayList<>();
	/**
	 * These account-kind flags and preSaveEntry start false and are only stored and returned by
	 * this class; nothing here sets them from the entry rows.
	 */
	private boolean hasCashAcct;
	private boolean hasSyAcct;
	private boolean hasNcNpAcct;
	private boolean preSaveEntry;

	/**
	 * Header fields id, org, book, period, vouchertype, bookeddate and bizdate, plus the entries
	 * collection. The book comes from the task context when one is given.
	 */
	public DynamicObject toDynamicObjectVoucher(ISingleTaskContext taskContext) {
		// The row type is taken from the ORM binding of GLVoucherEntry, so the entry rows carry
		// exactly the properties of that binding.
		DynamicObjectType entryType = (DynamicObjectType) OrmUtils.getDataEntityType(GLVoucherEntry.class);
		// A new head type is built on every call and is not shared between vouchers.
		DynamicObjectType headType = new DynamicObjectType("gl_voucher");
		headType.registerSimpleProperty(new DynamicSimpleProperty("id", Long.class, 0L));
		headType.registerSimpleProperty(new DynamicSimpleProperty("org", Long.class, 0L));
		headType.registerSimpleProperty(new DynamicSimpleProperty("book", Long.class, 0L));
		headType.registerSimpleProperty(new DynamicSimpleProperty("period", Long.class, 0L));
		headType.registerSimpleProperty(new DynamicSimpleProperty("vouchertype", Long.class, 0L));
		headType.registerSimpleProperty(new DynamicSimpleProperty("bookeddate", Date.class, null));
		headType.registerSimpleProperty(new DynamicSimpleProperty("bizdate", Date.class, null));
		headType.registerCollectionProperty(new DynamicCollectionProperty("entries", entryType));
		DynamicObject voucher = new DynamicObject(headType);
		voucher.set("id", id);
		voucher.set("org", orgId);
		// The task context's book wins when both the context and its book info are present,
		// otherwise the voucher's own bookId is used; for example, bookId 5 with a context book of
		// 9 gives 9, and a null context gives 5.
		voucher.set("book", taskContext != null && taskContext.getBookInfo() != null ? taskContext.getBookInfo().getBookId() : bookId);
		voucher.set("period", periodId);
		voucher.set("vouchertype", vchTypeId);
		voucher.set("bookeddate", bookedDate);
		voucher.set("bizdate", bizDate);
		DynamicObjectCollection entries = voucher.getDynamicObjectCollection("entries");
		// The getter map is built once per call and reused for every row instead of being looked
		// up again per row.
		Map<String, Method> getters = entryGetters();
		for (GLVoucherEntry row : entryRows) {
			DynamicObject entry = new DynamicObject(entryType);
			for (IDataEntityProperty prop : entryType.getProperties()) {
				// Names are matched case-insensitively, so a property named Amount would take its
				// value from getAmount through the key amount; properties with no matching getter
				// keep the default of their type.
				Method getter = getters.get(prop.getName().toLowerCase());
				if (getter != null) {
					// The getter's result is stored as returned, with no type conversion.
					entry.set(prop.getName(), invoke(getter, row));
				}
			}
			entries.add(entry);
		}
		return voucher;
	}

	private static Map<String, Method> entryGetters() {
		Map<String, Method> getters = new HashMap<>();
		// getMethods lists only public methods, inherited ones included; methods declared by
		// Object such as getClass are skipped by the check below.
		for (Method m : GLVoucherEntry.class.getMethods()) {
			if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) {
				continue;
			}
			String name = m.getName();
			// If a class had both getX and isX, whichever the loop reached last would win, because
			// the two names share one key and getMethods gives no fixed order.
			if (name.startsWith("get")) {
				getters.put(name.substring(3).toLowerCase(), m);
			} else if (name.startsWith("is")) {
				getters.put(name.substring(2).toLowerCase(), m);
			}
		}
		return getters;
	}

	private static Object invoke(Method getter, Object bean) {
		try {
			return getter.invoke(bean);
		} catch (IllegalAccessException | InvocationTargetException e) {
			// Reflection failures are rethrown unchecked, so one failing getter aborts the whole
			// conversion instead of leaving a field unset.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public List<GLVoucherEntry> getEntryRows() {
		return entryRows;
	}

	public void setEntryRows(List<GLVoucherEntry> entryRows) {
		this.entryRows = entryRows;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public long getPeriodId() {
		return periodId;
	}

	public void setPeriodId(long periodId) {
		this.periodId = periodId;
	}

	public long getVchTypeId() {
		return vchTypeId;
	}

	public void setVchTypeId(long vchTypeId) {
		this.vchTypeId = vchTypeId;
	}

	public Date getBookedDate() {
		return bookedDate;
	}

	public void setBookedDate(Date bookedDate) {
		this.bookedDate = bookedDate;
	}

	public Date getBizDate() {
		return bizDate;
	}

	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
	}

	public boolean isHasCashAcct() {
		return hasCashAcct;
	}

	public void setHasCashAcct(boolean hasCashAcct) {
		this.hasCashAcct = hasCashAcct;
	}

	public boolean isHasSyAcct() {
		return hasSyAcct;
	}

	public void setHasSyAcct(boolean hasSyAcct) {
		this.hasSyAcct = hasSyAcct;
	}

	public boolean isHasNcNpAcct() {
		return hasNcNpAcct;
	}

	public void setHasNcNpAcct(boolean hasNcNpAcct) {
		this.hasNcNpAcct = hasNcNpAcct;
	}

	public boolean isPreSaveEntry() {
		return preSaveEntry;
	}

	public void setPreSaveEntry(boolean preSaveEntry) {
		this.preSaveEntry = preSaveEntry;
	}
}
