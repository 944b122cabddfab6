// Stand-in for the platform's designer BillTypeField: a bill type field.
package kd.bos.metadata.entity.businessfield;

public class BillTypeField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
