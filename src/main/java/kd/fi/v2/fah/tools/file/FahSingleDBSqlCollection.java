/*
 * Holds the parsed statements for one route in file order, in a linked list that iteration and
 * size read directly. Two lookup indexes, by statement key and by SQL type, are filled only by
 * rebuild_index. After addSqlStatement or setSrcSqlStatements, lookups stay stale until it runs
 * again.
 */
package kd.fi.v2.fah.tools.file;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FahSingleDBSqlCollection implements Serializable, Iterable<FahSqlStatement> {
    protected String dbRouteKey;
    private List<FahSqlStatement> srcSqlStatements;
    /**
     * Both indexes are derived from srcSqlStatements and are cleared and refilled as a whole by
     * rebuild_index.
     */
    private Map<FahExecuteSQLTypeEnum, List<FahSqlStatement>> sqlTypeIndex;
    private Map<String, FahSqlStatement> sqlKeyIndex;

    public FahSingleDBSqlCollection(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
        this.srcSqlStatements = new LinkedList<>();
        this.sqlKeyIndex = new HashMap<>(8);
        this.sqlTypeIndex = new HashMap<>(8);
    }

    @Override
    public String toString() {
        return "FahSingleDBSqlCollection{" +
                "dbRouteKey='" + dbRouteKey + '\'' +
                ", srcSqlStatements=" + srcSqlStatements +
                ", sqlTypeIndex=" + sqlTypeIndex +
                ", sqlKeyIndex=" + sqlKeyIndex +
                '}';
    }

    /**
     * Excluded from JSON output so this derived count is not written as a property.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public int size() {
        return this.srcSqlStatements == null ? 0 : this.srcSqlStatements.size();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return this.srcSqlStatements == null || this.srcSqlStatements.isEmpty();
    }

    public FahSqlStatement getSqlStatement_ByKey(String sqlStatementKey) {
        return this.sqlKeyIndex != null ? this.sqlKeyIndex.get(sqlStatementKey) : null;
    }

    public List<FahSqlStatement> getSqlStatements_BySqlType(FahExecuteSQLTypeEnum sqlType) {
        // When the index exists, a type with no statements returns null rather than an empty list.
        // The empty list comes back only when the index itself has been set to null.
        return this.sqlTypeIndex != null ? this.sqlTypeIndex.get(sqlType) : Collections.emptyList();
    }

    public void addSqlStatement(FahSqlStatement sql) {
        // Null statements are ignored, and the indexes are not updated here.
        if (sql == null) {
            return;
        }
        this.srcSqlStatements.add(sql);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public void rebuild_index() {
        // Clearing first keeps statements that are no longer in the list out of the lookups. With
        // duplicate keys, the later statement in the list wins; statements with a null key or type
        // are left out of that index.
        this.sqlKeyIndex.clear();
        this.sqlTypeIndex.clear();
        if (this.srcSqlStatements == null || this.srcSqlStatements.isEmpty()) {
            return;
        } else {
            for (FahSqlStatement sql : this.srcSqlStatements) {
                if (sql == null) {
                    continue;
                }
                if (sql.getKey() != null) {
                    this.sqlKeyIndex.put(sql.getKey(), sql);
                }
                if (sql.getType() != null) {
                    // Each type's list keeps file order, because statements are visited in list
                    // order.
                    this.sqlTypeIndex.computeIfAbsent(sql.getType(), k -> new LinkedList<>()).add(sql);
                }
            }
        }
    }

    @NotNull
    @Override
    public Iterator<FahSqlStatement> iterator() {
        // Iterates the live source list, not a copy of the indexes.
        return this.srcSqlStatements.iterator();
    }

    public String getDbRouteKey() {
        return dbRouteKey;
    }

    public void setDbRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
    }

    public List<FahSqlStatement> getSrcSqlStatements() {
        return srcSqlStatements;
    }

    public void setSrcSqlStatements(List<FahSqlStatement> srcSqlStatements) {
        this.srcSqlStatements = srcSqlStatements;
    }

    public Map<FahExecuteSQLTypeEnum, List<FahSqlStatement>> getSqlTypeIndex() {
        return sqlTypeIndex;
    }

    public void setSqlTypeIndex(Map<FahExecuteSQLTypeEnum, List<FahSqlStatement>> sqlTypeIndex) {
        this.sqlTypeIndex = sqlTypeIndex;
    }

    public Map<String, FahSqlStatement> getSqlKeyIndex() {
        return sqlKeyIndex;
    }

    public void setSqlKeyIndex(Map<String, FahSqlStatement> sqlKeyIndex) {
        this.sqlKeyIndex = sqlKeyIndex;
    }
}
