/*
 * Checks how source bills registered in t_fah_regbill resolve to main entity types. A bill whose
 * registration enables a custom data-source plug-in gets a virtual type built from the entities
 * that plug-in reports, while other bills keep their own registered type. FahEntityMetadataCache
 * also builds such virtual types and their dynamic form config straight from a
 * FahSupportedEntityInfo.
 */
package kd.fi.v2.fah.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntityTypeFixture;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FlexProp;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.IFahCustomXLADataSource;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.enums.FahEntityLayerEnums;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahVirtualEntityInfo;
import kd.bos.servicehelper.FahEntityMetadataCache;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

public class FahQueryEntitySrcComTypeTest {

    /** A data-source plug-in offering one header entity (amount left out) and its entry. */
    public static class DemoSource implements IFahCustomXLADataSource {
        /**
         * Registers the source entity type, then reports it as the header layer with amount
         * excluded, and its entryentity as the entry layer with nothing excluded; the number
         * argument becomes the bill type.
         */
        @Override
        public FahSupportedEntityInfo getAllSupportEntityTypes(String number, Map<String, String> registerParam) {
            MainEntityType src = EntityTypeFixture.register("h5_ext_src", "id:long, billno, billstatus, amount:decimal,"
                    + " customer:ref(h5_customer), entryentity:entry(qty:decimal)");
            FahSupportedEntityInfo info = new FahSupportedEntityInfo();
            info.billType = number;
            info.billTypeName = new LocaleString("External bill");
            info.addVirtualEntityInfo(FahEntityLayerEnums.Header, new FahVirtualEntityInfo(src, Collections.singleton("amount")));
            info.addVirtualEntityInfo(FahEntityLayerEnums.Entry, new FahVirtualEntityInfo((EntityType) src.getAllEntities().get("entryentity"), null));
            return info;
        }
    }

    /**
     * Adds an enabled registration row; enablePlugin is the plug-in flag and pluginPath the
     * plug-in class name.
     */
    private static void register(long id, String billType, String enablePlugin, String pluginPath) {
        DB.execute(DBRoute.of("ai"), "insert into t_fah_regbill (fid, fsrcbilltype, fenable, fenablecustomdataplugin, fcustomdatapluginpath)"
                + " values (?,?,'1',?,?)", new Object[]{id, billType, enablePlugin, pluginPath});
    }

    @Test
    public void pluginBillsGetAVirtualTypeOthersTheirOwn() {
        EntityTypeFixture.registerBasedata("h5_customer", "id:long, number, name:mltext");
        EntityTypeFixture.register("h5_plain_bill", "id:long, billno, amount:decimal");
        // The plug-in path is DemoSource's class name, so this bill's type is expected to come
        // from what DemoSource reports.
        register(DB.genLongId("t_fah_regbill"), "h5_ext_bill", "1", DemoSource.class.getName());
        // Flag 0 with an empty path: this bill should resolve to its own registered type and have
        // no plug-in.
        register(DB.genLongId("t_fah_regbill"), "h5_plain_bill", "0", "");

        assertFalse(FahQueryEntitySrcComType.isEnabledXLADataSourcePlugin("h5_plain_bill"));
        assertEquals("h5_plain_bill", FahQueryEntitySrcComType.getMainEntityType("h5_plain_bill").getName());
        assertNull(FahDataSourceCustomPlugin.getFahDataSourceCustomPlugin("h5_plain_bill"));

        assertTrue(FahQueryEntitySrcComType.isEnabledXLADataSourcePlugin("h5_ext_bill"));
        MainEntityType virtual = FahQueryEntitySrcComType.getMainEntityType("h5_ext_bill");
        assertNotNull(virtual.getAllEntities().get("entryentity"));
        assertNotNull(virtual.findProperty("customer"));
        assertNotNull(virtual.findProperty("qty"));
        // amount exists on the source but was excluded for the header layer, so the virtual type
        // lacks it.
        assertNull(virtual.findProperty("amount"));
    }

    @Test
    public void everyEntryOfAVirtualBillKeepsItsFields() {
        MainEntityType src = EntityTypeFixture.register("h5_two_entry_src", "id:long, billno,"
                + " entryentity:entry(qty:decimal), payentry:entry(payamount:decimal)");
        FahSupportedEntityInfo info = new FahSupportedEntityInfo();
        info.billType = "h5_two_entry_bill";
        info.billTypeName = new LocaleString("Two-entry bill");
        info.addVirtualEntityInfo(FahEntityLayerEnums.Header, new FahVirtualEntityInfo(src, null));
        info.addVirtualEntityInfo(FahEntityLayerEnums.Entry, new FahVirtualEntityInfo((EntityType) src.getAllEntities().get("entryentity"), null));
        // A second Entry layer follows the first; the fields of both entries must reach the built
        // type.
        info.addVirtualEntityInfo(FahEntityLayerEnums.Entry, new FahVirtualEntityInfo((EntityType) src.getAllEntities().get("payentry"), null));

        MainEntityType virtual = FahEntityMetadataCache.buildMainEntityType(info);

        assertNotNull(virtual.findProperty("qty"));
        assertNotNull(virtual.findProperty("payamount"));
    }

    @Test
    public void propertiesBecomeFieldsOfTheirOwnKindAndFlexFieldsAreLeftOut() {
        MainEntityType src = EntityTypeFixture.register("h5_dated_src", "id:long, bizdate:date, remark");
        FlexProp flex = new FlexProp();
        flex.setName("flexaux");
        // The flex property is added by hand after registration, so the header holds a date, a
        // text and a flex field.
        src.addProperty(flex);
        FahSupportedEntityInfo info = new FahSupportedEntityInfo();
        info.billType = "h5_dated_bill";
        info.billTypeName = new LocaleString("Dated bill");
        info.addVirtualEntityInfo(FahEntityLayerEnums.Header, new FahVirtualEntityInfo(src, null));

        Map<String, FeatureFormFieldsEnum> kinds = new HashMap<>();
        // Field kinds are gathered from every container and keyed by field key.
        for (ContainerApCfg container : FahEntityMetadataCache.buildDynamicFormConfig(info).getContainers()) {
            for (BaseFieldApCfg field : container.getFieldCfg()) {
                kinds.put(field.getKey(), field.getFieldType());
            }
        }
        assertEquals(FeatureFormFieldsEnum.DateTimeFieldApCfg, kinds.get("bizdate"));
        assertEquals(FeatureFormFieldsEnum.TextFieldApCfg, kinds.get("remark"));
        assertFalse(kinds.containsKey("flexaux"));
    }
}
