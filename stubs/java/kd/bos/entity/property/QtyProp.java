// Stand-in for the platform's QtyProp: a quantity field.
package kd.bos.entity.property;

public class QtyProp extends DecimalProp {
}
