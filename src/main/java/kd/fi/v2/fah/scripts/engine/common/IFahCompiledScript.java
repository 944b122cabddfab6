/*
 * Represents a serializable compiled script that runs against a ScriptContext and reports its
 * engine and source text.
 */
package kd.fi.v2.fah.scripts.engine.common;

import java.io.Serializable;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;

public interface IFahCompiledScript extends Serializable {
    Object eval(ScriptContext context) throws ScriptException;

    default Object eval(Bindings bindings) throws ScriptException {
        // Wraps the bindings in a new FahBaseScriptExecuteContext at engine scope; null bindings
        // leave that context as constructed, exactly as eval() does.
        FahBaseScriptExecuteContext tempCtx = new FahBaseScriptExecuteContext();
        if (bindings != null) {
            tempCtx.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
        }
        return eval(tempCtx);
    }

    default Object eval() throws ScriptException {
        return eval(new FahBaseScriptExecuteContext());
    }

    ScriptEngine getEngine();

    String getSrcScript();
}
