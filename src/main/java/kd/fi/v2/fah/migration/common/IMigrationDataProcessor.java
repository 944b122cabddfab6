/*
 * Imports the models read from a migration file of type SRC: processMigrationData handles one
 * model and returns a log level with its messages (no messages means success), and
 * completeMigrationProcess runs once the whole file was handled.
 */
package kd.fi.v2.fah.migration.common;

import java.util.Collection;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.log.LogLevelEnum;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;

public interface IMigrationDataProcessor<SRC, MODEL> {

    PairTuple<LogLevelEnum, List<String>> processMigrationData(MODEL srcData, BaseBackgroundTaskContext<Object> taskContext, Object... params);

    Collection<String> completeMigrationProcess(SRC srcMigrationFile);
}
