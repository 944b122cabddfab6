// Stand-in for the platform's designer UserField: a user field.
package kd.bos.metadata.entity.businessfield;

public class UserField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
