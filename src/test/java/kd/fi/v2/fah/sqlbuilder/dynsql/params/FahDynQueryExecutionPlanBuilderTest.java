/*
 * Tests the dynamic query plan builder: the SQL text and parameters it produces, its field index
 * map, and plans run against real tables on the fah route. billQuery joins bill headers to their
 * entries, groups by bill number with a summed amount, filters on org 100 and orders by bill
 * number. fillTables recreates two tables with three bills and four entries and registers
 * database-system row 88010, which the query service is then given. Calculated fields never appear
 * in the base SQL; the tests read them from the returned rows.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.params;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.common.DatabaseDDLHelperFactory;
import kd.fi.v2.fah.ds.query.services.FahDynQueryServiceFactory;
import kd.fi.v2.fah.sqlbuilder.dynsql.plan.FahDynQueryExecutionPlan;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLSubQuerySegment;

public class FahDynQueryExecutionPlanBuilderTest {

    private static final DBRoute ROUTE = DBRoute.of("fah");

    /**
     * fbillno is added with true and appears in Group By, while famount is added with false and is
     * wrapped in sum. The filter text "100" reaches the parameters as the Long 100.
     */
    private static FahDynQueryExecutionPlanBuilder billQuery() {
        FahDynQueryExecutionPlanBuilder builder = new FahDynQueryExecutionPlanBuilder();
        builder.register_QueryTable("b", "t_h4t_dbill", true);
        builder.addInnerJoinContent("t_h4t_dentry", "e", "fbillid", "fid", null);
        builder.addQueryField("b", "fbillno", DataValueTypeEnum.String, true);
        builder.addQueryField("e", "famount", DataValueTypeEnum.Amount, "amt", false).setFieldFuncName("sum");
        builder.addFilter("b", "forgid", "=", "100", ObjectConverterFactory.CommonDataTypeEnums.Long);
        builder.addOrderByField("b", "fbillno");
        return builder;
    }

    /**
     * Deleting before inserting keeps the fixed ids repeatable across runs, and row 88010 is
     * removed before being added again, so the insert never collides.
     */
    private static void fillTables() {
        FahDB.execute(ROUTE, "create table if not exists t_h4t_dbill (fid bigint primary key, fbillno varchar(20), forgid bigint)");
        FahDB.execute(ROUTE, "create table if not exists t_h4t_dentry (fentryid bigint primary key, fbillid bigint, famount decimal(10,2))");
        FahDB.execute(ROUTE, "delete from t_h4t_dbill");
        FahDB.execute(ROUTE, "delete from t_h4t_dentry");
        FahDB.executeBatch(ROUTE, "insert into t_h4t_dbill values (?,?,?)",
                Arrays.asList(new Object[]{1L, "B1", 100L}, new Object[]{2L, "B2", 100L}, new Object[]{3L, "B3", 200L}));
        FahDB.executeBatch(ROUTE, "insert into t_h4t_dentry values (?,?,?)",
                Arrays.asList(new Object[]{11L, 1L, 5}, new Object[]{12L, 1L, 7}, new Object[]{21L, 2L, 9}, new Object[]{31L, 3L, 4}));
        FahDB.execute(ROUTE, "delete from t_fah_DataBaseSystem where fId = 88010");
        FahDB.execute(ROUTE, "insert into t_fah_DataBaseSystem (fId, fNumber, fDBRouteKey, fDBType) values (88010, 'H4T', 'fah', 'ksql')");
    }

    @Test
    public void testPlanIsBuiltAndRunOnTheDatabase() {
        fillTables();
        FahDynQueryExecutionPlanBuilder builder = billQuery();
        builder.register_QueryCalcField("amt * 2", "double_amt");
        FahDynQueryExecutionPlan plan = builder.buildExecutionPlan();
        // The join condition puts the joined table's column first, e.fbillid = b.fid, and the
        // filter value becomes a ? placeholder.
        assertEquals("Select b.fbillno,sum(e.famount) amt From t_h4t_dbill b\n"
                + "Inner Join t_h4t_dentry e On e.fbillid = b.fid\n"
                + " Where b.forgid = ?\n"
                + " Group By b.fbillno\n"
                + " Order By b.fbillno", plan.getBaseSql());
        assertArrayEquals(new Object[]{100L}, plan.getSqlParams());
        // amt is the second selected column, so its zero-based index is 1.
        assertEquals(Integer.valueOf(1), plan.getFieldAccessIndexMap().get("amt"));

        List<String> rows = new ArrayList<>();
        try (DataSet ds = FahDynQueryServiceFactory.getInstance().queryDataSet("h4t", plan,
                DatabaseDDLHelperFactory.getDatabaseHelperPackage(88010L))) {
            for (Row row : ds) {
                rows.add(row.getString("fbillno") + ":" + new BigDecimal(row.get("amt").toString()).stripTrailingZeros().toPlainString()
                        + ":" + new BigDecimal(row.get("double_amt").toString()).stripTrailingZeros().toPlainString());
            }
        }
        // Bill 1 has entries 5 and 7, which sum to 12 and double to 24. Bill 2 has 9, which
        // doubles to 18. Bill 3 belongs to org 200 and is filtered out. stripTrailingZeros keeps
        // the column's decimal scale from changing the text.
        assertEquals(Arrays.asList("B1:12:24", "B2:9:18"), rows);
    }

    @Test
    public void testSubQueryAsPrimaryGroupedByAliasWithTwoCalcFields() {
        fillTables();
        FahDynQueryExecutionPlanBuilder builder = new FahDynQueryExecutionPlanBuilder();
        // The sub-query carries its own parameter 100, so only bills of org 100 enter as alias s,
        // with fid renamed to fbid for the join below.
        builder.register_SubQuery(new FahDynSQLSubQuerySegment("select fid fbid, fbillno from t_h4t_dbill where forgid = ?", "s",
                Collections.singletonList((Object) 100L)), true);
        builder.addInnerJoinContent("t_h4t_dentry", "e", "fbillid", "fbid", null);
        builder.addQueryField("s", "fbillno", DataValueTypeEnum.String, "billno", true);
        builder.addQueryField("e", "famount", DataValueTypeEnum.Amount, "amt", false).setFieldFuncName("sum");
        builder.register_QueryCalcField("amt * 2", "double_amt");
        builder.register_QueryCalcField("amt - 10", "balance");
        builder.addOrderByField("s", "fbillno");
        List<String> rows = new ArrayList<>();
        try (DataSet ds = FahDynQueryServiceFactory.getInstance().queryDataSet("h4t", builder.buildExecutionPlan(),
                DatabaseDDLHelperFactory.getDatabaseHelperPackage(88010L))) {
            for (Row row : ds) {
                rows.add(row.getString("billno") + ":" + row.get("double_amt") + ":" + row.get("balance"));
            }
        }
        // Two calculated fields both read amt. B1 gives 12 * 2 = 24 and 12 - 10 = 2; B2 gives 18
        // and 9 - 10 = -1. The values are printed without normalizing, so these exact forms are
        // expected.
        assertEquals(Arrays.asList("B1:24:2", "B2:18:-1"), rows);
    }

    @Test
    public void testInvalidConfigurationGivesNoPlan() {
        FahDynQueryExecutionPlanBuilder builder = new FahDynQueryExecutionPlanBuilder();
        // The first message is the first check that fails; with nothing registered, that is the
        // missing primary table.
        assertEquals("primaryQueryContent is Empty", builder.isValidConfig().get(0).getKey());
        // An invalid configuration makes buildExecutionPlan return null instead of throwing.
        assertNull(builder.buildExecutionPlan());
        try {
            builder.addInnerJoinContent("t_x", "x", "fid", "fid", "=");
            fail("a join needs the primary table first");
        } catch (IllegalArgumentException expected) {
            // primaryQueryContent is Empty
        }
        // A null alias is accepted for the primary table, after which the next failing check is
        // the empty field list.
        builder.register_QueryTable(null, "t_h4t_dbill", true);
        assertEquals("queryFields is Empty", builder.isValidConfig().get(0).getKey());
    }

    @Test
    public void testSubQueryJoinAndOrFilter() {
        FahDynQueryExecutionPlanBuilder builder = billQuery();
        // The trailing false joins this filter with Or instead of And. The array expands to one
        // placeholder per element, and its values follow the 100 in the parameters.
        builder.addFilter("b", "fbillno", "in", new Object[]{"B1", "B2"}, ObjectConverterFactory.CommonDataTypeEnums.String, false);
        FahDynQueryExecutionPlan plan = builder.buildExecutionPlan();
        assertEquals("Select b.fbillno,sum(e.famount) amt From t_h4t_dbill b\n"
                + "Inner Join t_h4t_dentry e On e.fbillid = b.fid\n"
                + " Where b.forgid = ? Or b.fbillno in (?,?)\n"
                + " Group By b.fbillno\n"
                + " Order By b.fbillno", plan.getBaseSql());
        assertArrayEquals(new Object[]{100L, "B1", "B2"}, plan.getSqlParams());
    }
}
