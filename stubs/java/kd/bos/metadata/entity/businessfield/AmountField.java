// Stand-in for the platform's designer AmountField: an amount field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.DecimalField;

public class AmountField extends DecimalField {
    private static final long serialVersionUID = 1L;
}
