/*
 * Log sink of a data migration: the ILogHandler contract with migration stages as stage codes and
 * the background task context of the migration.
 */
package kd.fi.v2.fah.migration.common;

import kd.fi.v2.fah.log.ILogHandler;
import kd.fi.v2.fah.migration.enums.MigrationProcessStageEnum;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;

public interface IDataMigrationLogHandler extends ILogHandler<MigrationProcessStageEnum, BaseBackgroundTaskContext<Object>> {
}
