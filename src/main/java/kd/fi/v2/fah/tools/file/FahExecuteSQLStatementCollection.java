/*
 * Holds every SQL statement read from one resource and groups them by the database route each
 * statement names. Statements are appended to a flat source list with add and addAll.
 * rebuild_index then rebuilds the transient per-database index. All lookups, counts by database
 * and iteration read only that index, so they see newly added statements only after rebuild_index
 * has run again. Source-list size and emptiness are read directly from the source list.
 */
package kd.fi.v2.fah.tools.file;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * description: FahExecuteSQLStatementCollection 单个资源文件的所有SQL语句集
 *
 */
public class FahExecuteSQLStatementCollection implements Serializable, Iterable<FahSingleDBSqlCollection> {

    /**
     * Source list and owner of all statements; it is the only part meant to survive serialization,
     * since the index is transient.
     */
    private List<FahSqlStatement> srcSqlStatements = new LinkedList<>();

    /**
     * Keyed by the statement's route string. LinkedHashMap keeps databases in first-seen order,
     * which fixes the order of getDbNames, iteration and the cross-database searches.
     */
    private transient Map<String/* dbName */, FahSingleDBSqlCollection> dbSqlIndex = new LinkedHashMap<>(2);

    public FahExecuteSQLStatementCollection() {
    }

    @Override
    public String toString() {
        return "FahExecuteSQLStatementCollection{" +
                "srcSqlStatements=" + srcSqlStatements +
                ", dbSqlIndex=" + dbSqlIndex +
                '}';
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public List<String> getDbNames() {
        // Returns a copy, so callers may modify the list without touching the index; a missing
        // index gives an empty list.
        return dbSqlIndex != null ? new ArrayList<>(dbSqlIndex.keySet()) : Collections.emptyList();
    }

    public FahSingleDBSqlCollection getSingleDBSqlCollection(final String dbName) {
        return dbSqlIndex != null ? dbSqlIndex.get(dbName) : null;
    }

    //  访问单库SqlCollection的成员并返回结果(统一处理null值)
    protected <T> T _access_singleDBSqlCollection(final String dbName, final Function<FahSingleDBSqlCollection, T> func) {
        // A missing index or an unknown dbName yields null without calling func, so callers need
        // not check both cases.
        FahSingleDBSqlCollection dbSqlCollection = (dbSqlIndex != null) ? dbSqlIndex.get(dbName) : null;
        return (dbSqlCollection == null) ? null : func.apply(dbSqlCollection);
    }

    public FahSqlStatement getSqlStatement_ByKey(final String dbName, final String sqlStatementKey) {
        // Null both when the database is unknown and when that database has no statement with the
        // key.
        return _access_singleDBSqlCollection(dbName, dbSqlCollection -> dbSqlCollection.getSqlStatement_ByKey(sqlStatementKey));
    }

    /**
     * 按照sqlStatementKey在所有库中搜索sqlStatement, 返回第一个匹配项
     */
    public FahSqlStatement getSqlStatement_ByKey(final String sqlStatementKey) {
        FahSingleDBSqlCollection dbSqlCollection;
        FahSqlStatement sqlStatement;
        // Databases are searched in first-seen order, so if two databases share a key, the one
        // whose first statement came earliest in the source list wins.
        for (String dbName : getDbNames()) {
            if ((dbSqlCollection = getSingleDBSqlCollection(dbName)) == null) {
                continue;
            }
            if ((sqlStatement = dbSqlCollection.getSqlStatement_ByKey(sqlStatementKey)) == null) {
                continue;
            }
            return sqlStatement;
        }
        return null;
    }

    public List<FahSqlStatement> getSqlStatements_BySqlType(final String dbName, final FahExecuteSQLTypeEnum sqlType) {
        // Unlike the cross-database overload below, this returns null rather than an empty list
        // for an unknown database.
        return _access_singleDBSqlCollection(dbName, dbSqlCollection -> dbSqlCollection.getSqlStatements_BySqlType(sqlType));
    }

    public List<FahSqlStatement> getSqlStatements_BySqlType(final FahExecuteSQLTypeEnum sqlType) {
        // Concatenates matches from every database in index order; the result is never null, only
        // possibly empty.
        List<FahSqlStatement> sqlStatements = new LinkedList<>();
        FahSingleDBSqlCollection dbSqlCollection;
        for (String dbName : getDbNames()) {
            if ((dbSqlCollection = getSingleDBSqlCollection(dbName)) == null) {
                continue;
            }
            sqlStatements.addAll(dbSqlCollection.getSqlStatements_BySqlType(sqlType));
        }
        return sqlStatements;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int getDBCnt() {
        return dbSqlIndex == null ? 0 : dbSqlIndex.size();
    }

    /**
     * Only appends to the source list; the statement stays invisible to index-based lookups until
     * rebuild_index.
     */
    public boolean add(final FahSqlStatement sqlStatement) {
        if (sqlStatement != null) {
            return srcSqlStatements.add(sqlStatement);
        }
        return Boolean.FALSE;
    }

    public void addAll(final List<FahSqlStatement> sqlStatements) {
        // Null or empty input is ignored, keeping the source list unchanged.
        if (sqlStatements == null || sqlStatements.isEmpty()) {
            return;
        }

        this.srcSqlStatements.addAll(sqlStatements);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int size() {
        return srcSqlStatements == null ? 0 : srcSqlStatements.size();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return (srcSqlStatements == null || srcSqlStatements.isEmpty());
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public Iterator<FahSingleDBSqlCollection> iterator() {
        // Walks the per-database collections in index order; a missing index yields a null
        // iterator.
        return (dbSqlIndex == null) ? null : dbSqlIndex.values().iterator();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public FahExecuteSQLStatementCollection rebuild_index() {
        // The index is cleared first, so a rebuild after removing statements leaves no stale
        // databases behind.
        if (this.dbSqlIndex == null) {
            this.dbSqlIndex = new LinkedHashMap<>(2);
        } else {
            this.dbSqlIndex.clear();
        }
        if (srcSqlStatements == null || srcSqlStatements.isEmpty()) {
            return this;
        }
        for (FahSqlStatement sql : this.srcSqlStatements) {
            if (sql == null) {
                continue;
            }
            // Null entries are skipped; the first statement for a route creates that route's
            // collection, named after the route, and later ones join it.
            this.dbSqlIndex.computeIfAbsent(sql.getDbRoute(), k -> new FahSingleDBSqlCollection(k)).addSqlStatement(sql);
        }

        // Each per-database collection builds its own index only after all of its statements have
        // been added, so it sees the complete set.
        for (FahSingleDBSqlCollection sqlCollection : this.dbSqlIndex.values()) {
            sqlCollection.rebuild_index();
        }
        return this;
    }

    //---------- setter & getter -------------------------------------------------------------------------------------

    public List<FahSqlStatement> getSrcSqlStatements() {
        return srcSqlStatements;
    }

    public void setSrcSqlStatements(List<FahSqlStatement> srcSqlStatements) {
        this.srcSqlStatements = srcSqlStatements;
    }

    public Map<String, FahSingleDBSqlCollection> getDbSqlIndex() {
        return dbSqlIndex;
    }

    public void setDbSqlIndex(Map<String, FahSingleDBSqlCollection> dbSqlIndex) {
        this.dbSqlIndex = dbSqlIndex;
    }
}
