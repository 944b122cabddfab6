/*
 * Drives FahBaseDaoImpl's insert, load, update, replace, batching and index helpers against a
 * t_h4t_vch table on the fah route, and dumps loaded DTOs through DTOCollectionDumpHelper. VchDTO
 * and NotedVchDTO describe the table's columns through a SimpleBaseDTOMeta, and row appends rows
 * to a DTO. numbers() reads the whole table back as number=amount strings sorted by number. setUp
 * creates the table when absent and empties it, so each test starts with no rows.
 */
package kd.fi.v2.fah.dao.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.SqlBuilder;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultSet;
import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;
import kd.fi.v2.fah.dump.DTOCollectionDumpHelper;
import kd.fi.v2.fah.meta.SimpleBaseDTOMeta;
import kd.fi.v2.fah.models.table.meta.impl.SimpleTableFieldMeta;

public class FahBaseDaoImplTest {

    private static final DBRoute ROUTE = DBRoute.of("fah");

    /**
     * A voucher-like DTO over t_h4t_vch with the key in column 0.
     */
    public static class VchDTO extends AbstractBaseDTOCollection {
        /**
         * Column order is the row layout: 0 is the key fid, 1 fnumber, 2 famount, matching
         * getPKColumn and the indexes row writes.
         */
        static final SimpleBaseDTOMeta META = SimpleBaseDTOMeta.buildSimpleBaseDTOMeta("t_h4t_vch",
                new String[]{"fid", "fnumber", "famount"},
                new DataValueTypeEnum[]{DataValueTypeEnum.Int, DataValueTypeEnum.String, DataValueTypeEnum.Decimal});

        public VchDTO() {
            super();
        }

        @Override
        protected SimpleBaseDTOMeta getDtoMeta() {
            return META;
        }

        @Override
        public String getEntityName() {
            return "h4t_vch";
        }

        @Override
        public String getTableName() {
            return "t_h4t_vch";
        }

        @Override
        public int[] getPKColumn() {
            return new int[]{0};
        }

        /**
         * Starts a new row, then fills its three columns; a null amount stays null, otherwise the
         * text becomes a BigDecimal, so -3.25 is kept exactly.
         */
        VchDTO row(Long id, String number, String amount) {
            moveToNextParamRow();
            setExtendColumnValue(0, id, false);
            setExtendColumnValue(1, number, false);
            setExtendColumnValue(2, amount == null ? null : new BigDecimal(amount), false);
            return this;
        }
    }

    /**
     * VchDTO with a note column, which is no table field, between the key and the number.
     */
    public static class NotedVchDTO extends VchDTO {
        /**
         * fnote sits between the key and fnumber with no table column behind it.
         */
        static final SimpleBaseDTOMeta META = SimpleBaseDTOMeta.buildSimpleBaseDTOMeta("t_h4t_vch",
                new String[]{"fid", "fnote", "fnumber"},
                new DataValueTypeEnum[]{DataValueTypeEnum.Int, DataValueTypeEnum.String, DataValueTypeEnum.String});

        static {
            // Runs once when the class loads: every field but fnote is marked as a real table
            // field.
            for (SimpleTableFieldMeta field : META) {
                field.setRealTableField(!"fnote".equals(field.getDbFieldNum()));
            }
        }

        @Override
        protected SimpleBaseDTOMeta getDtoMeta() {
            return META;
        }
    }

    @Before
    public void setUp() {
        FahDB.execute(ROUTE, "create table if not exists t_h4t_vch (fid bigint primary key, fnumber varchar(30), famount decimal(23,10))");
        // Emptying the table keeps rows and keys of one test out of the next.
        FahDB.execute(ROUTE, "delete from t_h4t_vch");
    }

    private static SqlBuilder selectAll() {
        SqlBuilder sql = new SqlBuilder();
        // Ordering by fnumber fixes batch contents and the order of numbers(), where V1R sorts
        // before V2.
        sql.append("select fid, fnumber, famount from t_h4t_vch order by fnumber");
        return sql;
    }

    private static List<String> numbers() {
        VchDTO all = new VchDTO();
        FahBaseDaoImpl.loadDTODataBySqlBuilder(all, selectAll());
        List<String> result = new ArrayList<>();
        for (Object[] row : all.getSqlParams()) {
            // stripTrailingZeros drops the scale padding of the decimal column, and toPlainString
            // keeps 20 from printing as 2E+1.
            result.add(row[1] + "=" + ((BigDecimal) row[2]).stripTrailingZeros().toPlainString());
        }
        return result;
    }

    @Test
    public void testInsertLoadUpdateReplaceAndDump() {
        // All keys are null, so the insert has to assign them; column 0 is then read back and must
        // hold three distinct ids.
        VchDTO dto = new VchDTO().row(null, "V1", "10.5").row(null, "V2", "20").row(null, "V3", "-3.25");
        assertArrayEquals(new int[]{1, 1, 1}, FahBaseDaoImpl.doInsertEx(dto));
        List<Object> ids = dto.getColumnAllValues(0);
        assertEquals(3, new java.util.HashSet<>(ids).size());

        VchDTO loaded = FahBaseDaoImpl.loadDTODataByPKs(VchDTO.class, ids.subList(0, 2));
        assertEquals(2, loaded.getTotalRowCnt());

        // The BitSet marks which DTO rows updated a table row: row 0 hits ids[1], while row 1 with
        // key -5 matches nothing, giving {0}. Its null number leaves V2 in place, as numbers()
        // later shows.
        BitSet updated = FahBaseDaoImpl.doUpdateByPkEx(ROUTE, new VchDTO().row((Long) ids.get(1), null, "99").row(-5L, "NONE", "1"));
        assertEquals("{0}", updated.toString());

        // Replacing by one key deletes the row with ids[0] and inserts the new values under that
        // key, counting one inserted row.
        assertArrayEquals(new int[]{1}, FahBaseDaoImpl.doDeleteAndInsertEx_By1PK(new VchDTO().row((Long) ids.get(0), "V1R", "11"), false));
        assertEquals(Arrays.asList("V1R=11", "V2=99", "V3=-3.25"), numbers());

        StringBuilder text = new StringBuilder();
        // The dump hands its text line by line to the consumer; it must hold a V2 cell and the
        // footer with the row count 3.
        DTOCollectionDumpHelper.dumpDTOData(dto, true, line -> text.append(line).append('\n'));
        assertTrue(text.toString(), text.toString().contains("| V2 ") && text.toString().contains("Load 3 Record(s)"));
    }

    @Test
    public void testDumpHeadsTheTableFieldsOverTheirValues() {
        FahBaseDaoImpl.doInsertEx(new VchDTO().row(7L, "V7", "1"));
        NotedVchDTO noted = new NotedVchDTO();
        SqlBuilder sql = new SqlBuilder();
        sql.append("select fid, fnumber from t_h4t_vch");
        FahBaseDaoImpl.loadDTODataBySqlBuilder(noted, sql);

        StringBuilder text = new StringBuilder();
        DTOCollectionDumpHelper.dumpDTOData(noted, true, line -> text.append(line).append('\n'));
        // Only real table fields get a header, and each value is padded to its header's width: 7
        // fills three characters under fid, V7 seven under fnumber.
        assertTrue(text.toString(), text.toString().contains("| fid | fnumber |") && text.toString().contains("| 7   | V7      |"));
    }

    @Test
    public void testBatchesSplitAtTheBatchSize() {
        VchDTO dto = new VchDTO();
        for (int i = 1; i <= 5; i++) {
            dto.row((long) i, "N" + i, String.valueOf(i));
        }
        FahBaseDaoImpl.doInsertEx(dto);

        // Five rows read with batch size 2 arrive as batches of 2, 2 and 1.
        Iterator<VchDTO> it = FahBaseDaoImpl.loadDTOBatchIterator(VchDTO::new, selectAll(), 2);
        List<Integer> sizes = new ArrayList<>();
        while (it.hasNext()) {
            sizes.add(it.next().getTotalRowCnt());
        }
        assertEquals(Arrays.asList(2, 2, 1), sizes);

        // the consumer stops the scan by answering false: only the first batch is read
        List<Integer> seen = new ArrayList<>();
        // The return value counts the rows fetched, here only the two of the first batch.
        int fetched = FahBaseDaoImpl.loadDTODataBySqlBuilder(VchDTO::new, selectAll(), 2, (batchNo, batch) -> {
            seen.add(batch.getTotalRowCnt());
            return Boolean.FALSE;
        });
        assertEquals(2, fetched);
        assertEquals(Arrays.asList(2), seen);
    }

    @Test
    public void testDeleteAndInsertRollsBackWhenInsertFails() {
        FahBaseDaoImpl.doInsertEx(new VchDTO().row(1L, "OLD", "1"));
        try {
            // two rows with the same key: the delete runs, the insert fails on the key
            FahBaseDaoImpl.doDeleteAndInsertEx_By1PK(new VchDTO().row(1L, "NEW", "2").row(1L, "NEW2", "3"), false);
            fail("duplicate key must fail");
        } catch (RuntimeException expected) {
            // the delete is undone with the failed insert
        }
        // Only the old row remains; an empty DTO inserts nothing and yields a zero-length count
        // array.
        assertEquals(Arrays.asList("OLD=1"), numbers());
        assertEquals(0, FahBaseDaoImpl.doInsertEx(new VchDTO()).length);
    }

    @Test
    public void testIndexCreatedOnceUnderAFreeName() {
        // The name is IDX_ plus the upper-cased table name without its t_ prefix; once that index
        // exists, the next free name appends 2.
        String name = FahBaseDaoImpl.createTableIndexName(ROUTE, "t_h4t_vch");
        assertEquals("IDX_H4T_VCH", name);
        assertTrue(FahBaseDaoImpl.createTableIndex(ROUTE, "t_h4t_vch", name, Arrays.asList("fnumber")));
        // the same name again is skipped, not an error
        assertTrue(FahBaseDaoImpl.createTableIndex(ROUTE, "t_h4t_vch", name, Arrays.asList("fnumber", "famount")));
        // The index is found under its lower-case name.
        assertTrue(FahDB.existIndex(ROUTE, "t_h4t_vch", "idx_h4t_vch"));
        assertEquals("IDX_H4T_VCH2", FahBaseDaoImpl.createTableIndexName(ROUTE, "t_h4t_vch"));
    }

    @Test
    public void testResultIteratorSplitsAtTheBatchSizeWithoutGrouping() {
        VchDTO dto = new VchDTO();
        for (int i = 1; i <= 5; i++) {
            dto.row((long) i, "N" + i, String.valueOf(i));
        }
        FahBaseDaoImpl.doInsertEx(dto);

        // The DataSet is closed by try-with-resources once the iterator has been read to the end.
        try (DataSet ds = DB.queryDataSet("h4t", ROUTE, selectAll())) {
            // Batch size 2 with -1 as the next argument and an identity row mapper; each
            // PairTuple's key is one batch, split only by size: 2, 2, 1.
            Iterator<PairTuple<VchDTO, VchDTO>> it = FahBaseDaoImpl.getQueryResultIntoDTOIterator_Ex(
                    new AlgoSetQueryResultSet(ds, new VchDTO().getFieldValueConvertors()), VchDTO::new, 2, -1, row -> row);
            List<Integer> sizes = new ArrayList<>();
            while (it.hasNext()) {
                sizes.add(it.next().getKey().getTotalRowCnt());
            }
            assertEquals(Arrays.asList(2, 2, 1), sizes);
        }
    }
}
