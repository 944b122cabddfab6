/*
 * Merges one data row into another, column by column, as a merge configuration says.
 */
package kd.fi.v2.fah.engine.datamerge;

import kd.fi.v2.fah.models.datamerge.BaseDataRowMergeConfig;

public interface IDataRowMergeProcessor {

    /** Merges the values of from into to (in place) and returns to. */
    Object[] doDataMerge(Object[] to, Object[] from, Object rowKey, BaseDataRowMergeConfig info);
}
