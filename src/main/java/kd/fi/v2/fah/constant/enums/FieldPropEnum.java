/*
 * Names of the designer field properties a form field feature can set; getNumber is the property
 * name, which is also the feature name stored in the field configuration.
 */
package kd.fi.v2.fah.constant.enums;

public enum FieldPropEnum {
    DEFVALUE("defValue"),
    DEFVALUEDESIGN("defValueDesign"),
    SCALE("scale"),
    MAXLENGTH("maxLength"),
    DATEFORMAT("dateFormat");

    private final String number;

    FieldPropEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
