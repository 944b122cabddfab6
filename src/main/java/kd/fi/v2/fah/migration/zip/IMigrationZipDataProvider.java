/*
 * Supplies the content of a zip migration file: per data type an iterator of models paired with
 * the ZipParameters of their entries, the bytes of each model's entry, and the category and
 * version written into the file header. onCompletedOutputMigrationFile is called once the entries
 * are written.
 */
package kd.fi.v2.fah.migration.zip;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import kd.bos.zip.ZipFile;
import kd.bos.zip.model.ZipParameters;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;

public interface IMigrationZipDataProvider<MODEL> {

    String getMigrateDataCategory();

    String getDataVersion();

    <PK> Iterator<PairTuple<MODEL, ZipParameters>> getOutputDataEx(MigrateDataTypeEnum dataType, Collection<PK> pks);

    InputStream getDataInputStream(MODEL sourceData, ZipParameters zipParameters);

    boolean onCompletedOutputMigrationFile(ZipFile migrationFile);
}
