/*
 * Script exception for security rejections, always built with the script text and its line and
 * column.
 */
package kd.fi.v2.fah.scripts.engine.common.exception;

public class FahScriptSecurityException extends FahScriptException {
    public FahScriptSecurityException(String message, String script, int line, int column) {
        super(message, script, line, column);
    }
}
