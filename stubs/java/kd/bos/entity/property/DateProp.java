// Stand-in for the platform's DateProp: a date field.
package kd.bos.entity.property;

public class DateProp extends FieldProp {
    public DateProp() {
        setPropertyType(java.util.Date.class);
    }
}
