/*
 * Serves as the single entry point for the script engine's built-in functions, combining a
 * name-keyed registry with dispatch to the inner function manager. Constructing it registers the
 * list from InnerFunctionRegistry, so every built-in name is known before any call. A call by name
 * first looks up the metadata in the registry, then the metadata's function type picks the
 * executor, and failures surface as FahScriptException. Registry queries and changes are forwarded
 * to the owned FahFunctionRegistry through one helper.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.manager;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionRegistry;
import kd.fi.v2.fah.scripts.engine.common.models.function.FahFunctionMeta;

/**
 * FAH 脚本引擎内置的函数管理器
 * <br>这里整合了 函数注册表 和 函数实现类。最终统一访问的出口。
 */
public class FahFunctionManager implements IFahFunctionManager
                                        , IFahFunctionRegistry {

    /**
     * Built eagerly when the class loads, which runs the constructor and its default registration
     * once.
     */
    private static final FahFunctionManager instance = new FahFunctionManager();

    private final FahFunctionRegistry functionRegistry = new FahFunctionRegistry();

    /**
     * Always the shared FahInnerFunctionManager singleton, whichever FahFunctionManager instance
     * holds it.
     */
    protected FahInnerFunctionManager innerFunctionManager;

    public static FahFunctionManager getInstance() {
        return instance;
    }


    /**
     * The constructor is public, so each extra instance gets its own registry filled with the same
     * defaults.
     */
    public FahFunctionManager() {
        // 函数注册表初始化时，需要进行 默认函数的注册
        functionRegistry.registerFunction(InnerFunctionRegistry.getRegisterFunctions());
        innerFunctionManager = FahInnerFunctionManager.getInstance();
    }

    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {
        // The lookup ignores case because the registry lowercases names. An unregistered name ends
        // in IllegalArgumentException rather than NoSuchMethodException.
        final FahFunctionMeta functionMeta = findFunctionByName(functionName);
        if(functionMeta == null) {
            throw new IllegalArgumentException("Function not found: " + functionName);
        }
        return invokeFunction(functionMeta,args);
    }

    public Object invokeFunction(FahFunctionMeta functionMeta, Object... parameters) throws ScriptException, NoSuchMethodException {
        if(functionMeta == null) {
            throw new IllegalArgumentException("Function meta is null! parameters = " + (parameters != null ? Arrays.deepToString(parameters) : null));
        }

        try {

            // Both inner and system types go to the inner manager under the registered name, so
            // that manager's switch must list every name registered here. A null type makes the
            // switch throw NullPointerException, which the generic catch below wraps.
            switch (functionMeta.getFunctionType()) {
                case Inner_Function:        // 内置函数 -> 直接调用 内部函数管理器
                case System_Function:       // 暂和内置函数走同一个
                    return innerFunctionManager.invokeFunction(functionMeta.getName(),parameters);
                default:
                    throw new FahScriptException(String.format("FunctionType:%s Not Support Yet! FunctionMeta=%s, Parameters=%s"
                            , functionMeta.getFunctionType()
                            , functionMeta
                            , parameters != null ? Arrays.deepToString(parameters) : null));
            }
        }catch(FahScriptException ex) {
            // Rethrown as is, so the unsupported-type error above is not wrapped a second time.
            throw ex;
        }
        catch (Exception ex) {
            throw new FahScriptException(String.format("Error on Execute Function=%s, Parameters=%s, error=%s"
                    , functionMeta
                    , parameters != null ? Arrays.deepToString(parameters) : null
                    , ex.getLocalizedMessage()), ex);
        }
    }


    /**
     * Runs one operation against the registry. The field is final and always assigned, so the null
     * branch is never taken.
     */
    protected <T> T _access_function_registry(Function<FahFunctionRegistry,T> func) {
        return functionRegistry != null ? func.apply(functionRegistry) : null;
    }


    @Override
    public List<FahFunctionMeta> getRegisterFunctions() {
        return _access_function_registry(FahFunctionRegistry::getRegisterFunctions);
    }

    @Override
    public FahFunctionMeta findFunctionByName(String functionName) {
        return _access_function_registry(t -> t.findFunctionByName(functionName));
    }

    @Override
    public FahFunctionMeta findFunctionById(Integer functionId) {
        return _access_function_registry(t -> t.findFunctionById(functionId));
    }

    @Override
    public List<FahFunctionMeta> getFunctionByGroupKey(String groupKey) {
        return _access_function_registry(t -> t.getFunctionByGroupKey(groupKey));
    }

    @Override
    public int registerFunction(Collection<FahFunctionMeta> functionMetas) {
        // The Integer returned through the helper is unboxed to the int result.
        return _access_function_registry(t -> t.registerFunction(functionMetas));
    }

    @Override
    public int unregisterFunction(Collection<String> functionNames) {
        return _access_function_registry(t -> t.unregisterFunction(functionNames));
    }

}
