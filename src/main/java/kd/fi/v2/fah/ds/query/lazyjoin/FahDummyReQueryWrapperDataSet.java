/*
 * Stands in for a main data set that is never read row by row; it only carries a SQL segment, a
 * re-query builder and a batch size into a join. Calling join passes these to
 * FahLazyReQueryJoinDataSetBuilder, and the resulting join re-runs the main query for each batch
 * of right-side rows. Row metadata has to be supplied through setDummyRowMeta, because
 * createTargetRowMeta just returns what was stored there.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.DataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.env.jvm.JvmEnvironment;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

/**
 * 占位的
 */
public class FahDummyReQueryWrapperDataSet extends AbstractDataSet {
    /**
     * 用于二传的 querySegs
     */
    protected FahSQLScriptSegment querySegment;
    /**
     * Builds the re-query SQL for each batch; it is handed to the join builder unchanged.
     */
    protected IFahReQuerySQLBuilder reQuerySQLBuilder;

    protected int batchSize;

    public FahDummyReQueryWrapperDataSet(String algoName, FahSQLScriptSegment querySegment, IFahReQuerySQLBuilder reQuerySQLBuilder) {
        // Defaults to 999 right-side rows per re-query batch.
        this(algoName, querySegment, reQuerySQLBuilder, 999);
    }

    /**
     * @param algoName
     * @param querySegment
     * @param reQuerySQLBuilder
     * @param batchSize
     */
    public FahDummyReQueryWrapperDataSet(String algoName, FahSQLScriptSegment querySegment, IFahReQuerySQLBuilder reQuerySQLBuilder, int batchSize) {
        super(algoName, new JvmEnvironment(new AlgoConfig(algoName)));
        this.querySegment = querySegment;
        this.reQuerySQLBuilder = reQuerySQLBuilder;
        this.batchSize = batchSize;
    }

    @Override
    public JoinDataSet join(DataSet rightDataSet, JoinType type, JoinHint hint) {
        checkClosed();
        if (hint == null) {
            hint = new JoinHint();
        }
        // The right set is cast to AbstractDataSet, so only data sets of that kind can be joined.
        // A null hint has already been replaced with an empty JoinHint at this point.
        return new FahLazyReQueryJoinDataSetBuilder(this, (AbstractDataSet) rightDataSet, type, hint, querySegment, reQuerySQLBuilder, batchSize);
    }

    @Override
    protected RowMeta createTargetRowMeta() {
        // Returns whatever setDummyRowMeta stored, which is null before it is called.
        return rowMeta;
    }

    /**
     * Nothing to release, since this set never opens a cursor.
     */
    @Override
    public void realClose() {
    }

    /**
     * 设置假的对象,用来计算其他的元数据信息
     *
     * @param rowMeta
     */
    public void setDummyRowMeta(RowMeta rowMeta) {
        // Gives the join column metadata for the left side without running the main query.
        this.rowMeta = rowMeta;
    }

    @Override
    protected InnerRowIterator createIterator() {
        // Rows of the left side only come out of the lazy join, never from this set directly.
        throw new UnsupportedOperationException("Dummy DataSet Not supported createIterator.");
    }

}
