// Stand-in for the platform's designer DateTimeField: a date-time field.
package kd.bos.metadata.entity.commonfield;

public class DateTimeField extends DateField {
    private static final long serialVersionUID = 1L;
}
