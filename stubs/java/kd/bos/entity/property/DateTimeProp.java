// Stand-in for the platform's DateTimeProp: a date-time field.
package kd.bos.entity.property;

public class DateTimeProp extends DateProp {
}
