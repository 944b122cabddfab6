/*
 * A ScriptContext that also exposes a wrapper binding the current data row.
 */
package kd.fi.v2.fah.scripts.engine.common;

import javax.script.ScriptContext;

public interface IFahScriptContext<E> extends ScriptContext {

    //datarow
    IFahRowDataBindingWrapper<E> getRowDataBindingWrapper();

}
