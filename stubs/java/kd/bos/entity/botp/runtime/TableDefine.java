// Stand-in for the platform's TableDefine: a table id standing for one entity (main entity number + entity key).
package kd.bos.entity.botp.runtime;

public class TableDefine {
    private Long tableId;
    private String entityNumber;
    private String entityKey;
    private String tableName;

    public TableDefine() {
    }

    public TableDefine(Long tableId, String entityNumber, String entityKey, String tableName) {
        this.tableId = tableId;
        this.entityNumber = entityNumber;
        this.entityKey = entityKey;
        this.tableName = tableName;
    }

    public Long getTableId() {
        return tableId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getTableName() {
        return tableName;
    }
}
