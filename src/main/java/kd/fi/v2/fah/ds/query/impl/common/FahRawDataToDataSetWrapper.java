/*
 * Holds rows in memory as Object arrays and exposes them as an algo DataSet, each with its own JVM
 * environment configured under the dataset name. create drains a source DataSet into such a list.
 * createIterator, which AbstractDataSet calls, replays that list through
 * FahSimpleDataSetRowIterator using a RowMeta derived from the stored IQueryResultMeta.
 * FahSerializableDataSet captures the same list and meta by reference to rebuild a wrapper later,
 * so both see any change to the list.
 */
package kd.fi.v2.fah.ds.query.impl.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.env.jvm.JvmEnvironment;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultMeta;

public class FahRawDataToDataSetWrapper extends AbstractDataSet implements Serializable {
    protected IQueryResultMeta rowMeta;
    protected List<Object[]> srcDataList;

    public FahRawDataToDataSetWrapper(String name, List<Object[]> srcDataList, IQueryResultMeta rowMeta) {
        super(name, new JvmEnvironment(new AlgoConfig(name)));
        this.srcDataList = srcDataList;
        this.rowMeta = rowMeta;
    }

    public FahRawDataToDataSetWrapper(String name, List<Object[]> srcDataList, RowMeta rowMeta) {
        super(name, new JvmEnvironment(new AlgoConfig(name)));
        this.srcDataList = srcDataList;
        this.rowMeta = new AlgoSetQueryResultMeta(rowMeta);
    }

    /**
     * Consumes the source dataset completely. A null source gives null rather than an empty
     * wrapper. Null rows are skipped, so the result can hold fewer rows than next() returned.
     */
    public static FahRawDataToDataSetWrapper create(String algoName, DataSet srcDataSet) {
        if (srcDataSet == null) {
            return null;
        }
        List<Object[]> rowCache = new LinkedList<>();
        RowMeta rowMeta = srcDataSet.getRowMeta();
        int totalColumnCnt = rowMeta.getFieldCount();
        while (srcDataSet.hasNext()) {
            Row row;
            if ((row = srcDataSet.next()) == null) {
                continue;
            }
            Object[] rowBuf;
            // Values are copied into a fresh array per row, so the cache does not depend on the
            // Row instance after next() advances. Iterators such as FahSimpleDataSetRowIterator
            // reuse that instance.
            rowCache.add(rowBuf = new Object[totalColumnCnt]);
            for (int i = 0; i < totalColumnCnt; i++) {
                rowBuf[i] = row.get(i);
            }
        }
        // The LinkedList used for appending is copied into an ArrayList, so the stored list
        // supports indexed access.
        return new FahRawDataToDataSetWrapper(algoName, new ArrayList(rowCache), rowMeta);
    }

    protected InnerRowIterator createIterator() {
        return new FahSimpleDataSetRowIterator(createTargetRowMeta(), srcDataList);
    }

    /**
     * When the meta wraps an algo RowMeta, that same instance is returned. Any other meta gets a
     * new RowMeta built from its fields on each call.
     */
    protected RowMeta createTargetRowMeta() {
        if (rowMeta instanceof AlgoSetQueryResultMeta) {
            return ((AlgoSetQueryResultMeta) rowMeta).getSourceRowMeta();
        }
        return new RowMeta(rowMeta.getFields());
    }

    /**
     * Clears the list in place rather than dropping the reference. A FahSerializableDataSet
     * sharing this list will therefore restore an empty dataset after close.
     */
    public void realClose() {
        if (srcDataList != null) srcDataList.clear();
    }

    public IQueryResultMeta getQueryResultMeta() {
        return rowMeta;
    }

    public List<Object[]> getSrcDataList() {
        return srcDataList;
    }
}
