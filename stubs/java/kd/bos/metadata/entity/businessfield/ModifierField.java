// Stand-in for the platform's designer ModifierField: the modifier field of a bill.
package kd.bos.metadata.entity.businessfield;

public class ModifierField extends UserField {
    private static final long serialVersionUID = 1L;
}
