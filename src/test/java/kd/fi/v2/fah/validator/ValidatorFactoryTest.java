/*
 * Exercises validators built by ValidatorFactory, the way MapTypeHeadDTO stores values per field
 * enum, and the row-aware message built by MsgInfo. The first test fills a mapping-type head,
 * checks what was stored, and runs a length check on its number. The second test checks the
 * integer and date validators, then builds a bill with one entry row to see that a message about a
 * field in an entry collection names the entry and the row's seq, and takes its data id from the
 * bill.
 */
package kd.fi.v2.fah.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.fi.v2.fah.constant.enums.FahMapTypeFieldEnum;
import kd.fi.v2.fah.dto.MapTypeHeadDTO;
import kd.fi.v2.fah.models.dynamic.SimpleDynamicObject;
import kd.fi.v2.fah.models.modeling.impl.DataModelFieldCfg;
import kd.fi.v2.fah.models.modeling.impl.DataModelFieldCollection;

public class ValidatorFactoryTest {

    @Test
    public void importedMappingTypeRowIsCheckedAndBound() {
        MapTypeHeadDTO head = new MapTypeHeadDTO();
        head.set(FahMapTypeFieldEnum.ID, "1001");
        head.set(FahMapTypeFieldEnum.NUMBER, "MT01");
        // A non-numeric org id is expected to be stored as "0" rather than rejected.
        head.set(FahMapTypeFieldEnum.ORG_ID, "not a number");
        assertEquals("1001", head.get(FahMapTypeFieldEnum.ID));
        assertEquals("0", head.get(FahMapTypeFieldEnum.ORG_ID));
        // getParams is expected to hold the number at index 1.
        assertEquals("MT01", head.getParams()[1]);
        // validate returns null for a valid value and a message otherwise; MT01 has 4 characters,
        // so a limit of 4 passes and a limit of 3 fails.
        assertNull(ValidatorFactory.createTextLengthValidator(4).validate(head.getNumber()));
        assertNotNull(ValidatorFactory.createTextLengthValidator(3).validate(head.getNumber()));
    }

    @Test
    public void validatorsRejectBadValuesAndMessagesNameTheRow() {
        assertNull(ValidatorFactory.getIntInstance().validate(12));
        // 1.5 has a fractional part, so it must not pass as an integer.
        assertNotNull(ValidatorFactory.getIntInstance().validate(new java.math.BigDecimal("1.5")));
        // 2024 is a leap year, so 29 February passes; the next value must fail, since February has
        // no 30th and its month is also a single digit against MM.
        assertNull(ValidatorFactory.createDateValidator("yyyy-MM-dd").validate("2024-02-29"));
        assertNotNull(ValidatorFactory.createDateValidator("yyyy-MM-dd").validate("2024-2-30"));

        DataModelFieldCollection entry = new DataModelFieldCollection(1L, "entry", "Lines");
        entry.setMultiLangName(new LocaleString("Lines"));
        DataModelFieldCfg amount = new DataModelFieldCfg(2L, "amount", "Amount");
        // Adding amount to the entry collection is what lets MsgInfo treat it as an entry field,
        // so isEntry is true.
        entry.add(amount);
        // The bill is the row's parent; only the bill holds an id, so the expected data id of 9
        // has to come from the parent.
        SimpleDynamicObject bill = new SimpleDynamicObject(new DynamicObjectType("ext_bill"), null);
        bill.set("id", 9L);
        SimpleDynamicObject row = new SimpleDynamicObject(new DynamicObjectType("entry"), bill);
        // seq 3 is the row number the message must mention.
        row.set("seq", 3);
        MsgInfo info = new MsgInfo("not a number", amount, row, "x1");
        assertTrue(info.isEntry());
        assertEquals(Long.valueOf(9L), info.getDataId());
        assertTrue(info.getMsg(), info.getMsg().contains("(entry)") && info.getMsg().contains("3"));
    }
}
