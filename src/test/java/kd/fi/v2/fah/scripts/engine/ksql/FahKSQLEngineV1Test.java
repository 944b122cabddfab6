/*
 * Checks the KSQL engine by compiling statements and comparing the SQL that each root block
 * rebuilds with an expected upper-case form. The sql helper concatenates the output of every root
 * block, with newlines removed and a semicolon after each block, so the number of semicolons
 * equals the number of statements the compiler produced. The tests cover clause order, sub-queries
 * and predicates, UNION chains, blank and malformed input, and an escaped timestamp literal.
 */
package kd.fi.v2.fah.scripts.engine.ksql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.script.ScriptException;

import org.junit.Test;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.FahKSQLCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.utils.FahKSQLASTTreePrinter;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper.ScriptEngineType;

public class FahKSQLEngineV1Test {

    /**
     * Newlines are stripped because every expectation is a single-line string. Each block gets its
     * own semicolon, so a UNION chain that compiles to one block yields exactly one semicolon,
     * which is what the union test expects.
     */
    private String sql(String ksql) throws ScriptException {
        FahKSQLCompiledASTTree tree = FahScriptHelper.compileScript(ScriptEngineType.Fah_KSQL, ksql);
        StringBuilder buf = new StringBuilder();
        for (IFahDSSSegment statement : tree.getRootBlocks()) {
            buf.append(statement.buildFinalSql().toString().replace("\n", "")).append(';');
        }
        return buf.toString();
    }

    /** A select with join, where, group by, having and order by is parsed and printed back. */
    @Test
    public void selectIsParsedAndPrintedBack() throws ScriptException {
        String ksql = "select distinct t.fid id, count(*) cnt from t_gl_voucher t left join t_bd_org o on t.forgid = o.fid"
                + " where t.fstatus = 'C' and (t.fyear = 2024 or t.fyear = ?) group by t.fid having count(*) > 1 order by t.fid desc";
        assertEquals("SELECT DISTINCT t.fid id, count(*) cnt FROM t_gl_voucher t LEFT JOIN t_bd_org o ON t.forgid = o.fid"
                + " WHERE t.fstatus = 'C' AND (t.fyear = 2024 OR t.fyear = ?) GROUP BY t.fid HAVING count(*) > 1 ORDER BY t.fid DESC;", sql(ksql));

        // Compiles the same text again, this time directly through the engine instance instead of
        // the helper, so the AST printer works on a tree from that path. The printout must report
        // one block and keep the join text as rebuilt.
        FahKSQLCompiledASTTree tree = (FahKSQLCompiledASTTree) ((FahKSQLEngineV1) FahKSQLEngineFactory.getInstance().getScriptEngine()).compile(ksql);
        String printed = FahKSQLASTTreePrinter.printASTTree(tree);
        assertTrue(printed, printed.contains("BlockCnt=1") && printed.contains("LEFT JOIN t_bd_org o ON t.forgid = o.fid"));
    }

    @Test
    public void subQueriesFunctionsAndConditions() throws ScriptException {
        // Keywords are upper-cased while identifiers, aliases and literals keep the case they were
        // written in.
        assertEquals("SELECT a FROM (SELECT b a FROM t2) x;", sql("SELECT a FROM (SELECT b a FROM t2) x"));
        assertEquals("SELECT sum(amt * 2) FROM t WHERE id in (1, 2) AND NOT EXISTS (SELECT 1 FROM t4 WHERE t4.id = t.id)"
                        + " AND name NOT LIKE 'a%' AND x IS NULL;",
                sql("select sum(amt * 2) from t where id in (1, 2) and not exists (select 1 from t4 where t4.id = t.id)"
                        + " and name not like 'a%' and x is null"));
        assertEquals("SELECT a.x FROM t_a a CROSS JOIN t_b b;", sql("select a.x from t_a a cross join t_b b"));
        // Both the positional ? marker and the named :org marker must pass through unchanged
        // inside an IN list.
        assertEquals("SELECT fid FROM t WHERE forgid in (?, :org);", sql("select fid from t where forgid in (?, :org)"));
    }

    @Test
    public void unionIsOneStatementKeepingItsOperator() throws ScriptException {
        assertEquals("SELECT a FROM t1 UNION ALL SELECT c FROM t2 UNION ALL SELECT d FROM t3;",
                sql("select a from t1 union all select c from t2 union all select d from t3"));
        assertEquals("SELECT a FROM t1 UNION SELECT c FROM t2 WHERE c > 1;", sql("select a from t1 union select c from t2 where c > 1"));
    }

    @Test
    public void blankAndBrokenStatements() throws ScriptException {
        // A blank script compiles to null rather than to an empty tree, so getRootBlocks may only
        // be called after a null check.
        assertEquals(null, FahScriptHelper.compileScript(ScriptEngineType.Fah_KSQL, " "));
        try {
            sql("select from t");
            fail("syntax error not reported");
        } catch (ScriptException e) {
            // Only the phrase "Syntax error" is checked, so the rest of the message can change
            // without breaking the test.
            assertTrue(e.getMessage(), e.getMessage().contains("Syntax error"));
        }
    }

    @Test
    public void noonTimestampLiteralKeepsItsHour() throws ScriptException {
        // The hour 12 must come back unchanged inside the escaped {ts ...} literal.
        assertEquals("SELECT a FROM t WHERE d = {ts '2024-01-01 12:30:00'};",
                sql("select a from t where d = {ts '2024-01-01 12:30:00'}"));
    }
}
