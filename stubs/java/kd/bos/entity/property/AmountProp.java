// Stand-in for the platform's AmountProp: an amount field.
package kd.bos.entity.property;

public class AmountProp extends DecimalProp {
}
