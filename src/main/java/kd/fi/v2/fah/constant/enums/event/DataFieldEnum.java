package kd.fi.v2.fah.constant.enums.event;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;

/**
 * Data types of a dynamic value field by byte code (the codes of DataValueTypeEnum), each with
 * the Java value class or property class a matching bill field must have.
 */
public enum DataFieldEnum {
    Date((byte) 0, Date.class),
    BaseProp((byte) 1, BasedataProp.class),
    AssistProp((byte) 2, AssistantProp.class),
    Decimal((byte) 3, BigDecimal.class),
    Int((byte) 4, Long.class),
    Bool((byte) 5, Boolean.class),
    String((byte) 6, java.lang.String.class),
    Amount((byte) 7, BigDecimal.class),
    Combo((byte) 8, java.lang.String.class),
    Mul_String((byte) 9, java.lang.String.class),
    Int32((byte) 10, Integer.class);

    private final byte code;
    private final Class<?> dataTypeClass;

    DataFieldEnum(byte code, Class<?> dataTypeClass) {
        this.code = code;
        this.dataTypeClass = dataTypeClass;
    }

    public byte getCode() {
        return code;
    }

    public Class<?> getDataTypeClass() {
        return dataTypeClass;
    }

    /** The constant with the code, or null. */
    public static DataFieldEnum getEnum(Byte code) {
        if (code == null) {
            return null;
        }
        for (DataFieldEnum item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        return null;
    }

    /** The class of the type with the code, or null for an unknown code. */
    public static Class<?> getDataType(Byte code) {
        DataFieldEnum item = getEnum(code);
        return item == null ? null : item.dataTypeClass;
    }

    /**
     * The class for an accounting assist dimension's value type: 1 base data, 2 assistant data,
     * anything else text.
     */
    public static Class<?> getAsstActTypeDataType(Byte valueType) {
        if (valueType != null && valueType == 1) {
            return BasedataProp.class;
        }
        if (valueType != null && valueType == 2) {
            return AssistantProp.class;
        }
        return java.lang.String.class;
    }
}
