// Stand-in for the platform's designer AccountField: an account field.
package kd.bos.ext.fi.metadata.field;

import kd.bos.metadata.entity.businessfield.BasedataField;

public class AccountField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
