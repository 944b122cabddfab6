package kd.fi.v2.fah.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks every combination of candidate values, one candidate array per position (a position
 * with a fixed value has a one-element array). An int array of indexes counts like an odometer,
 * the last position turning fastest; each next() gives a new Object[] of the current
 * combination.
 */
public class IntArraySequenceIterator implements Iterator<Object[]> {

    private final Object[][] candidates;
    private final int[] indexes;
    private boolean hasNext;

    IntArraySequenceIterator(Object[][] candidates) {
        this.candidates = candidates;
        this.indexes = new int[candidates.length];
        boolean any = candidates.length > 0;
        for (Object[] values : candidates) {
            any &= values.length > 0;
        }
        this.hasNext = any;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Object[] next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        Object[] result = new Object[candidates.length];
        for (int i = 0; i < candidates.length; i++) {
            result[i] = candidates[i][indexes[i]];
        }
        int pos = candidates.length - 1;
        while (pos >= 0 && ++indexes[pos] >= candidates[pos].length) {
            indexes[pos--] = 0;
        }
        hasNext = pos >= 0;
        return result;
    }
}
