// Stand-in for the platform's algo JoinDataSet: declares ON pairs and output fields of a join, finish() runs it.
package kd.bos.algo;

public interface JoinDataSet {

    JoinDataSet on(String leftField, String rightField);

    JoinDataSet select(String[] leftFields);

    JoinDataSet select(String[] leftFields, String[] rightFields);

    DataSet finish();
}
