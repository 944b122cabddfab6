/*
 * Sets up a customer entity with an audit operation, plus an accounting system and an account
 * book. It then checks the list dialog parameters that CreateFormList builds for base-data and
 * bank-account pickers. The page cache carries the org id and book type the builders are given.
 * restoreEntities undoes the setup, using the primary keys kept in savedPks and the earlier
 * registrations kept in REPLACED.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.PageCache;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * The filters a base-data list dialog gets.
 */
public class CreateFormListTest {

    @BeforeClass
    public static void registerEntities() {
        // The audit operation names status as its status property and C as its value; the first
        // test expects this pair to become a status filter with value C.
        MainEntityType customer = type("bd_customer_cfl");
        BillStatusProp status = new BillStatusProp();
        status.setName("status");
        status.setAlias("fstatus");
        customer.registerSimpleProperty(status);
        EntityMetadataCache.register(customer);
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("statusProp", "status");
        parameter.put("value", "C");
        Map<String, Object> audit = new HashMap<>();
        audit.put("key", "audit");
        audit.put("parameter", parameter);
        EntityMetadataCache.registerOperate("bd_customer_cfl", audit);

        // Accounting system 7 links accounting org 100 to business org 201 and org 300 to 301. The
        // book for org 100 uses this system, so the bank list is expected to open only for orgs
        // 100 and 201.
        DynamicObject sys = BusinessDataServiceHelper.newDynamicObject("bd_accountingsys");
        sys.set("id", 7L);
        addBizOrg(sys, 100L, 201L);
        addBizOrg(sys, 300L, 301L);
        DynamicObject bookObj = BusinessDataServiceHelper.newDynamicObject("gl_accountbook");
        bookObj.set("org", 100L);
        bookObj.set("accountingsys", 7L);
        // The array order fixes savedPks: index 0 is the accounting system and index 1 the account
        // book, as restoreEntities expects.
        savedPks = SaveServiceHelper.save(new DynamicObject[]{sys, bookObj});
    }

    /** Registrations this class replaced (the numbers are fixed by the code under test), put back afterwards. */
    private static final Map<String, MainEntityType> REPLACED = new HashMap<>();
    private static Object[] savedPks;

    @AfterClass
    public static void restoreEntities() {
        DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("bd_accountingsys"), new Object[]{savedPks[0]});
        DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("gl_accountbook"), new Object[]{savedPks[1]});
        // A null saved type means the name had no registration before this class ran, so it is
        // unregistered rather than restored.
        REPLACED.forEach((number, type) -> {
            if (type == null) {
                EntityMetadataCache.unregister(number);
            } else {
                EntityMetadataCache.register(type);
            }
        });
    }

    private static MainEntityType type(String name) {
        // putIfAbsent keeps the first registration seen, so calling type twice for one name still
        // restores what existed before the class ran.
        REPLACED.putIfAbsent(name, EntityMetadataCache.registered(name));
        MainEntityType type = new MainEntityType(name);
        LongProp pk = new LongProp();
        pk.setName("id");
        type.registerSimpleProperty(pk);
        type.setPrimaryKey(pk);
        TextProp number = new TextProp();
        number.setName("number");
        type.registerSimpleProperty((DynamicSimpleProperty) number);
        return type;
    }

    private static void addBizOrg(DynamicObject sys, long acctOrg, long bizOrg) {
        DynamicObject row = sys.getDynamicObjectCollection("bizorgentry").addNew();
        row.set("bizacctorg", acctOrg);
        row.set("bizorg", bizOrg);
    }

    /**
     * Returns the first filter on the given property, or null if there is none.
     */
    private static QFilter filterOn(List<QFilter> filters, String property) {
        return filters.stream().filter(f -> property.equals(f.getProperty())).findFirst().orElse(null);
    }

    @Test
    public void listDialogGetsAuditStatusFilterAndUseOrg() {
        PageCache pageCache = new PageCache("p1");
        // The org id is stored as text; the list is expected to carry it as the long use-org id
        // 100.
        pageCache.put("orgid", "100");

        ListShowParameter list = (ListShowParameter) CreateFormList.createShowListForm("bd_customer_cfl", pageCache);

        assertEquals(ShowFormHelper.FORMID_LISTF7, list.getFormId());
        assertEquals("bd_customer_cfl", list.getBillFormId());
        assertEquals(ShowType.Modal, list.getOpenStyle().getShowType());
        assertEquals("C", filterOn(list.getListFilterParameter().getQFilters(), "status").getValue());
        assertEquals(100L, list.getUseOrgId());
    }

    @Test
    public void adminOrgListIsLockedToItsOrgFunction() {
        // bos_adminorg is expected to open the bos_org list with org function 01 locked and no
        // list filters, even with an empty page cache.
        ListShowParameter list = (ListShowParameter) CreateFormList.createShowListForm("bos_adminorg", new PageCache("p2"));
        assertEquals("bos_org", list.getBillFormId());
        assertEquals("01", list.getCustomParam("orgFuncId"));
        assertEquals(Boolean.TRUE, list.getCustomParam("islockfunc"));
        assertTrue(list.getListFilterParameter().getQFilters().isEmpty());
    }

    @Test
    public void bankAccountListIsLimitedToOrgsOfTheBooksAccountingSystem() {
        PageCache pageCache = new PageCache("p3");
        pageCache.put("orgid", "100");
        // booktype holds the text "null", yet the openorg set is still expected to follow org
        // 100's accounting system.
        pageCache.put("booktype", "null");

        ListShowParameter list = (ListShowParameter) CreateFormList.createBankShowListForm("cas_accountcash", pageCache);

        List<QFilter> filters = list.getListFilterParameter().getQFilters();
        // The filters are expected in this exact order. openorg should hold accounting org 100 and
        // its business org 201, but not 300 or 301.
        assertEquals(Arrays.asList("createorg.id", "status", "enable", "openorg", "closestatus"),
                filters.stream().map(QFilter::getProperty).collect(Collectors.toList()));
        assertEquals(new HashSet<>(Arrays.asList(100L, 201L)), new HashSet<>((java.util.Collection<?>) filterOn(filters, "openorg").getValue()));
    }

    @Test
    public void bankListWithoutOrgKeepsOnlyItsOwnFilters() {
        // With no org id in the page cache, no filter is expected at all.
        ListShowParameter list = (ListShowParameter) CreateFormList.createBankShowListForm("bd_accountbanks", new PageCache("p4"));
        assertTrue(list.getListFilterParameter().getQFilters().isEmpty());
    }
}
