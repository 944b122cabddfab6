// Stand-in for the platform's designer PriceField: a price field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.DecimalField;

public class PriceField extends DecimalField {
    private static final long serialVersionUID = 1L;
}
