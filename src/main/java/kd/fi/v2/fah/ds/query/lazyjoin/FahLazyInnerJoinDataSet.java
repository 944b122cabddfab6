/*
 * Builds an inner join whose left side is re-queried rather than read. For each batch of rows
 * taken from the driven (right) data set, the main query runs again, filtered by that batch, and
 * its result is joined with the batch. The constructor copies the SQL segment, SQL builder and
 * batch size out of FahLazyReQueryJoinDataSetBuilder. createIterator0 then builds the two
 * providers and the join description and hands them to FahLazyReQueryRowValueIterator.
 * The row meta comes from the main provider; createTargetRowMeta starts the iteration if no
 * iterator has been created yet.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.dataset.join.InnerJoinDataSet;
import kd.bos.algo.util.Tuple2;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahJoinSQLInfo;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

/**
 * 默认只支持 左到主表 INNER JOIN 到 子表
 */
public class FahLazyInnerJoinDataSet extends InnerJoinDataSet {

    /**
     * 用于重新查询的 sql 片段
     */
    protected FahSQLScriptSegment querySegment;

    /**
     * 重新拼接查询语句的
     */
    protected IFahReQuerySQLBuilder sqlBuilderFunc;


    /**
     * Keeps the driven data set after the builder drops its own reference in finish, so
     * createChildDataProvider can still read it.
     */
    protected transient AbstractDataSet _srcDrivenDataSet_cache;


    protected String mainQueryName;
    protected String drivenQueryName;
    /**
     * 每次添加进的数字
     */
    protected int child_join_batch_size;


    /**
     * 主表输出数据集的字段
     */
    protected transient IFahReQueryDataProvider mainDataProvider;
    protected transient IFahReQuerySourceDataProvider childDataProvider;

    protected transient FahLazyReQueryJoinDataSetBuilder builder;

    /**
     * @param dummyMainDataSet
     * @param srcDrivenDataSet
     * @param builder
     */
    public FahLazyInnerJoinDataSet(AbstractDataSet dummyMainDataSet, AbstractDataSet srcDrivenDataSet, FahLazyReQueryJoinDataSetBuilder builder) {
        super(dummyMainDataSet, srcDrivenDataSet, builder);
        this.builder = builder;
        this.mainQueryName = dummyMainDataSet.getName();

        this.drivenQueryName = srcDrivenDataSet.getName();
        this.querySegment = builder.getQuerySegment();
        this.sqlBuilderFunc = builder.getQuerySqlBuilderFunc();
        // The batch size is copied here and read again in createIterator0, so a later setter call
        // affects only iterators created afterwards.
        this.child_join_batch_size = builder.getBatchSize();
        // 获取源数据集
        this._srcDrivenDataSet_cache = srcDrivenDataSet;
    }

    /**
     * 构建 join 的 sql 信息
     *
     * @param builder
     * @return
     */
    protected FahJoinSQLInfo buildJoinSQLInfo(FahLazyReQueryJoinDataSetBuilder builder) {
        List<String> selectFields = new ArrayList<>(builder.getLeftFields().length);
        for (String field : builder.getLeftFields()) {
            selectFields.add(field);
        }

        List<String[]> joinFields = new ArrayList<>(builder.getOnList().size());
        for (Tuple2<String, String> joinField : builder.getOnList()) {
            joinFields.add(new String[]{joinField.t1, joinField.t2});
        }

        // The two sides get fixed aliases. The select list is the builder's left fields, and each
        // ON pair keeps the order left field, right field.
        return new FahJoinSQLInfo("main_lazy_ds", "child_driven_ds", builder.getJoinType(), selectFields, joinFields, builder.getJoinHint());
    }

    /**
     * 给一个 转换器，主表重查
     *
     * @return
     */
    protected IFahReQueryDataProvider createMainDataProvider() {
        // The re-query filter fields are the right-hand names of the ON pairs. For example, ON
        // pairs (a, b) and (c, d) give filter fields b and d, which the iterator then looks up in
        // the driven row meta.
        String[] joinFields = new String[builder.getOnList().size()];
        int i = 0;
        for (Tuple2<String, String> joinField : builder.getOnList()) {
            joinFields[i++] = joinField.t2;
        }
        return new FahReQueryDataProvider(mainQueryName, querySegment, sqlBuilderFunc, builder.getLeftFields(), joinFields);
    }


    /**
     * 创建输入数据集数据的提供者
     *
     * @return
     */
    protected IFahReQuerySourceDataProvider createChildDataProvider() {
        // 获取父级源数据集
        AbstractDataSet dataSetSrc = this._srcDrivenDataSet_cache;
        // Reads the driven set in chunks of child_join_batch_size rows.
        return new FahReQuerySourceDataProvider(drivenQueryName, dataSetSrc, child_join_batch_size);
    }

    /**
     * 创建迭代器
     *
     * @return
     */
    @Override
    protected InnerRowIterator createIterator0() {
        // Providers are created again on every iterator creation and stored in fields, so
        // createTargetRowMeta reads the main provider of the latest iterator.
        this.mainDataProvider = createMainDataProvider();
        this.childDataProvider = createChildDataProvider();

        FahJoinSQLInfo joinSQLInfo = buildJoinSQLInfo(builder);

        // The same batch size bounds both the child chunk read and the number of rows whose keys
        // go into one re-query.
        return new FahLazyReQueryRowValueIterator(mainDataProvider, childDataProvider, joinSQLInfo, child_join_batch_size);
    }

    /**
     * @return
     */
    @Override
    public RowMeta createTargetRowMeta() {
        // todo 进行字段剪枝
        if (mainDataProvider == null) {
            // Starts the iteration: createIterator0 makes the provider, and its first re-query
            // gives the meta.
            hasNext();
        }
        return mainDataProvider.getRowMeta();
    }

    public int getChild_join_batch_size() {
        return child_join_batch_size;
    }

    public void setChild_join_batch_size(int child_join_batch_size) {
        this.child_join_batch_size = child_join_batch_size;
    }
}
