// Stand-in for the platform's designer PeriodField: a period field.
package kd.bos.metadata.entity.businessfield;

public class PeriodField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
