/*
 * One segment of a field path: its text, its kind and the metadata it was resolved to (not
 * serialized). Segments are equal when text and kind are; they sort by kind (root entity, entry,
 * base-data field, value field), keeping the order within a kind.
 */
package kd.fi.v2.fah.meta;

import java.io.Serializable;
import java.util.Objects;

import kd.bos.dataentity.metadata.IMetadata;
import kd.fi.v2.fah.meta.enums.FieldPathSegmentTypeEnum;

public class FieldPathSegInfo implements Comparable<FieldPathSegInfo>, Serializable {

    private static final long serialVersionUID = 1L;

    private String seg;
    private FieldPathSegmentTypeEnum segType;
    private transient IMetadata _ref_meta_cache;

    public FieldPathSegInfo() {
    }

    public FieldPathSegInfo(String seg, FieldPathSegmentTypeEnum segType) {
        this.seg = seg;
        this.segType = segType;
    }

    public FieldPathSegInfo(String seg, FieldPathSegmentTypeEnum segType, IMetadata refMeta) {
        this(seg, segType);
        this._ref_meta_cache = refMeta;
    }

    public String getSeg() {
        return seg;
    }

    public void setSeg(String seg) {
        this.seg = seg;
    }

    public FieldPathSegmentTypeEnum getSegType() {
        return segType;
    }

    public void setSegType(FieldPathSegmentTypeEnum segType) {
        this.segType = segType;
    }

    public IMetadata get_ref_meta_cache() {
        return _ref_meta_cache;
    }

    @Override
    public int compareTo(FieldPathSegInfo o) {
        return Integer.compare(segType.getCode(), o.segType.getCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldPathSegInfo)) {
            return false;
        }
        FieldPathSegInfo that = (FieldPathSegInfo) o;
        return Objects.equals(seg, that.seg) && segType == that.segType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(seg, segType);
    }

    @Override
    public String toString() {
        return seg + ":" + segType;
    }
}
