/*
 * Where the pieces of a full field path are: one (kind, {start, end}) pair per piece, with the
 * character offsets of the piece in the path text.
 */
package kd.fi.v2.fah.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.meta.enums.FieldPathTypeEnum;

public class FieldMetaPos implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<PairTuple<FieldPathTypeEnum, int[]>> segmentPos;

    public FieldMetaPos(List<PairTuple<FieldPathTypeEnum, int[]>> segmentPos) {
        this.segmentPos = segmentPos == null ? new ArrayList<>() : segmentPos;
    }

    public List<PairTuple<FieldPathTypeEnum, int[]>> getSegmentPos() {
        return segmentPos;
    }

    /** The {start, end} offsets of the last piece of that kind, or null. */
    public int[] getLastPos(FieldPathTypeEnum type) {
        int[] pos = null;
        for (PairTuple<FieldPathTypeEnum, int[]> p : segmentPos) {
            if (p.getKey() == type) {
                pos = p.getValue();
            }
        }
        return pos;
    }
}
