// Stand-in for the platform's SettableArrayRow: a Row over an Object[] whose values can be replaced.
package kd.bos.algo.dataset;

import java.util.Arrays;

import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;

public class SettableArrayRow implements Row {
    private final RowMeta rowMeta;
    private Object[] values;

    public SettableArrayRow(RowMeta rowMeta) {
        this.rowMeta = rowMeta;
    }

    public SettableArrayRow(RowMeta rowMeta, Object[] values) {
        this.rowMeta = rowMeta;
        this.values = values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    public RowMeta getRowMeta() {
        return rowMeta;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public Object get(String field) {
        return values[rowMeta.getFieldIndex(field)];
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
