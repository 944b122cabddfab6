// Stand-in for the platform's designer LargeTextField: a large text field.
package kd.bos.metadata.entity.commonfield;

public class LargeTextField extends TextField {
    private static final long serialVersionUID = 1L;
}
