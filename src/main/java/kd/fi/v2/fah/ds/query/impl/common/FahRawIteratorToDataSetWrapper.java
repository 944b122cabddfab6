/*
 * Exposes rows supplied by an iterator of Object arrays as an algo DataSet without copying them.
 * Every constructor ends in _init, which rejects a null iterator and stores the IQueryResultMeta.
 * createIterator hands that same iterator to FahSimpleDataSetRowIterator, so rows can be consumed
 * only once, and a second iteration sees only what remains. The algo RowMeta is built lazily from
 * the stored meta and cached.
 */
package kd.fi.v2.fah.ds.query.impl.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.env.jvm.JvmEnvironment;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultMeta;

public class FahRawIteratorToDataSetWrapper extends AbstractDataSet implements Serializable {
    protected IQueryResultMeta _ds_RowMeta;
    protected Iterator<Object[]> srcDataIteratorProvider;

    /**
     * srcDataList.iterator() runs before _init's null check, so a null collection fails with
     * NullPointerException instead of IllegalArgumentException.
     */
    public FahRawIteratorToDataSetWrapper(String name, Collection<Object[]> srcDataList, IQueryResultMeta rowMeta) {
        super(name, new JvmEnvironment(new AlgoConfig(name)));
        _init(srcDataList.iterator(), rowMeta);
    }

    public FahRawIteratorToDataSetWrapper(String name, List<Object[]> srcDataList, RowMeta rowMeta) {
        this(name, srcDataList, new AlgoSetQueryResultMeta(rowMeta));
    }

    public FahRawIteratorToDataSetWrapper(String name, Iterator<Object[]> srcDataIteratorProvider, IQueryResultMeta rowMeta) {
        super(name, new JvmEnvironment(new AlgoConfig(name)));
        _init(srcDataIteratorProvider, rowMeta);
    }

    public FahRawIteratorToDataSetWrapper(String name, Iterator<Object[]> srcDataIterator, RowMeta rowMeta) {
        this(name, srcDataIterator, new AlgoSetQueryResultMeta(rowMeta));
    }

    protected void _init(Iterator<Object[]> srcDataIteratorProvider, IQueryResultMeta rowMeta) {
        if (srcDataIteratorProvider == null) {
            throw new IllegalArgumentException("Source Data List is Null!");
        }
        this.srcDataIteratorProvider = srcDataIteratorProvider;
        this._ds_RowMeta = rowMeta;
    }

    protected InnerRowIterator createIterator() {
        return new FahSimpleDataSetRowIterator(createTargetRowMeta(), srcDataIteratorProvider);
    }

    /**
     * rowMeta is not declared here and comes from AbstractDataSet. Once it is built, the cached
     * value is returned, and later setDSRowMeta calls no longer change it. With neither meta set,
     * this returns null.
     */
    protected RowMeta createTargetRowMeta() {
        if (rowMeta == null) {
            if (_ds_RowMeta == null) {
                return null;
            }
            rowMeta = new RowMeta(_ds_RowMeta.getFields());
        }
        return rowMeta;
    }

    /**
     * Nothing is released, and the source iterator is left where consumption stopped.
     */
    public void realClose() {
    }

    /**
     * Affects the dataset's RowMeta only if called before createTargetRowMeta first caches it.
     */
    public void setDSRowMeta(IQueryResultMeta rowMeta) {
        this._ds_RowMeta = rowMeta;
    }
}
