/*
 * Registers a test bill with header fields, one entry and base-data fields leading to customer,
 * country and material entities. It then checks the field trees EntityTreeUtil builds and the path
 * helpers of FahEntityMetaHelper. The entities are registered in dependency order, because
 * basedata reads the already registered base entity when it builds a property. The tree helper
 * asks for String fields up to a maximum depth, with optional search text, and the tests walk the
 * result by child ids.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.tree.TreeNode;
import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;
import kd.fi.v2.fah.dvf.params.DVFEntityFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFFieldFilterInfo;
import kd.fi.v2.fah.dvf.params.DVFPropWinInputParam;
import kd.fi.v2.fah.meta.EntityFieldPath;
import kd.fi.v2.fah.meta.FieldPathInfo;
import kd.fi.v2.fah.meta.enums.FieldPathTypeEnum;
import kd.fi.v2.fah.utils.meta.FahEntityMetaHelper;

/**
 * Entity field trees with header, entries and basedata fields opened down to a depth.
 */
public class EntityTreeUtilTest {

    @BeforeClass
    public static void registerEntities() {
        MainEntityType country = new MainEntityType("bd_country_t");
        country.registerSimpleProperty(simple(new TextProp(), "name", "名称"));
        EntityMetadataCache.register(country);
        MainEntityType customer = new MainEntityType("bd_customer_t");
        customer.registerSimpleProperty(simple(new TextProp(), "number", "编码"));
        customer.registerSimpleProperty(simple(new TextProp(), "name", "名称"));
        customer.registerComplexProperty(basedata("country", "国家", "bd_country_t"));
        EntityMetadataCache.register(customer);
        MainEntityType material = new MainEntityType("bd_material_t");
        material.registerSimpleProperty(simple(new TextProp(), "name", "名称"));
        EntityMetadataCache.register(material);

        MainEntityType bill = new MainEntityType("fah_tree_bill");
        bill.setDisplayName(new LocaleString("测试单"));
        primaryKey(bill);
        bill.registerSimpleProperty(simple(new TextProp(), "billno", "单据编号"));
        bill.registerSimpleProperty(simple(new DecimalProp(), "amount", "金额"));
        bill.registerComplexProperty(basedata("customer", "客户", "bd_customer_t"));
        EntryType entry = new EntryType("entryentity");
        entry.setDisplayName(new LocaleString("明细"));
        primaryKey(entry);
        entry.registerSimpleProperty(simple(new IntegerProp(), "qty", "数量"));
        entry.registerComplexProperty(basedata("material", "物料", "bd_material_t"));
        bill.registerCollectionProperty(new EntryProp("entryentity", entry));
        EntityMetadataCache.register(bill);
    }

    /** A key without alias, so the field trees leave it out. */
    private static void primaryKey(EntityType type) {
        LongProp pk = new LongProp();
        pk.setName("id");
        type.registerSimpleProperty(pk);
        type.setPrimaryKey(pk);
    }

    /**
     * Sets the name, an alias of "f" plus the name, and the display name, then returns the same
     * property so it can go straight into registration.
     */
    private static <T extends DynamicSimpleProperty> T simple(T prop, String name, String displayName) {
        prop.setName(name);
        prop.setAlias("f" + name);
        prop.setDisplayName(new LocaleString(displayName));
        return prop;
    }

    /**
     * The complex type comes from the registered base entity, and the alias gets an f prefix and
     * an id suffix, for example fcustomerid.
     */
    private static BasedataProp basedata(String name, String displayName, String baseEntity) {
        BasedataProp prop = new BasedataProp();
        prop.setName(name);
        prop.setAlias("f" + name + "id");
        prop.setDisplayName(new LocaleString(displayName));
        prop.setBaseEntityId(baseEntity);
        prop.setComplexType(EntityMetadataCache.getDataEntityType(baseEntity));
        return prop;
    }

    private static TreeNode tree(int maxLevel, String searchText) {
        // Only String fields are wanted and no property types are required, so numeric fields such
        // as amount and qty are expected to drop out.
        DVFFieldFilterInfo fieldFilter = new DVFFieldFilterInfo(DVFFilterModeEnum.Filter_By_DataType, String.class);
        fieldFilter.setRequiredPropTypes(new ArrayList<>());
        fieldFilter.setSearchText(searchText);
        // Both the bill header and entryentity are listed as entities to show, and maxLevel limits
        // how far base-data fields are opened.
        DVFEntityFilterInfo entityInfo = new DVFEntityFilterInfo("fah_tree_bill", Arrays.asList("fah_tree_bill", "entryentity"), maxLevel);
        return EntityTreeUtil.getEntityFieldNodes(new DVFPropWinInputParam(entityInfo, fieldFilter));
    }

    private static List<String> ids(TreeNode node) {
        // A node without children gives an empty list rather than null.
        return node.getChildren() == null ? new ArrayList<>()
                : node.getChildren().stream().map(TreeNode::getId).collect(Collectors.toList());
    }

    @Test
    public void fieldTreeOpensBasedataFieldsToTheGivenDepth() {
        TreeNode root = tree(1, null);
        // At depth 1 the root is expected to hold a header group and the entry group, and the
        // header group node itself is expected to be disabled.
        assertEquals(Arrays.asList("headField", "entryentity"), ids(root));
        TreeNode head = root.getChildren().get(0);
        assertTrue(head.isDisabled());
        // amount is not a text field; customer only leads to text fields, so it is disabled
        assertEquals(Arrays.asList("billno", "customer"), ids(head));
        TreeNode customer = head.getChildren().get(1);
        assertTrue(customer.isDisabled());
        // country sits at the last level and is not a text field: dropped
        assertEquals(Arrays.asList("customer.number", "customer.name"), ids(customer));
        // The entry group keeps only material, since qty is an integer field, and material opens
        // to its text field name.
        assertEquals(Arrays.asList("material"), ids(root.getChildren().get(1)));
        assertEquals(Arrays.asList("material.name"), ids(root.getChildren().get(1).getChildren().get(0)));
    }

    @Test
    public void levelZeroKeepsBasedataFieldsClosed() {
        TreeNode root = tree(0, null);
        // At depth 0 customer is not opened, so the header is expected to keep only billno.
        assertEquals(Arrays.asList("billno"), ids(root.getChildren().get(0)));
        // the entry group has nothing selectable left
        assertNull(root.getChildren().get(1).getChildren());
    }

    @Test
    public void searchTextKeepsOnlyMatchingLeavesAndTheirPath() {
        // Searching for 名称 keeps only customer.name under the header, with customer kept as the
        // path leading to the match.
        TreeNode root = tree(1, "名称");
        TreeNode head = root.getChildren().get(0);
        assertEquals(Arrays.asList("customer"), ids(head));
        assertEquals(Arrays.asList("customer.name"), ids(head.getChildren().get(0)));
        // a disabled basedata node with nothing below it is removed
        TreeNode noMatch = tree(1, "国家");
        assertNull(noMatch.getChildren().get(0).getChildren());
    }

    @Test
    public void fieldPathsNameEntriesAndTheBillItself() {
        MainEntityType bill = EntityMetadataCache.getDataEntityType("fah_tree_bill");
        // The path through entryentity is expected to be marked as an entry path whose value
        // segment is qty.
        FieldPathInfo parsed = FahEntityMetaHelper.parseEntityFieldPath(bill, "entryentity.qty");
        assertTrue(parsed.containPathType(FieldPathTypeEnum.Entry_Type));
        assertEquals("qty", parsed.parseValueFieldSegment());

        EntityFieldPath own = FahEntityMetaHelper.getEntityFieldPath(bill, "fah_tree_bill.billno");
        assertEquals("fah_tree_bill.billno", own.getFullPath());
        // Select fields are expected to list the bill's id before the requested field.
        assertEquals(Arrays.asList("fah_tree_bill.id", "fah_tree_bill.billno"), Arrays.asList(own.getParentSelectFields()));
        // a bare entry field is completed with its entry
        assertEquals("fah_tree_bill_entryentity.qty", FahEntityMetaHelper.getEntityFieldPath(bill, "qty").getParentSelectFields()[2]);
    }

    @Test
    public void nodeStatusFollowsDataTypeAndLevel() {
        MainEntityType bill = EntityMetadataCache.getDataEntityType("fah_tree_bill");
        EntityType entry = bill.getAllEntities().get("entryentity");
        // qty is expected to be NEED_NODE when BigDecimal is the wanted type. The customer field
        // is expected to be disabled when String is wanted, and needed when the second flag is
        // true, BasedataProp is wanted and bd_customer_t is listed.
        assertEquals(kd.fi.ai.enums.FieldNodeStatusEnum.NEED_NODE, EntityTreeUtil.getNodeStatus(entry.getProperty("qty"), null,
                DVFFilterModeEnum.Filter_By_DataType, null, BigDecimal.class, false, 0));
        assertEquals(kd.fi.ai.enums.FieldNodeStatusEnum.DISABLED_NODE, EntityTreeUtil.getBaseNodeStatus(false, false, bill.getProperty("customer"),
                null, DVFFilterModeEnum.Filter_By_DataType, null, new ArrayList<>(), false, String.class));
        assertEquals(kd.fi.ai.enums.FieldNodeStatusEnum.NEED_NODE, EntityTreeUtil.getBaseNodeStatus(false, true, bill.getProperty("customer"),
                null, DVFFilterModeEnum.Filter_By_DataType, null, Arrays.asList("bd_customer_t"), false, BasedataProp.class));
        // The entry number set is expected to list the bill before the entry.
        assertEquals(Arrays.asList("fah_tree_bill", "entryentity"), EntityTreeUtil.getEntryNumberSet("entryentity", "fah_tree_bill"));
    }

    @Test
    public void fieldsOfAGivenTypeAreFoundInsideEntries() {
        MainEntityType bill = EntityMetadataCache.getDataEntityType("fah_tree_bill");
        List<String> found = new ArrayList<>();
        // Searching for IntegerProp is expected to look inside entryentity and find qty as its
        // only match.
        FahEntityMetaHelper.findMatchFieldsByType(bill, IntegerProp.class, (level, prop) -> found.add(prop.getName()));
        assertEquals(Arrays.asList("qty"), found);
    }
}
