// Stand-in for the platform's DBType: database kinds with their numeric codes.
package kd.bos.db;

public enum DBType {
    MySQL(1), Oracle(2), SQLServer(3), PostgreSQL(4), H2(5), ClickHouse(10);

    private final int value;

    DBType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
