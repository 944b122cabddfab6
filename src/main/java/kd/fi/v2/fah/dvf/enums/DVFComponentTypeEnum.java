/*
 * Maps component-type codes to groups of property classes. Each constant pairs a code with the
 * classes of its kind, and getComponentTypeClass turns a comma-separated code list into the union
 * of those classes. For example "1, 4" yields TextProp, VarcharProp, DecimalProp and AmountProp,
 * in that order.
 */
package kd.fi.v2.fah.dvf.enums;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.VarcharProp;

/**
 * Field component kinds a dynamic value field may output, by code, each with the property
 * classes that make up the kind.
 */
public enum DVFComponentTypeEnum {
    Text("1", TextProp.class, VarcharProp.class),
    BaseData("2", BasedataProp.class, MulBasedataProp.class),
    Assistant("3", AssistantProp.class),
    Decimal("4", DecimalProp.class, AmountProp.class),
    Date("5", DateProp.class, DateTimeProp.class),
    Integer("6", IntegerProp.class, LongProp.class, BigIntProp.class),
    Combo("7", ComboProp.class),
    Boolean("8", BooleanProp.class);

    private final String code;
    private final List<Class<?>> propClasses;

    DVFComponentTypeEnum(String code, Class<?>... propClasses) {
        this.code = code;
        // Arrays.asList wraps the varargs array in a fixed-size list, which this enum only reads.
        this.propClasses = Arrays.asList(propClasses);
    }

    public String getCode() {
        return code;
    }

    /** The property classes of the comma-separated codes (unknown codes are skipped; blank gives an empty set). */
    public static Set<Class<?>> getComponentTypeClass(String codes) {
        // A LinkedHashSet keeps the classes in the order the codes are listed and drops repeats,
        // so a code given twice adds its classes once.
        Set<Class<?>> result = new LinkedHashSet<>();
        if (codes == null) {
            return result;
        }
        // Each piece is trimmed before it is compared, so "2, 3" matches both codes; a piece
        // matching no constant adds nothing.
        for (String code : codes.split(",")) {
            for (DVFComponentTypeEnum item : values()) {
                if (item.code.equals(code.trim())) {
                    result.addAll(item.propClasses);
                }
            }
        }
        return result;
    }
}
