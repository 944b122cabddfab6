/*
 * Kinds of data a migration file carries. The code indexes the per-type result counters, and the
 * lower-case path prefix is the folder of a type's entries inside the zip, so the data type of an
 * entry can be told from its name.
 */
package kd.fi.v2.fah.migration.enums;

public enum MigrateDataTypeEnum {
    Migrate_Data(0, "migrate_data/"),
    Index_Data(1, "index_data/"),
    Custom_Data(2, "custom_data/");

    private final int code;
    private final String pathPrefix;

    MigrateDataTypeEnum(int code, String pathPrefix) {
        this.code = code;
        this.pathPrefix = pathPrefix;
    }

    public int getCode() {
        return code;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    /** Entry path of a file of this type, e.g. "migrate_data/R001.json". */
    public String buildFilePath(String fileName) {
        return pathPrefix + fileName;
    }
}
