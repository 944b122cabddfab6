/*
 * Persists background-task logs as a fah_bgtask_log header with entryentity detail rows. A log is
 * created in one step, or an existing log is reloaded by task id to append info or error rows.
 * Detail rows can also be bulk-inserted with SQL using sequence-generated entry ids, and the task
 * can be marked as ended with a single update. Every write runs under TX.notSupported, keeping it
 * out of the caller's transaction so a caller rollback does not undo the log. Messages come from
 * localized templates, where %1$s takes the model number and %2$s takes the error text.
 */
package kd.fi.v2.fah.dao.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.instance.Instance;
import kd.bos.orm.sequence.SequenceReader;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.task.BackgroundTaskTypeEnum;
import kd.fi.v2.fah.dto.IFahRegBillNumber;
import kd.fi.v2.fah.log.LogLevelEnum;
import kd.fi.v2.fah.migration.enums.MigrationProcessStageEnum;
import kd.fi.v2.fah.models.event.eventrule.EvtReferenceFieldDto;
import kd.fi.v2.fah.models.modeling.IBasePropModel;
import kd.fi.v2.fah.models.modeling.impl.DataModelCfg;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;
import kd.fi.v2.fah.task.enums.FahTaskGrpTypeEnum;
import kd.fi.v2.fah.task.status.ResultCountTypeEnum;
import kd.fi.v2.fah.task.status.TaskStatusEnum;
import kd.fi.v2.fah.utils.StringUtils;

public class BgTaskLogDao {

    /**
     * The placeholder order matters: appendDetails fills indices 0, 1 and 5 of each parameter
     * array to match it.
     */
    private final static String INSERT_DETAIL = "insert into t_fah_bgtask_log_detail (fid,fentryid,fseq,floglevel,ftaskstepstatus,fmsg,fmsg_tag) VALUES (?,?,?,?,?,?,?)";
    /**
     * Parameters in order are status code, completion time, modify time and task id.
     */
    private final static String UPDATE_TASK = "update t_fah_bgtask_log set ftaskstatus = ?, fcomptime = ?, fmodifytime = ? where fid = ?";


    /**
     * 写入日志（无事务上下文、但也不新开事务）
     *
     * @param taskType
     * @param taskStatus
     * @param detailInfoList 详情信息，格式： Object[0]为 日志等级，Object[1]为 任务状态，Object[2]为 任务消息
     */
    public static void saveTaskLog(BackgroundTaskTypeEnum taskType, TaskStatusEnum taskStatus, List<Object[]> detailInfoList) {
        // Without a context the log gets a generated id and no work points, and later appends
        // cannot locate it by task id.
        saveTaskLog(taskType, taskStatus, detailInfoList, null);
    }

    public static void saveTaskLog(BackgroundTaskTypeEnum taskType, TaskStatusEnum taskStatus, List<Object[]> detailInfoList, BaseBackgroundTaskContext<?> taskContext) {
        DynamicObject taskLog = BusinessDataServiceHelper.newDynamicObject("fah_bgtask_log");
        if (null != taskContext) {
            // Reusing the task id as the log id lets saveInfoLog and saveErrorLog reload this log
            // from taskContext.getTaskId().
            taskLog.set("id", taskContext.getTaskId());
        }
        taskLog.set("tasktype", taskType.getStringValue());
        taskLog.set("taskname", getFahRequestTaskNo(taskType, taskContext));
        String instanceId = Instance.getInstanceId();
        if (null != instanceId) {
            // Ids longer than 50 characters keep their first 47 plus "..."; a 60-character id
            // becomes 47 + 3 = 50 characters.
            taskLog.set("instanceid", instanceId.length() > 50 ? (instanceId.substring(0, 47) + "...") : instanceId);
        }
        taskLog.set("creatorid", RequestContext.get().getCurrUserId());
        if (null != taskContext) {
            taskLog.set("cmpworkpoint", taskContext.getTaskPoints(ResultCountTypeEnum.Success_Cnt));
            taskLog.set("totalworkpoint", taskContext.getTaskPoints(ResultCountTypeEnum.Total_Expect_Cnt));
        }
        Date current = new Date();
        taskLog.set("createtime", current);
        taskLog.set("taskstatus", taskStatus.getCodeStringValue());
        // Statuses with a code above 2 also get a completion time equal to the creation time.
        if (taskStatus.getCode() > 2) {
            taskLog.set("taskstatus", taskStatus.getCodeStringValue());
            taskLog.set("comptime", current);
        }
        if (null != detailInfoList && !detailInfoList.isEmpty()) {
            DynamicObjectCollection entryEntity = taskLog.getDynamicObjectCollection("entryentity");
            // Each entry must hold a LogLevelEnum, a TaskStatusEnum and a String at indices 0 to
            // 2, or the casts throw; seq here starts at 0.
            for (int i = 0; i < detailInfoList.size(); i++) {
                DynamicObject row = entryEntity.addNew();
                Object[] detailInfo = detailInfoList.get(i);
                row.set("seq", i);
                row.set("loglevel", ((LogLevelEnum) detailInfo[0]).getCodeStringValue());
                row.set("taskstepstatus", ((TaskStatusEnum) detailInfo[1]).getCodeStringValue());
                String msg = (String) detailInfo[2];
                if (null != msg) {
                    // msg keeps at most 255 characters and msg_tag keeps the full text; a
                    // 300-character message stores its first 255 in msg.
                    row.set("msg", msg.length() > 255 ? msg.substring(0, 255) : msg);
                    row.set("msg_tag", msg);
                }
            }
        }
        // The save runs with transactions not supported, so it is not joined to the caller's
        // transaction.
        try (TXHandle h = TX.notSupported()) {
            SaveServiceHelper.save(new DynamicObject[]{taskLog});
        }
    }

    /**
     * 获取FAH请求任务的编号
     * @param taskType
     * @return
     */
    public static String getFahRequestTaskNo(BackgroundTaskTypeEnum taskType, BaseBackgroundTaskContext<?> taskContext) {
        // Only Common_Create_Event with a context gets the request task number appended, as
        // "name[taskNo]"; with no matching task row this becomes "name[]".
        if (null != taskContext && taskType == BackgroundTaskTypeEnum.Common_Create_Event) {
            String taskNo = queryRequestTaskNo(taskContext.getTaskId());
            return String.format("%s[%s]", taskType.getName(), taskNo);
        } else {
            return taskType.getName();
        }
    }

    /**
     * 获取FAH请求任务单据编号
     * @param fahRequestTaskId
     * @return
     */
    private static String queryRequestTaskNo(Object fahRequestTaskId) {
        // An empty string is returned when the request task row does not exist.
        return DB.query(FAHCommonConstant.AI, "select ftaskno from t_fah_request_task where fid = ?",
                new Object[]{fahRequestTaskId}, r -> r.next() ? r.getString(1) : "");
    }

    /**
     * 保存Info级别日志
     * @param logLevel
     * @param migrationProcessStageEnum
     * @param srcModel
     * @param taskContext
     * @return
     */
    public static boolean saveInfoLog(LogLevelEnum logLevel, MigrationProcessStageEnum migrationProcessStageEnum, Object srcModel, BaseBackgroundTaskContext<Object> taskContext) {
        if (null != taskContext) {
            // Returns false when there is no context or no stored log for the task id; true only
            // after a save.
            DynamicObject taskLog = BusinessDataServiceHelper.loadSingle(taskContext.getTaskId(), "fah_bgtask_log");
            if (null != taskLog) {
                DynamicObjectCollection entryEntity = taskLog.getDynamicObjectCollection("entryentity");
                taskLog.set("cmpworkpoint", taskContext.getTaskPoints(ResultCountTypeEnum.Success_Cnt));
                if (null != taskContext.getTaskStatus()) {
                    taskLog.set("taskstatus", taskContext.getTaskStatus().getCodeStringValue());
                }
                taskLog.set("comptime", new Date());
                if (null != srcModel) {
                    DynamicObject newRow = entryEntity.addNew();
                    // seq is read after addNew, so the new row counts itself; with 3 existing rows
                    // the new one gets 4.
                    newRow.set("seq", entryEntity.size());
                    newRow.set("loglevel", logLevel.getCodeStringValue());
                    newRow.set("taskstepstatus", TaskStatusEnum.COMPLETED.getCodeStringValue());
                    // The template from getMsg has its %1$s filled with the model number.
                    String msg = String.format(getMsg(taskContext, logLevel), getModelNumber(taskContext, srcModel));
                    if (null != msg) {
                        newRow.set("msg", msg.length() > 255 ? msg.substring(0, 255) : msg);
                        newRow.set("msg_tag", msg);
                    }
                }
                try (TXHandle h = TX.notSupported()) {
                    SaveServiceHelper.save(new DynamicObject[]{taskLog});
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 获取日志信息
     * @param taskContext
     * @param logLevel
     * @return
     */
    public static String getMsg(BaseBackgroundTaskContext<Object> taskContext, LogLevelEnum logLevel) {
        // Returns an empty string when there is no context or no task type, so formatting then
        // yields an empty message.
        String msg = "";
        if (null != taskContext && null != taskContext.getBackgroundTaskType()) {
            String baseDataType = taskContext.getBackgroundTaskType().getBaseDataType();
            String baseDataTypeName = MetadataServiceHelper.getDataEntityType(baseDataType).getDisplayName().toString();
            FahTaskGrpTypeEnum taskGrpType = taskContext.getBackgroundTaskType().getTaskGrpType();
            // With no matching group type the template is just "%1$s", so the number follows the
            // entity display name directly.
            String taskGrpTypeName = "%1$s";
            if (null != taskGrpType) {
                switch (taskGrpType) {
                    case Config_Migration_Export:
                        taskGrpTypeName = ResManager.loadKDString("“%1$s”迁出", "BgTaskLogDao_0", "fi-ai-common");
                        break;
                    case Config_Migration_Import:
                        taskGrpTypeName = ResManager.loadKDString("“%1$s”迁入", "BgTaskLogDao_1", "fi-ai-common");
                        break;
                    default:
                        break;
                }
            }
            // For an export at Info level, the template becomes display name + "“%1$s”迁出成功。"; with
            // number N001 it formats to display name + "“N001”迁出成功。".
            String ruleName = baseDataTypeName + taskGrpTypeName;
            String msgSuffix;
            // Info, Debug and Trace give a success suffix. Error and Fatal give a failure suffix
            // that takes the error via %2$s. Warning gives success with a publish failure, also
            // via %2$s.
            switch (logLevel) {
                case Info:
                case Debug:
                case Trace:
                    msgSuffix = ResManager.loadKDString("成功。", "BgTaskLogDao_5", "fi-ai-common");
                    break;
                case Error:
                case Fatal:
                    msgSuffix = ResManager.loadKDString("失败：%2$s", "BgTaskLogDao_6", "fi-ai-common");
                    break;
                case Warning:
                    msgSuffix = ResManager.loadKDString("成功，发布失败：%2$s。", "BgTaskLogDao_7", "fi-ai-common");
                    break;
                default:
                    msgSuffix = "";
                    break;
            }
            msg = ruleName + msgSuffix;
        }
        return msg;
    }

    /**
     * 获取编号
     *
     * @param taskContext
     * @param srcModel
     * @return
     */
    public static String getModelNumber(BaseBackgroundTaskContext<Object> taskContext, Object srcModel) {
        // Null is folded into an empty string at the end, so callers always get a non-null number.
        String number = null;
        if (null != taskContext && null != taskContext.getBackgroundTaskType() && null != srcModel) {
            switch (taskContext.getBackgroundTaskType()) {
                case REG_BILL_Migration_Import:
                    if (srcModel instanceof IFahRegBillNumber) {
                        number = ((IFahRegBillNumber) srcModel).getNumber();
                    }
                    break;
                case Ext_DataModel_Migration_Import:
                    if (srcModel instanceof DataModelCfg) {
                        number = ((DataModelCfg) srcModel).getNumber();
                    }
                    break;
                case REF_EXPR_Migration_Import:
                    if (srcModel instanceof EvtReferenceFieldDto) {
                        number = ((EvtReferenceFieldDto) srcModel).getFieldNumber();
                    }
                    break;
                // Map-type imports never yield a number.
                case MAP_TYPE_Migration_Import:
                    number = null;
                    break;
                default:
                    if (srcModel instanceof IBasePropModel) {
                        // Any other task type falls back to IBasePropModel, whose number is
                        // converted with toString.
                        number = ((IBasePropModel) srcModel).getNumber().toString();
                    }
                    break;
            }
        }
        return null != number ? number : "";
    }

    /**
     * 保存失败日志（无事务上下文、但也不新开事务）
     *
     * @param logLevel
     * @param migrationProcessStageEnum
     * @param srcModel
     * @param errorMsg
     * @param throwable
     * @param taskContext
     * @param modelNumber
     * @return
     */
    public static boolean saveErrorLog(LogLevelEnum logLevel, MigrationProcessStageEnum migrationProcessStageEnum, Object srcModel, Collection<String> errorMsg, Throwable throwable, BaseBackgroundTaskContext<Object> taskContext, String modelNumber) {
        // Returns true whenever a context is present, even if no stored log was found and nothing
        // was saved.
        if (null != taskContext) {
            DynamicObject taskLog = BusinessDataServiceHelper.loadSingle(taskContext.getTaskId(), "fah_bgtask_log");
            if (null != taskLog) {
                DynamicObjectCollection entryEntity = taskLog.getDynamicObjectCollection("entryentity");
                // A missing context status is recorded as FAILURE.
                if (null != taskContext.getTaskStatus()) {
                    taskLog.set("taskstatus", taskContext.getTaskStatus().getCodeStringValue());
                } else {
                    taskLog.set("taskstatus", TaskStatusEnum.FAILURE.getCodeStringValue());
                }
                taskLog.set("comptime", new Date());
                if (null != errorMsg) {
                    // One detail row is added per error message, with seq restarting at 0 on each
                    // call regardless of existing rows.
                    int seq = 0;
                    for (String error : errorMsg) {
                        DynamicObject newRow = entryEntity.addNew();
                        newRow.set("seq", seq++);
                        newRow.set("loglevel", logLevel.getCodeStringValue());
                        String msg = getMsg(taskContext, logLevel);
                        // Warning rows get the WAIN step status; every other level is recorded as
                        // FAILURE.
                        if (logLevel == LogLevelEnum.Warning) {
                            newRow.set("taskstepstatus", TaskStatusEnum.WAIN.getCodeStringValue());
                        } else {
                            newRow.set("taskstepstatus", TaskStatusEnum.FAILURE.getCodeStringValue());
                        }
                        // A non-empty modelNumber argument takes precedence over one derived from
                        // srcModel, and each error text fills %2$s.
                        String msgInfo = String.format(msg, StringUtils.isNotEmpty(modelNumber) ? modelNumber : (null != srcModel ? getModelNumber(taskContext, srcModel) : ""), error);
                        if (null != msgInfo) {
                            newRow.set("msg", msgInfo.length() > 255 ? msgInfo.substring(0, 255) : msgInfo);
                            newRow.set("msg_tag", msgInfo);
                        }
                    }
                }
                try (TXHandle h = TX.notSupported()) {
                    SaveServiceHelper.save(new DynamicObject[]{taskLog});
                }
            }
            return true;
        }
        return false;

    }

    /**
     * 增补日志信息
     *
     * @param taskId
     * @param params
     */
    public static void appendDetails(long taskId, Collection<Object[]> params) {
        // A null or empty collection inserts nothing and is not cleared.
        if (CollectionUtils.isEmpty(params)) {
            return;
        }
        // Ids for every row are reserved in one request so each inserted detail gets a distinct
        // entry id.
        final Long[] entryIds = __genEntryIds(params.size());
        int i = 0;
        // Each array must have 7 slots in INSERT_DETAIL order. The caller provides seq, level,
        // status and message at indices 2, 3, 4 and 6; this loop fills the task id, entry id and
        // message column.
        for (Object[] param : params) {
            param[0] = taskId;
            param[1] = entryIds[i++];
            if (param[6] == null) {
                // A null message becomes a single space in both message columns.
                param[5] = " ";
                param[6] = " ";
            } else {
                // The message column gets at most the first 255 characters, and the full text
                // stays in index 6 for fmsg_tag.
                param[5] = param[6].toString().length() > 255 ? param[6].toString().substring(0, 255) : param[6];
            }
        }
        try (TXHandle h = TX.notSupported()) {
            // The collection is copied into a list for the batch call, and the insert stays
            // outside any caller transaction.
            DB.executeBatch(FAHCommonConstant.AI, INSERT_DETAIL, new ArrayList<>(params));
        }
        // The caller's collection is emptied after the insert so it can be reused as a buffer,
        // which requires it to be mutable.
        params.clear();
    }

    /**
     * 生成日志行ID（防止重复）
     *
     * @param cnt
     * @return
     */
    public static Long[] __genEntryIds(int cnt) {
        SequenceReader sReader = new SequenceReader(FAHCommonConstant.AI);
        // Returns cnt ids drawn from the sequence for t_fah_bgtask_log_detail on the AI route.
        return sReader.getSequences(new Long[1], "t_fah_bgtask_log_detail", cnt);
    }

    /**
     * 将任务设置为结束状态
     *
     * @param taskId
     */
    public static void updateTaskToEnd(long taskId, TaskStatusEnum taskStatusEnum) {
        // Completion time and modify time get the same timestamp, and the update is not joined to
        // any caller transaction.
        try (TXHandle h = TX.notSupported()) {
            Date now = new Date();
            DB.execute(FAHCommonConstant.AI, UPDATE_TASK,
                    new Object[]{taskStatusEnum.getCodeStringValue(), now, now, taskId});
        }
    }
}
