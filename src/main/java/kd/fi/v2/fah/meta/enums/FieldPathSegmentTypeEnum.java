/*
 * Kinds of the segments of a parsed field path (same codes as FieldPathTypeEnum).
 */
package kd.fi.v2.fah.meta.enums;

public enum FieldPathSegmentTypeEnum {
    Root_Entity_Type(0),
    Entry_Type(1),
    BaseProp_Type(2),
    ValueField_Type(3);

    private final int code;

    FieldPathSegmentTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
