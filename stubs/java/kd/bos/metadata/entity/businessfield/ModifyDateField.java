// Stand-in for the platform's designer ModifyDateField: the modification date field of a bill.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.DateTimeField;

public class ModifyDateField extends DateTimeField {
    private static final long serialVersionUID = 1L;
}
