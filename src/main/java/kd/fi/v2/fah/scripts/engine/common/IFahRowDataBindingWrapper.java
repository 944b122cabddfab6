/*
 * Presents one data row buffer of type E as script Bindings, placed in engine scope by default.
 */
package kd.fi.v2.fah.scripts.engine.common;

import javax.script.Bindings;
import javax.script.ScriptContext;

public interface IFahRowDataBindingWrapper<E> extends Bindings {
    E getDataRowBuf();

    void setDataRowBuf(E dataRowBuf);

    default int getBingingScope() {
        return ScriptContext.ENGINE_SCOPE;
    }
}
