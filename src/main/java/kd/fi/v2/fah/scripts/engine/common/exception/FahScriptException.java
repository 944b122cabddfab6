/*
 * Script error type built on javax.script.ScriptException, so it can carry a message, a wrapped
 * exception, or a file name with line and column.
 */
package kd.fi.v2.fah.scripts.engine.common.exception;

import javax.script.ScriptException;

public class FahScriptException extends ScriptException {
    public FahScriptException(String s) {
        super(s);
    }

    public FahScriptException(Exception e) {
        super(e);
    }

    /**
     * Keeps only the message and copies the given exception's stack trace onto this one; the given
     * exception is not attached as the cause, so getCause() does not return it.
     */
    public FahScriptException(String message, Exception ex) {
        super(message);
        this.setStackTrace(ex.getStackTrace());
    }

    public FahScriptException(String message, String fileName, int lineNumber) {
        super(message, fileName, lineNumber);
    }

    public FahScriptException(String message, String fileName, int lineNumber, int columnNumber) {
        super(message, fileName, lineNumber, columnNumber);
    }
}
