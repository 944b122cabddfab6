/*
 * Produces joined rows in batches. It pulls up to cache_size rows from the child provider,
 * re-queries the main table filtered by those rows, and joins the result with the batch. It then
 * hands out the joined rows until they run out and repeats the cycle. cached_main_ds first holds
 * the re-query result and is then replaced by the join output, while cached_child_ds holds the
 * current batch wrapped as a data set. Each new batch closes the previous data sets first. close
 * releases both cached sets and the child provider.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.fi.v2.fah.ds.query.impl.common.FahRawDataToDataSetWrapper;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahJoinSQLInfo;

public class FahLazyReQueryRowValueIterator extends InnerRowIterator implements Iterator<Row>, AutoCloseable {
    /**
     * Maximum number of child rows per batch, and so the maximum number of rows whose key values
     * go into one re-query.
     */
    protected int cache_size;
    protected IFahReQueryDataProvider mainDataProvider;
    protected boolean EOF;

    protected IFahReQuerySourceDataProvider childDataProvider;

    /**
     * 主表 dataset
     */
    protected transient DataSet cached_main_ds;

    /**
     * 主表数据集结构
     */
    protected transient RowMeta cached_main_ds_row_meta;

    /**
     * join 结构
     */
    protected FahJoinSQLInfo joinSQLInfo;

    /**
     * 从表 dataset
     */
    protected transient DataSet cached_child_ds;

    /**
     * 从表过滤字段的下标
     */
    protected transient int[] child_ds_field_index;

    protected transient Object[] _cache_output_ds_row_buffer;

    /**
     * The main provider, the join info and the child provider are all required; cache_size is not
     * checked.
     */
    protected FahLazyReQueryRowValueIterator(IFahReQueryDataProvider mainDataProvider, IFahReQuerySourceDataProvider childDataProvider, FahJoinSQLInfo joinSQLInfo, int cache_size) {
        this.mainDataProvider = mainDataProvider;
        if (mainDataProvider == null) {
            throw new IllegalArgumentException("mainDataProvider can not be null");
        }
        if (joinSQLInfo == null) {
            throw new IllegalArgumentException("Join Info cannot be null");
        }
        this.joinSQLInfo = joinSQLInfo;

        this.childDataProvider = childDataProvider;
        if (childDataProvider == null) {
            throw new IllegalArgumentException("childDataProvider can not be null");
        }
        this.cache_size = cache_size;
    }


    /**
     * 是否有下个
     *
     * @return
     */
    @Override
    public boolean _hasNext() {
        if (EOF) {
            return Boolean.FALSE;
        }
        // Rows left in the current joined batch are served first; a new batch is loaded only when
        // the current one is drained.
        if (cached_main_ds != null && cached_main_ds.hasNext()) {
            return Boolean.TRUE;
        }
        // A new batch replaces the previous one, so rows are never revisited.
        while (move_next_batch()) {
            if (cached_main_ds != null && cached_main_ds.hasNext()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }


    /**
     * 读取下一批从表数据，重查主表并与之 join
     *
     * @return
     */
    protected boolean move_next_batch() {
        // A null or empty child batch means the child provider is drained, which ends iteration.
        // A batch whose re-query finds no rows is passed over for the next one.
        List<Object[]> childData;
        do {
            childData = refetch_child_ds_data();
            if (childData == null || childData.isEmpty()) {
                return Boolean.FALSE;
            }
        } while (!requery_main_ds(childData));


        if (joinSQLInfo != null) {
            // Joins the newly re-queried main rows (left) with the current child batch (right),
            // keeping only the main provider's select fields. The join type and hint come from the
            // outer join.
            JoinDataSet joinDataSet = cached_main_ds.join(cached_child_ds, joinSQLInfo.getJoinType(), joinSQLInfo.getJoinHint()).select(mainDataProvider.getSelectFields());
            for (String[] joinFields : joinSQLInfo.getJoinFields()) {
                joinDataSet.on(joinFields[0], joinFields[1]);
            }
            // The join output replaces the re-query result in this field, so _next reads joined
            // rows.
            cached_main_ds = joinDataSet.finish();
        }


        return Boolean.TRUE;
    }


    /**
     * 下个对象
     *
     * @return
     */
    @Override
    public Row _next() {
        // hasNext loads the next batch when the current one is drained, so _next works without a
        // prior hasNext call.
        if (hasNext()) {
            return cached_main_ds.next();
        }
        throw new NoSuchElementException("No more elements!");
    }


    /**
     * 从从表数据源读取下一批数据
     */
    protected List<Object[]> refetch_child_ds_data() {
        // 1. 刷新行，需要关闭子游标
        safe_close(cached_child_ds);


        // Returning null signals that no child rows remain; move_next_batch treats null and an
        // empty list the same way.
        if (!childDataProvider.hasNext()) {
            return null;
        }

        List<Object[]> batchData = childDataProvider.getBatchData(cache_size);
        if (batchData == null || batchData.isEmpty()) {
            return null;
        }

        // 构建包装类 这个用来拿 rowMeta
        if (child_ds_field_index == null) {
            // Computed once, from the first batch. For each filter field of the main re-query it
            // records that field's position in a child row. For example, filter fields [b, d] over
            // child fields [a, b, c, d] give indexes [1, 3].
            RowMeta rowMeta = childDataProvider.getRowMeta();
            this.child_ds_field_index = new int[mainDataProvider.getFilterFields().length];
            int i = 0;
            for (String fieldName : mainDataProvider.getFilterFields()) {
                child_ds_field_index[i++] = rowMeta.getFieldIndex(fieldName);
            }
        }

        // Wraps the raw rows with the child row meta so the batch can take part in a DataSet join.
        this.cached_child_ds = new FahRawDataToDataSetWrapper(childDataProvider.getAlgoKey(), batchData, childDataProvider.getRowMeta());

        return batchData;
    }


    /**
     * 从表的字段生成后，创建 query ? in (?,?,?)
     *
     * @return
     */
    protected boolean requery_main_ds(List<Object[]> batchData) {
        // 1. 刷新行，需要关闭主游标
        safe_close(cached_main_ds);
        // The index array tells the SQL builder which columns of each child row hold the key
        // values for the filter.
        this.cached_main_ds = mainDataProvider.queryDataSet(batchData, get_child_ds_field_index());
        // The fresh result is checked with hasNext right away, so an empty re-query counts as a
        // batch without matches.
        if (cached_main_ds == null || (!cached_main_ds.hasNext())) {
            return Boolean.FALSE;
        }
        cached_main_ds_row_meta = cached_main_ds.getRowMeta();
        return Boolean.TRUE;
    }

    /**
     * Same lazy lookup as in refetch_child_ds_data, so the indexes exist whichever of the two
     * methods runs first.
     */
    protected int[] get_child_ds_field_index() {
        if (child_ds_field_index == null) {
            RowMeta rowMeta = childDataProvider.getRowMeta();
            this.child_ds_field_index = new int[mainDataProvider.getFilterFields().length];
            int i = 0;
            for (String fieldName : mainDataProvider.getFilterFields()) {
                child_ds_field_index[i++] = rowMeta.getFieldIndex(fieldName);
            }
        }
        return child_ds_field_index;
    }

    @Override
    public void close() {
        // Closing the child provider also closes the driven data set it reads from.
        safe_close(cached_main_ds);
        cached_main_ds_row_meta = null;
        safe_close(cached_child_ds);
        safe_close(childDataProvider);
    }

    /**
     * Exceptions from close are swallowed, so one failing resource does not stop the others from
     * being closed.
     */
    protected void safe_close(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
