/*
 * Kinds of the pieces of a field path: the root entity, an entry, a base-data field and the
 * value field. The codes are the same as those of FieldPathSegmentTypeEnum.
 */
package kd.fi.v2.fah.meta.enums;

public enum FieldPathTypeEnum {
    Root_Entity_Type(0),
    Entry_Type(1),
    BaseProp_Type(2),
    ValueField_Type(3);

    private final int code;

    FieldPathTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type with that code, or null. */
    public static FieldPathTypeEnum getByCode(int code) {
        for (FieldPathTypeEnum t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
