/*
 * Extends ScriptContext with variable lookup over engine and global scopes, case-insensitive by
 * default, plus a data row binding wrapper and a debug flag.
 */
package kd.fi.v2.fah.scripts.engine.common;

import java.util.Locale;

import javax.script.Bindings;
import javax.script.ScriptContext;

import kd.fi.v2.fah.annotation.NotNull;

public interface IFahScriptExecuteContext<E> extends ScriptContext {

    default boolean isCaseSensitive() {
        return Boolean.FALSE;
    }

    void setCaseSensitive(boolean caseSensitive);

    //datarow
    IFahRowDataBindingWrapper<E> getRowDataBindingWrapper();

    void setRowDataBindingWrapper(@NotNull IFahRowDataBindingWrapper<E> rowDataBindingWrapper);

    /**
     * Engine scope is checked before global scope, so an engine-scope variable hides a global one
     * with the same name.
     */
    int[] Variable_Check_Scope = new int[]{ENGINE_SCOPE, GLOBAL_SCOPE};

    default boolean hasVariable(String variableName) {
        // When lookup is not case sensitive, the name is lower-cased with Locale.ROOT, so "Amount"
        // matches only a key stored as "amount"; keys must be stored lower-case to be found.
        String lookupKey = isCaseSensitive() ? variableName : variableName.toLowerCase(Locale.ROOT);
        for (int scope : Variable_Check_Scope) {
            Bindings bindings = getBindings(scope);
            if (bindings != null && bindings.containsKey(lookupKey)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Returns Boolean.FALSE when no scope holds the key, which looks the same as a stored false;
     * call hasVariable first to tell the two apart.
     */
    default Object getVariable(String variableName) {
        String lookupKey = isCaseSensitive() ? variableName : variableName.toLowerCase(Locale.ROOT);
        for (int scope : Variable_Check_Scope) {
            Bindings bindings = getBindings(scope);
            if (bindings != null && bindings.containsKey(lookupKey)) {
                return bindings.get(lookupKey);
            }
        }
        //TODO:Not Found Throw Exception?
        return Boolean.FALSE;
    }

    boolean isDebugMode();

    void setDebugMode(boolean debugMode);

}
