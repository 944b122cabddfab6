/*
 * Tests the chain from a DynamicFormConfig to FahDynamicFormBuildDataPack. The config is built
 * with FahVirtualFormCfgBuilder from a head fieldset panel and an entry container. The pack yields
 * designer entity items, runtime controls added to a FormView, and a rebuilt BillEntityType
 * registered through event args. It then covers DynamicControlToEntityHelper's rules mapping field
 * types to properties, a nested plain container, and two inputs that must be rejected. Base data
 * types named by fields are registered in the shared EntityMetadataCache before the tests and
 * restored afterwards.
 */
package kd.fi.v2.fah.formbuilder.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefEntityType;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.CurrencyProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.UnitProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.form.container.Container;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.DecimalEdit;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.mvc.form.FormView;
import kd.fi.v2.fah.constant.FormBuilderConstant;
import kd.fi.v2.fah.constant.enums.formbuilder.FahContainerTypeEnum;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.ListContainerFieldApCfg;

/**
 * A form described by containers and typed fields becomes designer controls, runtime
 * controls on a view and a rebuilt main entity type; then the rules mapping field types to
 * properties and controls.
 */
public class FahDynamicFormBuildDataPackTest {

    /**
     * One helper instance is shared by every test here.
     */
    private static final DynamicControlToEntityHelper HELPER = DynamicControlToEntityHelper.getInstance();

    @BeforeClass
    public static void registerBaseData() {
        // The primary key class chosen for each type is what later decides the reference id
        // property of fields pointing at it. bd_customer_str gets a VarcharProp key for that
        // reason.
        register("bd_material_fb", new LongProp());
        register("bd_currency_fb", new LongProp());
        register("bd_measureunits", new LongProp());
        register("bd_customer_str", new VarcharProp());
    }

    /** Registrations this class replaced, put back afterwards (bd_measureunits is a shared number). */
    private static final Map<String, MainEntityType> REPLACED = new HashMap<>();

    @AfterClass
    public static void restoreBaseData() {
        // A null entry means the number was unregistered before, so it is removed. Otherwise the
        // earlier type is registered again.
        REPLACED.forEach((number, type) -> {
            if (type == null) {
                EntityMetadataCache.unregister(number);
            } else {
                EntityMetadataCache.register(type);
            }
        });
    }

    private static void register(String number, PKFieldProp pk) {
        // Saves whatever was registered under the number before it is overwritten. Each number is
        // registered once here, so the saved value is never this class's own type.
        REPLACED.put(number, EntityMetadataCache.registered(number));
        // Builds a minimal main entity type whose only property is the "id" primary key, routed to
        // "basedata".
        MainEntityType type = new MainEntityType(number);
        pk.setName("id");
        type.registerSimpleProperty(pk);
        type.setPrimaryKey(pk);
        type.setDBRouteKey("basedata");
        EntityMetadataCache.register(type);
    }

    /**
     * Builds two containers. The head fieldset panel holds remark (text, max length 100), amount
     * (decimal, scale 4) and status (a combo with two items). The advance container entry1 holds
     * material (base data on bd_material_fb) and qty (integer).
     */
    private static DynamicFormConfig buildConfig() {
        FahVirtualFormCfgBuilder formBuilder = new FahVirtualFormCfgBuilder();
        formBuilder.setFormId("fah_vb_test");
        formBuilder.setFormNumber("fah_vb_test");
        formBuilder.setFormName(new LocaleString("测试单据"));
        formBuilder.setBizAppId(FormBuilderConstant.BIZ_APP_ID);
        formBuilder.setSrcBillNoField("billno");
        formBuilder.setSrcBillStatusField("billstatus");
        formBuilder.setTableName("t_fah_vb_test");

        FahContainerCfgBuilder head = formBuilder.getContainerCfgBuilder(FahContainerTypeEnum.Fieldset_Panel);
        head.setContainerNumber("headgrp");
        FahFormFieldCfgBuilder fieldBuilder = head.getFieldBuilder();
        // Each reset starts a new field of the given type. Feature settings are written into the
        // field, then the field into its container, and the container into the form after its last
        // field.
        fieldBuilder.reset(FeatureFormFieldsEnum.TextFieldApCfg);
        fieldBuilder.setKey("remark");
        fieldBuilder.setName(new LocaleString("备注"));
        FahFormFieldFeatureCfgBuilder features = fieldBuilder.getFieldFeatureCfgBuilder();
        features.setMaxLength(100);
        features.writeOutputTarget(false);
        fieldBuilder.writeOutputTarget(false);
        fieldBuilder.reset(FeatureFormFieldsEnum.DecimalFieldApCfg);
        fieldBuilder.setKey("amount");
        fieldBuilder.setName(new LocaleString("金额"));
        features = fieldBuilder.getFieldFeatureCfgBuilder();
        features.setNumberScale(4);
        features.writeOutputTarget(false);
        fieldBuilder.writeOutputTarget(false);
        // The combo config is built directly and added to the container without the field builder.
        ListContainerFieldApCfg<ComboItem> status = ListContainerFieldApCfg.getComboFieldCfg();
        status.setKey("status");
        status.addItems(new ComboItem(new LocaleString("暂存"), "A"), new ComboItem(new LocaleString("已审核"), "C"));
        head.addBaseFieldApCfg(status, false);
        head.writeOutputTarget();

        FahContainerCfgBuilder entry = formBuilder.getContainerCfgBuilder(FahContainerTypeEnum.Advance_Container);
        entry.setContainerNumber("entry1");
        fieldBuilder = entry.getFieldBuilder();
        fieldBuilder.reset(FeatureFormFieldsEnum.BasedataFieldApCfg);
        fieldBuilder.setKey("material");
        features = fieldBuilder.getFieldFeatureCfgBuilder();
        features.setBasePropFeatures_byNumber("bd_material_fb");
        features.writeOutputTarget(false);
        fieldBuilder.writeOutputTarget(false);
        fieldBuilder.reset(FeatureFormFieldsEnum.IntegerFieldApCfg);
        fieldBuilder.setKey("qty");
        fieldBuilder.writeOutputTarget(false);
        entry.writeOutputTarget();
        return formBuilder.build();
    }

    private static <T> T entityItem(FahDynamicFormBuildDataPack pack, String key, Class<T> type) {
        for (EntityItem<?> item : pack.getEntityItems()) {
            if (key.equals(item.getKey())) {
                return type.cast(item);
            }
        }
        return null;
    }

    @Test
    public void configBecomesControlsOnViewAndRebuiltEntityType() {
        // getOrCreateDynamicDataPack is called with true. The designer items carry the feature
        // settings: length 100 for remark and scale 4 for amount.
        FahDynamicFormBuildDataPack pack = HELPER.getOrCreateDynamicDataPack(buildConfig(), true);
        assertEquals(100, entityItem(pack, "remark", TextField.class).getMaxLength());
        assertEquals(4, entityItem(pack, "amount", DecimalField.class).getScale());

        // The view gets an empty container keyed "fieldpanel" to serve as the target that runtime
        // controls are added under.
        FormView view = new FormView();
        Container fieldPanel = new Container();
        fieldPanel.setKey("fieldpanel");
        view.addControl(fieldPanel);
        pack.updateViewRuntimeControl(view, "fieldpanel", false);
        // The target container gains two items, the same count as the containers in buildConfig.
        assertEquals(2, fieldPanel.getItems().size());
        // Runtime control classes follow field types. The combo keeps both items, and the grid is
        // bound to entry key entry1.
        assertTrue(view.getControl("amount") instanceof DecimalEdit);
        assertEquals(2, view.<ComboEdit>getControl("status").getComboItems().size());
        assertEquals("entry1", view.<EntryGrid>getControl("entry1").getEntryKey());
        // A field inside the entry is bound to that entry and to this view.
        BasedataEdit material = view.getControl("material");
        assertEquals("entry1", material.getEntryKey());
        assertSame(view, material.getView());
        // The pack caches the very control instances placed on the view.
        assertSame(view.getControl("amount"), pack.getControlFromCache("amount"));
        assertSame(view.getControl("entry1"), pack.getControlFromCache("entry1"));

        // This type is handed to the pack through the event args, and the pack puts its rebuilt
        // type back on the args.
        BillEntityType original = new BillEntityType("fah_virtual_bill_form");
        GetEntityTypeEventArgs args = new GetEntityTypeEventArgs(original);
        // Returns true, and the rebuilt type carries the bill number field and the table alias set
        // in buildConfig.
        assertTrue(pack.rebuildAndRegisteredMainEntityType(args, true, null));
        BillEntityType rebuilt = (BillEntityType) args.getNewEntityType();
        assertEquals("billno", rebuilt.getBillNo());
        assertEquals("t_fah_vb_test", rebuilt.getAlias());
        assertTrue(rebuilt.getProperty("remark") instanceof TextProp);
        assertTrue(rebuilt.getProperty("amount") instanceof DecimalProp);
        assertEquals(2, ((ComboProp) rebuilt.getProperty("status")).getComboItems().size());
        // The original type gains no properties, because the rebuilt type is a separate object.
        assertNull(original.getProperty("remark"));
        EntityType entryType = rebuilt.getAllEntities().get("entry1");
        assertTrue(entryType instanceof EntryType);
        // The entry type's id maps to column FEntryId.
        assertEquals("FEntryId", entryType.getProperty("id").getAlias());
        assertTrue(entryType.getProperty("material") instanceof BasedataProp);
        // A base data field yields the reference property material plus its id property
        // material_id.
        assertTrue(entryType.getProperty("material_id") instanceof LongProp);
        assertTrue(entryType.getProperty("qty") != null);
    }

    /**
     * Stores baseEntityNumber as a String feature and flushes it into the config. A null number
     * leaves the feature unset, which the rejection test relies on.
     */
    private static BaseFieldApCfg refField(FeatureFormFieldsEnum type, String key, String baseEntityNumber) {
        BaseFieldApCfg cfg = new BaseFieldApCfg(type);
        cfg.setKey(key);
        cfg.setName(new LocaleString(key));
        if (baseEntityNumber != null) {
            cfg.getFeatures().cacheFeature("baseEntityNumber", String.class, baseEntityNumber).flush();
        }
        return cfg;
    }

    @Test
    public void fieldTypesBecomeMatchingProperties() {
        List<DynamicProperty> props = new ArrayList<>();
        // Each call adds one property here, so the indexes below follow call order.
        // bd_measureunits gives a UnitProp. bd_customer_str, keyed by a VarcharProp, gives a
        // VarcharProp reference id. The currency gets id name currency_id and a RefEntityType. The
        // combo keeps its item value "1".
        props.addAll(HELPER.createFieldProps(refField(FeatureFormFieldsEnum.BasedataFieldApCfg, "unit", "bd_measureunits")));
        props.addAll(HELPER.createFieldProps(refField(FeatureFormFieldsEnum.BasedataFieldApCfg, "customer", "bd_customer_str")));
        props.addAll(HELPER.createFieldProps(refField(FeatureFormFieldsEnum.CurrencyFieldApCfg, "currency", "bd_currency_fb")));
        ListContainerFieldApCfg<ComboItem> combo = ListContainerFieldApCfg.getComboFieldCfg();
        combo.setKey("level");
        combo.addItems(new ComboItem(new LocaleString("高"), "1"));
        props.addAll(HELPER.createFieldProps(combo));

        assertTrue(props.get(0) instanceof UnitProp);
        assertTrue(((BasedataProp) props.get(1)).getRefIdProp() instanceof VarcharProp);
        CurrencyProp currency = (CurrencyProp) props.get(2);
        assertEquals("currency_id", currency.getRefIdPropName());
        assertTrue(currency.getComplexType() instanceof RefEntityType);
        assertEquals("1", ((ComboProp) props.get(3)).getComboItems().get(0).getValue());
    }

    @Test
    public void basedataFieldInANestedPlainContainerGetsOneReferenceIdProperty() {
        ContainerApCfg inner = new ContainerApCfg("inner", new LocaleString("inner"));
        inner.setFieldCfg(new ArrayList<>(Collections.singletonList(refField(FeatureFormFieldsEnum.BasedataFieldApCfg, "material", "bd_material_fb"))));
        // Wraps the outer plain container in a hierarchy node and places the inner container,
        // holding the material field, under it.
        FahEntityHierarchyTreeNode outer = new FahEntityHierarchyTreeNode(new ContainerApCfg("outer", new LocaleString("outer")));
        outer.addChildNodes(inner);

        List<String> names = new ArrayList<>();
        for (DynamicProperty prop : outer.buildChildNodes(new MainEntityType("fah_vb_nested"))) {
            names.add(prop.getName());
        }
        // Building through the nested containers yields material and material_id once each.
        assertEquals(Arrays.asList("material", "material_id"), names);
    }

    @Test(expected = FahServiceException.class)
    public void basedataFieldWithoutEntityIsRejected() {
        // A base data field without baseEntityNumber makes property creation throw
        // FahServiceException.
        HELPER.createFieldProps(refField(FeatureFormFieldsEnum.BasedataFieldApCfg, "material", null));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void entryDeeperThanSubEntryIsRejected() {
        // Asking for an entry type at depth 3 throws UnsupportedOperationException.
        HELPER.createEntryType(new AdvConApCfg("deep", new LocaleString("deep")), null, 3);
    }
}
