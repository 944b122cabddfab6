// Stand-in for the platform's algo InnerRowIterator: row iterator template whose hasNext/next call the _hasNext/_next hooks.
package kd.bos.algo.dataset;

import java.util.Iterator;

import kd.bos.algo.Row;

public abstract class InnerRowIterator implements Iterator<Row> {

    protected abstract boolean _hasNext();

    protected abstract Row _next();

    @Override
    public boolean hasNext() {
        return _hasNext();
    }

    @Override
    public Row next() {
        return _next();
    }
}
