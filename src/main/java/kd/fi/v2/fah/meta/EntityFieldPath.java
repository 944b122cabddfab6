/*
 * A full field path of an entity (for example "entry.subentry.qty") with the positions of its
 * pieces and the select fields a query needs for it (main key, entry keys, the field).
 * getEntityQueryPath gives the last piece of a kind: the leaf entry for Entry_Type, the field for
 * ValueField_Type.
 */
package kd.fi.v2.fah.meta;

import java.io.Serializable;

import kd.fi.v2.fah.meta.enums.FieldPathTypeEnum;

public class EntityFieldPath implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String fullPath;
    private final FieldMetaPos metaPos;
    private String[] parentSelectFields;

    public EntityFieldPath(String fullPath, FieldMetaPos metaPos) {
        this.fullPath = fullPath;
        this.metaPos = metaPos;
    }

    /** The text of the last piece of that kind, or null when the path has none. */
    public String getEntityQueryPath(FieldPathTypeEnum pathType) {
        int[] pos = metaPos == null || fullPath == null ? null : metaPos.getLastPos(pathType);
        if (pos == null || pos[1] > fullPath.length()) {
            return null;
        }
        return fullPath.substring(pos[0], pos[1]);
    }

    public String getFullPath() {
        return fullPath;
    }

    public FieldMetaPos getMetaPos() {
        return metaPos;
    }

    public String[] getParentSelectFields() {
        return parentSelectFields;
    }

    public void setParentSelectFields(String[] parentSelectFields) {
        this.parentSelectFields = parentSelectFields;
    }
}
