/*
 * Describes one join between two data sets of an execution plan, each named by the key of its SQL
 * segment, using the platform algo JoinType and JoinHint. It is a serializable value holder. The
 * constructors replace a null join type with INNER and a null hint with a new JoinHint, so those
 * getters do not return null, while the select and join field lists are stored as passed.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.io.Serializable;
import java.util.List;

import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;

/**
 * One data set join of an execution plan: the left and right SQL segment keys, the join type and
 * hint, the output fields and the (left field, right field) pairs to join on.
 */
public class FahJoinSQLInfo implements Serializable {

    protected String leftSQLSegmentKey;
    protected String rightSQLSegmentKey;
    protected JoinType joinType;
    protected List<String> selectFields;
    /**
     * Each array pairs a field of the left data set with one of the right; the array length is not
     * checked here.
     */
    protected List<String[]> joinFields;
    protected JoinHint joinHint;

    public FahJoinSQLInfo(String leftSQLSegmentKey, String rightSQLSegmentKey, JoinType joinType,
                          List<String> selectFields, List<String[]> joinFields) {
        // Passes no hint, so the full constructor gives this join a new default JoinHint.
        this(leftSQLSegmentKey, rightSQLSegmentKey, joinType, selectFields, joinFields, null);
    }

    public FahJoinSQLInfo(String leftSQLSegmentKey, String rightSQLSegmentKey, JoinType joinType,
                          List<String> selectFields, List<String[]> joinFields, JoinHint joinHint) {
        this.leftSQLSegmentKey = leftSQLSegmentKey;
        this.rightSQLSegmentKey = rightSQLSegmentKey;
        this.joinType = joinType == null ? JoinType.INNER : joinType;
        this.selectFields = selectFields;
        this.joinFields = joinFields;
        this.joinHint = joinHint == null ? new JoinHint() : joinHint;
    }

    public String getLeftSQLSegmentKey() {
        return leftSQLSegmentKey;
    }

    public String getRightSQLSegmentKey() {
        return rightSQLSegmentKey;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public List<String> getSelectFields() {
        return selectFields;
    }

    public List<String[]> getJoinFields() {
        return joinFields;
    }

    public JoinHint getJoinHint() {
        return joinHint;
    }

    @Override
    public String toString() {
        return leftSQLSegmentKey + ' ' + joinType + " join " + rightSQLSegmentKey;
    }
}
