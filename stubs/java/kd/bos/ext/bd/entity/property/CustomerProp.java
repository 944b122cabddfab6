// Stand-in for the platform's CustomerProp: a reference to a customer.
package kd.bos.ext.bd.entity.property;

import kd.bos.entity.property.BasedataProp;

public class CustomerProp extends BasedataProp {
    public CustomerProp() {
        setBaseEntityId("bd_customer");
    }
}
