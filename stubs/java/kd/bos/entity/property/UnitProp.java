// Stand-in for the platform's UnitProp: a measure-unit reference.
package kd.bos.entity.property;

public class UnitProp extends BasedataProp {
    public UnitProp() {
        setBaseEntityId("bd_measureunits");
    }
}
