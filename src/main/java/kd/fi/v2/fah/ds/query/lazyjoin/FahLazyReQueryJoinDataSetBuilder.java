/*
 * Holds what the lazy join needs beyond the usual join settings: the SQL segment of the main
 * query, the function that rebuilds it for a batch, and the batch size.
 * FahDummyReQueryWrapperDataSet.join creates this builder. ON pairs and select fields are added
 * through the inherited builder methods, and finish turns everything into a
 * FahLazyInnerJoinDataSet.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.join.JoinDataSetBuilder;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

/**
 * 主要是存储 join 相关的信息
 */
public class FahLazyReQueryJoinDataSetBuilder extends JoinDataSetBuilder {
    /**
     * SQL 片段
     */
    protected FahSQLScriptSegment querySegment;

    /**
     * 创建 mainDataSet 的 sql 查询函数
     * ReQueryFunction
     */
    protected IFahReQuerySQLBuilder querySqlBuilderFunc;

    /**
     * The placeholder left side, held only until finish runs.
     */
    protected transient AbstractDataSet dummyMainDataSet;

    /**
     * 非惰性加载的 dataset
     */
    protected transient AbstractDataSet srcDrivenDataSet;

    /**
     * Maximum number of driven rows per re-query, passed through to the join data set.
     */
    protected int batchSize;


    public FahLazyReQueryJoinDataSetBuilder(AbstractDataSet left, AbstractDataSet right, JoinType joinType, JoinHint joinHint, FahSQLScriptSegment querySegment, IFahReQuerySQLBuilder querySqlBuilderFunc, int batchSize) {
        super(left, right, joinType, joinHint);
        this.dummyMainDataSet = left;
        this.srcDrivenDataSet = right;
        this.querySegment = querySegment;
        this.querySqlBuilderFunc = querySqlBuilderFunc;
        this.batchSize = batchSize;
    }


    /**
     * 结束，构造新的数据集
     *
     * @return
     */
    @Override
    public DataSet finish() {
        try {
            // Calls hasNext on the driven set before the join data set is built; the result of the
            // call is ignored.
            srcDrivenDataSet.hasNext();
            return new FahLazyInnerJoinDataSet(dummyMainDataSet, srcDrivenDataSet, this);
        } finally {
            // Both references are cleared even if construction throws, so after finish the two
            // data set getters return null.
            dummyMainDataSet = null;
            srcDrivenDataSet = null;
        }
    }

    public FahSQLScriptSegment getQuerySegment() {
        return querySegment;
    }

    public IFahReQuerySQLBuilder getQuerySqlBuilderFunc() {
        return querySqlBuilderFunc;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public AbstractDataSet getDummyMainDataSet() {
        return dummyMainDataSet;
    }

    public AbstractDataSet getSrcDrivenDataSet() {
        return srcDrivenDataSet;
    }
}
