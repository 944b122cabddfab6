// Stand-in for the platform's PriceProp: a price field.
package kd.bos.entity.property;

public class PriceProp extends DecimalProp {
}
