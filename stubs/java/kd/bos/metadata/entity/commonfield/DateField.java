// Stand-in for the platform's designer DateField: a date field with its display format.
package kd.bos.metadata.entity.commonfield;

public class DateField extends Field<DateField> {
    private static final long serialVersionUID = 1L;
    protected String dateFormat;

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
