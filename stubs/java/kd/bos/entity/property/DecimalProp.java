// Stand-in for the platform's DecimalProp: a decimal field.
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {
    public DecimalProp() {
        setPropertyType(java.math.BigDecimal.class);
    }
}
