/*
 * Evaluates string functions for the script engine: substring, length, concatenation, case
 * conversion, trimming and literal replacement. invokeFunction lowercases the name and routes it
 * to a protected helper. Each helper checks a minimum argument count and converts values through
 * ObjectValueConverterFactory.toString. Most helpers treat a first argument that converts to null
 * as an empty string instead of failing. All exceptions, unknown names included, surface as
 * FahScriptException, and the single instance holds no state.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.impl;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;

public class FahStringFuncImpl implements IFahFunctionManager {

    private static final FahStringFuncImpl INSTANCE = new FahStringFuncImpl();

    private FahStringFuncImpl() {
    }

    public static FahStringFuncImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {
        if (functionName == null || functionName.trim().isEmpty()) {
            throw new FahScriptException("String function name cannot be empty");
        }

        try {
            // The name is lowercased but not trimmed, so surrounding spaces make it unknown.
            String  lowerFunctionName = functionName.toLowerCase(Locale.ROOT);
            switch (lowerFunctionName) {
                case "substr":
                    return subStr(args);
                case "strlength":
                    return strLength(args);
                case "concat":
                    return concat(args);
                case "upper":
                    return upper(args);
                case "lower":
                    return lower(args);
                case "trim":
                    return trim(args);
                case "replace":
                    return replace(args);
                default: {
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
                }
            }
        } catch (Exception ex) {
            throw new FahScriptException("Error on Execute Function: '" + functionName + "'! error: " + ex.getMessage(), ex);
        }
    }

    /**
     * Takes a string, a zero-based start and a length. For example, subStr("abcdef", 2, 10) clamps
     * the end to 6 and returns "cdef".
     */
    protected String subStr(Object[] args) {
        // 校验
        validateArguments(args, 3, "subStr");

        String str = ObjectValueConverterFactory.toString(args[0]);
        // A null string returns empty before start and length are even checked.
        if (str == null) {
            return "";
        }

        Integer start = ObjectValueConverterFactory.toInteger(args[1]);
        Integer length = ObjectValueConverterFactory.toInteger(args[2]);

        if (start == null || length == null) {
            throw new IllegalArgumentException(String.format("Invalid start:%s and length:%s!", start, length));
        }

        // A negative start is clamped to 0 while the length stays the same, so subStr("abc", -1,
        // 2) gives "ab".
        if (start < 0) {
            start = 0;
        }
        // A non-positive length, or a start at or past the end, yields empty instead of an
        // exception.
        if (length <=0 || start >= str.length()) {
            return "";
        }
        int end = (int) Math.min(start.longValue() + length, str.length());
        return str.substring(start, end);
    }

    /**
     * 获取字符串长度
     * @param args 参数数组
     * @return 字符串长度
     */
    protected Integer strLength(Object[] args) {
        validateArguments(args, 1, "strLength");
        String str = ObjectValueConverterFactory.toString(args[0]);
        // A value that converts to null counts as length 0.
        return str == null ? 0 : str.length();
    }

    /**
     * 字符串拼接
     * @param args 参数数组
     * @return 拼接结果
     */
    protected String concat(Object[] args) {
        // Requires at least two arguments but joins all of them, and nulls contribute nothing:
        // concat("a", null, "b") gives "ab".
        validateArguments(args, 2, "concat");
        return Arrays.stream(args)
            .map(obj -> obj == null ? "" : ObjectValueConverterFactory.toString(obj))
            .collect(Collectors.joining());
    }

    /**
     * 大写转换
     * @param args 参数数组
     * @return 大写字符串
     */
    protected String upper(Object[] args) {
        validateArguments(args, 1, "upper");
        String str = ObjectValueConverterFactory.toString(args[0]);
        // Locale.ROOT keeps the case mapping independent of the JVM's default locale.
        return str == null ? "" : str.toUpperCase(Locale.ROOT);
    }

    /**
     * 小写转换
     * @param args 参数数组
     * @return 小写字符串
     */
    protected String lower(Object[] args) {
        validateArguments(args, 1, "lower");
        String str = ObjectValueConverterFactory.toString(args[0]);
        return str == null ? "" : str.toLowerCase(Locale.ROOT);
    }

    /**
     * 去除前后空格
     * @param args 参数数组
     * @return 去除空格后的字符串
     */
    protected String trim(Object[] args) {
        validateArguments(args, 1, "trim");
        String str = ObjectValueConverterFactory.toString(args[0]);
        // String.trim strips leading and trailing characters up to U+0020, which covers control
        // characters but not other Unicode spaces.
        return str == null ? "" : str.trim();
    }

    /**
     * 字符串替换
     * @param args 原字符串、目标子串、替换串
     * @return 替换结果
     */
    protected String replace(Object[] args) {
        validateArguments(args, 3, "replace");
        String str = ObjectValueConverterFactory.toString(args[0]);
        if (str == null) return "";
        
        String target = ObjectValueConverterFactory.toString(args[1]);
        String replacement = ObjectValueConverterFactory.toString(args[2]);
        // String.replace works on literal text, not regular expressions, and replaces every
        // occurrence. A null target or replacement throws NullPointerException, which
        // invokeFunction wraps.
        return str.replace(target, replacement);
    }


    /**
     * 校验字符串函数的形参个数
     * @param args 实参
     * @param minCount 最少形参个数
     * @param functionName 函数名
     */
    private void validateArguments(Object[] args, int minCount, String functionName) {
        // Unlike the math and date classes, this check is private, so subclasses cannot reuse it.
        if (args == null || args.length < minCount) {
            throw new IllegalArgumentException(
                String.format("Function '%s' requires at least %d parameters, but only %d provided", 
                    functionName, minCount, args == null ? 0 : args.length)
                );
        }
    }
}
