package kd.fi.v2.fah.ds.query;

import kd.bos.algo.Field;

/**
 * Column layout of a query result: fields by position and a name/alias lookup.
 */
public interface IQueryResultMeta {

    int getFieldCount();

    Field[] getFields();

    Field getField(int index);

    /**
     * @return position of the field with this name or alias, -1 when there is none (or an exception
     *         when throwException is set and the implementation supports it)
     */
    int getFieldIndex(String nameOrAlias, boolean throwException);

    /**
     * Position used to read the field from a data row.
     */
    default int getDataRowFieldIndex(String nameOrAlias) {
        return getFieldIndex(nameOrAlias, false);
    }

    default Field getField(String nameOrAlias) {
        int index = getDataRowFieldIndex(nameOrAlias);
        return index < 0 ? null : getField(index);
    }
}
