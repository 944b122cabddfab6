// Stand-in for the platform's IndexInfo: one index of a table, read from JDBC metadata.
package kd.bos.db;

import java.util.ArrayList;
import java.util.List;

public class IndexInfo {
    private final String indexName;
    private final boolean unique;
    private final List<String> columns = new ArrayList<>();

    public IndexInfo(String indexName, boolean unique) {
        this.indexName = indexName;
        this.unique = unique;
    }

    public String getIndexName() {
        return indexName;
    }

    public boolean isUnique() {
        return unique;
    }

    public List<String> getColumns() {
        return columns;
    }
}
