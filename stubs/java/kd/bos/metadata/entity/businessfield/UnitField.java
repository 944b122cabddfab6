// Stand-in for the platform's designer UnitField: a measure unit field.
package kd.bos.metadata.entity.businessfield;

public class UnitField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
