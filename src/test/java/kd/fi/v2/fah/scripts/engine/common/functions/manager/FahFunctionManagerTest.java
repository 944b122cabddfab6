/*
 * Checks FahFunctionManager and InnerFunctionRegistry. One test runs built-in functions from a
 * compiled script and through invokeFunction, and looks them up in the registry. The other checks
 * the exception type raised for a bad argument, an unknown function and a bad argument inside a
 * script.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.junit.Test;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.models.calc.CalcNumber;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniFactory;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniV1;

public class FahFunctionManagerTest {

    /**
     * The shared manager instance, used by both tests.
     */
    private final FahFunctionManager manager = FahFunctionManager.getInstance();

    /** Built-in functions from a script and through invokeFunction, found in the catalogue by any case. */
    @Test
    public void builtInFunctionsFromScriptAndInvokeFunction() throws Exception {
        FahScriptEngineMiniV1 engine = (FahScriptEngineMiniV1) FahScriptEngineMiniFactory.getInstance().getScriptEngine();
        SimpleBindings bindings = new SimpleBindings();
        bindings.put("name", " ab ");
        bindings.put("day", "2024-01-31");
        // Trace: trim and upper give "AB". 2024-01-31 plus one month falls in February, so
        // getMonth gives 2. power(2, 3) / 3 is 2.666..., rounded to 2 places as 2.67. concat joins
        // them as "AB-2-2.67".
        Object result = engine.compile("concat(upper(trim(name)), '-', getMonth(dateAdd(day, 1, 'month')), '-', round(power(2, 3) / 3, 2))").eval(bindings);
        assertEquals("AB-2-2.67", result);

        // compareTo is used so that only the value counts, not the scale: the smallest of 3, 1.5
        // and 7 is 1.5.
        assertEquals(0, new BigDecimal("1.5").compareTo(((CalcNumber) manager.invokeFunction("MIN", 3, 1.5, 7)).toBigDecimal()));
        // The cast to Object passes the array as one argument rather than as varargs; the null is
        // skipped, so (2 + 4 + 9) / 3 = 5.
        assertEquals(0, new BigDecimal("5").compareTo(((CalcNumber) manager.invokeFunction("avg", (Object) new Object[]{2, null, 4, 9})).toBigDecimal()));
        // The start index is zero-based and the third argument is a length: 3 characters from
        // index 1 of "abcdef" give "bcd".
        assertEquals("bcd", manager.invokeFunction("substr", "abcdef", 1, 3));
        // 31 days of January plus 29 of February in the leap year 2024 give 60.
        assertEquals(60L, manager.invokeFunction("dateDiff", "2024-01-01", "2024-03-01", "day"));
        // Whitespace-only text counts as blank.
        assertEquals(Boolean.TRUE, manager.invokeFunction("isblank", " "));
        assertEquals(17, manager.invokeFunction("toInt", "17"));
        // The name lookup ignores case.
        assertNotNull(InnerFunctionRegistry.findFunctionByName("RoUnD"));
        // The registry is expected to group its functions into 5 groups.
        assertEquals(5, InnerFunctionRegistry.getGroupedFunctions().size());
    }

    @Test
    public void wrongArgumentOrUnknownFunctionFails() throws Exception {
        try {
            manager.invokeFunction("round", "abc", 2);
            fail("text accepted as a number");
        } catch (FahScriptException e) {
            // The message is expected to quote the rejected value "abc".
            assertTrue(e.getMessage(), e.getMessage().contains("abc"));
        }
        try {
            manager.invokeFunction("toDate", "not a date");
            fail("bad date accepted");
        } catch (FahScriptException expected) {
            // the date text fits none of the formats
        }
        try {
            // An unknown name fails with IllegalArgumentException, not FahScriptException.
            manager.invokeFunction("nosuchfunction", 1);
            fail("unknown function ran");
        } catch (IllegalArgumentException expected) {
            // not in the registry
        }
        FahScriptEngineMiniV1 engine = (FahScriptEngineMiniV1) FahScriptEngineMiniFactory.getInstance().getScriptEngine();
        try {
            // The bad argument 'x' inside a compiled script surfaces from eval as a
            // ScriptException.
            engine.compile("substr('abc', 'x', 1)").eval(new SimpleBindings());
            fail("bad argument in a script accepted");
        } catch (ScriptException expected) {
            // reported as a script error
        }
    }
}
