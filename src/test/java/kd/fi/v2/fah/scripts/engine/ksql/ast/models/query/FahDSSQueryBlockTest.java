/*
 * Builds a table query block in code and checks the SQL it renders for its columns and filters.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.query;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSFilterSegment;

public class FahDSSQueryBlockTest {

    /** A block built in code renders its filters with their AND/OR connectors and IN lists. */
    @Test
    public void programmaticBlockRendersFilters() {
        FahDSSTableQueryBlock query = new FahDSSTableQueryBlock("a", "T_GL_VOUCHER", "a");
        query.getSelectColumns().add(1, "a", "fid", "id").add(2, "fbillno", null);
        // Each filter carries its own connector, and add with andFilter acts like and. Connectors
        // print in call order with no parentheses, so under SQL precedence the result reads A AND
        // B OR (C AND D). The list renders as "(1, 2, 3)", and "'C'" is emitted as given, quotes
        // included.
        query.getWhereConditions().and(3, "a", "fyear", "=", 2024)
                .and(4, "a", "fperiod", "in", Arrays.asList(1, 2, 3))
                .or(5, "a", "fstatus", "=", "'C'")
                .add(FahDSSFilterSegment.andFilter(6, "a", "fperiod", "<>", 4));
        assertEquals("SELECT a.fid id, fbillno FROM T_GL_VOUCHER a"
                        + " WHERE a.fyear = 2024 AND a.fperiod in (1, 2, 3) OR a.fstatus = 'C' AND a.fperiod <> 4",
                query.buildFinalSql().toString().replace("\n", ""));
    }
}
