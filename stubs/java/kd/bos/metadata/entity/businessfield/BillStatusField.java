// Stand-in for the platform's designer BillStatusField: the bill status field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.ComboField;

public class BillStatusField extends ComboField {
    private static final long serialVersionUID = 1L;
}
