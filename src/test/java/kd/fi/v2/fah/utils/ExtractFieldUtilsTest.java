/*
 * Tests ExtractFieldUtils against saved platform data. It loads a dynamic extract-field definition
 * by source page and field, saves a value set for a branch and reloads it with its entry and
 * linked definition, and builds the display name of a reference-field value. A lookup that matches
 * nothing gives null.
 */
package kd.fi.v2.fah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldCfg;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSet;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetEntry;

public class ExtractFieldUtilsTest {

    @Test
    public void savesAndReloadsExtractionValueSettings() {
        DynamicObject def = BusinessDataServiceHelper.newDynamicObject("fah_dyn_extfld");
        def.set("number", "vouchertype");
        def.set("sourcepage", "fah_acctrule");
        def.set("sourcefield", "vouchertype");
        def.set("enable", "1");
        // "1|2" names two enable functions, which is why two are expected after loading.
        def.set("enablefunction", "1|2");
        DynamicObject arg = def.getDynamicObjectCollection("argentry").addNew();
        // An argument source of "1" comes back as SOURCE_FIELD.
        arg.set("arg_source", "1");
        arg.set("arg_field", "billno");
        SaveServiceHelper.save(new DynamicObject[]{def});

        DynamicExtractFieldCfg cfg = ExtractFieldUtils.loadDynamicExtractFieldCfg("fah_acctrule", "vouchertype");
        assertEquals(ExtractTypeEnum.SOURCE_FIELD, cfg.getInputParameters().get(0).getSourceType());
        assertEquals(2, cfg.getEnableFunctions().size());
        // A field that no definition names gives null instead of an empty configuration.
        assertNull(ExtractFieldUtils.loadDynamicExtractFieldCfg("fah_acctrule", "nosuchfield"));

        DynamicExtractFieldValueSet valueSet = new DynamicExtractFieldValueSet();
        valueSet.setId(9001L);
        valueSet.setRuleId(77L);
        valueSet.setGetValueType(ExtractTypeEnum.SOURCE_FIELD);
        valueSet.setTextValue("billno");
        // The value set is linked to the loaded definition, and after reloading it is found again
        // by the number "vouchertype".
        valueSet.setDynExtFieldCfg(cfg);
        DynamicExtractFieldValueSetEntry entry = new DynamicExtractFieldValueSetEntry();
        entry.setEntryId(9002L);
        entry.setSeq(1);
        entry.setTextValue("p1");
        valueSet.setFieldValueSetEntry(Collections.singletonList(entry));
        DynamicExtractFieldValueSetData data = new DynamicExtractFieldValueSetData();
        // Branch 5001 is the key used both to save the value sets and to load them back.
        data.setBranchId(5001L);
        data.setFieldValueSetList(Collections.singletonList(valueSet));
        ExtractFieldUtils.saveExtractFieldValueSet(Collections.singletonList(data));

        DynamicExtractFieldValueSetData loaded = ExtractFieldUtils.loadDynamicExtractFieldValueSetData(5001L);
        DynamicExtractFieldValueSet set = loaded.getFieldValueSetList().get(0);
        assertEquals("billno", set.getTextValue());
        assertEquals(ExtractTypeEnum.SOURCE_FIELD, set.getGetValueType());
        assertEquals("vouchertype", set.getDynExtFieldCfg().getNumber());
        assertEquals("p1", set.getFieldValueSetEntry().get(0).getTextValue());
        // The data holds a single value set for one branch, and isMultiBranch is false.
        assertFalse(loaded.isMultiBranch());
        // Branch 5002 has nothing saved and gives null.
        assertNull(ExtractFieldUtils.loadDynamicExtractFieldValueSetData(5002L));
    }

    @Test
    public void referenceFieldValueShowsTheFieldName() {
        DynamicObject field = BusinessDataServiceHelper.newDynamicObject("fah_dvf_ref_expr");
        field.set("number", "REF21");
        field.set("name", new OrmLocaleValue("Amount due"));
        // 421 is the value that the REFERENCE_FIELD value set below holds as its text.
        field.set("exprdvfcfgid_id", 421L);
        SaveServiceHelper.save(new DynamicObject[]{field});

        DynamicExtractFieldValueSet valueSet = new DynamicExtractFieldValueSet();
        valueSet.setGetValueType(ExtractTypeEnum.REFERENCE_FIELD);
        valueSet.setTextValue("421");
        // For a REFERENCE_FIELD value, the text "421" leads to the saved field, whose name "Amount
        // due" is returned.
        assertEquals("Amount due", ExtractFieldUtils.genDynFldCfgDisplayName(valueSet, "ar_bill"));
    }
}
