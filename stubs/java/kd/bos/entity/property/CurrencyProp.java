// Stand-in for the platform's CurrencyProp: a currency reference.
package kd.bos.entity.property;

public class CurrencyProp extends BasedataProp {
    public CurrencyProp() {
        setBaseEntityId("bd_currency");
    }
}
