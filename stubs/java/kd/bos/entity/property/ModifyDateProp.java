// Stand-in for the platform's ModifyDateProp: the modification time field.
package kd.bos.entity.property;

public class ModifyDateProp extends DateTimeProp {
}
