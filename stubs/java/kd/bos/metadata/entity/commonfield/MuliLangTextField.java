// Stand-in for the platform's designer MuliLangTextField: a multi-language text field.
package kd.bos.metadata.entity.commonfield;

public class MuliLangTextField extends TextField {
    private static final long serialVersionUID = 1L;
}
