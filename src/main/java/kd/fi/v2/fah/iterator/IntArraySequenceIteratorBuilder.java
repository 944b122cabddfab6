package kd.fi.v2.fah.iterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the candidate values of each position and builds an IntArraySequenceIterator over all
 * their combinations.
 */
public class IntArraySequenceIteratorBuilder {

    private final List<Object[]> candidates = new ArrayList<>();

    /** The next position takes each of the values in turn. */
    public void addArrayValue(Object[] values) {
        candidates.add(values == null ? new Object[]{null} : values);
    }

    /** The position index (appended when it is the next one) always takes the value. */
    public void addFixedValue(int index, Object value) {
        while (candidates.size() <= index) {
            candidates.add(new Object[]{null});
        }
        candidates.set(index, new Object[]{value});
    }

    public IntArraySequenceIterator build() {
        return new IntArraySequenceIterator(candidates.toArray(new Object[0][]));
    }
}
