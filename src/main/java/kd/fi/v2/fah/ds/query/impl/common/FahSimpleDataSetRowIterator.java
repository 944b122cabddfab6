/*
 * Feeds Object-array rows into the algo iteration contract through one reusable SettableArrayRow
 * bound to the given RowMeta. _hasNext and _next delegate directly to the source iterator, and
 * each _next loads the next array into the buffer.
 */
package kd.fi.v2.fah.ds.query.impl.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.dataset.SettableArrayRow;
import kd.bos.exception.KDBizException;

public class FahSimpleDataSetRowIterator extends InnerRowIterator {
    private Iterator<Object[]> srcDataIterator;
    /**
     * The same Row instance is returned on every _next. A caller keeping a Row past the following
     * call sees the later row's values, so values must be copied to be retained.
     */
    private SettableArrayRow rowBuffer;

    public FahSimpleDataSetRowIterator(RowMeta rowMeta, Object[][] srcDatas) {
        // Arrays.asList gives a fixed-size list view backed by srcDatas; the rows are not copied.
        this(rowMeta, Arrays.asList(srcDatas));
    }

    public FahSimpleDataSetRowIterator(RowMeta rowMeta, Collection<Object[]> srcDataList) {
        // A null list raises KDBizException here, while the Iterator constructor raises
        // IllegalArgumentException for a null iterator.
        if (srcDataList == null) {
            throw new KDBizException("Source Data List is Null!");
        }
        srcDataIterator = srcDataList.iterator();
        rowBuffer = new SettableArrayRow(rowMeta);
    }

    public FahSimpleDataSetRowIterator(RowMeta rowMeta, Iterator<Object[]> srcDataIterator) {
        this.srcDataIterator = srcDataIterator;
        if (srcDataIterator == null) {
            throw new IllegalArgumentException("Source Data List is Null!");
        }
        rowBuffer = new SettableArrayRow(rowMeta);
    }

    protected boolean _hasNext() {
        return srcDataIterator.hasNext();
    }

    protected Row _next() {
        // No check is made here; calling past the end fails in the source iterator, as _hasNext
        // only delegates.
        rowBuffer.setValues(srcDataIterator.next());
        return rowBuffer;
    }

}
