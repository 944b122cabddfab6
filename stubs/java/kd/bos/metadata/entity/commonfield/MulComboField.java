// Stand-in for the platform's designer MulComboField: a multi-select combo field.
package kd.bos.metadata.entity.commonfield;

public class MulComboField extends ComboField {
    private static final long serialVersionUID = 1L;
}
