/*
 * Defines how the main query is re-run. queryDataSet takes child rows plus the positions of the
 * columns that hold key values, and getRowMeta describes the result columns.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.RowMeta;

/**
 * 重新查询数据集的 provider
 */
public interface IFahReQueryDataProvider {
    /**
     * 算法名称
     *
     * @return
     */
    public String getAlgoKey();

    /**
     * Columns kept in the join output.
     */
    public String[] getSelectFields();

    /**
     * Main-table fields filtered by child key values, in the same order as the index array passed
     * to queryDataSet.
     */
    public String[] getFilterFields();

    /**
     * 查查询语句
     *
     * @param filterFieldValues
     * @param filterFieldIndexes
     * @return
     */
    public DataSet queryDataSet(List<Object[]> filterFieldValues,
                                int[] filterFieldIndexes);

    /**
     * 数据结构
     *
     * @return
     */
    public RowMeta getRowMeta();


}
