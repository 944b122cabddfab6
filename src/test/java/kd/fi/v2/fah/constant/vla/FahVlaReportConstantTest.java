/*
 * Covers the inner VLA report lookups: FahVlaInnerReportEnum finds a page by its id, returning
 * null for an unknown id or the given default for a null id. isCalcField accepts a key like
 * "calc1000" but rejects one whose four digits are below 1000, one with five digits, one with
 * letters after "calc" and one without the prefix. The direction enum supplies its display label
 * through getDesc.
 */
package kd.fi.v2.fah.constant.vla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FahVlaReportConstantTest {

    /** Report page ids, calculated column keys and direction labels are looked up. */
    @Test
    public void looksUpPagesColumnsAndDirections() {
        assertEquals(FahVlaInnerReportEnum.VLA_DETAIL_REPORT, FahVlaInnerReportEnum.getByValue("fah_vla_deatildata"));
        assertTrue(FahVlaInnerReportEnum.contains("fah_vlabalance_treport"));
        assertTrue(FahVlaReportConstant.isCalcField("calc1000"));
        assertEquals("左边", FahVlaTReportDirectionEnum.LEFT.getDesc());
    }

    @Test
    public void rejectsUnknownPagesAndMalformedCalcKeys() {
        assertNull(FahVlaInnerReportEnum.getByValue("fah_unknown"));
        // With a null id the two-argument lookup returns the default it was given.
        assertEquals(FahVlaInnerReportEnum.VLA_T_REPORT, FahVlaInnerReportEnum.getByValue(null, FahVlaInnerReportEnum.VLA_T_REPORT));
        assertFalse(FahVlaReportConstant.isCalcField("calc0999"));
        // Five digits are refused even though the number is above 1000.
        assertFalse(FahVlaReportConstant.isCalcField("calc12345"));
        assertFalse(FahVlaReportConstant.isCalcField("calcabcd"));
        assertFalse(FahVlaReportConstant.isCalcField("amount"));
    }
}
