/*
 * Checks code lookups on the event processing enums. Stored status codes decode to
 * BillDataProcessErrorCategoryEnum constants, which carry a skip flag and a custom description.
 * Base data ids decode to FahBillEvtStatusBaseDataEnum constants with localized names, and
 * operation codes decode to FahEventGenOprEnum constants with their flags. Unknown or blank status
 * codes fall back to START, a null code does not count as a skip, and an unknown operation code
 * throws IllegalArgumentException.
 */
package kd.fi.v2.fah.constant.enums.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BillDataProcessErrorCategoryEnumTest {

    /** Stored status codes decode to constants with their flags and localized names. */
    @Test
    public void decodesStoredCodes() {
        assertEquals(BillDataProcessErrorCategoryEnum.EVT_HAS_FAILED, BillDataProcessErrorCategoryEnum.getBillStatusErrorByCode("7"));
        // Code "2" is a skip status and "7" is not.
        assertTrue(BillDataProcessErrorCategoryEnum.isSkip("2"));
        assertFalse(BillDataProcessErrorCategoryEnum.isSkip("7"));
        assertEquals("单据正在生成中，或单据加锁失败，请稍后重试。", BillDataProcessErrorCategoryEnum.LOCK_FAILED.getCustomDesc());
        assertEquals(FahBillEvtStatusBaseDataEnum.FAIL, FahBillEvtStatusBaseDataEnum.byId(1002L));
        // getName returns a localized string resource; loadKDString gives the text compared here.
        assertEquals("生成失败", FahBillEvtStatusBaseDataEnum.FAIL.getName().loadKDString());
        FahEventGenOprEnum opr = FahEventGenOprEnum.byCode("4");
        assertEquals(FahEventGenOprEnum.CREATE_TMP_EVENT, opr);
        assertTrue(opr.isCreateTmpEvt());
        assertFalse(opr.isNeedPostToGL());
    }

    @Test
    public void unknownCodesFallBackOrFail() {
        assertEquals(BillDataProcessErrorCategoryEnum.START, BillDataProcessErrorCategoryEnum.getBillStatusErrorByCode("99"));
        // A blank code is treated like an unknown one and falls back to START.
        assertEquals(BillDataProcessErrorCategoryEnum.START, BillDataProcessErrorCategoryEnum.getBillStatusErrorByCode(" "));
        assertFalse(BillDataProcessErrorCategoryEnum.isSkip(null));
        try {
            FahEventGenOprEnum.byCode("a");
            fail("an unknown operation code must be rejected");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
