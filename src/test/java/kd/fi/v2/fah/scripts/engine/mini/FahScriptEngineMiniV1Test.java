/*
 * Exercises the mini script engine: compiling through the helper or the engine, evaluating with
 * Bindings or with a row-backed context, and round-tripping a compiled tree through JSON. The eval
 * helper turns alternating name/value arguments into bindings and evaluates a freshly compiled
 * tree, so every call compiles again. The tests pin operator precedence, three if syntaxes, CASE
 * and switch forms, early return, null handling and error messages.
 */
package kd.fi.v2.fah.scripts.engine.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.junit.Test;

import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.common.models.context.RowDataBindingWrapper;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper.ScriptEngineType;

public class FahScriptEngineMiniV1Test {

    private final FahScriptEngineMiniV1 engine = (FahScriptEngineMiniV1) FahScriptEngineMiniFactory.getInstance().getScriptEngine();

    /**
     * nameValues needs an even count with a String at every even index. An odd count throws
     * ArrayIndexOutOfBoundsException on nameValues[i + 1], and a name that is not a String throws
     * ClassCastException.
     */
    private Object eval(String script, Object... nameValues) throws ScriptException {
        Bindings bindings = new SimpleBindings();
        for (int i = 0; i < nameValues.length; i += 2) {
            bindings.put((String) nameValues[i], nameValues[i + 1]);
        }
        return ((FahMiniScriptCompiledASTTree) engine.compile(script)).eval(bindings);
    }

    /** A script compiled through the helper runs per row, and its JSON copy gives the same values. */
    @Test
    public void compiledScriptRunsOnRowsAndSurvivesJsonRoundTrip() throws ScriptException {
        FahMiniScriptCompiledASTTree tree = FahScriptHelper.compileScript(ScriptEngineType.Fah_Script,
                "if (amount > 100) { round(amount * rate, 2) } else { CASE kind WHEN 'A' THEN 1 ELSE 0 END }");
        FahMiniScriptCompiledASTTree copy = FahScriptHelper.parseFromJSon(FahScriptHelper.toJSONString(tree));

        // The map gives each variable's position in the row array, so amount reads index 0, rate
        // index 1 and kind index 2 of whatever buffer is set on the wrapper.
        Map<String, Integer> columns = new HashMap<>();
        columns.put("amount", 0);
        columns.put("rate", 1);
        columns.put("kind", 2);
        RowDataBindingWrapper row = new RowDataBindingWrapper(columns);
        FahBaseScriptExecuteContext<Object[]> context = new FahBaseScriptExecuteContext<>();
        context.setRowDataBindingWrapper(row);

        // Row one takes the first branch because 150 > 100, and 150 * 0.125 = 18.75 stays 18.75
        // after rounding to 2 places. Rows two and three have 50, which is not above 100, so they
        // fall to the CASE and give 1 for 'A' and 0 for 'B'.
        Object[][] rows = {{150, 0.125, "A"}, {50, 0.1, "A"}, {50, 0.1, "B"}};
        Object[] expected = {new BigDecimal("18.75"), 1, 0};
        for (int i = 0; i < rows.length; i++) {
            // The same wrapper is reused for every row, and setting a new buffer changes the row
            // that both trees read through the shared context.
            row.setDataRowBuf(rows[i]);
            // Comparing BigDecimals built from the string forms lets an Integer result and a
            // decimal result of equal value both pass, whatever their scale.
            assertEquals(0, new BigDecimal(tree.eval(context).toString()).compareTo(new BigDecimal(expected[i].toString())));
            assertEquals(tree.eval(context), copy.eval(context));
        }
        Bindings bindings = new SimpleBindings();
        bindings.put("x", 5);
        assertEquals(15, engine.eval("x * 3", bindings));
    }

    @Test
    public void operatorPrecedence() throws ScriptException {
        assertEquals(7, eval("1 + 2 * 3"));
        assertEquals(9, eval("(1 + 2) * 3"));
        assertEquals(-6, eval("-2 * 3"));
        // 10 - 4 - 5 = 1 shows left associativity; grouping from the right would give 11.
        assertEquals(1, eval("10 - 4 - 5"));
        assertEquals(2, eval("7 % 5"));
        assertEquals(true, eval("a > 1 && b < 2 || false", "a", 2, "b", 1));
        // The expected true requires a = 1 || (a = 2 && false), so && binds tighter than ||, and a
        // single = here compares.
        assertEquals(true, eval("a = 1 || a = 2 && false", "a", 1));
        assertEquals(false, eval("!(a >= 2)", "a", 3));
        assertEquals("big", eval("a > 3 ? 'big' : 'small'", "a", 5));
    }

    @Test
    public void branchSelection() throws ScriptException {
        String standard = "if (a > 10) { 'high' } else if (a > 3) { 'mid' } else { 'low' }";
        assertEquals("high", eval(standard, "a", 11));
        assertEquals("mid", eval(standard, "a", 5));
        // a = 3 fails both strict comparisons and lands in the else branch.
        assertEquals("low", eval(standard, "a", 3));
        String thenEnd = "IF a > 10 THEN 'high' ELSIF a > 3 THEN 'mid' END";
        assertEquals("mid", eval(thenEnd, "a", 4));
        // An IF ... THEN ... END with no else part yields null when no condition holds.
        assertNull(eval(thenEnd, "a", 1));
        // In function form IF(cond, x, y), 'x' <> 'x' is false, so the result is the third
        // argument.
        assertEquals(2, eval("IF(a <> 'x', 1, 2)", "a", "x"));
        assertEquals("neg", eval("CASE WHEN a < 0 THEN 'neg' WHEN a < 10 THEN 'small' ELSE 'big' END", "a", -1));
    }

    @Test
    public void returnEndsTheBlock() throws ScriptException {
        // return ends the block, so the trailing 2 never becomes the result.
        assertEquals(1, eval("return 1; 2"));
        String guarded = "if (a > 10) { return 'high' } 'low'";
        assertEquals("high", eval(guarded, "a", 11));
        assertEquals("low", eval(guarded, "a", 3));
    }

    @Test
    public void switchCaseFallsBackToDefault() throws ScriptException {
        String simpleCase = "CASE kind WHEN 'A' THEN 1 WHEN 'B' THEN 2 ELSE 9 END";
        assertEquals(2, eval(simpleCase, "kind", "B"));
        assertEquals(9, eval(simpleCase, "kind", "Z"));
        // n = 2 matches no case, so the default arm supplies the value.
        assertEquals("dflt", eval("switch (n) { case 1: 'one' default: 'dflt' }", "n", 2));
        assertNull(eval("CASE kind WHEN 'A' THEN 1 END", "kind", "Z"));
    }

    @Test
    public void nullAndBlankInput() throws ScriptException {
        assertNull(FahScriptHelper.compileScript(ScriptEngineType.Fah_Script, "   "));
        assertNull(FahScriptHelper.compileScript(null, "1 + 1"));
        assertNull(FahScriptHelper.parseFromJSon(""));
        assertNull(FahScriptHelper.toJSONString(null));
        assertNull(eval("null"));
        // Arithmetic with a null operand yields null instead of throwing, whether the null is on
        // the left or on the right.
        assertNull(eval("a + 1", "a", null));
        assertNull(eval("10 - n", "n", null));
        try {
            // The cast picks the compile(String) overload. The engine rejects null with
            // IllegalArgumentException, while the helper above returns null for blank or untyped
            // input.
            engine.compile((String) null);
            fail("null script compiled");
        } catch (IllegalArgumentException expected) {
            // the engine refuses a null source
        }
    }

    @Test
    public void syntaxErrorAndUnknownVariableFail() {
        try {
            engine.compile("1 +");
            fail("syntax error not reported");
        } catch (ScriptException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Syntax error"));
        }
        try {
            // Compilation succeeds here; the unknown name is reported only at eval time, and the
            // message has to contain that name.
            CompiledScript script = engine.compile("missing * 2");
            script.eval(new SimpleBindings());
            fail("unknown variable not reported");
        } catch (ScriptException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing"));
        }
    }
}
