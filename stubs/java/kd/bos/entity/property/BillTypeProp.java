// Stand-in for the platform's BillTypeProp: a bill-type reference.
package kd.bos.entity.property;

public class BillTypeProp extends BasedataProp {
    public BillTypeProp() {
        setBaseEntityId("bos_billtype");
    }
}
