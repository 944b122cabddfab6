// Stand-in for the platform's designer IntegerField: an integer field.
package kd.bos.metadata.entity.commonfield;

public class IntegerField extends DecimalField {
    private static final long serialVersionUID = 1L;
}
