/*
 * Represents a literal value in the SQL tree and records the value's data type. The public
 * constructors infer that type from the Java class of the value with getValueType, while create
 * takes the type from the caller. nullValue builds a node flagged as SQL NULL, which printStack
 * renders as the word NULL, whatever the payload holds.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

public class FahDSSConstantValueSegment extends FahDSSAbstractBaseItem<Object> {

    /**
     * Set only by nullValue or setNullValue, never inferred from a null payload.
     */
    protected boolean isNullValue;

    /**
     * Null when the node was built from a null value or with the no-argument constructor.
     */
    protected DataValueTypeEnum valueType;

    public FahDSSConstantValueSegment() {
        this(-1, null, null, null);
    }

    public FahDSSConstantValueSegment(Object segmentContent) {
        this(-1, getValueType(segmentContent), segmentContent, null);
    }

    public FahDSSConstantValueSegment(int segmentId, Object segmentContent, String outputAlias) {
        this(segmentId, getValueType(segmentContent), segmentContent, outputAlias);
    }

    public FahDSSConstantValueSegment(Object segmentContent, String outputAlias) {
        this(-1, getValueType(segmentContent), segmentContent, outputAlias);
    }

    /**
     * All other constructors lead here, and the segment type is fixed to CONSTANT_VALUE.
     */
    public FahDSSConstantValueSegment(int segmentId, DataValueTypeEnum valueType, Object segmentContent,
                                      String outputAlias) {
        super(segmentId, FahDSSTypeEnum.CONSTANT_VALUE, segmentContent, outputAlias);
        this.valueType = valueType;
    }

    public static FahDSSConstantValueSegment create(DataValueTypeEnum valueType,
                                                    Object segmentContent, String outputAlias) {
        return new FahDSSConstantValueSegment(-1, valueType, segmentContent, outputAlias);
    }

    @Override
    public String toString() {
        return "FahDSSConstantValueSegment{" +
                "isNullValue=" + this.isNullValue +
                ", valueType=" + this.valueType +
                '}';
    }

    /**
     * Shows the type and then the value, e.g. an Integer 5 prints "Int32, 5" and a String "x"
     * prints "String, 'x'".
     */
    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine,
                                    boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        if (this.isNullValue) {
            result.append("NULL");
        } else if (valueType == null) {
            result.append(valueType).append(", ").append(segmentContent);
        } else {
            result.append(valueType).append(", ");
            switch (valueType) {
                case String:
                    result.append("'").append(StringUtils.getString(segmentContent)).append("'");
                    break;
                case Date:
                    result.append(serializeContentToString(segmentContent));
                    break;
                default:
                    result.append(segmentContent);
            }
        }
        return result;
    }

    /**
     * SQL text of the value: NULL, a date as {ts 'yyyy-MM-dd HH:mm:ss'}, anything else as it is
     * (string constants keep their quotes).
     */
    @Override
    protected String serializeContentToString(Object segmentContent) {
        if (this.isNullValue || segmentContent == null) {
            return "NULL";
        }
        if (segmentContent instanceof Date) {
            return String.format("{ts '%s'}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(segmentContent));
        }
        return super.serializeContentToString(segmentContent);
    }

    /**
     * Date is tested first, so any Date subclass maps to Date. Long maps to Int but Integer, Short
     * and Byte map to Int32. Any class not listed, such as Character or BigInteger, falls through
     * to String.
     */
    public static DataValueTypeEnum getValueType(Object param) {
        if (param == null) {
            return null;
        }
        if (param instanceof Date) {
            return DataValueTypeEnum.Date;
        } else if (param instanceof Long) {
            return DataValueTypeEnum.Int;
        } else if (param instanceof Integer
                || param instanceof Short
                || param instanceof Byte) {
            return DataValueTypeEnum.Int32;
        } else if (param instanceof Float
                || param instanceof Double
                || param instanceof BigDecimal) {
            return DataValueTypeEnum.Decimal;
        } else if (param instanceof Boolean) {
            return DataValueTypeEnum.Bool;
        } else {
            return DataValueTypeEnum.String;
        }
    }

    public static FahDSSConstantValueSegment nullValue(int segmentId) {
        return nullValue(segmentId, null);
    }

    /**
     * The three-argument constructor gets a null payload, so getValueType returns null and
     * valueType stays null; the flag is then set so printStack prints NULL.
     */
    public static FahDSSConstantValueSegment nullValue(int segmentId, String outputAlias) {
        FahDSSConstantValueSegment result =
                new FahDSSConstantValueSegment(segmentId, null, outputAlias);
        result.isNullValue = Boolean.TRUE;
        return result;
    }

    public boolean isNullValue() {
        return isNullValue;
    }

    public void setNullValue(boolean nullValue) {
        isNullValue = nullValue;
    }

}
