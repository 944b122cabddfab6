// Stand-in for the platform's designer TimeRangeField: a time range field.
package kd.bos.metadata.entity.commonfield;

public class TimeRangeField extends TimeField {
    private static final long serialVersionUID = 1L;
}
