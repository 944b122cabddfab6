/*
 * The merge configuration of a row: one DataRowColumnMergeConfig per merged column, by column
 * number.
 */
package kd.fi.v2.fah.models.datamerge;

import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;

public class BaseDataRowMergeConfig extends BaseModelCollection<String, DataRowColumnMergeConfig> {

    private static final long serialVersionUID = 1L;

    public BaseDataRowMergeConfig() {
    }

    public BaseDataRowMergeConfig(Long id, String number, String name) {
        super(id, number, name);
    }
}
