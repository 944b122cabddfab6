// Stand-in for the platform's PeriodProp: an accounting-period reference.
package kd.bos.entity.property;

public class PeriodProp extends BasedataProp {
    public PeriodProp() {
        setBaseEntityId("bd_period");
    }
}
