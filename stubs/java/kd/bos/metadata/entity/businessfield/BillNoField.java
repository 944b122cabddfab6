// Stand-in for the platform's designer BillNoField: the bill number field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.TextField;

public class BillNoField extends TextField {
    private static final long serialVersionUID = 1L;
}
