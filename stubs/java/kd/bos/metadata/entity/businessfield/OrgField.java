// Stand-in for the platform's designer OrgField: an organisation field.
package kd.bos.metadata.entity.businessfield;

public class OrgField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
