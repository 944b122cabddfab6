/*
 * Each embedded database type carries a lookup code, a JDBC driver class name and a JDBC URL
 * template whose {0} placeholder buildJdbcUrl fills with a database file path.
 */
package kd.fi.v2.fah.tools.enums.db;

public enum FahEmbeddedDBType  {

    SQLite("SQLite", "org.sqlite.JDBC", "jdbc:sqlite:{0}");

    //------------------------------------------------------------------------------------------------------------------

    final String code;
    final String driverClass;
    final String jdbcUrlTemplate;

    FahEmbeddedDBType(final String code, final String driverClass, final String jdbcUrlTemplate) {
        this.code = code;
        this.driverClass = driverClass;
        this.jdbcUrlTemplate = jdbcUrlTemplate;
    }

    public String getCode() {
        return code;
    }

    public String getDriverClass() {
        return driverClass;
    }

    public String getJdbcUrlTemplate() {
        return jdbcUrlTemplate;
    }

    /**
     * Codes are compared case-sensitively, and an unknown or null code returns null rather than
     * throwing.
     */
    public static FahEmbeddedDBType getByCode(final String code) {
        for (FahEmbeddedDBType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }

    public String buildJdbcUrl(final String dbFilePath) {
        // Backslashes become forward slashes, so C:\data\a.db yields jdbc:sqlite:C:/data/a.db; a
        // null path throws NullPointerException.
        String path = dbFilePath.replace("\\", "/");
        return jdbcUrlTemplate.replace("{0}", path);
    }
}
