/*
 * Extends the javax.script SimpleScriptContext with what the script engine needs at run time: a
 * source data provider, a function manager, an execute stack, and debug and case-sensitivity
 * flags. It also remembers which bindings scope holds the row data wrapper, so
 * getRowDataBindingWrapper can fetch it back from the standard scope table.
 */
package kd.fi.v2.fah.scripts.engine.common.models.context;

import javax.script.SimpleScriptContext;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.scripts.engine.common.IFahRowDataBindingWrapper;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteStack;
import kd.fi.v2.fah.scripts.engine.common.IFahSourceDataProvider;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;

public class FahBaseScriptExecuteContext<E> extends SimpleScriptContext implements IFahScriptExecuteContext<E> {
    protected IFahSourceDataProvider sourceDataProvider;
    protected IFahFunctionManager functionManager;
    protected IFahScriptExecuteStack<?, ?> executeStack;
    protected boolean debugMode;
    /**
     * -1 until a row data wrapper is installed, then the scope number that wrapper reported.
     */
    protected int rowDataBindingScopeIndex = -1;
    protected boolean caseSensitive;

    public FahBaseScriptExecuteContext() {
    }

    /**
     * Both flags stay false here and are set separately; this context's debugMode is independent
     * of the execute stack's own flag.
     */
    public FahBaseScriptExecuteContext(IFahSourceDataProvider sourceDataProvider, IFahFunctionManager functionManager, IFahScriptExecuteStack<?, ?> executeStack) {
        this();

        this.sourceDataProvider = sourceDataProvider;
        this.functionManager = functionManager;
        this.executeStack = executeStack;
    }

    @Override
    public IFahRowDataBindingWrapper<E> getRowDataBindingWrapper() {
        // The cast throws ClassCastException if the bindings at that scope were later replaced
        // with a plain Bindings object.
        return rowDataBindingScopeIndex < 0 ? null : (IFahRowDataBindingWrapper<E>) getBindings(rowDataBindingScopeIndex);
    }

    @Override
    public void setRowDataBindingWrapper(@NotNull IFahRowDataBindingWrapper<E> rowDataBindingWrapper) {
        // A null wrapper is ignored despite the annotation, leaving any earlier wrapper in place.
        if (rowDataBindingWrapper == null) {
            return;
        }

        // The scope is recorded and used in one step; SimpleScriptContext accepts only
        // ENGINE_SCOPE and GLOBAL_SCOPE and throws IllegalArgumentException for any other value.
        setBindings(rowDataBindingWrapper, this.rowDataBindingScopeIndex = rowDataBindingWrapper.getBingingScope());
    }

    public IFahSourceDataProvider getSourceDataProvider() {
        return sourceDataProvider;
    }

    public void setSourceDataProvider(IFahSourceDataProvider sourceDataProvider) {
        this.sourceDataProvider = sourceDataProvider;
    }

    public IFahFunctionManager getFunctionManager() {
        return functionManager;
    }

    public void setFunctionManager(IFahFunctionManager functionManager) {
        this.functionManager = functionManager;
    }

    public IFahScriptExecuteStack<?, ?> getExecuteStack() {
        return executeStack;
    }

    public void setExecuteStack(IFahScriptExecuteStack<?, ?> executeStack) {
        this.executeStack = executeStack;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    @Override
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}
