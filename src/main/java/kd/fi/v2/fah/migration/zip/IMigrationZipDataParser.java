/*
 * Reads a zip migration file back: initFromMigrationFile prepares from the whole file (returning
 * error messages, if any), parseDataType tells an entry's data type, and parseFromMigrateFile
 * turns one entry into a model.
 */
package kd.fi.v2.fah.migration.zip;

import java.io.InputStream;
import java.util.Collection;

import kd.bos.zip.ZipFile;
import kd.bos.zip.model.FileHeader;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;

public interface IMigrationZipDataParser<MODEL> {

    Collection<String> initFromMigrationFile(ZipFile srcMigrationFile);

    MigrateDataTypeEnum parseDataType(FileHeader fileHeader);

    MODEL parseFromMigrateFile(Integer dataVersion, FileHeader fileHeader, InputStream inputStream);
}
