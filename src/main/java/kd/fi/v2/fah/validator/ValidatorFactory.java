/*
 * Supplies field validators whose doValidate returns null when a value is accepted and a localized
 * error message otherwise. The pure type checks keep no state and are shared singletons created
 * lazily behind synchronized getters. Validators that carry a limit or a date pattern are built
 * new on each create call. The nested classes can only be obtained through these getters, because
 * their constructors are private.
 */
package kd.fi.v2.fah.validator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.fi.ai.util.DateUtil;

public class ValidatorFactory {
    private volatile static NumberTypeValidator numberInstance;
    private volatile static IntTypeValidator intInstance;
    private volatile static BoolTypeValidator boolInstance;
    private volatile static StringTypeValidator stringInstance;

    /**
     * The getters are synchronized, so two threads cannot build two instances, and every caller
     * receives the same object.
     */
    public synchronized static NumberTypeValidator getNumberInstance() {
        if (numberInstance == null) {
            numberInstance = new NumberTypeValidator();
        }
        return numberInstance;
    }

    public synchronized static IntTypeValidator getIntInstance() {
        if (intInstance == null) {
            intInstance = new IntTypeValidator();
        }
        return intInstance;
    }

    public synchronized static BoolTypeValidator getBoolInstance() {
        if (boolInstance == null) {
            boolInstance = new BoolTypeValidator();
        }
        return boolInstance;
    }

    public synchronized static StringTypeValidator getStringInstance() {
        if (stringInstance == null) {
            stringInstance = new StringTypeValidator();
        }
        return stringInstance;
    }

    public static TextLengthValidator createTextLengthValidator(int maxLength) {
        return new TextLengthValidator(maxLength);
    }

    public static PrecisionValidator createPrecisionValidator(int precision) {
        return new PrecisionValidator(precision);
    }

    public static DateValidator createDateValidator(String datePattern) {
        return new DateValidator(datePattern);
    }

    /**
     * Accepts every value, because doValidate always returns null.
     */
    public static AbValidator createNothingValidator() {
        return new AbValidator() {
            @Override
            protected String doValidate(Object obj) {
                return null;
            }
        };
    }


    /**
     *  字符串长度限制校验
     */
    public static class TextLengthValidator extends AbValidator<String> {

        private Integer maxLength;

        public TextLengthValidator(Integer maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        protected String doValidate(String value) {
            // The check passes when the length equals the limit, e.g. limit 5 accepts "abcde" and
            // rejects "abcdef".
            return maxLength < value.length()? buildErrorMsg(value) : null;
        }

        private String buildErrorMsg(String value) {
            return String.format(ResManager.loadKDString("字符“%1$s”长度超过限制，最大长度：“%2$d”", "ValidatorFactory_0", "fi-ai-common", new Object[0]), value, maxLength);
        }
    }


    /**
     *  Number类校验
     */
    public static class NumberTypeValidator extends AbValidator<Object> {
        private NumberTypeValidator() {}

        @Override
        protected String doValidate(Object value) {
            return value instanceof Number ? null : buildErrorMsg(value);
        }

        private String buildErrorMsg(Object value) {
            return String.format(ResManager.loadKDString("“%1$s”不是数值类型", "ValidatorFactory_1", "fi-ai-common",
                    new Object[0]), value);
        }
    }

    /**
     * int类校验
     * int范围应该在-2147483648至2147483647之间。
     */
    public static class IntTypeValidator extends AbValidator<Object> {
        private IntTypeValidator() {}

        @Override
        protected String doValidate(Object value) {
            // Only Integer and Short pass, whatever their value.
            if (value instanceof Integer || value instanceof Short) {
                return null;
            }
            // Decimal types are reported as non-integers even when they hold a whole value, e.g. a
            // Double of 3.0.
            if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
                return String.format(ResManager.loadKDString("“%1$s”不是整数类型。", "ValidatorFactory_6", "fi-ai-common",
                        new Object[0]), value);
            }
            // Every other Number, such as Long or BigInteger, gets the range message whatever its
            // actual value, e.g. a Long holding 5.
            if (value instanceof Number) {
                return String.format(ResManager.loadKDString("整数范围应该在-2147483648到2147483647之间。", "ValidatorFactory_7",
                        "fi-ai-common", new Object[0]), value);
            }
            return String.format(ResManager.loadKDString("“%1$s”不是整数类型。", "ValidatorFactory_6", "fi-ai-common",
                    new Object[0]), value);
        }
    }

    /**
     *  布尔类型校验
     */
    public static class BoolTypeValidator extends AbValidator<Object> {

        private BoolTypeValidator() {}

        @Override
        protected String doValidate(Object value) {
            return value instanceof Boolean? null : buildErrorMsg(value);
        }

        private String buildErrorMsg(Object value) {
            return String.format(ResManager.loadKDString("“%1$s”不是布尔类型", "ValidatorFactory_2", "fi-ai-common",
                    new Object[0]), value);
        }
    }

    /**
     *  字符串类型校验
     */
    public static class StringTypeValidator extends AbValidator<Object> {
        private StringTypeValidator() {}

        @Override
        protected String doValidate(Object value) {
            return value instanceof String ? null : buildErrorMsg(value);
        }

        private String buildErrorMsg(Object value) {
            return String.format(ResManager.loadKDString("“%1$s”不是字符类型", "ValidatorFactory_3", "fi-ai-common",
                    new Object[0]), value);
        }

    }

    /**
     *  精度校验
     */
    public static class PrecisionValidator extends AbValidator<Number> {
        private Integer precision;

        public PrecisionValidator(Integer precision) {
            this.precision = precision;
        }

        @Override
        protected String doValidate(Number value) {
            String numStr;
            if (value instanceof BigDecimal) {
                numStr = ((BigDecimal) value).toPlainString();
            } else {
                // Converting through BigDecimal and toPlainString avoids exponent notation, e.g. a
                // Double of 1.0E-5 becomes "0.000010".
                numStr = new BigDecimal(value.toString()).toPlainString();
            }
            if (numStr.contains(".")) {
                String decimal = numStr.substring(numStr.indexOf(".") + 1);
                // Trailing zeros are not counted, e.g. "0.000010" gives decimals "000010", trimmed
                // "00001", which is five digits.
                String s = decimal.replaceAll("0+$", ""); // 去除结尾的0
                // With precision 2, 1.2300 trims to "23" and passes, while 1.234 keeps "234" and
                // fails.
                return precision < s.length() ? getErrorMsg(value) : null;
            } else {
                return null;
            }
        }

        private String getErrorMsg(Number value) {
            return String.format(ResManager.loadKDString("数值“%1$s”精度超过限制，最大精度：“%2$d”", "ValidatorFactory_4", "fi-ai-common",
                    new Object[0]), value, precision);
        }
    }

    public static class DateValidator extends AbValidator<String> {

        private String datePattern;
        private List<SimpleDateFormat> sdfs;

        public DateValidator(String datePattern) {
            this.datePattern = datePattern;
            // The list of formats comes from DateUtil for the given pattern and is built once per
            // validator.
            this.sdfs = DateUtil.getAllPatternFormat(datePattern);
        }

        @Override
        protected String doValidate(String value) {
            boolean valid = false;
            for (SimpleDateFormat sdf : sdfs) {
                try {
                    // A value is accepted only if some format parses it and formats the result
                    // back to the identical string, so text that parses but renders differently,
                    // such as a missing zero pad or a field rolled over by lenient parsing, is
                    // rejected.
                    Date date = sdf.parse(value);
                    String format = sdf.format(date);
                    valid = value.equals(format);
                    if (valid) {
                        break;
                    }
                } catch (Exception e) {
                    // 解析失败，尝试下一个格式
                }
            }
            // If every format throws or none reproduces the text exactly, the error message names
            // the value and the configured pattern.
            if (!valid) {
                return getErrorMsg(value);
            }
            return null;
        }

        private String getErrorMsg(String value) {
            return String.format(ResManager.loadKDString("“%1$s”日期格式错误：“%2$s”", "ValidatorFactory_5", "fi-ai-common",
                    new Object[0]), value, datePattern);
        }
    }
}
