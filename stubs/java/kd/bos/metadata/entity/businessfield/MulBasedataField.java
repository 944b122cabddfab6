// Stand-in for the platform's designer MulBasedataField: a base-data field that holds several references.
package kd.bos.metadata.entity.businessfield;

public class MulBasedataField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
