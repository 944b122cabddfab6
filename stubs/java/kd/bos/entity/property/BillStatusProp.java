// Stand-in for the platform's BillStatusProp: the bill-status combo field.
package kd.bos.entity.property;

public class BillStatusProp extends ComboProp {
}
