/*
 * Evaluates numeric aggregate and arithmetic functions for the script engine. invokeFunction
 * lowercases the name and routes it to a protected helper. Each helper checks a minimum argument
 * count, converts values to CalcNumber or BigDecimal, and returns a CalcNumber. sum and count
 * accept either separate arguments or a single Object[] as the first argument, and avg builds on
 * sum. Every failure, an unknown name included, reaches the caller as FahScriptException. No state
 * is kept, so one shared instance serves all callers.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.impl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.models.calc.CalcNumber;
import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;

public class FahMathFuncImpl implements IFahFunctionManager {


    /**
     * Single shared, stateless instance returned by getInstance.
     */
    private static final FahMathFuncImpl INSTANCE = new FahMathFuncImpl();

    public static FahMathFuncImpl getInstance() {
        return INSTANCE;
    }

    private FahMathFuncImpl() {

    }

    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {

        // Unlike the date functions, a blank name fails here with FahScriptException directly.
        if (functionName == null || functionName.trim().isEmpty()) {
            throw new FahScriptException("Mathematical function name cannot be empty");
        }

        try {
            // The name is lowercased but not trimmed, so " sum" falls through to the default
            // branch.
            String  lowerFunctionName = functionName.toLowerCase(Locale.ROOT);
            switch (lowerFunctionName) {
                case "min" : 
                    return minOrMax(false, args );
                case "max" : 
                    return minOrMax(true, args );
                case "avg" :
                    return avg(args);
                case "power" :
                    return power(args);
                case "square" :
                    return square(args);
                case "sum" :
                    return sum(args);
                case "count" :
                    return count(args);
                case "abs" :
                    return abs(args);
                case "round" :
                    return round(args);
                default : {
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
                }
            }
        } catch (Exception ex) {
            throw new FahScriptException("Error on Execute Function: '" + functionName +"'! error: " + ex.getMessage(), ex);
        }
    }

    /**
     * 求最大最小值
     * 
     * @param isMax true: 最大值; false: 最小值
     * @param args 参数数组
     * @return 最大值或最小值
     */
    protected CalcNumber minOrMax(boolean isMax, Object[] args) {
        validateArguments(args, 1, (isMax ? "max" : "min"));
        
        // Starts empty so that the first non-null argument becomes the initial candidate. If every
        // argument is null, the result stays null.
        CalcNumber result = null;
        for (Object arg : args) {
            // Null arguments are skipped, so max(null, 3, 7) gives 7.
            if (arg == null) continue;
            
            if (result == null) {
                result = CalcNumber.create(arg);
            } else {
                CalcNumber current = CalcNumber.create(arg);
                if (isMax) {
                    // The comparisons are strict, so when two values compare equal the earlier
                    // argument is kept.
                    if (current.compareTo(result) > 0)
                        result = current;
                } else {
                    if (current.compareTo(result) < 0)
                        result = current;
                }
            }
        }

        return result;
    }

    /**
     * 求平均值
     * 
     * @param args 参数数组
     * @return 平均值
     */
    protected CalcNumber avg(Object[] args) {
        // Reuses sum and count, so null arguments are left out of both and a single Object[]
        // argument is averaged element by element.
        validateArguments(args, 1, "avg" );
        // 1. 调用sum函数进行计算
        CalcNumber sumValue = sum(args);
        // divide keeps the scale of the summed BigDecimal and rounds HALF_UP. With three
        // values, a sum of 10 at scale 0 gives 3, while 10.00 gives 3.33. No value gives null.
        long valueCount = count(args).toLong();
        if (valueCount == 0) return null;
        // 2. 按求和的值个数相除，保留被除数的精度，四舍五入
        return CalcNumber.create(sumValue.getBigDecimalValue().divide(BigDecimal.valueOf(valueCount), RoundingMode.HALF_UP));
    }

    /**
     * 乘方计算：power(a, b) => a^b
     * 
     * @param args 底数、指数
     * @return 乘方结果
     */
    protected CalcNumber power(Object[] args) {
        // 校验参数数量
        validateArguments(args, 2, "power");

        // 获取底数和指数
        Object baseObj = args[0];
        Object exponentObj = args[1];

        // Nulls are rejected before conversion, with their own message.
        if (baseObj == null || exponentObj == null) {
            throw new IllegalArgumentException("power function parameters cannot be null");
        }

        // 转换为 BigDecimal 进行计算
        BigDecimal base = ObjectValueConverterFactory.toBigDecimal(baseObj);
        BigDecimal exponent = ObjectValueConverterFactory.toBigDecimal(exponentObj);

        // A null from the converter means the operand is not numeric.
        if (base == null || exponent == null) {
            throw new IllegalArgumentException("power function parameters must be numeric types");
        }

        // 执行乘方运算
        double result = Math.pow(base.doubleValue(), exponent.doubleValue());
        // Math.pow works on doubles, so precision is limited to double range and digits; power(2,
        // 10) gives 1024.0. A NaN or infinite result, such as power(-8, 0.5), makes
        // BigDecimal.valueOf throw NumberFormatException, which invokeFunction then wraps.
        return CalcNumber.create(BigDecimal.valueOf(result));
    }

    /**
     * 计算平方：square(a) => a^2
     * 
     * @param args 参数数组
     * @return 平方结果
     */
    protected CalcNumber square(Object[] args) {
        // 校验参数数量
        validateArguments(args, 1, "square");

        Object numObj = args[0];
        if (numObj == null) {
            throw new IllegalArgumentException("square function parameter cannot be null");
        }

        // Multiplies the value by itself with CalcNumber's MULTIPLY operation instead of the
        // double-based path used by power.
        CalcNumber number = CalcNumber.create(numObj);
        return number.calc(FahScriptOperatorTypeEnum.MULTIPLY , number);
    }


    /**
     * 加法计算
     * @param args 参数数组，首个参数为数组时对其求和
     * @return 求和结果
     */
    protected CalcNumber sum(Object[] args) {
        validateArguments(args, 1, "sum");
        // When the first argument is an Object[], only that array is summed and any later
        // arguments are ignored, so sum([1, 2], 5) gives 3.
        Object[] values = (args[0] instanceof Object[])?(Object[])args[0]:args;
        // Starting from zero means an empty array yields 0 rather than null.
        CalcNumber result = CalcNumber.create(BigDecimal.ZERO);
        for (Object v : values) {
            // Null elements are skipped, so sum(1, null, 2) gives 3.
            if (v == null) continue;
            result = result.calc(FahScriptOperatorTypeEnum.PLUS, CalcNumber.create(v));
        }
        return result;
    }


    protected CalcNumber count(Object[] args) {
        validateArguments(args, 1, "count");
        
        long count = 0;
        // Follows the same array rule as sum and counts only non-null entries: count(1, null, 3)
        // gives 2, and count([null, 4]) gives 1.
        if (args[0] instanceof Object[]) {
            Object[] array = (Object[]) args[0];
            count = Arrays.stream(array).filter(Objects::nonNull).count();
        } else {
            count = Arrays.stream(args).filter(Objects::nonNull).count();
        }
        return CalcNumber.create(count);
    }

    /**
     * 计算绝对值：abs(x) => |x|
     * 
     * @param args 参数数组
     * @return 绝对值
     */
    protected CalcNumber abs(Object[] args) {
        // 校验参数数量
        validateArguments(args, 1, "abs");

        Object numObj = args[0];
        if (numObj == null) {
            throw new IllegalArgumentException("abs function parameter cannot be null");
        }

        // The input goes through CalcNumber first, so any value CalcNumber.create accepts works
        // here. BigDecimal.abs drops the sign but keeps the scale, so -2.50 gives 2.50.
        CalcNumber number = CalcNumber.create(numObj);
        
        // 使用 BigDecimal 的 abs 方法计算绝对值
        BigDecimal value = number.toBigDecimal();
        return CalcNumber.create(value.abs());
    }

    protected CalcNumber round(Object[] args) {
        // Both the number and the count of decimal places are required.
        validateArguments(args, 2, "round");
        Object numberObj = args[0];
        Object decimalsObj = args[1];
        
        if (numberObj == null) {
            throw new IllegalArgumentException("round function first parameter cannot be null");
        }
        
        // A null from the converter means the decimal count is not an integer.
        Integer decimals = ObjectValueConverterFactory.toInteger(decimalsObj);
        if (decimals == null) {
            throw new IllegalArgumentException("round function second parameter must be an integer");
        }
        
        CalcNumber number = CalcNumber.create(numberObj);
        
        // 使用 BigDecimal 进行四舍五入
        BigDecimal value = number.toBigDecimal();
        // HALF_UP rounds ties away from zero: round(2.345, 2) gives 2.35 and round(-2.5, 0) gives
        // -3. A negative count rounds left of the decimal point, so round(1250, -2) gives 1.3E+3.
        BigDecimal roundedValue = value.setScale(decimals.intValue(), RoundingMode.HALF_UP);
        return CalcNumber.create(roundedValue);
    }

    /**
     * 校验数学函数的形参个数
     * @param args 实参
     * @param minCount 最少形参个数
     * @param functionName 函数名
     */
    protected void validateArguments(Object[] args, int minCount, String functionName) {
        // Only a lower bound is checked, and a null array is reported as zero arguments. Being
        // protected, it is also available to subclasses.
        if (args == null || args.length < minCount) {
            throw new IllegalArgumentException(
                String.format("Function '%s' requires at least %d parameters, but only %d provided", 
                    functionName, minCount, args == null ? 0 : args.length));
        }
    }

}
