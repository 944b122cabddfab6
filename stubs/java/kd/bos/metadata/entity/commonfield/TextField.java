// Stand-in for the platform's designer TextField: a text field with a maximum length and edit style (0 plain input, 1 button edit).
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field<TextField> {
    private static final long serialVersionUID = 1L;
    protected int maxLength = 50;
    protected int editStyle;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getEditStyle() {
        return editStyle;
    }

    public void setEditStyle(int editStyle) {
        this.editStyle = editStyle;
    }
}
