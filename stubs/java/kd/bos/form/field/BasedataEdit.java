// Stand-in for the platform's BasedataEdit: runtime edit of a base-data (F7) field.
package kd.bos.form.field;

public class BasedataEdit extends FieldEdit {
    private String displayProp;
    private boolean f7MultipleSelect;
    private boolean f7BatchFill;

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public boolean isF7MultipleSelect() {
        return f7MultipleSelect;
    }

    public void setF7MultipleSelect(boolean f7MultipleSelect) {
        this.f7MultipleSelect = f7MultipleSelect;
    }

    public boolean isF7BatchFill() {
        return f7BatchFill;
    }

    public void setF7BatchFill(boolean f7BatchFill) {
        this.f7BatchFill = f7BatchFill;
    }
}
