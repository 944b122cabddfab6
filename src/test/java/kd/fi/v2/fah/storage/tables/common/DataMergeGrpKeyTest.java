/*
 * Tests DataMergeGrpKey as a hash-map key for grouping rows. reset points one reusable key at the
 * key columns of a new row for lookups, and copy makes a separate key that can be stored. Extra
 * hash keys count as further key columns in equality, in both hash codes and in the column count.
 */
package kd.fi.v2.fah.storage.tables.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.fi.v2.fah.constant.enums.vchmerge.FahDataValueMergeModeEnum;
import kd.fi.v2.fah.engine.datamerge.impl.AbstractDataRowMergeProcessorImpl;
import kd.fi.v2.fah.models.datamerge.BaseDataRowMergeConfig;
import kd.fi.v2.fah.models.datamerge.DataRowColumnMergeConfig;

public class DataMergeGrpKeyTest {

    /** Rows grouped by key columns (org, account), amounts summed within each group. */
    @Test
    public void groupsAndMergesRowsByKeyColumns() {
        // Columns are org, account and amount. Org 1 appears twice, so two groups are expected.
        List<Object[]> rows = Arrays.asList(
                new Object[]{1L, "1001", new BigDecimal("10.50")},
                new Object[]{2L, "1001", new BigDecimal("7")},
                new Object[]{1L, "1001", new BigDecimal("4.50")});
        // The anonymous subclass implements getPeriodBeginAndEndDate with null so that the
        // abstract processor can be built.
        AbstractDataRowMergeProcessorImpl processor = new AbstractDataRowMergeProcessorImpl() {
            @Override
            protected kd.fi.bd.model.common.PairTuple<java.util.Date, java.util.Date> getPeriodBeginAndEndDate(long periodValue) {
                return null;
            }
        };
        BaseDataRowMergeConfig config = new BaseDataRowMergeConfig(1L, "sum", "sum");
        // Only column 2, the amount, is merged, in ADD mode.
        config.add(new DataRowColumnMergeConfig("amount", 2, FahDataValueMergeModeEnum.ADD));
        Map<DataMergeGrpKey, Object[]> groups = new LinkedHashMap<>();
        DataMergeGrpKey lookupKey = new DataMergeGrpKey();
        for (Object[] row : rows) {
            // The same key object is re-pointed at each row's columns 0 and 1. A stored key must
            // therefore be a copy, or the next reset would change a key already in the map and
            // break its hashing.
            lookupKey.reset(row, new int[]{0, 1});
            Object[] merged = groups.get(lookupKey);
            if (merged == null) {
                // The row is cloned so that later merges write into the group's own array and not
                // into the source row.
                groups.put(lookupKey.copy(), row.clone());
            } else {
                processor.doDataMerge(merged, row, lookupKey, config);
            }
        }
        assertEquals(2, groups.size());
        // 10.50 + 4.50 = 15.00. BigDecimal.equals also compares scale, so the expected value is
        // "15.00" and not "15".
        assertEquals(new BigDecimal("15.00"), groups.get(new DataMergeGrpKey(new Object[]{1L, "1001"}))[2]);
        assertEquals(new BigDecimal("7"), groups.get(new DataMergeGrpKey(new Object[]{2L, "1001"}))[2]);
    }

    @Test
    public void extraKeysSplitGroupsAndResetDropsThem() {
        // Only columns 0 and 1 are key columns, so rows that differ only in column 2 ("x" and "y")
        // give equal keys when their extra keys match.
        Object[] row = {1L, "1001", "x"};
        DataMergeGrpKey plain = new DataMergeGrpKey(row, new int[]{0, 1});
        DataMergeGrpKey withExt = new DataMergeGrpKey(row, new int[]{0, 1}, new String[]{"cny"});
        DataMergeGrpKey sameExt = new DataMergeGrpKey(new Object[]{1L, "1001", "y"}, new int[]{0, 1}, new String[]{"cny"});
        assertNotEquals(plain, withExt);
        assertEquals(withExt, sameExt);
        assertEquals(withExt.hashCode(), sameExt.hashCode());
        assertEquals(withExt.getLongHashCode(), sameExt.getLongHashCode());
        assertNotEquals(plain.getLongHashCode(), withExt.getLongHashCode());
        // The extra key "cny" counts as a third key column and is read at index 2.
        assertEquals(3, withExt.getKeyColumnCnt());
        assertEquals("cny", withExt.getKeyColumnValue(2));
        // A reset without extra keys drops "cny", so the key equals the plain key again, hash code
        // included.
        withExt.reset(row, new int[]{0, 1});
        assertEquals(plain, withExt);
        assertEquals(plain.hashCode(), withExt.hashCode());
    }

    @Test
    public void copyKeepsValuesWhenSourceIsReused() {
        Object[] row = {1L, "1001"};
        DataMergeGrpKey key = new DataMergeGrpKey(row, new String[]{"a"});
        DataMergeGrpKey copy = key.copy();
        // Both the source array and the original key are changed after the copy, and the copy must
        // keep 1L, "1001" and its extra key.
        row[0] = 2L;
        key.reset(new Object[]{3L, "9"});
        assertArrayEquals(new String[]{"a"}, copy.getExtCalcHashKeys());
        assertEquals(1L, copy.getKeyColumnValue(0));
        assertEquals(new DataMergeGrpKey(new Object[]{1L, "1001"}, new String[]{"a"}), copy);
    }
}
