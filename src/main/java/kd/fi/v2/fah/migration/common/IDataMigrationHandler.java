/*
 * Creates migration files of type SRC from a data provider and parses them back into models that
 * a processor imports, reporting to an optional log handler.
 */
package kd.fi.v2.fah.migration.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import kd.fi.v2.fah.migration.zip.IMigrationZipDataParser;
import kd.fi.v2.fah.migration.zip.IMigrationZipDataProvider;

public interface IDataMigrationHandler<SRC, MODEL> {

    SRC createMigrationFile(IMigrationZipDataProvider<MODEL> dataProvider, File outputFile, Map<String, String> fileComments, String creator, Collection<?> pks) throws IOException;

    void parseMigrationFile(SRC sourceFile, IMigrationZipDataParser<MODEL> dataParser, IMigrationDataProcessor<SRC, MODEL> migrateProcessor) throws IOException;

    SRC inputStreamToMigrationFile(InputStream srcInputStream, File outputFile) throws IOException;

    IDataMigrationLogHandler getErrorHandler();

    void setErrorHandler(IDataMigrationLogHandler errorHandler);
}
