/*
 * Answers the script engine's null and blank checks. invokeFunction lowercases and trims the
 * requested name, reads only the first argument, and switches to a boolean result for isNull,
 * isNotNull, isBlank or isNotBlank. The blank checks turn the argument into a string and pass it
 * to isBlankString, which also treats a value made only of surrounding quotes as blank. One shared
 * instance is exposed through getInstance.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.impl;

import java.util.Locale;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 值检查、判断 函数 的 实现类
 * <br>单例模式
 */
public class FahValueCheckFuncImpl implements IFahFunctionManager {

    private static final FahValueCheckFuncImpl INSTANCE = new FahValueCheckFuncImpl();

    private FahValueCheckFuncImpl() {
    }

    public static FahValueCheckFuncImpl getInstance() {
        return INSTANCE;
    }


    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {
        if(functionName == null || functionName.trim().isEmpty()) {
            throw new IllegalArgumentException("Function Name cannot be null!");
        }
        // 转小写处理（忽略大小写）
        String lowerFunctionName = functionName.toLowerCase(Locale.ROOT).trim();
        try {
            // Only the first argument is read. With no arguments or a null array it is null, so
            // isNull() with no arguments returns true.
            final Object arg = args != null && args.length > 0 ? args[0] : null;
            switch (lowerFunctionName) {
                case "isnull":
                    return arg == null;
                case "isnotnull":
                    return arg != null;
                case "isblank":
                    return isBlankString(StringUtils.getString(arg));
                case "isnotblank":
                    return !isBlankString(StringUtils.getString(arg));
                default:
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
            }
        }
        catch(Exception ex) {
            // Every failure here is rewrapped as FahScriptException with the original as cause,
            // including the NoSuchMethodException for an unsupported name.
            throw new FahScriptException("Error on Execute Function: '" + functionName + "'! error: " + ex.getMessage(),ex);
        }
    }




    /**
     * 判断字符串是否为空串
     * <br>脚本中的 string 函数： "isBlank()" ， "isNotBlank()"
     */
    protected boolean isBlankString(String str) {
        // Null and whitespace-only strings are blank before any quote handling.
        if(str == null) return Boolean.TRUE;
        if(StringUtils.isBlank(str)) return Boolean.TRUE;
        // 需要去掉首尾的引号再进行空串判断
        str = str.trim();
        // One leading quote and one trailing quote are stripped independently, so mismatched pairs
        // also count. For example, the text  '' (with spaces around it) trims to '' and then to an
        // empty string, giving true, while 'a' leaves a and gives false.
        if(str.startsWith("\"") || str.startsWith("'")) {
            str = str.substring(1);
        }
        if(str.endsWith("\"") || str.endsWith("'")) {
            str = str.substring(0, str.length() - 1);
        }

        return StringUtils.isBlank(str);
    }

}
