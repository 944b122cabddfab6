/*
 * Checks how value-mapping structures are read and turned into grid columns. Structure fields are
 * written either by raw SQL into t_fah_flex_struc or through the fah_flex_struc entity.
 * MappingFlexFieldSearchDao reads them back as a MappingStructureMeta. FahValMapInitColumnUtil
 * turns them into edit-grid elements, config field info and a column list it keeps in the page
 * cache under mapColumnStructureList.
 */
package kd.fi.v2.fah.dao.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.form.PageCache;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.MappingValueType;
import kd.fi.v2.fah.dto.FahMapColumnStructureInfo;
import kd.fi.v2.fah.element.Element;
import kd.fi.v2.fah.element.TextElement;
import kd.fi.v2.fah.utils.FahValMapInitColumnUtil;
import kd.fi.v2.fah.models.mapping.impl.MappingStructureMeta;

public class MappingFlexFieldSearchDaoTest {

    /**
     * Writes one structure field directly, bypassing the ORM: the db column is fflexfield plus the
     * sequence, the data type is always the String code, and usage is the number passed in.
     */
    private static void insertField(long strucId, int seq, String number, int usage) {
        DB.execute(DBRoute.of("ai"), "insert into t_fah_flex_struc (fid, fentryid, fseq, fattnum, fattname, fflexfieldnum, fattdatatype, ffieldusagetype)"
                + " values (?,?,?,?,?,?,?,?)", new Object[]{strucId, DB.genLongId("t_fah_flex_struc"), seq, number, number + " name",
                "fflexfield" + seq, String.valueOf(DataValueTypeEnum.String.getCode()), usage});
    }

    @Test
    public void buildsStructureMetaByStructureOrByMappingType() {
        DynamicObject struc = BusinessDataServiceHelper.newDynamicObject("fah_valmap_struc");
        struc.set("number", "S01");
        struc.set("name", "Account map");
        struc.set("enable", Boolean.TRUE);
        Long strucId = (Long) SaveServiceHelper.save(new DynamicObject[]{struc})[0];
        insertField(strucId, 1, "customer", 1);
        insertField(strucId, 2, "dept", 1);
        insertField(strucId, 3, "account", 0);

        // With FALSE the id is a structure id. The two usage-1 fields become the meta's own
        // entries in sequence order, so index 1 is dept. The usage-0 field goes to the output
        // parameters, keyed by its number and bound to column fflexfield3.
        MappingStructureMeta meta = MappingFlexFieldSearchDao.queryValueMapStructure(strucId, Boolean.FALSE);
        assertEquals("S01", meta.getNumber());
        assertEquals(2, meta.size());
        assertEquals("dept", meta.get(1).getNumber());
        assertEquals(1, meta.getOutputParamMeta().size());
        assertEquals("fflexfield3", meta.getOutputParamMeta().get("account").getDbFieldNum());

        DynamicObject type = BusinessDataServiceHelper.newDynamicObject("fah_valmap_typenew");
        type.set("name", "Type one");
        type.set("org", 100000L);
        type.set("struc", strucId);
        Long typeId = (Long) SaveServiceHelper.save(new DynamicObject[]{type})[0];
        // The type's own org is 100000, but the enabled org list comes from this separate row in
        // t_fah_valmap_type_org, so only 200 is expected.
        DB.execute(DBRoute.of("fi"), "insert into t_fah_valmap_type_org (fid, fmaptypeid, fownorgid) values (?,?,?)", new Object[]{DB.genLongId("t"), typeId, 200L});
        // With TRUE the id is a mapping type id: the meta takes the type's name rather than the
        // structure's, and an unknown id gives null.
        MappingStructureMeta byType = MappingFlexFieldSearchDao.queryValueMapStructure(typeId, Boolean.TRUE);
        assertEquals("Type one", byType.getName());
        assertEquals(Collections.singletonList(200L), byType.getEnabledOrgIdList());
        assertNull(MappingFlexFieldSearchDao.queryValueMapStructure(-1L, Boolean.TRUE));
    }

    @Test
    public void gridColumnsComeBackFromThePageCacheSplitByRole() {
        FahMapColumnStructureInfo in = new FahMapColumnStructureInfo();
        in.setMappingValueType(MappingValueType.INPUT);
        in.setPageFieldNumber("customer");
        FahMapColumnStructureInfo out = new FahMapColumnStructureInfo();
        out.setMappingValueType(MappingValueType.OUTPUT);
        out.setPageFieldNumber("billno_out");
        out.setBillType("ar_bill");
        PageCache pageCache = new PageCache("h5");
        // The column list is stored as JSON text, which getMapColumnStructureList parses back into
        // objects.
        pageCache.put("mapColumnStructureList", JSON.toJSONString(Arrays.asList(in, out)));

        List<FahMapColumnStructureInfo> columns = FahValMapInitColumnUtil.getMapColumnStructureList(pageCache);
        // Index 0 of the array holds the input columns and index 1 the output columns; the bill
        // field map keys output columns by page field number.
        List<FahMapColumnStructureInfo>[] split = FahValMapInitColumnUtil.getColumnListArray(columns);
        assertEquals("customer", split[0].get(0).getPageFieldNumber());
        assertEquals(1, split[1].size());
        assertEquals("ar_bill", FahValMapInitColumnUtil.getOutPutBillFieldInfoMap(columns).get("billno_out").getBillType());
    }

    @Test
    public void editGridGetsOneColumnPerStructureField() {
        String[][] fields = {{"Customer", "1", "6"}, {"IsVip", "1", "5"}, {"Qty", "1", "3"}};
        for (int i = 0; i < fields.length; i++) {
            // All three fields of structure 4242 use usage 1 and name no ref entity.
            saveStructureField(4242L, i + 1, fields[i][0], fields[i][1], fields[i][2], "");
        }
        PageCache pageCache = new PageCache("h5grid");
        List<String> names = new java.util.ArrayList<>();
        for (kd.fi.v2.fah.element.Element element : FahValMapInitColumnUtil.getElementList_edit(4242L, pageCache)) {
            // Names are the lower-cased field numbers, the boolean one with a dropdown prefix, as
            // the asserts below expect.
            names.add(element.getName());
        }
        // input fields (usage 1): text and combo columns for the string and boolean fields; the decimal field gets none
        assertEquals(true, names.contains("customer") && names.contains("booldropdownlist_isvip"));
        assertEquals(false, names.contains("qty"));
        // The page cache was only handed to getElementList_edit, and its column list still has
        // three entries, one per field, though Qty has no element.
        assertEquals(3, FahValMapInitColumnUtil.getMapColumnStructureList(pageCache).size());
    }

    @Test
    public void outputFieldsWithNoBillTypeKeepTheirOwnColumns() {
        String[][] fields = {{"Account", "1", "bd_accountview"}, {"Amount", "7", ""}, {"Remark", "6", ""}};
        for (int i = 0; i < fields.length; i++) {
            // Usage is the OUTPUT value here, and only Account names a ref entity.
            saveStructureField(4343L, i + 1, fields[i][0], MappingValueType.OUTPUT.getValue(), fields[i][1], fields[i][2]);
        }
        List<Element> targets = new java.util.ArrayList<>();
        for (Element element : FahValMapInitColumnUtil.getElementList_edit(4343L, new PageCache("h5out"))) {
            // Keeping only elements whose flex field type equals the OUTPUT value selects the
            // target group.
            if (MappingValueType.OUTPUT.getValue().equals(element.getFlexFieldType())) {
                targets.add(element);
            }
        }
        // the account keeps its base-data column, the amount gets none: two fields in the target group
        assertEquals(2, targets.size());
        // The first target is the Account field's base-data column, so it is not a plain text
        // element.
        assertFalse(targets.get(0) instanceof TextElement);
    }

    /**
     * Saves a structure field through the entity; usage and data type are stored as string codes,
     * and refEntity may be empty.
     */
    private static void saveStructureField(long structureId, int seq, String number, String usage, String dataType, String refEntity) {
        DynamicObject field = BusinessDataServiceHelper.newDynamicObject("fah_flex_struc");
        field.set("parentid", structureId);
        field.set("dseq", seq);
        field.set("attnum", number);
        field.set("attname", number);
        field.set("fieldusagetype", usage);
        field.set("attdatatype", dataType);
        field.set("refentity", refEntity);
        SaveServiceHelper.save(new DynamicObject[]{field});
    }

    @Test
    public void targetFieldChoicesKeepOnlyFieldsOfTheFilteredRefEntity() {
        saveStructureField(4444L, 1, "Account", MappingValueType.OUTPUT.getValue(), "1", "bd_accountview");
        saveStructureField(4444L, 2, "Remark", MappingValueType.OUTPUT.getValue(), "6", "");
        java.util.Map<String, kd.fi.v2.fah.dto.FahDynMapFieldInfo> fieldInfoMap = new java.util.HashMap<>();
        // The config info lands in fieldInfoMap under the prefix entry plus tgtfld; with refEntity
        // filtered to bd_accountview, Remark, which has no ref entity, is dropped from the target
        // choices.
        FahValMapInitColumnUtil.getElementList_config(4444L, "entry", fieldInfoMap, true,
                Collections.singletonMap("filterItem_refEntity", "bd_accountview"));
        assertEquals(Collections.singletonList("Account"),
                new java.util.ArrayList<>(fieldInfoMap.get("entrytgtfld").getTargetFieldIdNameMap().values()));
    }
}
