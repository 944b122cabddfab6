/*
 * Implements the platform Log interface for local tests by sending every level method through
 * printLog with a bracketed level tag, where {} placeholders are filled in with String.format.
 * Only the error level reports itself as enabled; debug, info and warn report disabled.
 */
package kd.fi.v2.fah.junit.mock.log;

import kd.bos.logging.Log;

@Deprecated
public class LocalTestSystemOutLogger implements Log {

    public void debug(String str) {
        printLog("[DEBUG] ", str);
    }

    public void debug(String str, Object object) {
        printLog("[DEBUG] ", str, object);
    }

    public void debug(String str, Object obj1, Object obj2) {
        printLog("[DEBUG] ", str, obj1, obj2);
    }

    public void debug(String str, Object... args) {
        printLog("[DEBUG] ", str, args);
    }

    /**
     * Values arrive as one varargs array, so debug(String, Object...) passes its caller's array
     * straight through, and a null array is treated like no values.
     */
    protected void printLog(String prefix, String pattern, Object... values) {
        printLog(prefix, pattern, null, values);
    }

    /**
     * A null pattern produces nothing. Without values the pattern is used as is; with values each
     * {} becomes %s before String.format, so "id={} name={}" with 5 and "x" yields "id=5 name=x".
     */
    protected void printLog(String prefix, String pattern, Throwable th, Object... values) {
        if (null == pattern) {
            return;
        }
        String msg;
        if (null == values || values.length == 0) {
            msg = pattern;
        } else {
            String format = pattern.replace("{}", "%s");
            msg = String.format(format, values);
        }


        boolean useSystemErr = prefix.contains("WARN") || prefix.contains("ERROR");
        (useSystemErr ? System.err : System.out).println(prefix + msg);
        if (th != null) th.printStackTrace(useSystemErr ? System.err : System.out);
    }

    public void info(String str) {
        printLog("[INFO] ", str);
    }

    public void info(String str, Object object) {
        printLog("[INFO] ", str, object);
    }


    public void info(String str, Object obj1, Object obj2) {
        printLog("[INFO] ", str, obj1, obj2);
    }

    public void info(String str, Object... args) {
        printLog("[INFO] ", str, args);
    }

    public void warn(String str) {
        printLog("[WARN] ", str);
    }

    public void warn(String str, Object object) {
        printLog("[WARN] ", str, object);
    }

    public void warn(String str, Object obj1, Object obj2) {
        printLog("[WARN] ", str, obj1, obj2);
    }

    public void warn(String str, Object... args) {
        printLog("[WARN] ", str, args);
    }

    /**
     * For a Throwable argument the Throwable overload of printLog is the most specific match, so
     * th is kept apart from the format values; a null th throws here, and a null exception message
     * ends printLog before anything is built.
     */
    public void warn(Throwable th) {
        printLog("[WARN] ", th.getMessage(), th);
    }

    public void warn(String str, Throwable th) {
        printLog("[WARN] ", str, th);
    }


    public void error(String str) {
        printLog("[ERROR] ", str);
    }

    public void error(String str, Object object) {
        printLog("[ERROR] ", str, object);
    }

    public void error(String str, Object obj1, Object obj2) {
        printLog("[ERROR] ", str, obj1, obj2);
    }

    public void error(String str, Object... args) {
        printLog("[ERROR] ", str, args);
    }

    public void error(Throwable th) {
        printLog("[ERROR] ", th.getMessage(), th);
    }

    public void error(String str, Throwable th) {
        printLog("[ERROR] ", str, th);
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isInfoEnabled() {
        return false;
    }

    public boolean isWarnEnabled() {
        return false;
    }

    /**
     * Boolean.TRUE is unboxed, so only this level answers true.
     */
    public boolean isErrorEnabled() {
        return Boolean.TRUE;
    }
}
