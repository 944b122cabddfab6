/*
 * Converts a script value to another type: date, string, boolean, number, int, long or BigDecimal.
 * invokeFunction normalises the name and takes only the first argument. It rejects that argument
 * when it is missing, or null for any name but isnull, before choosing a converter, so every
 * converter receives a non-null value. Most converters delegate to ObjectValueConverterFactory,
 * while toDate and toBoolean apply their own rules. Failures, unknown names included, are wrapped in FahScriptException; a blank
 * name throws IllegalArgumentException unwrapped.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.impl;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.ASTDateFormatTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.models.calc.CalcNumber;
import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;

/**
 * 类型转换函数
 */
public class FahTypeConvertFuncImpl implements IFahFunctionManager {

    private static final FahTypeConvertFuncImpl INSTANCE = new FahTypeConvertFuncImpl();
    
    private FahTypeConvertFuncImpl() {
    }
    
    public static FahTypeConvertFuncImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {
        if (functionName == null || functionName.trim().isEmpty()) {
            throw new IllegalArgumentException("Function name cannot be null or empty!");
        }

        // Trimmed and lowercased with Locale.ROOT, so " ToInt" matches toint.
        String lowerFunctionName = functionName.toLowerCase(Locale.ROOT).trim();
        
        try {
            // 取第一个参数并校验非空
            Object arg = (args != null && args.length > 0) ? args[0] : null;
            // Only args[0] is used. The null check runs before the switch, so a missing argument
            // fails for every name except isnull, even an unknown one.
            if (arg == null && !"isnull".equals(lowerFunctionName)) {
                throw new IllegalArgumentException(
                    String.format("Function '%s' input parameter is null!", functionName));
            }

            switch (lowerFunctionName) {
                case "todate":
                    return toDate(arg);
                case "tostring":
                    return toString(arg);
                case "toboolean":
                    return toBoolean(arg);
                case "tonumber":
                    return toNumber(arg);
                case "toint":
                    return toInt(arg);
                case "tolong":
                    return toLong(arg);
                case "tobigdecimal":
                    return toBigDecimal(arg);
                case "isnull":
                    return arg == null;
                default:
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
            }
        } catch (Exception ex) {
            throw new FahScriptException("Error on Execute Function: '" + functionName + "'! error: " + ex.getMessage(), ex);
        }
    }


    protected Date toDate(Object arg) {
        // A Date is returned as the same instance, not as a copy.
        if (arg instanceof Date) {
            return (Date) arg;
        }

        if (arg instanceof String) {
            String dateStr = ((String) arg).trim();
            // Formats are tried in enum declaration order and the first that parses wins, so that
            // order decides how an ambiguous string is read.
            ASTDateFormatTypeEnum[] formats = ASTDateFormatTypeEnum.values();
            for (ASTDateFormatTypeEnum format : formats) {
                try {
                    // Only ParseException moves on to the next format; any other exception from
                    // parsing propagates at once.
                    return format.parseDateValue(dateStr);
                } catch (ParseException ignored) {
                    // 继续尝试下一个格式
                }
            }
            throw new IllegalArgumentException("Unable to parse date string: " + arg 
                + ", supported formats: " + Arrays.stream(ASTDateFormatTypeEnum.values())
                    .map(ASTDateFormatTypeEnum::getDateFormatStr)
                    .collect(Collectors.joining(", ")));
        }

        // Every other type, numbers included, is rejected, and the message gives only the simple
        // class name.
        throw new IllegalArgumentException("Unsupported date conversion type: " + arg.getClass().getSimpleName());
    }

    protected String toString(Object arg) {
        return ObjectValueConverterFactory.toString(arg);
    }

    protected Boolean toBoolean(Object arg) {
        if (arg instanceof Boolean) {
            return (Boolean) arg;
        }
        
        if (arg instanceof String) {
            // Lowercases with the default locale, then accepts true, 1, yes and on; any other
            // string, such as "false" or "2", gives false.
            String str = ((String) arg).trim().toLowerCase();
            return "true".equals(str) || "1".equals(str) || "yes".equals(str) || "on".equals(str);
        }
        
        if (arg instanceof Number) {
            // The number is truncated to int first, so 0.5 gives false and 2.7 gives true.
            return ((Number) arg).intValue() != 0;
        }
        
        // 非 null 对象默认为 true
        return arg != null;
    }


    protected CalcNumber toNumber(Object arg) {
        if (arg == null) {
            return null;
        } else {
            // Tries CalcNumber.create first and falls back to the converter. If both fail the
            // result is null rather than an error, unlike the other converters.
            try {
                return CalcNumber.create(arg);
            } catch (Exception e) {
                try {
                    BigDecimal result = ObjectValueConverterFactory.toBigDecimal(arg);
                    return result == null ? null : CalcNumber.create(result);
                } catch (Exception ex) {
                    return null;
                }
            }
        }
    }



    protected Integer toInt(Object arg) {
        // No extra checks are applied; the converter's result, null included, is returned as is.
        return ObjectValueConverterFactory.toInteger(arg);
    }

    protected Long toLong(Object arg) {
        return ObjectValueConverterFactory.toLong(arg);
    }


    protected BigDecimal toBigDecimal(Object arg) {
        return ObjectValueConverterFactory.toBigDecimal(arg);
    }

}
