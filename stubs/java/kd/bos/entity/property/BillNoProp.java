// Stand-in for the platform's BillNoProp: the bill-number field.
package kd.bos.entity.property;

public class BillNoProp extends TextProp {
}
