/*
 * Runs the main query again for a batch of child rows. queryDataSet asks the SQL builder for a
 * statement and its parameters, built from the stored segment, the filter fields and the key
 * values taken from the batch. It then executes that statement on the segment's database route.
 * The row meta of the first result is cached and returned by getRowMeta, so getRowMeta returns
 * null until a query has run. selectFields play no part in the query; the iterator uses them to
 * pick the join output columns.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.RowMeta;
import kd.bos.db.FahDB;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

public class FahReQueryDataProvider implements IFahReQueryDataProvider {
    protected String algoKey;
    protected FahSQLScriptSegment querySegment;
    protected IFahReQuerySQLBuilder querySqlBuilderFunc;
    protected String[] selectFields;
    protected String[] filterFields;

    protected RowMeta _cache_dataSet_rowMeta;

    public FahReQueryDataProvider(String algoKey, FahSQLScriptSegment querySegment, IFahReQuerySQLBuilder querySqlBuilderFunc, String[] selectFields, String[] filterFields) {
        this.algoKey = algoKey;
        this.querySegment = querySegment;
        this.querySqlBuilderFunc = querySqlBuilderFunc;
        this.selectFields = selectFields;
        this.filterFields = filterFields;
    }

    @Override
    public DataSet queryDataSet(List<Object[]> filterFieldValues, int[] filterFieldIndexes) {
        // Uses the builder's four-argument default, which first renders the segment into its final
        // SQL and parameter array.
        PairTuple<String, Object[]> queryInfo = querySqlBuilderFunc.buildReQuerySQL(querySegment, filterFields, filterFieldValues, filterFieldIndexes);
        // A null from the builder means no query is run for this batch, and the iterator treats
        // the null result like an empty one.
        if (queryInfo == null) {
            return null;
        }
        // algoKey names the resulting data set; the route comes from the same segment that the SQL
        // was built from.
        DataSet dataSet = FahDB.queryDataSet(algoKey, querySegment.getDbRoute(), queryInfo.getKey(), queryInfo.getValue());
        // Only the first result's meta is kept; later batches re-run the same segment.
        if (_cache_dataSet_rowMeta == null) {
            _cache_dataSet_rowMeta = dataSet.getRowMeta();
        }
        return dataSet;
    }

    @Override
    public String getAlgoKey() {
        return algoKey;
    }

    @Override
    public String[] getSelectFields() {
        return selectFields;
    }

    @Override
    public String[] getFilterFields() {
        return filterFields;
    }

    @Override
    public RowMeta getRowMeta() {
        return _cache_dataSet_rowMeta;
    }

    public void setAlgoKey(String algoKey) {
        this.algoKey = algoKey;
    }

    public FahSQLScriptSegment getQuerySegment() {
        return querySegment;
    }

    public void setQuerySegment(FahSQLScriptSegment querySegment) {
        this.querySegment = querySegment;
    }

    public IFahReQuerySQLBuilder getQuerySqlBuilderFunc() {
        return querySqlBuilderFunc;
    }

    public void setSelectFields(String[] selectFields) {
        this.selectFields = selectFields;
    }

    public void setFilterFields(String[] filterFields) {
        this.filterFields = filterFields;
    }
}
