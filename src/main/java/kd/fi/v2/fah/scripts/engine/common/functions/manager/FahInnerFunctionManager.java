/*
 * Routes a built-in function name to the implementation that owns it: math, string, type
 * conversion, date-time or value check. The name is lowercased and matched against a fixed table
 * of case labels, and the call is forwarded with the lowercased name and the original parameters.
 * A ScriptException from an implementation passes through unchanged, while any other failure,
 * including an unknown name, is wrapped as FahScriptException. The set of implementations is fixed
 * when the single shared instance is built.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.manager;

import java.util.Locale;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.functions.impl.FahDatetimeFuncImpl;
import kd.fi.v2.fah.scripts.engine.common.functions.impl.FahMathFuncImpl;
import kd.fi.v2.fah.scripts.engine.common.functions.impl.FahStringFuncImpl;
import kd.fi.v2.fah.scripts.engine.common.functions.impl.FahTypeConvertFuncImpl;
import kd.fi.v2.fah.scripts.engine.common.functions.impl.FahValueCheckFuncImpl;

/**
 * 内部函数管理器
 * <br>这里是统筹分发
 */
public class FahInnerFunctionManager implements IFahFunctionManager {
    /**
     * Built when the class loads. The constructor fetches each implementation's singleton, so
     * those classes initialise first.
     */
    private static final FahInnerFunctionManager INSTANCE = new FahInnerFunctionManager();

    /**
     * Each target is held only through IFahFunctionManager and receives names that are already
     * lowercased.
     */
    private final IFahFunctionManager mathFuncImpl;
    private final IFahFunctionManager stringFuncImpl;
    private final IFahFunctionManager datetimeFuncImpl;
    private final IFahFunctionManager typeConvertFuncImpl;
    private final IFahFunctionManager valueCheckFuncImpl;


    private FahInnerFunctionManager() {
        mathFuncImpl = FahMathFuncImpl.getInstance();
        stringFuncImpl = FahStringFuncImpl.getInstance();
        datetimeFuncImpl = FahDatetimeFuncImpl.getInstance();
        typeConvertFuncImpl = FahTypeConvertFuncImpl.getInstance();
        valueCheckFuncImpl = FahValueCheckFuncImpl.getInstance();
    }

    public static FahInnerFunctionManager getInstance() {
        return INSTANCE;
    }



    @Override
    public Object invokeFunction(String functionName, Object... parameters) throws ScriptException {
        // A null or blank name fails with IllegalArgumentException before the try block, so it is
        // not wrapped.
        if(functionName == null || functionName.trim().isEmpty()) {
            throw new IllegalArgumentException("Function Name is null");
        }
        try {
            // Only the case is normalised and surrounding spaces are not trimmed, so a name such
            // as " abs" falls to the default branch.
            String lowerFunctionName = functionName.toLowerCase(Locale.ROOT);
            // A call succeeds only when the name appears here and is also handled by the target
            // implementation.
            switch (lowerFunctionName) {
                // Math 相关的 内部函数
                case "min":
                case "max":
                case "avg":
                case "power":
                case "square":
                case "sum":
                case "count":
                case "abs":
                case "round":
                    return mathFuncImpl.invokeFunction(lowerFunctionName, parameters);
                // String 相关的 内部函数
                case "substr":
                case "strlength":
                case "concat":
                case "upper":
                case "lower":
                case "trim":
                case "replace":
                    return stringFuncImpl.invokeFunction(lowerFunctionName, parameters);
                // 类型转换 相关的 内部函数
                case "todate":
                case "tostring":
                case "toboolean":
                case "tonumber":
                case "toint":
                case "tolong":
                case "tobigdecimal":
                    return typeConvertFuncImpl.invokeFunction(lowerFunctionName, parameters);
                // Datetime 相关的 内部函数
                case "sysdate":
                case "getyear":
                case "getmonth":
                case "getday":
                case "getweek":
                case "gethour":
                case "getminute":
                case "getsecond":
                case "dateadd":
                case "datediff":
                    return datetimeFuncImpl.invokeFunction(lowerFunctionName, parameters);
                // 空值判断 相关的 内部函数
                case "isnull":
                case "isnotnull":
                case "isblank":
                case "isnotblank":
                    // Value-check names reach FahValueCheckFuncImpl, which reads only the first
                    // parameter.
                    return valueCheckFuncImpl.invokeFunction(lowerFunctionName, parameters);
                default:
                    // This NoSuchMethodException is caught just below and wrapped, so callers see
                    // FahScriptException for an unknown name.
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
            }
        } catch (ScriptException e) {
            // Already a script error from the implementation, so it is rethrown without another
            // layer of wrapping.
            throw e;
        }
        catch (Exception e) {
            throw new FahScriptException("Error on Execute Function: '" + functionName + "'! error: " + e.getMessage(),e);
        }
    }

}
