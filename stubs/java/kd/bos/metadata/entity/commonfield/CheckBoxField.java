// Stand-in for the platform's designer CheckBoxField: a check box (boolean) field.
package kd.bos.metadata.entity.commonfield;

public class CheckBoxField extends Field<CheckBoxField> {
    private static final long serialVersionUID = 1L;
}
