/*
 * Packs migration models into a zip archive and reads them back, reporting progress through a
 * shared background task context and an optional log handler. Export asks a data provider for
 * model and zip-parameter pairs per data type, streams each into the archive, then stores a JSON
 * header map as the zip comment. Import reads that comment for the data version, has a parser turn
 * each migrate-data entry into a model and hands it to a processor, then folds per-entry log
 * levels into one task status. Both paths move stageCode through Started, Processing and then
 * Completed or Canceled, and keep per-type counters in processResult.
 */
package kd.fi.v2.fah.migration.zip;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.util.ExceptionUtils;
import kd.bos.zip.ZipFile;
import kd.bos.zip.exception.ZipException;
import kd.bos.zip.model.FileHeader;
import kd.bos.zip.model.ZipParameters;
import kd.fi.ai.util.IOUtils;
import kd.fi.bd.indexing.constant.CDCStageEnum;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.dao.log.BgTaskLogDao;
import kd.fi.v2.fah.log.LogLevelEnum;
import kd.fi.v2.fah.migration.common.IDataMigrationHandler;
import kd.fi.v2.fah.migration.common.IDataMigrationLogHandler;
import kd.fi.v2.fah.migration.common.IMigrationDataProcessor;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;
import kd.fi.v2.fah.migration.enums.MigrationProcessStageEnum;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;
import kd.fi.v2.fah.task.status.ResultCountTypeEnum;
import kd.fi.v2.fah.task.status.TaskStatusEnum;
import kd.fi.v2.fah.utils.DateValueUtils;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

public class ZipFormatMigrationHelper<MODEL>
        implements IDataMigrationHandler<ZipFile, MODEL> {

    /**
     * Receives expected, success and failed points plus the overall task status; both migration
     * methods dereference it without a null check, so it must be set first.
     */
    protected BaseBackgroundTaskContext<Object> taskContext;
    /**
     * Counters indexed first by a MigrateDataTypeEnum code and then by a ResultCountTypeEnum code.
     */
    protected int[][] processResult = ResultCountTypeEnum.getResultCountArray(MigrateDataTypeEnum.values().length);
    protected CDCStageEnum stageCode;
    /**
     * May be null; every report call is guarded by a hasErrorHandler flag computed at the start of
     * each method.
     */
    protected IDataMigrationLogHandler errorHandler;

    public BaseBackgroundTaskContext getTaskContext() {
        return taskContext;
    }

    public void setTaskContext(BaseBackgroundTaskContext taskContext) {
        this.taskContext = taskContext;
    }

    public ZipFormatMigrationHelper(BaseBackgroundTaskContext taskContext, IDataMigrationLogHandler errorHandler) {
        // Chains to the no-arg constructor so counters are zeroed and the stage is Waiting_Start
        // before the collaborators are stored.
        this();
        this.taskContext = taskContext;
        this.errorHandler = errorHandler;
    }

    protected ZipFormatMigrationHelper() {
        resetCount();
    }

    /**
     * Zeroes every counter in place, keeping the array shape, and rewinds the stage; the
     * annotations keep this method out of fastjson and Jackson output.
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public void resetCount() {
        for (int[] grp : processResult) {
            for (int i = 0; i < grp.length; i++)
                grp[i] = 0;
        }
        stageCode = CDCStageEnum.Waiting_Start;
    }

    protected void updateStage(CDCStageEnum newStage) {
        this.stageCode = newStage;
    }

    /**
     * Adds addCnt to one cell and returns the new total; both indexes must fall within the array
     * built in the field initializer.
     */
    protected int updateResultCount(int grpType, int resultCntType, int addCnt) {
        return (this.processResult[grpType][resultCntType] += addCnt);
    }

    protected int updateResultCount(int grpType, int resultCntType) {
        return updateResultCount(grpType, resultCntType, 1);
    }

    @Override
    public ZipFile createMigrationFile(IMigrationZipDataProvider<MODEL> dataProvider, File outputFile, Map<String, String> fileComments, String creator, Collection<?> pks) throws IOException {
        if (outputFile == null || dataProvider == null) {
            throw new IllegalArgumentException("Output Zip File or Data Provider cannot be null!");
        }

        boolean hasErrorHandler = (null != errorHandler);
        // The whole export counts as a single expected point, not one per entry.
        taskContext.setTaskPoints(ResultCountTypeEnum.Total_Expect_Cnt, 1);
        updateStage(CDCStageEnum.Started);

        String outputFileName = outputFile.getName();
        MigrationProcessStageEnum stageEnum = MigrationProcessStageEnum.Create_File;
        String errorMsgBuf = String.format("Error on Create Zip [%s]", outputFileName);
        MODEL model = null;
        MigrateDataTypeEnum fileType;

        ZipFile zipFile = new ZipFile(outputFile);
        // Caller comments go in first, so the four fixed keys below replace any caller entry with
        // the same name while keeping the caller's insertion order for the rest.
        Map<String, String> zipFileComments = new LinkedHashMap<>(4);
        if (fileComments != null && !fileComments.isEmpty()) {
            zipFileComments.putAll(fileComments);
        }

        zipFileComments.put("Data-Category", dataProvider.getMigrateDataCategory());
        zipFileComments.put("Data-Version", dataProvider.getDataVersion());
        zipFileComments.put("File-Create-Time", DateValueUtils.dateToString(new Date(System.currentTimeMillis()), "yyyy.MM.dd HH:mm:ss"));
        zipFileComments.put("Creator", creator);

        updateStage(CDCStageEnum.Processing);
        Iterator<PairTuple<MODEL, ZipParameters>> iterator;
        // Data types are visited in enum declaration order; any type without a case here is
        // skipped and opens no iterator.
        for (MigrateDataTypeEnum migrateDataTypeEnum : MigrateDataTypeEnum.values()) {
            fileType = migrateDataTypeEnum;
            int dataGrpCode = fileType.getCode();
            switch (fileType) {
                case Migrate_Data:
                    // Only migrate data is filtered by the caller's primary keys; index and custom
                    // data are always requested with null keys.
                    iterator = dataProvider.getOutputDataEx(fileType, pks);
                    stageEnum = MigrationProcessStageEnum.Append_Migrate_Data;
                    break;
                case Index_Data:
                    stageEnum = MigrationProcessStageEnum.Append_Index_Data;
                    iterator = dataProvider.getOutputDataEx(fileType, null);
                    break;
                case Custom_Data:
                    stageEnum = MigrationProcessStageEnum.Append_Customized_Data;
                    iterator = dataProvider.getOutputDataEx(fileType, null);
                    break;
                default:
                    continue;
            }

            // idx counts only entries appended to the zip and is used solely to number error
            // messages.
            int idx = 0;
            PairTuple<MODEL, ZipParameters> buf;
            ZipParameters zipParameters;
            InputStream inputStream = null;
            while (iterator.hasNext()) {
                try {
                    buf = iterator.next();
                    // Assigns model and zipParameters as part of the check; a null pair, key or
                    // value is counted as skipped, not failed, and produces no error report.
                    if (buf == null || (model = buf.getKey()) == null || (zipParameters = buf.getValue()) == null) {
                        updateResultCount(dataGrpCode, ResultCountTypeEnum.Skip_Cnt.getCode());
                        continue;
                    }
                    // The message is built before the stream is opened, so a failure in opening or
                    // appending names this entry.
                    errorMsgBuf = String.format("%d).Error on append [%s] data into Zip [%s]: [%s]", idx, fileType.name(), outputFileName, zipParameters.getFileNameInZip());

                    inputStream = dataProvider.getDataInputStream(model, zipParameters);
                    zipFile.addStream(inputStream, zipParameters);

                    idx += 1;
                    updateResultCount(dataGrpCode, ResultCountTypeEnum.Success_Cnt.getCode());
                } catch (Exception ex) {    //Catch Exception, Going ahead to process remain data map out from model...
                    updateResultCount(dataGrpCode, ResultCountTypeEnum.Failed_Cnt.getCode());
                    taskContext.setTaskStatus(TaskStatusEnum.FAILURE);
                    if (hasErrorHandler && errorHandler.onError(stageEnum, model, Arrays.asList(errorMsgBuf, ExceptionUtils.getExceptionStackTraceMessage(ex)), ex, taskContext)) {
                        // handled by the error handler, go on with the next entry
                    } else {
                        stageCode = CDCStageEnum.Canceled;
                        throw new RuntimeException(ex.getLocalizedMessage(), ex);
                    }
                } finally {
                    // Closes the stream handed to zipFile.addStream once the attempt ends, whether
                    // it succeeded or failed.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        }
        try {
            stageEnum = MigrationProcessStageEnum.Finalize_Customized_Output_File;
            errorMsgBuf = String.format("Error on Finalize Customized Zip File[%s]", outputFile);
            // The provider's completion hook runs before the comment is written, so an exception
            // there leaves the archive without header comments; false cancels sending, and no file
            // is returned.
            if (!dataProvider.onCompletedOutputMigrationFile(zipFile)) {
                updateStage(CDCStageEnum.Canceled);
                taskContext.setTaskStatus(TaskStatusEnum.CANCELLED);
                return null;
            }
            updateStage(CDCStageEnum.Completed);
            zipFile.setComment(FahSerializeHelper.getInstance().toJSONString(zipFileComments, true));

            // COMPLETED is set only with a handler and only when the current status exists and is
            // not already an end state.
            if (hasErrorHandler && null != taskContext.getTaskStatus() && !taskContext.getTaskStatus().isTaskEnd()) {
                taskContext.setTaskStatus(TaskStatusEnum.COMPLETED);
                errorHandler.onInfo(stageEnum, model, taskContext);
            }
            return zipFile;
        } catch (Exception ex) {
            if (hasErrorHandler) {
                taskContext.setTaskStatus(TaskStatusEnum.FAILURE);
                errorHandler.onFatal(stageEnum, model, Arrays.asList(errorMsgBuf, ExceptionUtils.getExceptionStackTraceMessage(ex)), taskContext);
            }
            updateStage(CDCStageEnum.Canceled);
            throw new IOException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Returns the comment written by createMigrationFile as a map, or an empty map when the file
     * is null or has no comment; a ZipException is rethrown unchecked.
     */
    protected Map<String, String> parserZipFileComment(ZipFile sourceFile) {
        try {
            String zipFileComments;
            if (sourceFile != null && StringUtils.isNotEmpty(zipFileComments = sourceFile.getComment())) {
                return FahSerializeHelper.getInstance().parse(zipFileComments, Map.class);
            }
        } catch (ZipException e) {
            throw new RuntimeException(e);
        }
        return Collections.emptyMap();
    }


    @Override
    public void parseMigrationFile(ZipFile sourceFile, IMigrationZipDataParser<MODEL> dataParser, IMigrationDataProcessor<ZipFile, MODEL> migrateProcessor) throws IOException {
        // Missing arguments end the call silently, leaving the stage and counters untouched.
        if (sourceFile == null || dataParser == null || migrateProcessor == null) {
            return;
        }

        Map<String, String> zipFileComments = parserZipFileComment(sourceFile);

        String dataVersionBuf = zipFileComments.get("Data-Version");
        // -1 marks a file with no Data-Version key; a value that is not an integer makes
        // Integer.parseInt throw NumberFormatException here.
        int dataVersion = dataVersionBuf != null ? Integer.parseInt(dataVersionBuf) : -1;

        // Expected points count every header, including directories and non-migrate entries the
        // loop later skips.
        taskContext.setTaskPoints(ResultCountTypeEnum.Total_Expect_Cnt, sourceFile.getFileHeaders().size());
        updateStage(CDCStageEnum.Started);
        boolean hasErrorHandler = (null != errorHandler);

        MigrationProcessStageEnum stageEnum = MigrationProcessStageEnum.Init_Parse_File;
        Collection<String> errorMsg = dataParser.initFromMigrationFile(sourceFile);
        // Initialization errors abort the import only when a handler exists to receive them;
        // without one the returned messages are ignored and parsing continues.
        if (hasErrorHandler && errorMsg != null && !errorMsg.isEmpty()) {
            // With Error during initial, and contains output error message.
            errorHandler.onFatal(stageEnum, null, errorMsg, taskContext);
            updateStage(CDCStageEnum.Canceled);
            return;
        }

        updateStage(CDCStageEnum.Processing);

        // Starts at 1 and advances only after a successfully processed model, so the numbers in
        // messages follow successful files, not header order.
        int idx = 1;
        int resultCntGrp = MigrateDataTypeEnum.Migrate_Data.getCode();
        TaskStatusEnum totalTaskStatus = null;
        MODEL model;
        for (FileHeader fileHeader : sourceFile.getFileHeaders()) {
            // Only non-directory entries the parser classifies as migrate data are handled; index
            // and custom entries stay available to the parser through its own initialization.
            if (fileHeader.isDirectory() || MigrateDataTypeEnum.Migrate_Data != dataParser.parseDataType(fileHeader)) {
                continue;
            }

            stageEnum = MigrationProcessStageEnum.Parse_Migrate_Data;
            String errorMsgBuf = String.format("Error on Parse (%d) File: [%s]", idx, fileHeader.getFileName());
            // A null model counts as failed and is reported, but does not change totalTaskStatus,
            // so a run can still end COMPLETED.
            if ((model = dataParser.parseFromMigrateFile(dataVersion, fileHeader, sourceFile.getInputStream(fileHeader))) == null) {
                updateResultCount(resultCntGrp, ResultCountTypeEnum.Failed_Cnt.getCode());

                if (hasErrorHandler) {
                    errorHandler.onError(stageEnum, fileHeader, errorMsgBuf, taskContext);
                }
            } else {
                stageEnum = MigrationProcessStageEnum.Process_Migrate_Data;
                PairTuple<LogLevelEnum, List<String>> result = migrateProcessor.processMigrationData(model, taskContext);
                // Without a handler, every processed model counts as a success whatever the
                // processor returned; per-file successes go to the task context points, not to
                // processResult.
                if (!hasErrorHandler || result == null || result.getValue().isEmpty()) {
                    int successCnt = this.taskContext.getTaskPoints(ResultCountTypeEnum.Success_Cnt);
                    this.taskContext.setTaskPoints(ResultCountTypeEnum.Success_Cnt, ++successCnt);
                    if (hasErrorHandler) {
                        errorHandler.onInfo(stageEnum, model, taskContext);
                    }
                    idx += 1;
                } else {
                    updateResultCount(resultCntGrp, ResultCountTypeEnum.Failed_Cnt.getCode());
                    LogLevelEnum logLevelEnum = result.getKey();
                    // The model number labels both the log output and the collected error
                    // messages.
                    String modelNumber = getModelNameFromFileName(taskContext, model, fileHeader.getFileName());
                    errorHandler.outputLog(logLevelEnum, stageEnum, model, result.getValue(), null, taskContext, modelNumber);
                    // Only FAILURE is final: Warning gives WAIN, Error gives FAILURE and Fatal
                    // gives CANCELLED, so Fatal then Warning stays CANCELLED, while Warning then
                    // Error ends as FAILURE.
                    if (totalTaskStatus != TaskStatusEnum.FAILURE) {

                        if (LogLevelEnum.Warning == logLevelEnum) {
                            if (totalTaskStatus != TaskStatusEnum.CANCELLED) {
                                totalTaskStatus = TaskStatusEnum.WAIN;
                            }
                        } else if (LogLevelEnum.Error == logLevelEnum) {
                            totalTaskStatus = TaskStatusEnum.FAILURE;
                            batchAddErrorMsg(result.getKey(), result.getValue(), taskContext, modelNumber);
                        } else if (LogLevelEnum.Fatal == logLevelEnum) {
                            totalTaskStatus = TaskStatusEnum.CANCELLED;
                            batchAddErrorMsg(result.getKey(), result.getValue(), taskContext, modelNumber);
                        }

                    } else {
                        // Once the status is FAILURE, later Error or Fatal messages are still
                        // collected, but warnings are not.
                        if (LogLevelEnum.Error == logLevelEnum || LogLevelEnum.Fatal == logLevelEnum) {
                            batchAddErrorMsg(result.getKey(), result.getValue(), taskContext, modelNumber);
                        }
                    }
                }
            }
        }
        // Adds exactly one success to the migrate-data counter after the loop, however many files
        // were processed.
        updateResultCount(resultCntGrp, ResultCountTypeEnum.Success_Cnt.getCode());

        // Any recorded Warning, Error or Fatal level sets that status and the Canceled stage; the
        // init messages passed to onError may be null here.
        if (null != totalTaskStatus) {
            taskContext.setTaskStatus(totalTaskStatus);
            if (hasErrorHandler) {
                errorHandler.onError(stageEnum, null, errorMsg, taskContext);
            }
            updateStage(CDCStageEnum.Canceled);
        } else {
            taskContext.setTaskStatus(TaskStatusEnum.COMPLETED);
            if (hasErrorHandler) {
                errorHandler.onInfo(stageEnum, null, taskContext);
            }
            updateStage(CDCStageEnum.Completed);
        }
    }


    /**
     * Formats each message with the pattern for this log level, passing the model number first and
     * the message second, and appends the result to the task's error list.
     */
    protected void batchAddErrorMsg(LogLevelEnum logLevel, List<String> errorMsgList, BaseBackgroundTaskContext<Object> taskContext, String modelNumber) {
        String msgPattern = BgTaskLogDao.getMsg(taskContext, logLevel);
        for (String errMsg : errorMsgList) {
            String msg = String.format(msgPattern, modelNumber, errMsg);
            taskContext.getErrorMsg().add(msg);
        }
    }

    protected String getModelNameFromFileName(BaseBackgroundTaskContext<Object> taskContext, MODEL model, String fileName) {
        // The number comes from the model first; the file name is used only when that number is
        // empty.
        String modelNumber = BgTaskLogDao.getModelNumber(taskContext, model);
        if (StringUtils.isEmpty(modelNumber)) {
            int endIndex;
            if (fileName.endsWith(".xlsx")) {
                endIndex = fileName.length() - 5;
            } else if (fileName.endsWith(".xls")) {
                endIndex = fileName.length() - 4;
            } else if (fileName.endsWith(".json")) {
                endIndex = fileName.length() - 5;
            } else {
                endIndex = fileName.length();
            }
            // Strips the extension and everything up to the first dash, so "12-ABC.json" has
            // length 11, end index 6 and start index 3, giving "ABC"; a name without a dash keeps
            // its start.
            int startIndex = fileName.contains("-") ? fileName.indexOf("-") + 1 : 0;
            modelNumber = fileName.substring(startIndex, endIndex);
        }
        return modelNumber;
    }

    @Override
    public ZipFile inputStreamToMigrationFile(InputStream srcInputStream, File outputFile) throws IOException {
        // Copies the source stream to outputFile first, then opens the copy as a zip archive.
        IOUtils.inputStreamToFile(srcInputStream, outputFile);
        return new ZipFile(outputFile);
    }

    @Override
    public IDataMigrationLogHandler getErrorHandler() {
        return this.errorHandler;
    }

    @Override
    public void setErrorHandler(IDataMigrationLogHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public int getProcessResult(int grp, ResultCountTypeEnum resultCntType) {
        // A null result type reads as 0; grp must be a valid data-type code.
        return resultCntType == null ? 0 : this.processResult[grp][resultCntType.getCode()];
    }
}
