/*
 * Tests a builder that wraps a source DataSet and adds columns computed by compiled mini scripts.
 * fillTable seeds the table with rows A (qty 2, price 1.50) and B (qty 3, price 4). Each test
 * queries those rows ordered by fno, declares output fields and script-driven calc fields, builds
 * the wrapped DataSet and reads its rows. The cases cover calc fields seeing earlier results,
 * scripts limited to output columns, rows kept when output rows are not reused, and a calc field
 * that shares an output field's name.
 */
package kd.fi.v2.fah.ds.query.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniFactory;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;

public class FahCalcDataSetWrapperBuilderTest {

    /**
     * Takes the script engine from the mini engine factory singleton and compiles with that
     * engine's default compiler. The result is cast to the compiled AST tree type that
     * addCalcField takes.
     */
    private static FahMiniScriptCompiledASTTree compile(String script) throws Exception {
        IFahCustomScriptEngine engine = (IFahCustomScriptEngine) FahScriptEngineMiniFactory.getInstance().getScriptEngine();
        return (FahMiniScriptCompiledASTTree) engine.compile(script, engine.getDefaultScriptCompiler(), false);
    }

    /**
     * Every statement and query in this class goes through this one route, so the seeded table and
     * the queried table are the same.
     */
    private static final DBRoute route = DBRoute.of("fah");

    @BeforeClass
    public static void fillTable() {
        // Creating only when missing and then deleting all rows means each run starts with exactly
        // the two inserted rows, whatever earlier runs left behind.
        FahDB.execute(route, "create table if not exists t_h4t_calc (fno varchar(10), fqty int, fprice decimal(10,2))");
        FahDB.execute(route, "delete from t_h4t_calc");
        // Prices are passed as strings and stored as decimal(10,2), so A's price reads back as
        // 1.50 and B's as 4.00.
        FahDB.executeBatch(route, "insert into t_h4t_calc values (?,?,?)",
                Arrays.asList(new Object[]{"A", 2, "1.50"}, new Object[]{"B", 3, "4"}));
    }

    @Test
    public void testRowsGainScriptComputedColumns() throws Exception {
        // Ordering by fno fixes the row order to A then B, which the list comparisons below depend
        // on.
        DataSet src = FahDB.queryDataSet("calc-src", route, "select fno, fqty, fprice from t_h4t_calc order by fno");

        List<String> out = new ArrayList<>();
        try (DataSet ds = new FahCalcDataSetWrapperBuilder(src).setAlgoName("test")
                .addOutputField("fno", DataType.StringType)
                .addOutputField("fqty", DataType.IntegerType)
                .addOutputField("fprice", DataType.BigDecimalType)
                .addCalcField("ftotal", DataType.BigDecimalType, compile("fqty * fprice"))
                // calc fields run in order, so a later one sees the earlier result
                .addCalcField("fdouble", DataType.BigDecimalType, compile("ftotal * 2"))
                .addCalcField("fbig", DataType.BooleanType, compile("fqty > 2"), Boolean.FALSE)
                .build()) {
            // Output fields come first in the order they were added, and calc fields are appended
            // after them in their own order.
            assertEquals("[fno, fqty, fprice, ftotal, fdouble, fbig]", Arrays.toString(ds.getRowMeta().getFieldNames()));
            for (Row row : ds) {
                // Decimal results go through BigDecimal and stripTrailingZeros so that scale does
                // not matter. A gives 2 * 1.50 = 3.00, printed "3", and doubled gives 6. B gives 3
                // * 4 = 12 and 24. fqty > 2 is false for A and true for B.
                out.add(row.getString("fno") + ":" + new BigDecimal(row.get("ftotal").toString()).stripTrailingZeros().toPlainString()
                        + ":" + new BigDecimal(row.get("fdouble").toString()).stripTrailingZeros().toPlainString()
                        + ":" + row.get("fbig"));
            }
        }
        assertEquals(Arrays.asList("A:3:6:false", "B:12:24:true"), out);

        // scripts see the output columns only; a source column left out of the output is unknown
        DataSet again = FahDB.queryDataSet("calc-src", route, "select fno, fqty, fprice from t_h4t_calc order by fno");
        // Only fno is an output column here, yet the script reads fqty.
        try (DataSet ds = new FahCalcDataSetWrapperBuilder(again).addOutputField("fno", DataType.StringType)
                .addCalcField("ftotal", DataType.BigDecimalType, compile("fqty * fprice")).build()) {
            // The expected FahServiceException may come from building or from reading the first
            // row, because both sit inside the try. If next returns normally, fail ends the test.
            ds.next();
            fail("fqty is not an output column");
        } catch (FahServiceException expected) {
            // Variable not found
        }
    }

    @Test
    public void testRowsKeptWithoutReuseStayApart() throws Exception {
        // The source has no price column, and the calc field is integer typed.
        FahCalcDataSetWrapperBuilder builder = new FahCalcDataSetWrapperBuilder(
                FahDB.queryDataSet("calc-src", route, "select fno, fqty from t_h4t_calc order by fno"))
                .addOutputField("fno", DataType.StringType)
                .addOutputField("fqty", DataType.IntegerType)
                .addCalcField("fdouble", DataType.IntegerType, compile("fqty * 2"));
        // With reuse turned off, each Row handed out by iteration is kept apart. The kept rows are
        // read only after the DataSet is closed and must still show A as 2 * 2 = 4 and B as 3 * 2
        // = 6.
        builder.setReuseOutputRow(false);
        List<Row> kept = new ArrayList<>();
        try (DataSet ds = builder.build()) {
            for (Row row : ds) {
                kept.add(row);
            }
        }
        List<String> out = new ArrayList<>();
        for (Row row : kept) {
            out.add(row.getString("fno") + ":" + row.get("fdouble"));
        }
        assertEquals(Arrays.asList("A:4", "B:6"), out);
    }

    @Test
    public void testCalcFieldNamedLikeOutputFieldKeepsItsSlot() throws Exception {
        List<String> out = new ArrayList<>();
        // The calc field fqty has the same name as an output field, and its script reads fqty
        // itself.
        try (DataSet ds = new FahCalcDataSetWrapperBuilder(FahDB.queryDataSet("calc-src", route, "select fno, fqty from t_h4t_calc order by fno"))
                .addOutputField("fno", DataType.StringType)
                .addOutputField("fqty", DataType.IntegerType)
                .addCalcField("fqty", DataType.IntegerType, compile("fqty * 10")).build()) {
            // The duplicate name gets no new column, and the row meta still lists only the two
            // output fields.
            assertEquals("[fno, fqty]", Arrays.toString(ds.getRowMeta().getFieldNames()));
            for (Row row : ds) {
                // No trailing zeros are stripped, so the computed value must print as a plain
                // integer: A gives 2 * 10 = 20 and B gives 3 * 10 = 30.
                out.add(row.getString("fno") + ":" + new BigDecimal(row.get("fqty").toString()).toPlainString());
            }
        }
        assertEquals(Arrays.asList("A:20", "B:30"), out);
    }
}
