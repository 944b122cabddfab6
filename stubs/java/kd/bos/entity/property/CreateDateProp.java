// Stand-in for the platform's CreateDateProp: the creation time field.
package kd.bos.entity.property;

public class CreateDateProp extends DateTimeProp {
}
