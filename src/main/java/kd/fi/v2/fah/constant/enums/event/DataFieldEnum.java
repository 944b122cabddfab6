package kd.fi.v2.fah.constant.enums.event;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

/**
 * Data types of a dynamic value field, one per DataValueTypeEnum code 0-10, each with
 * the Java value class or property class a matching bill field must have.
 */
public enum DataFieldEnum {
    Date(DataValueTypeEnum.Date, Date.class),
    BaseProp(DataValueTypeEnum.BaseProp, BasedataProp.class),
    AssistProp(DataValueTypeEnum.AssistProp, AssistantProp.class),
    Decimal(DataValueTypeEnum.Decimal, BigDecimal.class),
    Int(DataValueTypeEnum.Int, Long.class),
    Bool(DataValueTypeEnum.Bool, Boolean.class),
    String(DataValueTypeEnum.String, java.lang.String.class),
    Amount(DataValueTypeEnum.Amount, BigDecimal.class),
    Combo(DataValueTypeEnum.Combo, java.lang.String.class),
    Mul_String(DataValueTypeEnum.Mul_String, java.lang.String.class),
    Int32(DataValueTypeEnum.Int32, Integer.class);

    private final byte code;
    private final Class<?> dataTypeClass;

    DataFieldEnum(DataValueTypeEnum valueType, Class<?> dataTypeClass) {
        this.code = valueType.getCode();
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
