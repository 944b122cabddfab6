/*
 * Wraps a script number in the narrowest of three stores, an Integer, a Long or a BigDecimal, and
 * does the engine's arithmetic and comparisons on it. create and setValue sort any input into a
 * valueType code and clear the other stores, so exactly one field is live. calc sends plus, minus
 * and multiply to addOrSubtract and the rest to divide or modulo. Each of these tries exact int or
 * long math when both sides share a type, otherwise falls back to BigDecimal, and passes its
 * result back through create so it is narrowed again. compare, compareTo and equals all go through
 * toBigDecimal, so only the numeric value decides.
 */
package kd.fi.v2.fah.scripts.engine.common.models.calc;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;

/**
 * 计算数值
 */
public class CalcNumber implements Serializable,Comparable<CalcNumber> {
    /**
     * Live only when valueType is 3 or 4; null otherwise.
     */
    protected BigDecimal bigDecimalValue;
    /**
     * Live only when valueType is 2.
     */
    protected Long longValue;
    /**
     * Live only when valueType is 1.
     */
    protected Integer intValue;
    /**
     * Which store holds the value: -1 none, 1 intValue, 2 longValue, 3 bigDecimalValue from a
     * Double, Float or a BigInteger too wide for long, 4 bigDecimalValue from a BigDecimal that
     * has a fraction or lies outside the long range.
     */
    protected int valueType = -1;

    /**
     * Private, so instances come only from create.
     */
    private CalcNumber() {
    }

    /**
     * An existing CalcNumber is returned as is, not copied, so a later setValue on it is seen by
     * every holder. A null input gives an instance with valueType -1, whose getValue is null and
     * whose toBigDecimal, compareTo and arithmetic throw IllegalArgumentException.
     */
    public static CalcNumber create(Object value) {
        if (value instanceof CalcNumber) {
            return (CalcNumber) value;
        }

        CalcNumber calcNumber = new CalcNumber();
        calcNumber.setValue(value);
        return calcNumber;
    }

    @Override
    public String toString() {
        return "CalcNumber{" +
                "bigDecimalValue=" + bigDecimalValue +
                ", longValue=" + longValue +
                ", intValue=" + intValue +
                ", valueType=" + valueType +
                '}';
    }

    /**
     * Resetting first means a new value never leaves a stale value of another kind behind; a null
     * input therefore ends as an empty number.
     */
    public void setValue(Object srcValue) {
        valueType = -1;
        bigDecimalValue = null;
        longValue = null;
        intValue = null;

        if (srcValue == null) {
            return;
        }

        // The narrowest exact fit is tried first: intValueExact throws outside int range, then
        // longValueExact throws outside long range, so 3000000000 fails int and is kept as a long
        // with type 2.
        if (srcValue instanceof BigInteger) {
            BigInteger v = (BigInteger) srcValue;
            try {
                intValue = v.intValueExact();
                valueType = 1;
            } catch (ArithmeticException e) {
                try {
                    longValue = v.longValueExact();
                    valueType = 2;
                } catch (ArithmeticException ex) {
                    valueType = 3;
                    bigDecimalValue = new BigDecimal((BigInteger) srcValue);
                }
            }
        } else if (srcValue instanceof BigDecimal) {
            // For a BigDecimal the exact conversions also throw on a non-zero fraction, so 2.5
            // stays type 4 while 5.00 becomes int 5 with type 1.
            BigDecimal v = (BigDecimal) srcValue;
            try {
                intValue = v.intValueExact();
                valueType = 1;
            } catch (ArithmeticException e) {
                try {
                    longValue = v.longValueExact();
                    valueType = 2;
                } catch (ArithmeticException ex) {
                    valueType = 4;
                    bigDecimalValue = v;
                }
            }
        } else if (srcValue instanceof Double) {
            // Doubles and floats are never narrowed, so 5.0d stays type 3; valueOf builds the
            // decimal from the double's string form.
            valueType = 3;
            bigDecimalValue = BigDecimal.valueOf((Double) srcValue);
        } else if (srcValue instanceof Float) {
            // The float is widened to double first, so 0.1f is stored as 0.10000000149011612.
            valueType = 3;
            bigDecimalValue = BigDecimal.valueOf((Float) srcValue);
        } else if (srcValue instanceof Long) {
            // A Long is kept as type 2 even when it would fit in an int, so 8L is not narrowed.
            valueType = 2;
            longValue = (Long) srcValue;
        } else if (srcValue instanceof Integer) {
            valueType = 1;
            intValue = (Integer) srcValue;
        } else if (srcValue instanceof Byte) {
            // Byte and Short widen to int without loss.
            valueType = 1;
            intValue = ((Byte) srcValue).intValue();
        } else if (srcValue instanceof Short) {
            valueType = 1;
            intValue = ((Short) srcValue).intValue();
        } else if (srcValue instanceof String) {
            // Text is trimmed, parsed as a BigDecimal and fed back through this method, so " 42 "
            // ends as int 42; any parse failure is rethrown as IllegalArgumentException naming the
            // input.
            try {
                BigDecimal v = new BigDecimal(((String) srcValue).trim());

                setValue(v);
            } catch (Exception ex) {
                throw new IllegalArgumentException("Invalid Number Value=" + srcValue);
            }
        } else {
            // Any other type, such as Boolean, is rejected.
            throw new IllegalArgumentException("Invalid Number Value=" + srcValue);
        }
    }

    /**
     * Widens whichever store is live; an empty number throws here instead of returning null as
     * getBigDecimalValue does.
     */
    public BigDecimal toBigDecimal() {
        switch (valueType) {
            case 1:
                return BigDecimal.valueOf(intValue);
            case 2:
                return BigDecimal.valueOf(longValue);
            case 3:
            case 4:
                return bigDecimalValue;
        }

        throw new IllegalArgumentException("Invalid value type: " + valueType);
    }

    /**
     * For types 3 and 4 longValue() drops the fraction and, beyond long range, keeps only the
     * low-order 64 bits, so 2.9 gives 2.
     */
    public Long toLong() {
        switch (valueType) {
            case 1:
                return intValue.longValue();
            case 2:
                return longValue;
            case 3:
            case 4:
                return bigDecimalValue.longValue();
        }

        throw new IllegalArgumentException("Invalid value type: " + valueType);
    }

    /**
     * The narrowing conversions truncate: a long or a large BigDecimal keeps only its low-order 32
     * bits, and any fraction is dropped.
     */
    public Integer toInteger() {
        switch (valueType) {
            case 1:
                return intValue;
            case 2:
                return longValue.intValue();
            case 3:
            case 4:
                return bigDecimalValue.intValue();
        }

        throw new IllegalArgumentException("Invalid value type: " + valueType);
    }

    /**
     * Handles arithmetic operators only, and every result is a new CalcNumber built by create;
     * comparison operators belong to compare and fail here with UnsupportedOperationException.
     */
    public CalcNumber calc(FahScriptOperatorTypeEnum operator, CalcNumber other) {
        if (operator == null) {
            throw new IllegalArgumentException("Operator cannot be null");
        }
        if (other == null) {
            throw new IllegalArgumentException("Operand cannot be null");
        }

        switch (operator) {
            case PLUS:
            case MINUS:
            case MULTIPLY:
                // MULTIPLY shares the overflow-checked path of addOrSubtract.
                return addOrSubtract(operator, other);
            case DIVIDE:
                return divide(other);
            case MODULO:
                // MODULO操作快速计算
                return modulo(other);
        }

        throw new UnsupportedOperationException("Unsupported operator: " + operator.getCode());
    }

    /**
     * Excluded from both Jackson and fastjson output; returns whichever store is live, or null for
     * an empty number.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public Number getValue() {
        switch (valueType) {
            case 1:
                return intValue;
            case 2:
                return longValue;
            case 3:
            case 4:
                return bigDecimalValue;
        }

        return null;
    }

    /**
     * A null other sorts below any number. BigDecimal.compareTo ignores scale, so int 2 and the
     * type 3 value built from 2.0d compare equal.
     */
    @Override
    public int compareTo(CalcNumber other) {
        if (other == null) {
            return 1;
        }

        return toBigDecimal().compareTo(other.toBigDecimal());
    }

    /**
     * Unlike compareTo, a null operand throws here rather than counting as smaller.
     */
    public boolean compare(FahScriptOperatorTypeEnum operator, CalcNumber other) {
        if (operator == null) {
            throw new IllegalArgumentException("Operator cannot be null");
        }
        if (other == null) {
            throw new IllegalArgumentException("Operand cannot be null");
        }

        switch (operator) {
            case EQUALS:
                return compareTo(other) == 0;
            case NOT_EQUALS:
                return compareTo(other) != 0;
            case LESS_THAN:
                return compareTo(other) < 0;
            case GREATER_THAN:
                return compareTo(other) > 0;
            case LESS_EQUAL:
                return compareTo(other) <= 0;
            case GREATER_EQUAL:
                return compareTo(other) >= 0;
        }

        throw new UnsupportedOperationException("Unsupported operator: " + operator.getCode());
    }

    /**
     * The exact integer route is taken only when both sides share valueType. Mixed types, such as
     * int 1 plus long 2, go straight to BigDecimal and come back narrowed, here to int 3.
     */
    public CalcNumber addOrSubtract(FahScriptOperatorTypeEnum operator, CalcNumber other) {
        if (other == null) {
            throw new IllegalArgumentException("Operand cannot be null");
        }

        switch (operator) {
            case PLUS:
            case MINUS:
            case MULTIPLY:
                break;
            default:
                throw new IllegalArgumentException("Unsupported operator: " + operator);
        }

        if (valueType == other.valueType) {
            // 检查该操作是否可能溢出（针对整数类型优化）
            switch (valueType) {
                case 1:
                    // 优先尝试整数运算优化
                    try {
                        switch (operator) {
                            case PLUS:
                                return create(Math.addExact(intValue, other.intValue));
                            case MINUS:
                                return create(Math.subtractExact(intValue, other.intValue));
                            case MULTIPLY:
                                return create(Math.multiplyExact(intValue, other.intValue));
                            default:
                                // do nothing
                                break;
                        }
                    } catch (ArithmeticException e) {
                        // 整数溢出自动转为long操作
                        try {
                            // Two ints cannot overflow a long under these three operators, so this
                            // retry gives the exact result; 2147483647 + 1 comes back as long
                            // 2147483648 with type 2.
                            switch (operator) {
                                case PLUS:
                                    return create(Math.addExact((long) intValue, (long) other.intValue));
                                case MINUS:
                                    return create(Math.subtractExact((long) intValue, (long) other.intValue));
                                case MULTIPLY:
                                    return create(Math.multiplyExact((long) intValue, (long) other.intValue));
                                default:
                                    // do nothing
                                    break;
                            }
                        } catch (ArithmeticException ex) {
                            break;
                        }
                    }
                // Long overflow is caught and the switch falls to default, leaving the BigDecimal
                // block below to compute the exact value, so Long.MAX_VALUE + 1 ends as type 4. A
                // long result stays type 2 even when small, since create(Long) does not narrow.
                case 2:
                    // long类型运算溢出自动转为BigDecimal操作
                    try {
                        switch (operator) {
                            case PLUS:
                                return create(Math.addExact(longValue, other.longValue));
                            case MINUS:
                                return create(Math.subtractExact(longValue, other.longValue));
                            case MULTIPLY:
                                return create(Math.multiplyExact(longValue, other.longValue));
                            default:
                                // do nothing
                                break;
                        }
                    } catch (ArithmeticException ex) {
                    }
                default:
                    // do nothing
                    break;
            }
        }
        // Reached for mixed types, for types 3 and 4, and after long overflow. create narrows the
        // exact BigDecimal, so BigDecimal 1.5 times int 2 gives 3.0 and then int 3.
        switch (operator) {
            case PLUS:
                return create(toBigDecimal().add(other.toBigDecimal()));
            case MINUS:
                return create(toBigDecimal().subtract(other.toBigDecimal()));
            case MULTIPLY:
                return create(toBigDecimal().multiply(other.toBigDecimal()));
            default:
                throw new IllegalArgumentException("Unsupported operator: " + operator);
        }
    }

    public CalcNumber divide(CalcNumber other) {
        if (other == null) {
            throw new IllegalArgumentException("Operand cannot be null");
        }
        BigDecimal divisor = other.toBigDecimal();
        // Zero is tested on the BigDecimal value, so 0, 0L and 0.0 all raise ArithmeticException
        // before any fast path.
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            throw new ArithmeticException("Division by zero");
        }
        if (valueType == other.valueType) {
            switch (valueType) {
                // Same-type ints or longs use integer division only when the remainder is zero, so
                // 6 / 3 gives int 2 while 7 / 2 falls through to BigDecimal.
                case 1:
                    // int 类型优化
                    if (other.intValue != 0 && other.intValue != -1 && intValue % other.intValue == 0) {
                        return create(intValue / other.intValue);
                    }
                    break;
                case 2:
                    // long 类型优化
                    if (other.longValue != 0 && other.longValue != -1 && longValue % other.longValue == 0) {
                        return create(longValue / other.longValue);
                    }
                    break;
                default:
                    break;
            }
        }

        // Default to BigDecimal for precise division
        BigDecimal result = toBigDecimal().divide(divisor, 30, RoundingMode.HALF_UP);
        // The quotient is rounded half up to 30 decimal places, so 7 / 2 yields 3.5 at scale 30
        // with type 4. Int 6 divided by long 3 gives 2 followed by thirty zeros, which create
        // narrows back to int 2.
        return create(result);
    }

    public CalcNumber modulo(CalcNumber other) {
        if (other == null) {
            throw new IllegalArgumentException("Operand cannot be null");
        }
        BigDecimal divisor = other.toBigDecimal();
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            throw new ArithmeticException("Division by zero");
        }
        if (valueType == other.valueType) {
            // int 类型优化
            switch (valueType) {
                // Same-type remainders use Java %, whose sign follows the dividend, so -7 % 3
                // gives -1.
                case 1:
                    if (other.intValue != 0) {
                        return create(intValue % other.intValue);
                    }
                    break;
                case 2:
                    if (other.longValue != 0) {
                        return create(longValue % other.longValue);
                    }
                    break;
                default:
                    break;
            }
        }

        // Mixed or decimal operands take the BigDecimal remainder against the absolute divisor,
        // again signed like the dividend, then set to scale 30 before create narrows it. For
        // example 7.5 mod 2 gives 1.5 with type 4, and int 7 mod long 2 gives int 1.
        return create(toBigDecimal().remainder(divisor.abs()).setScale(30, RoundingMode.HALF_UP));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CalcNumber that = (CalcNumber) obj;
        return this.compareTo(that) == 0;
    }

    @Override
    public int hashCode() {
        BigDecimal v = getBigDecimalValue();
        if (v == null || v.signum() == 0) {
            return 0;
        }
        return v.stripTrailingZeros().hashCode();
    }

    /**
     * Like toBigDecimal, but an empty number returns the null bigDecimalValue instead of throwing.
     */
    public BigDecimal getBigDecimalValue() {
        switch (valueType) {
            case 1:
                return BigDecimal.valueOf(intValue);
            case 2:
                return BigDecimal.valueOf(longValue);
            default:
                return bigDecimalValue;
        }
    }

    /**
     * Raw store: null unless valueType is 2, so use toLong for a value of any type.
     */
    public Long getLongValue() {
        return longValue;
    }

    /**
     * Raw store: null unless valueType is 1.
     */
    public Integer getIntValue() {
        return intValue;
    }

    public int getValueType() {
        return valueType;
    }
}
