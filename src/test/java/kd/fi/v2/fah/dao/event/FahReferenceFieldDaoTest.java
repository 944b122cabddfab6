/*
 * Round-trips reference-field DTOs through FahReferenceFieldDao, and checks the duplicate test and
 * the delete for dynamic extraction definitions in FahEventRuleCfgDAO. Lookups by id take the
 * value-set id the record carries (401 or 411), not the record's own id (301 or 311). The
 * reference check matches a value set's head text.
 */
package kd.fi.v2.fah.dao.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.models.event.eventrule.EvtReferenceFieldDto;

public class FahReferenceFieldDaoTest {

    @Test
    public void referenceFieldsAndExtractionDefinitionsRoundTrip() {
        DynamicObject billType = BusinessDataServiceHelper.newDynamicObject("bos_entityobject");
        billType.set("id", "ar_bill");
        billType.set("number", "ar_bill");
        SaveServiceHelper.save(new DynamicObject[]{billType});

        EvtReferenceFieldDto dto = new EvtReferenceFieldDto();
        dto.setId(301L);
        dto.setFieldNumber("REF01");
        dto.setSrcBillType("ar_bill");
        dto.setSrcBillEntry("entry");
        dto.setDynExtFldValSetId(401L);
        dto.setEnable(Boolean.TRUE);
        dto.setSystem(Boolean.FALSE);
        SaveServiceHelper.save(FahReferenceFieldDao.dto2DynamicObject(Collections.singleton(dto)).toArray(new DynamicObject[0]));

        // 401 is the value-set id set on the DTO, not its id 301; 402 matches nothing, so that
        // lookup gives null rather than an empty DTO.
        EvtReferenceFieldDto loaded = FahReferenceFieldDao.queryReferenceFieldById(401L);
        assertEquals("REF01", loaded.getFieldNumber());
        assertEquals("ar_bill", loaded.getSrcBillType());
        assertEquals(1, FahReferenceFieldDao.queryReferenceFieldByBillType("ar_bill").size());
        assertNull(FahReferenceFieldDao.queryReferenceFieldById(402L));

        DynamicObject def = BusinessDataServiceHelper.newDynamicObject("fah_dyn_extfld");
        def.set("number", "account");
        def.set("sourcepage", "fah_acctrule");
        Long defId = (Long) SaveServiceHelper.save(new DynamicObject[]{def})[0];
        // the record itself is no duplicate, another one with the same page and number is
        assertFalse(FahEventRuleCfgDAO.isExistsSameDynExtFldCfg(defId, "fah_acctrule", "account"));
        // An id of 0 excludes no record, so the saved definition counts as a duplicate; after
        // deleting by page and number the same check turns false.
        assertTrue(FahEventRuleCfgDAO.isExistsSameDynExtFldCfg(0L, "fah_acctrule", "account"));
        FahEventRuleCfgDAO.deleteDynExtFldCfg("fah_acctrule", "account");
        assertFalse(FahEventRuleCfgDAO.isExistsSameDynExtFldCfg(0L, "fah_acctrule", "account"));
    }

    @Test
    public void referenceFieldKeepsItsNameWhenConvertedAndSavedBack() {
        DynamicObject field = BusinessDataServiceHelper.newDynamicObject("fah_dvf_ref_expr");
        field.set("id", 311L);
        field.set("number", "REF11");
        field.set("name", new OrmLocaleValue("Amount due"));
        // exprdvfcfgid_id is the value-set id under which queryReferenceFieldById finds this
        // record.
        field.set("exprdvfcfgid_id", 411L);
        SaveServiceHelper.save(new DynamicObject[]{field});

        EvtReferenceFieldDto loaded = FahReferenceFieldDao.queryReferenceFieldById(411L);
        SaveServiceHelper.save(FahReferenceFieldDao.dto2DynamicObject(Collections.singleton(loaded)).toArray(new DynamicObject[0]));
        // Loading, converting back and saving again must keep the multilingual name, so a second
        // load yields the same value.
        assertEquals(loaded.getMulFieldName(), FahReferenceFieldDao.queryReferenceFieldById(411L).getMulFieldName());
    }

    @Test
    public void referenceFieldUsedByAValueSetHeadIsReported() {
        // Only the head carries 501; the entry row holds a different value type and the text CNY,
        // so the reported id can only come from the head.
        DynamicObject valueSet = BusinessDataServiceHelper.newDynamicObject("fah_dyn_extfld_val");
        valueSet.set("getvaluetype", "9");
        valueSet.set("textvalue", "501");
        DynamicObject entry = valueSet.getDynamicObjectCollection("entryentity").addNew();
        entry.set("mgetvaluetype", "0");
        entry.set("mtextvalue", "CNY");
        SaveServiceHelper.save(new DynamicObject[]{valueSet});

        // The ids go in as strings and come back as a set of Long.
        assertEquals(Collections.singleton(501L), FahReferenceFieldDao.checkRefFldIsReferenced(Collections.singleton("501")));
    }
}
