// Stand-in for the platform's designer SupplierField: a supplier field.
package kd.bos.ext.bd.metadata.field;

import kd.bos.metadata.entity.businessfield.BasedataField;

public class SupplierField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
