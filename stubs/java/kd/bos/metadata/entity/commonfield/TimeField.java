// Stand-in for the platform's designer TimeField: a time field.
package kd.bos.metadata.entity.commonfield;

public class TimeField extends Field<TimeField> {
    private static final long serialVersionUID = 1L;
}
