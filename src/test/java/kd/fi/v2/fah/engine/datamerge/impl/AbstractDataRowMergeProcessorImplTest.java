/*
 * Tests doDataMerge, which folds a source row into a target Object array column by column. Each
 * column is merged by the mode in a BaseDataRowMergeConfig, and some columns are marked as no
 * longer mergeable. Period modes ask the processor for the period's begin and end dates, which the
 * anonymous subclass here supplies for one period only.
 */
package kd.fi.v2.fah.engine.datamerge.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.vchmerge.FahDataValueMergeModeEnum;
import kd.fi.v2.fah.models.datamerge.BaseDataRowMergeConfig;
import kd.fi.v2.fah.models.datamerge.DataRowColumnMergeConfig;

public class AbstractDataRowMergeProcessorImplTest {

    /**
     * Only period value 202403 maps to a range, 2024-03-01 to 2024-03-31. Any other value yields
     * null, which the unknown-period case below relies on.
     */
    private final AbstractDataRowMergeProcessorImpl processor = new AbstractDataRowMergeProcessorImpl() {
        @Override
        protected PairTuple<Date, Date> getPeriodBeginAndEndDate(long periodValue) {
            return periodValue == 202403L ? new PairTuple<>(date("2024-03-01"), date("2024-03-31")) : null;
        }
    };

    /**
     * Parses in the default time zone at midnight, so the dates compared below all share that zone
     * and time.
     */
    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Names each column "c" plus its position, so config.get("c3") finds the column merged at
     * index 3.
     */
    private static DataRowColumnMergeConfig column(int pos, FahDataValueMergeModeEnum mode, Object replacement) {
        DataRowColumnMergeConfig cfg = new DataRowColumnMergeConfig("c" + pos, pos, mode);
        cfg.setReplacementValue(replacement);
        return cfg;
    }

    @Test
    public void mergesEachColumnByItsMode() {
        BaseDataRowMergeConfig config = new BaseDataRowMergeConfig(1L, "m", "m");
        config.add(column(0, FahDataValueMergeModeEnum.ADD, null));
        config.add(column(1, FahDataValueMergeModeEnum.MAX, null));
        config.add(column(2, FahDataValueMergeModeEnum.MIN, null));
        config.add(column(3, FahDataValueMergeModeEnum.MultiValue_Replacement, "*"));
        config.add(column(4, FahDataValueMergeModeEnum.First_Set, null));
        config.add(column(5, FahDataValueMergeModeEnum.CONSTANT, "K"));
        Object[] to = {new BigDecimal("1.5"), 5, 5, "a", null, "x"};
        // First merge into the target row. The second merge follows, and the expected array below
        // is the state after both.
        processor.doDataMerge(to, new Object[]{new BigDecimal("2"), 8, 3, "b", 0L, "y"}, "k", config);
        processor.doDataMerge(to, new Object[]{3L, 1, 9, "a", 77L, "z"}, "k", config);
        // ADD: 1.5 + 2 + 3 = 6.5, with the Long 3 added into the BigDecimal. MAX of 5, 8 and 1 is
        // 8, and MIN of 5, 3 and 9 is 3. The text "a" meeting "b" turns into the replacement "*".
        // The First_Set column ends as 77L, and the constant column holds "K".
        assertArrayEquals(new Object[]{new BigDecimal("6.5"), 8, 3, "*", 77L, "K"}, to);
        // Replacement and constant columns stop merging, the others go on.
        assertFalse(config.get("c3").isCanMerge());
        assertFalse(config.get("c5").isCanMerge());
        // The First_Set column also stops merging once it holds its value, while the ADD column
        // stays open for further rows.
        assertFalse(config.get("c4").isCanMerge());
        assertTrue(config.get("c0").isCanMerge());
    }

    @Test
    public void periodModesGiveFirstOrLastDayAndBecomeConstant() {
        BaseDataRowMergeConfig config = new BaseDataRowMergeConfig(1L, "p", "p");
        config.add(column(0, FahDataValueMergeModeEnum.FIRST_DAY_OF_PERIOD, null));
        config.add(column(1, FahDataValueMergeModeEnum.LAST_DAY_OF_PERIOD, null));
        Object[] to = {null, null};
        // Column 0 gets period 202403, and column 1 gets a Date one hour into 2024-02-10.
        processor.doDataMerge(to, new Object[]{202403L, new Date(date("2024-02-10").getTime() + 3600_000L)}, "k", config);
        assertEquals(date("2024-03-01"), to[0]);
        // The last day of the month of the given date is 2024-02-29, the leap day, with the time
        // of day dropped. The first-day column takes the start of period 202403 from the subclass.
        assertEquals(date("2024-02-29"), to[1]);
        assertFalse(config.get("c0").isCanMerge());
        // An unknown period gives no date, so the column stays mergeable.
        BaseDataRowMergeConfig unknown = new BaseDataRowMergeConfig(2L, "u", "u");
        unknown.add(column(0, FahDataValueMergeModeEnum.FIRST_DAY_OF_PERIOD, null));
        Object[] row = {null};
        // Period 1 is unknown to the subclass, so no begin date is found and the target cell stays
        // null.
        processor.doDataMerge(row, new Object[]{1L}, "k", unknown);
        assertEquals(null, row[0]);
        assertTrue(unknown.get("c0").isCanMerge());
    }
}
