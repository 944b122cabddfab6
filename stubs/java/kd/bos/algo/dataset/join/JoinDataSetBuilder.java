// Stand-in for the platform's JoinDataSetBuilder: collects the two sides, join type, hint, ON pairs and output fields; finish() builds the join.
package kd.bos.algo.dataset.join;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.util.Tuple2;

public class JoinDataSetBuilder implements JoinDataSet {
    private final AbstractDataSet left;
    private final AbstractDataSet right;
    private final JoinType joinType;
    private final JoinHint joinHint;
    private final List<Tuple2<String, String>> onList = new ArrayList<>();
    private String[] leftFields;
    private String[] rightFields;

    public JoinDataSetBuilder(AbstractDataSet left, AbstractDataSet right, JoinType joinType, JoinHint joinHint) {
        this.left = left;
        this.right = right;
        this.joinType = joinType == null ? JoinType.INNER : joinType;
        this.joinHint = joinHint;
    }

    @Override
    public JoinDataSet on(String leftField, String rightField) {
        onList.add(new Tuple2<>(leftField, rightField));
        return this;
    }

    /** Output fields; a name missing on the left side is looked up on the right side. */
    @Override
    public JoinDataSet select(String[] leftFields) {
        this.leftFields = leftFields;
        this.rightFields = new String[0];
        return this;
    }

    @Override
    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        this.leftFields = leftFields;
        this.rightFields = rightFields;
        return this;
    }

    @Override
    public DataSet finish() {
        return new InnerJoinDataSet(left, right, this);
    }

    public List<Tuple2<String, String>> getOnList() {
        return onList;
    }

    /** Selected fields, or null when select was never called (then all fields of both sides are output). */
    public String[] getLeftFields() {
        return leftFields;
    }

    public String[] getRightFields() {
        return rightFields;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public JoinHint getJoinHint() {
        return joinHint;
    }
}
