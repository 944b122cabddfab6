// Stand-in for the platform's TimeProp: a time-of-day field.
package kd.bos.entity.property;

public class TimeProp extends FieldProp {
    public TimeProp() {
        setPropertyType(Integer.class);
    }
}
