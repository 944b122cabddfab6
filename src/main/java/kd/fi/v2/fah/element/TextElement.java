/*
 * Text column: a text field of the given maximum length (50 unless given) and edit style.
 */
package kd.fi.v2.fah.element;

import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.commonfield.TextField;

public class TextElement extends SimpleFieldElement {
    private static final long serialVersionUID = 22L;
    /**
     * Used as the field's maximum length; stays 50 unless the five- or six-argument constructor
     * sets it.
     */
    private int maxLength = 50;
    /**
     * Left at the int default 0, which the six-argument constructor's doc names plain entry,
     * unless that constructor sets it.
     */
    private int editStyle;

    public TextElement(String name, String displayName, String parentName, boolean isMustInput) {
        // Text columns are always created enabled: the trailing true is the isEnable flag.
        super(name, displayName, parentName, isMustInput, true);
    }

    public TextElement(String name, String displayName, String parentName, boolean isMustInput, int maxLength) {
        this(name, displayName, parentName, isMustInput);
        this.maxLength = maxLength;
    }

    /**
     * @param editStyle 0 普通录入, 1 按钮编辑
     */
    public TextElement(String name, String displayName, String parentName, boolean isMustInput, int maxLength, int editStyle) {
        this(name, displayName, parentName, isMustInput, maxLength);
        this.editStyle = editStyle;
    }

    @Override
    protected TextField _getField() {
        TextField field = new TextField();
        // The shared settings go first, then the text-specific length and edit style are added on
        // top.
        _updateField(field);
        field.setMaxLength(maxLength);
        field.setEditStyle(editStyle);
        return field;
    }

    @Override
    protected TextProp _getProperty() {
        TextProp prop = new TextProp();
        // The property gets only the shared settings, so the maximum length is set on the designer
        // field, not here.
        _updateProp(prop);
        return prop;
    }
}
