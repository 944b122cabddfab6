package kd.fi.v2.fah.sqlbuilder;

/**
 * Row cursor over the parameter rows of an insert builder: a new row starts from the column
 * defaults, values are written into the current row by column position.
 */
public interface ISqlParamBuffer {

    /**
     * Appends a row filled with the column defaults and makes it current.
     *
     * @return index of the new current row
     */
    int moveToNextParamRow();

    int getCurrentRowIndex();

    Object[] getCurrentRow();

    <T> T directGetValue(int columnIndex);

    /**
     * @return the value the cell held before
     */
    <T> T directSetValue(int columnIndex, T value);

    /**
     * Copies the values, by position, into the current row.
     */
    void directBatchSetValue(Object[] values);

    /**
     * @return true when the current row was started but nothing has been written into it yet
     */
    boolean hasUnchangedCacheRow();

    void clearDataChangeFlag();

    /**
     * @return true when the current row holds a (non-null) value in the column
     */
    boolean isColumnBufferHashData(int columnIndex);

    /**
     * Puts the column defaults back into the current row.
     */
    void resetRowData();

    /**
     * Removes all rows.
     */
    void clear();
}
