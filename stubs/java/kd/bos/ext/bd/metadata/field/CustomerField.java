// Stand-in for the platform's designer CustomerField: a customer field.
package kd.bos.ext.bd.metadata.field;

import kd.bos.metadata.entity.businessfield.BasedataField;

public class CustomerField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
