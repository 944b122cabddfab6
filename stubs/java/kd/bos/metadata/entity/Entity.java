// Stand-in for the platform's designer Entity: an entity item that has its own table.
package kd.bos.metadata.entity;

public class Entity<T> extends EntityItem<T> {
    private static final long serialVersionUID = 1L;
    protected String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
