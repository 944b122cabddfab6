// Stand-in for the platform's designer QtyField: a quantity field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.DecimalField;

public class QtyField extends DecimalField {
    private static final long serialVersionUID = 1L;
}
