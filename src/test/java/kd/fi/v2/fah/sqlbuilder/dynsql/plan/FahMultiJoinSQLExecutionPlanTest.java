/*
 * Tests combining several named SQL segments into one data set: joins along a tree of segments,
 * unions with a fixed field layout, lazy joins that re-query one side in batches of rows from the
 * other side, and JDBC results or raw rows wrapped as data sets. createTables loads three bills
 * and eight entries, and several entries point at bills 8 and 9 that do not exist, so inner joins
 * drop those entries. The rows helper renders each row as comma-joined values and closes the data
 * set when done.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.plan;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.ds.query.impl.common.FahRawDataToDataSetWrapper;
import kd.fi.v2.fah.ds.query.impl.common.FahSerializableDataSet;
import kd.fi.v2.fah.ds.query.impl.jdbc.JDBCResultSetToAlgoDataSet;
import kd.fi.v2.fah.ds.query.lazyjoin.FahDummyReQueryWrapperDataSet;
import kd.fi.v2.fah.ds.query.lazyjoin.IFahReQuerySQLBuilder;
import kd.fi.v2.fah.sqlbuilder.dynsql.enums.UnionType;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

public class FahMultiJoinSQLExecutionPlanTest {

    private static final DBRoute ROUTE = DBRoute.of("fah");

    /**
     * Runs once for the whole class; the tests only read this data and never change it.
     */
    @BeforeClass
    public static void createTables() {
        FahDB.execute(ROUTE, "create table if not exists t_h4t_jbill (fid bigint primary key, fbillno varchar(20), forgid bigint)");
        FahDB.execute(ROUTE, "create table if not exists t_h4t_jentry (fentryid bigint primary key, fid bigint, famount int)");
        FahDB.execute(ROUTE, "delete from t_h4t_jbill");
        FahDB.execute(ROUTE, "delete from t_h4t_jentry");
        FahDB.executeBatch(ROUTE, "insert into t_h4t_jbill values (?,?,?)",
                Arrays.asList(new Object[]{1L, "B1", 100L}, new Object[]{2L, "B2", 100L}, new Object[]{3L, "B3", 200L}));
        FahDB.executeBatch(ROUTE, "insert into t_h4t_jentry values (?,?,?)",
                Arrays.asList(new Object[]{11L, 1L, 5}, new Object[]{12L, 1L, 7}, new Object[]{21L, 2L, 9}, new Object[]{91L, 9L, 1},
                        new Object[]{1L, 8L, 1}, new Object[]{2L, 9L, 1}, new Object[]{3L, 8L, 1}, new Object[]{4L, 9L, 1}));
    }

    /**
     * Every row is read and the data set is then closed, so a data set passed in here cannot be
     * read again afterwards.
     */
    private static List<String> rows(DataSet ds) {
        List<String> out = new ArrayList<>();
        int n = ds.getRowMeta().getFieldCount();
        for (Row row : ds) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(i == 0 ? "" : ",").append(row.get(i));
            }
            out.add(sb.toString());
        }
        ds.close();
        return out;
    }

    @Test
    public void testSegmentsAreJoinedAndUnioned() {
        FahMultiJoinSQLExecutionPlan plan = new FahMultiJoinSQLExecutionPlan();
        // Segment parameters are given as a list, and null is passed for a segment whose SQL has
        // no placeholders.
        plan.addQuerySQLSegment("bill", ROUTE, "select fid, fbillno from t_h4t_jbill where forgid = ?", new ArrayList<>(Arrays.asList(100L)));
        plan.addQuerySQLSegment("entry", ROUTE, "select fid as fbillid, fentryid, famount from t_h4t_jentry order by fentryid", null);
        // Left-joins bill to entry on fid = fbillid and keeps the three listed fields in that
        // order. Only bills of org 100 enter, so bill 1's two entries and bill 2's one give three
        // rows.
        plan.addJoinInfo("bill", "entry", Arrays.asList("fbillno", "fentryid", "famount"), JoinType.LEFT,
                Arrays.<String[]>asList(new String[]{"fid", "fbillid"}));
        assertEquals(Arrays.asList("B1,11,5", "B1,12,7", "B2,21,9"), rows(plan.queryDataSet("bill")));

        FahMultiJoinSQLExecutionPlan union = new FahMultiJoinSQLExecutionPlan();
        union.addQuerySQLSegment("org100", ROUTE, "select fbillno from t_h4t_jbill where forgid = ? order by fid", new ArrayList<>(Arrays.asList(100L)));
        union.addQuerySQLSegment("org200", ROUTE, "select fbillno from t_h4t_jbill where forgid = ?", new ArrayList<>(Arrays.asList(200L)));
        // The union takes org100 and then org200 in the given order, and the expected rows keep
        // that order.
        union.addUnionInfo("all", Arrays.asList("fbillno"), "org100", "org200");
        assertEquals(Arrays.asList("B1", "B2", "B3"), rows(union.queryDataSet("all")));
    }

    @Test
    public void testUnionLaysMembersOutByItsFieldsAndType() {
        FahMultiJoinSQLExecutionPlan union = new FahMultiJoinSQLExecutionPlan();
        union.addQuerySQLSegment("one", ROUTE, "select fbillno, forgid from t_h4t_jbill where fid = ?", new ArrayList<>(Arrays.asList(1L)));
        // This member selects forgid before fbillno, yet the rows read bill number then org,
        // because the union lays out columns by its listed field names. With UnionType.UNION, bill
        // 1, which both members return, appears once, leaving B1 and B3.
        union.addQuerySQLSegment("two", ROUTE, "select forgid, fbillno from t_h4t_jbill where fid in (?, ?) order by fid", new ArrayList<>(Arrays.asList(1L, 3L)));
        union.addUnionInfo("distinct", Arrays.asList("fbillno", "forgid"), "one", "two").setUnionType(UnionType.UNION);
        assertEquals(Arrays.asList("B1,100", "B3,200"), rows(union.queryDataSet("distinct")));
    }

    @Test
    public void testLazyJoinReQueriesPerBatchOfDrivingRows() {
        List<String> reQueries = new ArrayList<>();
        // Records each batch's keys and appends an IN list with one placeholder per key to the
        // base SQL.
        IFahReQuerySQLBuilder reQuery = new IFahReQuerySQLBuilder() {
            @Override
            public PairTuple<String, Object[]> buildReQuerySQL(FahSQLScriptSegment segment, String[] joinFields, PairTuple<String, Object[]> baseQuery,
                                                               List<Object[]> childRows, int[] readIndexes) {
                // The keys come from the batch rows at readIndexes, which for this join means the
                // fbillid of each entry.
                Object[] keys = fetchSrcChildParam(childRows, readIndexes);
                reQueries.add(Arrays.toString(keys));
                StringBuilder sql = new StringBuilder(baseQuery.getKey()).append(" where fid in (");
                for (int i = 0; i < keys.length; i++) {
                    sql.append(i == 0 ? "?" : ",?");
                }
                return new PairTuple<>(sql.append(")").toString(), keys);
            }
        };
        FahSQLScriptSegment segment = new FahSQLScriptSegment("bills", ROUTE, "select fid, fbillno from t_h4t_jbill", null, null);
        // With batch size 2 and entries ordered by fentryid, the batches are entries (1, 2), (3,
        // 4), (11, 12) and (21, 91). Their fbillid keys are [8, 9], [8, 9], [1, 1] and [2, 9],
        // which is exactly what reQueries must record.
        FahDummyReQueryWrapperDataSet dummy = new FahDummyReQueryWrapperDataSet("bills", segment, reQuery, 2);
        // The dummy has no rows of its own until it re-queries, so its row meta is declared here
        // to let the join resolve fid and fbillno.
        dummy.setDummyRowMeta(new RowMeta(new Field[]{new Field("fid", DataType.LongType), new Field("fbillno", DataType.StringType)}));
        DataSet entries = FahDB.queryDataSet("entries", ROUTE, "select fentryid, fid as fbillid from t_h4t_jentry order by fentryid");

        JoinDataSet join = dummy.join(entries, JoinType.INNER, null).select(new String[]{"fid", "fbillno"});
        join.on("fid", "fbillid");
        // Bill 1 joins its two entries and bill 2 its single entry; the inner join drops the
        // entries for bills 8 and 9.
        assertEquals(Arrays.asList("1,B1", "1,B1", "2,B2"), rows(join.finish()));
        // the first two batches find no bill, and the join goes on with the next
        assertEquals(Arrays.asList("[8, 9]", "[8, 9]", "[1, 1]", "[2, 9]"), reQueries);
    }

    @Test
    public void testResultSetsAndRawRowsWrappedAsDataSets() throws Exception {
        DataSet ds = FahDB.query(ROUTE, "select fbillno, forgid from t_h4t_jbill order by fid", null,
                rs -> new JDBCResultSetToAlgoDataSet("jdbc", rs));
        assertEquals("[fbillno, forgid]", Arrays.toString(ds.getRowMeta().getFieldNames()).toLowerCase());
        assertEquals(Arrays.asList("B1,100", "B2,100", "B3,200"), rows(ds));

        // a data set copied into raw rows survives serialization and can be read again
        FahRawDataToDataSetWrapper raw = FahRawDataToDataSetWrapper.create("raw",
                FahDB.queryDataSet("raw", ROUTE, "select fbillno from t_h4t_jbill where forgid = ? order by fid", new Object[]{100L}));
        // The round trip goes through an in-memory byte buffer, so the restored copy is read only
        // from the serialized bytes.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(new FahSerializableDataSet(raw));
        }
        FahSerializableDataSet copy;
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (FahSerializableDataSet) in.readObject();
        }
        assertEquals(Arrays.asList("B1", "B2"), rows(copy.restore()));
    }

    @Test
    public void testLazyJoinEndsWhenLastBatchJoinsNothing() {
        // the re-query reads every bill; the inner join keeps the matching ones, and the last batch (bill 9) has none
        IFahReQuerySQLBuilder allBills = (segment, joinFields, baseQuery, childRows, readIndexes) -> new PairTuple<>(baseQuery.getKey(), new Object[0]);
        FahSQLScriptSegment segment = new FahSQLScriptSegment("bills", ROUTE, "select fid, fbillno from t_h4t_jbill", null, null);
        // With batch size 1 and only entries above 10, each of entries 11, 12, 21 and 91 forms its
        // own batch. The last batch, bill 9, matches nothing, and the join still returns the three
        // earlier matches.
        FahDummyReQueryWrapperDataSet dummy = new FahDummyReQueryWrapperDataSet("bills", segment, allBills, 1);
        dummy.setDummyRowMeta(new RowMeta(new Field[]{new Field("fid", DataType.LongType), new Field("fbillno", DataType.StringType)}));
        DataSet entries = FahDB.queryDataSet("entries", ROUTE, "select fentryid, fid as fbillid from t_h4t_jentry where fentryid > 10 order by fentryid");

        JoinDataSet join = dummy.join(entries, JoinType.INNER, null).select(new String[]{"fid", "fbillno"});
        join.on("fid", "fbillid");
        assertEquals(Arrays.asList("1,B1", "1,B1", "2,B2"), rows(join.finish()));
    }

    @Test
    public void testSecondChildSubtreeJoinedBeforeParent() {
        // Segment a joins b and c; b joins d, and c joins e. The fields kept at a's joins include
        // damount from d and eamount from e, so each child subtree has to be joined before its
        // parent reads from it.
        FahMultiJoinSQLExecutionPlan plan = new FahMultiJoinSQLExecutionPlan();
        plan.addQuerySQLSegment("a", ROUTE, "select fid, fbillno from t_h4t_jbill where fid = ?", new ArrayList<>(Arrays.asList(1L)));
        plan.addQuerySQLSegment("b", ROUTE, "select fid as bid from t_h4t_jbill", null);
        plan.addQuerySQLSegment("d", ROUTE, "select fid as dfid, famount as damount from t_h4t_jentry where fentryid = 11", null);
        plan.addQuerySQLSegment("c", ROUTE, "select fid as cfid, fentryid as cid from t_h4t_jentry where fentryid = 12", null);
        plan.addQuerySQLSegment("e", ROUTE, "select fentryid as eid, famount as eamount from t_h4t_jentry", null);
        plan.addJoinInfo("a", "b", Arrays.asList("fid", "fbillno", "damount"), JoinType.INNER, Arrays.<String[]>asList(new String[]{"fid", "bid"}));
        plan.addJoinInfo("a", "c", Arrays.asList("fbillno", "damount", "eamount"), JoinType.INNER, Arrays.<String[]>asList(new String[]{"fid", "cfid"}));
        plan.addJoinInfo("b", "d", Arrays.asList("bid", "damount"), JoinType.INNER, Arrays.<String[]>asList(new String[]{"bid", "dfid"}));
        plan.addJoinInfo("c", "e", Arrays.asList("cfid", "eamount"), JoinType.INNER, Arrays.<String[]>asList(new String[]{"cid", "eid"}));
        // a holds bill 1. b matches bid 1, and d (entry 11 of bill 1) adds damount 5. c is entry
        // 12 with cfid 1 and cid 12, and e matches eid 12, adding eamount 7. The single row is
        // therefore B1,5,7.
        assertEquals(Arrays.asList("B1,5,7"), rows(plan.queryDataSet("a")));
    }
}
