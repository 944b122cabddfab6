/*
 * Adapts an algo RowMeta to the IQueryResultMeta contract so that algo rows can be described and
 * read through the common query-result interface. Every field lookup delegates to the wrapped
 * RowMeta. The static factory builds that RowMeta from an ordered map of names to types, and
 * __getRowValue uses each field's DataType to convert raw row values.
 */
package kd.fi.v2.fah.ds.query.impl.algo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;

public class AlgoSetQueryResultMeta implements IQueryResultMeta, Serializable {
    protected RowMeta sourceRowMeta;

    /**
     * The field is assigned before the null check, but the throw means no instance ever exists
     * with a null RowMeta.
     */
    public AlgoSetQueryResultMeta(RowMeta datasetRowMeta) {
        sourceRowMeta = datasetRowMeta;
        if (datasetRowMeta == null) {
            throw new IllegalArgumentException("Invalid AlgoDataSet RowMeta!");
        }
    }

    /**
     * The map's insertion order becomes column order: {"a": Int, "b": String} yields field 0 "a"
     * and field 1 "b". An empty map yields a RowMeta with no fields.
     */
    public static AlgoSetQueryResultMeta createAlgoDataSetQueryResultMeta(LinkedHashMap<String, DataType> fieldInfos) {
        List<Field> fieldList = new LinkedList<>();
        for (Map.Entry<String, DataType> en : fieldInfos.entrySet()) {
            fieldList.add(new Field(en.getKey(), en.getValue()));
        }
        return new AlgoSetQueryResultMeta(new RowMeta(fieldList.toArray(new Field[0])));
    }

    /**
     * The same index selects both the field's DataType and the row value, so srcRow must be laid
     * out in sourceRowMeta's column order.
     */
    public Object __getRowValue(int columnIndex, Row srcRow) {
        DataType dataType = sourceRowMeta.getField(columnIndex).getDataType();
        return dataType.convertValue(srcRow.get(columnIndex));
    }

    @Override
    public int getFieldCount() {
        return sourceRowMeta.getFieldCount();
    }

    @Override
    public Field[] getFields() {
        return sourceRowMeta.getFields();
    }

    @Override
    public Field getField(int index) {
        return sourceRowMeta.getField(index);
    }

    @Override
    public int getFieldIndex(String nameOrAlias, boolean throwException) {
        // A null name returns -1 without consulting the RowMeta, so no exception is raised even
        // when throwException is true.
        return nameOrAlias == null ? -1 : sourceRowMeta.getFieldIndex(nameOrAlias, throwException);
    }

    public RowMeta getSourceRowMeta() {
        return sourceRowMeta;
    }
}
