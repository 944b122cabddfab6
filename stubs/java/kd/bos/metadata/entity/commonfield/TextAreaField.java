// Stand-in for the platform's designer TextAreaField: a multi-line text field.
package kd.bos.metadata.entity.commonfield;

public class TextAreaField extends TextField {
    private static final long serialVersionUID = 1L;
}
