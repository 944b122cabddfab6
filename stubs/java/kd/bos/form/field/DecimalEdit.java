// Stand-in for the platform's DecimalEdit: runtime edit of a number field.
package kd.bos.form.field;

public class DecimalEdit extends FieldEdit {
    private int summary;

    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }
}
