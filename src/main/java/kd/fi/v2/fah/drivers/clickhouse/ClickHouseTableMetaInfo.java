/*
 * Holds one ClickHouse table's metadata as a DDLTableInfo subclass. Most members are plain
 * properties filled by whatever reads the table's catalog row; columns are added through
 * addFields. The constructor fixes the database type to ClickHouse. The table comment is stored as
 * the inherited description, not in a field of its own. Setters keep the references they are given
 * and getters return them, so list and set values are shared with the caller, not copied.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import java.util.LinkedHashSet;
import java.util.List;

import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * A ClickHouse table as described by system.tables (engine, keys, storage figures) together with
 * its columns.
 */
public class ClickHouseTableMetaInfo extends DDLTableInfo {

    protected String database;
    protected String uuid;
    /**
     * Held as an enum constant, unlike the other descriptive properties, which stay as raw
     * strings.
     */
    protected ClickhouseTableEnginesEnum engine;
    /**
     * An Integer flag, not a Boolean, so it stays null until set.
     */
    protected Integer isTemporary;
    protected String engineFull;
    protected String createTableQuery;
    protected String asSelect;
    protected String partitionKey;
    protected String sortingKey;
    protected String primaryKey;
    protected String samplingKey;
    /**
     * List properties are stored by reference and may stay null when never set.
     */
    protected List<String> dataPaths;
    protected String metadataPath;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    protected String metadataModificationTime;
    protected Integer metadataVersion;
    protected List<String> dependenciesDatabase;
    protected List<String> dependenciesTable;
    protected String storagePolicy;
    /**
     * The storage figures are boxed Longs, so an unset figure is null rather than zero.
     */
    protected Long totalRows;
    protected Long totalBytes;
    protected Long totalBytesUncompressed;
    protected Long parts;
    protected Long activeParts;
    protected Long totalMarks;
    protected Long lifetimeRows;
    protected Long lifetimeBytes;
    /**
     * Insertion-ordered and free of duplicates, so key fields keep the order in which they were
     * added.
     */
    protected LinkedHashSet<String> enginKeyFields;

    /**
     * The subclass fixes the inherited databaseType here, but a later setDatabaseType call on the
     * model can still change it.
     */
    public ClickHouseTableMetaInfo() {
        this.databaseType = DatabaseTypeEnum.ClickHouse;
    }

    /**
     * Passes each column to the inherited addTableField in list order. A null list does nothing.
     * Null entries are passed on as they are, so addTableField decides how they are handled.
     */
    public void addFields(List<ClickHouseTableColumnMetaInfo> columns) {
        if (columns != null) {
            for (ClickHouseTableColumnMetaInfo column : columns) {
                addTableField(column);
            }
        }
    }

    /**
     * The table comment, kept as the model's description.
     */
    public void setComment(String comment) {
        setDescription(comment);
    }

    /**
     * Reads back the inherited description, so a value set through setDescription also shows up
     * here.
     */
    public String getComment() {
        return getDescription();
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ClickhouseTableEnginesEnum getEngine() {
        return engine;
    }

    public void setEngine(ClickhouseTableEnginesEnum engine) {
        this.engine = engine;
    }

    public Integer getIsTemporary() {
        return isTemporary;
    }

    public void setIsTemporary(Integer isTemporary) {
        this.isTemporary = isTemporary;
    }

    public String getEngineFull() {
        return engineFull;
    }

    public void setEngineFull(String engineFull) {
        this.engineFull = engineFull;
    }

    public String getCreateTableQuery() {
        return createTableQuery;
    }

    public void setCreateTableQuery(String createTableQuery) {
        this.createTableQuery = createTableQuery;
    }

    public String getAsSelect() {
        return asSelect;
    }

    public void setAsSelect(String asSelect) {
        this.asSelect = asSelect;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public String getSortingKey() {
        return sortingKey;
    }

    public void setSortingKey(String sortingKey) {
        this.sortingKey = sortingKey;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getSamplingKey() {
        return samplingKey;
    }

    public void setSamplingKey(String samplingKey) {
        this.samplingKey = samplingKey;
    }

    /**
     * Returns the held list itself, so changes made through it alter this model.
     */
    public List<String> getDataPaths() {
        return dataPaths;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setDataPaths(List<String> dataPaths) {
        this.dataPaths = dataPaths;
    }

    public String getMetadataPath() {
        return metadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

    public String getMetadataModificationTime() {
        return metadataModificationTime;
    }

    public void setMetadataModificationTime(String metadataModificationTime) {
        this.metadataModificationTime = metadataModificationTime;
    }

    public Integer getMetadataVersion() {
        return metadataVersion;
    }

    public void setMetadataVersion(Integer metadataVersion) {
        this.metadataVersion = metadataVersion;
    }

    public List<String> getDependenciesDatabase() {
        return dependenciesDatabase;
    }

    public void setDependenciesDatabase(List<String> dependenciesDatabase) {
        this.dependenciesDatabase = dependenciesDatabase;
    }

    /**
     * Returns the held list itself, or null when it was never set.
     */
    public List<String> getDependenciesTable() {
        return dependenciesTable;
    }

    public void setDependenciesTable(List<String> dependenciesTable) {
        this.dependenciesTable = dependenciesTable;
    }

    public String getStoragePolicy() {
        return storagePolicy;
    }

    public void setStoragePolicy(String storagePolicy) {
        this.storagePolicy = storagePolicy;
    }

    public Long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Long totalRows) {
        this.totalRows = totalRows;
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public Long getTotalBytesUncompressed() {
        return totalBytesUncompressed;
    }

    public void setTotalBytesUncompressed(Long totalBytesUncompressed) {
        this.totalBytesUncompressed = totalBytesUncompressed;
    }

    public Long getParts() {
        return parts;
    }

    public void setParts(Long parts) {
        this.parts = parts;
    }

    public Long getActiveParts() {
        return activeParts;
    }

    public void setActiveParts(Long activeParts) {
        this.activeParts = activeParts;
    }

    public Long getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Long totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Long getLifetimeRows() {
        return lifetimeRows;
    }

    public void setLifetimeRows(Long lifetimeRows) {
        this.lifetimeRows = lifetimeRows;
    }

    public Long getLifetimeBytes() {
        return lifetimeBytes;
    }

    public void setLifetimeBytes(Long lifetimeBytes) {
        this.lifetimeBytes = lifetimeBytes;
    }

    /**
     * Returns the held set itself, or null when setEnginKeyFields was never called; no empty set
     * is created on demand.
     */
    public LinkedHashSet<String> getEnginKeyFields() {
        return enginKeyFields;
    }

    public void setEnginKeyFields(LinkedHashSet<String> enginKeyFields) {
        this.enginKeyFields = enginKeyFields;
    }
}
