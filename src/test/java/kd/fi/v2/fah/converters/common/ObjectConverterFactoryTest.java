/*
 * DataValueTypeEnum.convert turns a value into the Java type of its constant and returns the given
 * default when the input is blank or cannot be converted; ObjectConverterFactory's getters and
 * convert behave the same way for a target type. For example, "12" becomes Long 12, 7L becomes
 * Integer 7, "1" becomes TRUE and a "yyyy-MM-dd HH:mm:ss" string becomes that Date.
 */
package kd.fi.v2.fah.converters.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.junit.Test;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

public class ObjectConverterFactoryTest {

    @Test
    public void valueTypesConvertThroughTheirCommonType() throws Exception {
        assertEquals(Long.valueOf(12L), DataValueTypeEnum.Int.convert("12", 0L));
        assertEquals(Integer.valueOf(7), DataValueTypeEnum.Int32.convert(7L, 0));
        // BigDecimal equality compares scale, so the result must keep two decimal places.
        assertEquals(new BigDecimal("3.50"), DataValueTypeEnum.Amount.convert("3.50", BigDecimal.ZERO));
        assertEquals(Boolean.TRUE, DataValueTypeEnum.Bool.convert("1", Boolean.FALSE));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:20:30"),
                DataValueTypeEnum.Date.convert("2024-03-05 10:20:30", null));
        assertEquals("42", DataValueTypeEnum.String.convert(42, ""));
    }

    @Test
    public void emptyOrUnconvertibleValuesGiveTheDefault() {
        assertEquals(Long.valueOf(-1L), DataValueTypeEnum.Int.convert("abc", -1L));
        assertEquals(Long.valueOf(-1L), DataValueTypeEnum.Int.convert(" ", -1L));
        // "1.5" is not a whole number, so the default comes back instead of a truncated 1.
        assertEquals(Long.valueOf(-1L), DataValueTypeEnum.Int.convert("1.5", -1L));
        // An impossible date gives the null default rather than a rolled-over date.
        assertNull(DataValueTypeEnum.Date.convert("2024-13-45", null));
        assertEquals(5, ObjectConverterFactory.getInteger(null, 5));
        // "maybe" is not a boolean, so the default false comes back; a null input gives the
        // default true.
        assertFalse(ObjectConverterFactory.getBoolean("maybe", false));
        assertTrue(ObjectConverterFactory.getBoolean(null, true));
        assertEquals(Long.valueOf(9L), ObjectConverterFactory.convert("9", Long.class, null));
    }
}
