/*
 * Serializable holder for one table index's name, column list and uniqueness flag.
 */
package kd.fi.v2.fah.tools.models.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An index of a table model: name, indexed columns and whether it is unique.
 */
public class DDLTableIndexInfo implements Serializable {

    protected String indexName;
    /**
     * Starts as an empty list for the no-argument constructor; the other constructor and
     * setColumns store the caller's list itself, so later changes to it show here, and null is
     * kept as given.
     */
    protected List<String> columns = new ArrayList<>();
    protected boolean unique;

    public DDLTableIndexInfo() {
    }

    public DDLTableIndexInfo(String indexName, List<String> columns, boolean unique) {
        this.indexName = indexName;
        this.columns = columns;
        this.unique = unique;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
