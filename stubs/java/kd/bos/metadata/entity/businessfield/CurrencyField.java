// Stand-in for the platform's designer CurrencyField: a currency field.
package kd.bos.metadata.entity.businessfield;

public class CurrencyField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
