package kd.fi.v2.fah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class FastHashHelperTest {

    @Test
    public void seedOneBuildersTellLeadingNullsApart() {
        Object[] withNull = {null, "x"};
        Object[] without = {"x"};
        assertEquals(FastHashHelper.getHashCode(withNull), FastHashHelper.getHashCode(without));
        assertNotEquals(FastHashHelper.buildLongTypeHashCode(withNull), FastHashHelper.buildLongTypeHashCode(without));
        assertNotEquals(FastHashHelper.getIntHashCode(withNull, new int[]{0, 1}), FastHashHelper.getIntHashCode(without, new int[]{0}));
    }

    @Test
    public void appendingAndListsMatchWholeArrayHash() {
        Date day = new Date(86_400_000L);
        Object[] row = {1L, "abc", day, 2.9};
        long whole = FastHashHelper.buildLongTypeHashCode(row);
        long head = FastHashHelper.buildLongTypeHashCode(row, new int[]{0, 1});
        assertEquals(whole, FastHashHelper.appendLongHashCode(head, row, new int[]{2, 3}));
        assertEquals(whole, FastHashHelper.buildLongTypeHashCode(Arrays.asList(row)));
        // Numbers hash by longValue: 2.9 and 2 give the same contribution.
        assertEquals(whole, FastHashHelper.buildLongTypeHashCode(new Object[]{1, "abc", day, 2L}));
    }

    @Test
    public void paddingToRequiredKeyLengthAndOutOfRangePositions() {
        Object[] two = {"a", "b"};
        assertEquals(FastHashHelper.buildLongTypeHashCode(new Object[]{"a", "b", null, null}),
                FastHashHelper.buildLongTypeHashCode(two, null, 4, null));
        assertEquals(FastHashHelper.buildLongTypeHashCode(new Object[]{"a"}),
                FastHashHelper.buildLongTypeHashCode(two, new int[]{0, 1}, 1, null));
        assertEquals(FastHashHelper.getIntHashCode(two, new int[]{0}), FastHashHelper.getIntHashCode(two, new int[]{0, 7}));
    }
}
