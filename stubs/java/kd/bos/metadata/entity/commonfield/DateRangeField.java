// Stand-in for the platform's designer DateRangeField: a date range field.
package kd.bos.metadata.entity.commonfield;

public class DateRangeField extends DateTimeField {
    private static final long serialVersionUID = 1L;
}
