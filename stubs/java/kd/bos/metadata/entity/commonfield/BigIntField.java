// Stand-in for the platform's designer BigIntField: a long integer field.
package kd.bos.metadata.entity.commonfield;

public class BigIntField extends IntegerField {
    private static final long serialVersionUID = 1L;
}
