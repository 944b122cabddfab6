// Stand-in for the platform's SupplierProp: a reference to a supplier.
package kd.bos.ext.bd.entity.property;

import kd.bos.entity.property.BasedataProp;

public class SupplierProp extends BasedataProp {
    public SupplierProp() {
        setBaseEntityId("bd_supplier");
    }
}
