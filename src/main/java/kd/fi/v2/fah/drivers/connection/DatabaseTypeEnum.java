/*
 * Describes the external database kinds the driver layer can target and builds their JDBC
 * connections. Each constant holds a type code, a JDBC URL prefix, a driver class and two
 * capability flags. The parse methods map text codes and BOS DBType values onto constants. The URL
 * helpers turn a constant's prefix into a full URL or a host/port template. createConnection loads
 * the driver, then lets the caller finish that template before opening the connection.
 */
package kd.fi.v2.fah.drivers.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.function.Function;

import kd.bos.db.DBType;
import kd.fi.v2.fah.utils.StringUtils;

public enum DatabaseTypeEnum {


    /**
     * KSQL carries no URL prefix or driver class, and it is the fallback both parseFromDBTypeIndex
     * overloads return for unmatched input.
     */
    KSQL(0, "ksql", "", "", Boolean.TRUE, Boolean.FALSE),

    ClickHouse(1, "clickhouse", "clickhouse", "com.clickhouse.jdbc.ClickHouseDriver", Boolean.FALSE, Boolean.TRUE),

    Doris(2, "doris", "mysql", "com.mysql.cj.jdbc.Driver", Boolean.TRUE, Boolean.TRUE),

    Oceanbase_CStore(1, "oceanbase_cstore", "oceanbase", "com.oceanbase.jdbc.Driver", Boolean.TRUE, Boolean.TRUE);


    /**
     * Compared against BOS DBType values when recognising Doris in parseFromDBTypeIndex.
     */
    private final int index;
    private final String dbTypeCode;

    private final String jdbcUrlPrefixCode;

    private final String driverClassName;

    /**
     * Capability flags that are only stored here and exposed through isSupportUpdate and
     * isNeedSqlDialect.
     */
    private final boolean supportUpdate;
    private final boolean needSqlDialect;

    DatabaseTypeEnum(int index,
                     String dbTypeCode,
                     String jdbcUrlPrefixCode,
                     String driverClassName,
                     boolean supportUpdate,
                     boolean needSqlDialect) {
        this.index = index;
        this.dbTypeCode = dbTypeCode;
        this.jdbcUrlPrefixCode = jdbcUrlPrefixCode;
        this.driverClassName = driverClassName;
        this.supportUpdate = supportUpdate;
        this.needSqlDialect = needSqlDialect;

    }

    public String getDbTypeCode() {
        return this.dbTypeCode;
    }

    public String getDriverClassName() {
        return this.driverClassName;
    }

    public static DatabaseTypeEnum parse(String dbType) {
        DatabaseTypeEnum databaseTypeEnum;
        // Lower-casing with Locale.ROOT lets "Doris" or "DORIS" match without locale surprises; a
        // null argument throws NullPointerException here.
        switch (dbType.toLowerCase(Locale.ROOT)) {
            case "ksql":
                databaseTypeEnum = DatabaseTypeEnum.KSQL;
                break;
            case "clickhouse":
                databaseTypeEnum = DatabaseTypeEnum.ClickHouse;
                break;
            case "doris":
                databaseTypeEnum = DatabaseTypeEnum.Doris;
                break;
            case "oceanbase_cstore":
                databaseTypeEnum = DatabaseTypeEnum.Oceanbase_CStore;
                break;
            default:
                // Any code outside the four cases above is rejected rather than defaulted.
                throw new IllegalArgumentException("Unsupported database type: " + dbType);
        }
        return databaseTypeEnum;
    }

    /**
     * 根据BOS的数据库类型值返回对应数据库类型
     *
     * @param dbTypeIndex BOS的数据库类型值
     * @return 外部类型DatabaseTypeEnum，如果没有则默认为KSQL
     */
    public static DatabaseTypeEnum parseFromDBTypeIndex(int dbTypeIndex) {
        // ClickHouse is matched on the BOS DBType value, while Doris is matched on this enum's own
        // index, 2.
        if (DBType.ClickHouse.getValue() == dbTypeIndex) {
            return DatabaseTypeEnum.ClickHouse;
        } else if (DatabaseTypeEnum.Doris.getIndex() == dbTypeIndex) {
            return DatabaseTypeEnum.Doris;
        } else {
            return DatabaseTypeEnum.KSQL;
        }
    }

    /**
     * 根据BOS的数据库类型枚举类型返回对应数据库类型
     *
     * @param dbType BOS的数据库类型值
     * @return 外部类型DatabaseTypeEnum，如果没有则默认为KSQL
     */
    public static DatabaseTypeEnum parseFromDBTypeIndex(DBType dbType) {
        // Reference comparison tolerates null, and the explicit null check before getValue sends a
        // null dbType to KSQL.
        if (DBType.ClickHouse == dbType) {
            return DatabaseTypeEnum.ClickHouse;
        } else if (dbType != null && dbType.getValue() == DatabaseTypeEnum.Doris.getIndex()) {
            return DatabaseTypeEnum.Doris;
        } else {
            return DatabaseTypeEnum.KSQL;
        }
    }


    public String getJDBCConnectionString(String serverAddr,
                                          int port,
                                          String databaseName) {
        return StringUtils.isBlank(databaseName)
                ? String.format("jdbc:%s://%s:%d", jdbcUrlPrefixCode, serverAddr, port)
                : String.format("jdbc:%s://%s:%d/%s", jdbcUrlPrefixCode, serverAddr, port, databaseName);
    }

    /**
     * Host and port stay as %s and %d placeholders while the database name is inserted directly,
     * so a later String.format call would also read any % inside the name.
     */
    public String getJDBCConnectionTemplate(String databaseName) {
        return StringUtils.isBlank(databaseName)
                ? "jdbc:" + jdbcUrlPrefixCode + "://%s:%d"
                : "jdbc:" + jdbcUrlPrefixCode + "://%s:%d/" + databaseName;
    }

    /**
     * 创建数据库连接
     *
     * @param userName          数据库用户名
     * @param userPassword      数据库密码
     * @param databaseName      数据库名
     * @param connectStrBuilder 返回完整数据库连接串，jdbc:数据库类型://服务器:端口[/数据库名]
     */
    public Connection createConnection(String userName,
                                       String userPassword,
                                       String databaseName,
                                       Function<String, String> connectStrBuilder)
            throws SQLException, ClassNotFoundException {

        // Loading the driver class before DriverManager is consulted; a driver missing from the
        // classpath surfaces as ClassNotFoundException.
        Class.forName(driverClassName);

        // connectStrBuilder receives the template and must return the complete URL, typically by
        // formatting in host and port.
        return DriverManager.getConnection(connectStrBuilder.apply(getJDBCConnectionTemplate(databaseName)), userName, userPassword);
    }

    public int getIndex() {
        return index;
    }

    public boolean isSupportUpdate() {
        return this.supportUpdate;
    }

    public String getJdbcUrlPrefixCode() {
        return jdbcUrlPrefixCode;
    }

    public boolean isNeedSqlDialect() {
        return needSqlDialect;
    }
}
