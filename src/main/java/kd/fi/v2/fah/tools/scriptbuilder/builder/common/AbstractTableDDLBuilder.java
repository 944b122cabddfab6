package kd.fi.v2.fah.tools.scriptbuilder.builder.common;

import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * Base of the CREATE TABLE builders of the database dialects.
 *
 * @param <T> table model type
 */
public abstract class AbstractTableDDLBuilder<T extends DDLTableInfo> {

    /**
     * Dialect the statements are written in.
     */
    public abstract DatabaseTypeEnum getDDLDBType();

    /**
     * Statement template the builder fills, null when it writes the whole statement itself.
     */
    public abstract String getTableTemplate();

    /**
     * The CREATE TABLE statement of the model, from the given template.
     */
    public abstract String buildScript(T config, String templateScript);

    /**
     * One column definition: name and type, optionally with nullability, default and comment.
     */
    public abstract String buildFieldDDL(DDLTableFieldInfo config, boolean withDefaultValue, boolean withNullable, boolean withComment);

    /**
     * A full column definition: with nullability, default and comment.
     */
    public String buildFieldDDL(DDLTableFieldInfo config) {
        return buildFieldDDL(config, true, true, true);
    }

    /**
     * The dialect's type text for a type name and length, e.g. ("decimal", "23,10").
     */
    public abstract String buildDDLDataType(String dataType, String length);

    /**
     * The CREATE TABLE statement from the builder's own template.
     */
    public String buildScript(T config) {
        return buildScript(config, getTableTemplate());
    }
}
