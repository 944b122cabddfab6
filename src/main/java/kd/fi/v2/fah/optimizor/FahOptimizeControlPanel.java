/*
 * Static lookups that turn configuration keys into typed tuning values: batch sizes, thread
 * counts, timeouts, feature switches, enum modes, plugin class paths and string sets. Most values
 * come from SysParamConfig, through either get or getCache. Each value is parsed with
 * Integer/Boolean parsing, ObjectConverterFactory or an enum parser, and a default applies when
 * the key is absent. The class holds no state of its own, so every call performs a fresh lookup
 * and nothing needs initialising first. Two switches also consult ConfigurationUtil with a
 * tenant-specific key first. The async switches cascade: a master flag feeds per-stage flags, and
 * the DB flag feeds several per-table flags.
 */
package kd.fi.v2.fah.optimizor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.encrypt.Encrypters;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ConfigurationUtil;
import kd.fi.ai.enums.AccMapFuzzyMatchStrategyEnum;
import kd.fi.ai.util.DateUtil;
import kd.fi.ai.util.SysParamConfig;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.bd.util.data.IDataValueUtil;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.event.FahEventLineConditionTypeEnum;
import kd.fi.v2.fah.constant.enums.xla.FahEvtAndXlaNumGenModeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

public class FahOptimizeControlPanel {
    /**
     * Used only to record decode and JSON-parse failures, which the affected getters then swallow,
     * returning null or an empty map.
     */
    private static final Log logger = LogFactory.getLog(FahOptimizeControlPanel.class);
    /**
     * TRUE_KEY and FALSE_KEY render a Boolean default as the string form ConfigurationUtil expects
     * in getSysPropertyBoolean.
     */
    private static final String TRUE_KEY = "true";
    private static final String FALSE_KEY = "false";
    /**
     * Both this key and the next are read through getSysPropertyBoolean, so a tenant-prefixed key
     * can override the global one.
     */
    private static final String MutexLock_Enable_Switch = "fi.fah.mutexlock.enable";
    private static final String Enable_BasePropDefaultValue_Switch = "fi.fah.enable.BasePropDefaultValue";
    public static final String sysProperty_FiFahUnitTestLevel = "FI_FAH_UNIT_TEST_LEVEL";

    /**
     * 重开单据自动配平方式，配置“true”时，为 按原分录分配差额
     */
    public static final String DAP_ALLOW_RE_BILL_AUTO_BALANCE = "DAP_ALLOW_RE_BILL_AUTO_BALANCE";


    /**
     * 凭证提交之后的扩展
     */
    public static final String Fah_After_SubmitVoucher_Ext_Plugin = "fah.after.submit.voucher.ext.plugin";

    /**
     * 凭证模板过滤 优化开关 默认使用新方案
     */
    private static final String VCH_TEMPLATE_FILTER_OPTIMIZE = "fi.ai.vch.template.FilterOptimize";


    /**
     * 通用日志、UniversalJournal 是否开启自动同步
     */
    private static final String Data_Sync_UJ_Auto_Delta_Sync = "uj.auto.delta.sync";
    /**
     * 通用日志、UniversalJournal 数据同步、开启的线程数量
     */
    private static final String Data_Sync_UJ_Thread_Cnt = "uj.sync.thread.cnt";
    /**
     * 是否通用日志、UniversalJournal 数据在业务数据完成之后才同步
     */
    private static final String Data_Sync_UJ_Sync_After_BizData_Completed = "uj.sync.after.bizdata.completed";
    /**
     * 通用日志、UniversalJournal 数据同步、单一对象数量
     */
    private static final String Data_Sync_UJ_CDC_Task_RecCnt = "uj.task.min.rec.cnt";

    /**
     * Read by getUJDimCDCTaskRecCnt under the "fah.data.sync." prefix, so the full key is
     * "fah.data.sync.uj.dim.task.rec.cnt"; the default is 2000.
     */
    private static final String Data_Sync_UJ_DIM_CDC_Task_RecCnt = "uj.dim.task.rec.cnt";
    /**
     * 通用日志、UniversalJournal 数据同步、数据写入线程最大数量
     */
    private static final String Data_Sync_CDC_Task_Write_ThreadCnt = "cdc.task.write.thread.cnt";
    /**
     * 通用日志、UniversalJournal 数据同步、单独库路由 DBRoute
     */
    private static final String Universal_Journal_DBRouteKey = "fah.universal.journal.dbroute";
    /**
     * 通用日志、UniversalJournal 数据同步、默认开启字段的字段集 ID
     */
    private static final String Universal_Journal_Default_SchemeId = "fah.universal.journal.default.schemeId";

    /**
     * 是否 允许 删除凭证、不走事务、数据库执行删除
     */
    private static final String DAP_ALLOW_DELETE_VOUCHER_BY_DB = "DAP_ALLOW_DELETE_VOUCHER_BY_DB";

    /**
     * 影响科目导入校验
     */
    private static final String AI_ACCOUNT_MAP_TYPE_IMPORT_CHECK = "ai.account.map.type.import.check";


    /**
     * XLA如何创建生成
     */
    private static final String FAH_CREATE_XLA_WAY = "fah.create.xla.way";

    /**
     * Read through getCache by getDapTrackerSyncBillType and split on commas into a set of bill
     * types.
     */
    private static final String FAH_DAP_TRACKER_SYNC_BILL_TYPE = "fah.dap.tracker.sync.billtype";

    /**
     * Read by getSyncRequestTaskBatchSize with a default of "2000"; the next key is read by
     * getSyncRequestTaskExecuteLockSize with a default of "10".
     */
    private static final String FAH_SYNC_REQUEST_TASK_BATCH_SIZE = "fah.sync.request.task.batch.size";

    private static final String FAH_SYNC_REQUEST_TASK_EXECUTE_LOCK_SIZE = "fah.sync.request.task.execute.lock.size";

    /**
     * Read by getSplitBatchSize with a default of "5000".
     */
    private static final String AI_SPLIT_TASK_BATCHSIZE = "ai.split.task.batchsize";

    //合并凭证时忽略 业务日期的影响
    private static final String AI_MERGE_IGNORE_BUSINESS_NUM = "ai.merge.ignore.businessnum";

    public static final int entry_count = 10;

    /**
     * A comma-separated override for the package list returned by getDtoScanPackages; the next key
     * caps the class count, with a default of 3000.
     */
    private static final String UNITTEST_DTO_SCAN_PACKAGES = "fah.unittest.dto.scan.packages";

    private static final String UNITTEST_DTO_SCAN_MAX_CLASS_COUNT = "fah.unittest.dto.scan.max.class.count";

    /*
     * 同步请求任务设置批次大小
     */
    public static int getSyncRequestTaskBatchSize() {
        // Integer.parseInt throws NumberFormatException if the configured text is not a plain
        // integer; the other parseInt-based getters here fail the same way instead of falling back
        // to their default.
        return Integer.parseInt(SysParamConfig.get(FAH_SYNC_REQUEST_TASK_BATCH_SIZE, "2000"));
    }

    /*
     * 单个任务延迟执行锁大小
     */
    public static int getSyncRequestTaskExecuteLockSize() {
        return Integer.parseInt(SysParamConfig.get(FAH_SYNC_REQUEST_TASK_EXECUTE_LOCK_SIZE, "10"));
    }

    public static int getOrmDirectQueryBatchSize() {
        // Unlike the others, this reads a JVM system property rather than SysParamConfig, and
        // hands it to the converter with 999 as the default.
        return ObjectConverterFactory.getInteger(System.getProperty("orm.opt.in.threshold"), 999);
    }

    /**
     * Defaults to enabled; a tenant-level or global "false" turns the mutex lock off.
     */
    public static boolean isMutexLock_Enabled() {
        return getSysPropertyBoolean(MutexLock_Enable_Switch, true);
    }

    /**
     * Defaults to disabled; it follows the same tenant-then-global lookup as the mutex switch.
     */
    public static boolean isBasePropDefaultValue_Enabled() {
        return getSysPropertyBoolean(Enable_BasePropDefaultValue_Switch, false);
    }

    /**
     * The defaultValue argument must be non-null, because the ternary below unboxes it.
     */
    public static Boolean getSysPropertyBoolean(String propertyName, Boolean defaultValue) {
        // Builds the tenant-scoped key "<tenantId>_<propertyName>", for example
        // "t1_fi.fah.mutexlock.enable" for tenant t1; a non-null value here wins over the global
        // key.
        String val = ConfigurationUtil.getString(String.format("%s_%s",
                RequestContext.getOrCreate().getTenantId(),
                propertyName));

        if (null == val) {
            // With no tenant value, it reads the global key and passes the Boolean default as
            // "true" or "false", so one conversion path handles both the configured and the
            // default text.
            return IDataValueUtil.getBoolean(ConfigurationUtil.getString(propertyName, defaultValue ? TRUE_KEY : FALSE_KEY));
        }
        return IDataValueUtil.getBoolean(val);
    }

    /**
     * <!-- 提交时，单次存DB的凭证最大条数 -->
     */
    public static int putVoucherMaxSizeData() {
        // Parsed with Integer.parseInt from a default of "10000"; the next method does the same
        // with "presaveentrysize" and a default of "100000".
        return Integer.parseInt(SysParamConfig.get("pushvouchermaxsize", "10000"));
    }


    /**
     * <!-- 单批次匹配提交大小 -->
     */
    public static int preSaveDBEntrySize() {
        return Integer.parseInt(SysParamConfig.get("presaveentrysize", "100000"));
    }

    /**
     * <!-- 用户自定以模糊匹配编码时，什么程度以下走明细 -->
     */
    public static AccMapFuzzyMatchStrategyEnum getAccMapStrategy() {
        // The default is the value string of LONG_NUMBER, so an absent key parses back to that
        // constant.
        String strategy = SysParamConfig.getCache("accountMapFuzzyMatchStrategy", AccMapFuzzyMatchStrategyEnum.LONG_NUMBER.getValue());
        return AccMapFuzzyMatchStrategyEnum.parseByValue(strategy);
    }

    /**
     * <!-- 跳过叶子节点校验的基础资料 -->
     */
    public static Set<String> getSkipLeafBD() {
        // The value is split on commas without trimming, so "a, b" yields "a" and " b". An absent
        // or empty value gives an empty set. Each call returns a new mutable HashSet.
        String config = SysParamConfig.getCache("skipLeafCheckBaseData");
        Set<String> bds = new HashSet<>(8);
        if (StringUtils.isNotEmpty(config)) {
            String[] configs = config.split(",");
            bds.addAll(Arrays.asList(configs));
        }
        return bds;
    }

    public static String getCodeRuleEntity() {
        return SysParamConfig.getCache("glVoucherExtensionEntityName", "gl_voucher");
    }

    public static int getBigEntrySize() {
        return Integer.parseInt(SysParamConfig.get("fah.evt.bigEntrySizeConfig", "5000"));
    }

    public static int getSplitBatchSize() {
        return Integer.parseInt(SysParamConfig.get(AI_SPLIT_TASK_BATCHSIZE, "5000"));
    }

    public static int getDataBatchSize(String detailTask) {
        // The per-task key is tried first, then the shared key, then "2000". For example,
        // detailTask "load" reads "fah.evt.dataBatchSize.load" and, if that is null,
        // "fah.evt.dataBatchSize". A null detailTask produces the key suffix "null". orElseGet
        // runs the fallback lookup only when needed.
        return Integer.parseInt(Optional.ofNullable(SysParamConfig.get("fah.evt.dataBatchSize." + detailTask)).orElseGet(() -> SysParamConfig.get("fah.evt.dataBatchSize", "2000")));
    }

    public static int getSqlExecuteBatchSize(String detailTask) {
        // Resolves in the same order as getDataBatchSize, using the "fah.evt.sqlExecuteBatchSize"
        // keys and the same default of "2000".
        return Integer.parseInt(Optional.ofNullable(SysParamConfig.get("fah.evt.sqlExecuteBatchSize." + detailTask)).orElseGet(() -> SysParamConfig.get("fah.evt.sqlExecuteBatchSize", "2000")));
    }

    public static int getMaxUnMatchEvtRuleMsgCount() {
        return Integer.parseInt(SysParamConfig.get("fah.evt.maxUnMatchEvtRuleMsgCount", "100"));
    }

    public static boolean isRecordMemUseInfo() {
        // Boolean.parseBoolean treats any value other than "true", ignoring case, as false, so a
        // misspelt value disables rather than errors.
        return Boolean.parseBoolean(SysParamConfig.get("fah.evt.isRecordMemUseInfo", "false"));
    }

    public static boolean isValidateBizVoucherDCBalance() {
        // Unlike the neighbouring switches, this balance check defaults to on.
        return Boolean.parseBoolean(SysParamConfig.getCache("fi.ai.dap.bizvoucher.validateBizVoucherDCBalance", "true"));
    }

    public static boolean supportMultiLangForVchTemplateFilter() {
        return Boolean.parseBoolean(SysParamConfig.getCache("fi.ai.dap.vchtemplate.supportMultiLangFilter", "false"));
    }

    public static int getParallelEntryJoinResultMaxSize() {
        // The fallback of 200000 is passed to the converter rather than to SysParamConfig, because
        // getCache is called without a default.
        return ObjectConverterFactory.getInteger(SysParamConfig.getCache(SysParamConfig.PARALLEL_ENTRY_JOIN_RESULT_MAX_SIZE), SysParamConfig.PARALLEL_ENTRY_JOIN_RESULT_MAX_SIZE_DEFAULT);
    }

    public static int getAddLockSelectTempSize() {
        return Integer.parseInt(SysParamConfig.getCache("ai.dap.addlockselecttempsize", "50"));
    }

    public static int getTemplateByBatchSize() {
        return Integer.parseInt(SysParamConfig.getCache("ai.dap.templatebybatchsize", "50"));
    }

    public static boolean queryAssistDataNotOrgFilter() {
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.vchtemplate.queryAssistDataNotOrgFilter", "false"));
    }

    public static boolean getCacheExtractVariables() {
        // These three caching switches all default to "true" and are read through getCache.
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.dap.cacheextractvariables", "true"));
    }

    public static boolean getCacheParseFormula() {
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.dap.cacheparseformula", "true"));
    }

    public static boolean getCacheVchTemplateMultiLang() {
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.dap.vchtemplate.multilang", "true"));
    }

    public static boolean getBillVchStatusWriteBack() {
        // Both this write-back switch and the next bizdata switch default to "true" and use get
        // rather than getCache.
        return Boolean.parseBoolean(SysParamConfig.get("fah.evt.billVchStatus.writeBack", "true"));
    }

    public static boolean getBuildEvtBizData() {
        return Boolean.parseBoolean(SysParamConfig.get("fah.evt.buildEvtBizData", "true"));
    }

    public static FahEventLineConditionTypeEnum getEventConditionType() {
        // The default is the type string of FAH_CONDITION_SETTING, which byType maps back to that
        // constant when the key is absent.
        return FahEventLineConditionTypeEnum.byType(SysParamConfig.get("fah.evt.condition.type", FahEventLineConditionTypeEnum.FAH_CONDITION_SETTING.getType()));
    }

    public static boolean getQueryBizVoucherExistEntry() {
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.dap.bizvoucher.exist.entry", "false"));
    }

    public static boolean isBizVchEntryWriteGlVchEntryId() {
        return Boolean.parseBoolean(SysParamConfig.getCache("ai.dap.write.glvoucherentryid", "false"));
    }

    public static int getCreateBizDataSyncMaxSize() {
        return Integer.parseInt(SysParamConfig.get("fah.evt.createBizDataSyncMaxSize", "1000"));
    }

    public static String getAfterSubmitVoucherExtPlugin() {
        // The configured value is an encoded class path. A blank value returns null without a
        // decode attempt. A decode failure is logged and also returns null, so callers receive
        // null in either case.
        String pluginClassPath = SysParamConfig.getCache(Fah_After_SubmitVoucher_Ext_Plugin, null);
        if (!StringUtils.isBlank(pluginClassPath)) {
            try {
                return Encrypters.decode(pluginClassPath);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                return null;
            }
        }
        return null;
    }

    public static String getDapReverseWriteBackPlugin() {
        // Same decode-or-null handling as getAfterSubmitVoucherExtPlugin, for a different key.
        String pluginClassPath = SysParamConfig.getCache("ai.dap.reverse.write.back.plugin", null);
        if (!StringUtils.isBlank(pluginClassPath)) {
            try {
                return Encrypters.decode(pluginClassPath);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                return null;
            }
        }
        return null;
    }

    public static String getDapReverseBizVoucherPlugin() {
        // Same decode-or-null handling, for the bizvoucher update plugin key.
        String pluginClassPath = SysParamConfig.getCache("ai.dap.reverse.bizvoucher.update.plugin", null);
        if (!StringUtils.isBlank(pluginClassPath)) {
            try {
                return Encrypters.decode(pluginClassPath);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                return null;
            }
        }
        return null;
    }

    public static String getXlaReverseBizVoucherPlugin() {
        // Same decode-or-null handling, for the xla update plugin key.
        String pluginClassPath = SysParamConfig.getCache("ai.dap.reverse.xla.update.plugin", null);
        if (!StringUtils.isBlank(pluginClassPath)) {
            try {
                return Encrypters.decode(pluginClassPath);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                return null;
            }
        }
        return null;
    }

    public static Integer getDapGenEntryMaxSize() {
        // No default is supplied here, and the result stays a boxed Integer rather than a
        // primitive.
        return ObjectConverterFactory.getInteger(SysParamConfig.getCache("DAP_GEN_ENTRY_MAX_SIZE"));
    }

    /**
     *
     * @return true = 按原分录分配差额
     */
    public static boolean getAllowReBillAutoBalance() {
        // No default is passed, so only a configured value equal to "true" selects distributing
        // the difference by the original entries.
        return StringUtils.isEquals(SysParamConfig.getCache(DAP_ALLOW_RE_BILL_AUTO_BALANCE),"true");
    }


    public static boolean isVchEntryMergeIgnoreBusinessNum(){
        return StringUtils.isEquals(SysParamConfig.getCache(AI_MERGE_IGNORE_BUSINESS_NUM),"true");
    }

    public static boolean getVchTemplateFilterOptimizeFlag() {
        // Defaults to "true", so the optimised template filter is on unless the key is set to some
        // other value.
        return StringUtils.isEquals(SysParamConfig.getCache(VCH_TEMPLATE_FILTER_OPTIMIZE, "true"),"true");
    }


    protected static String build_Data_Sync_OptionKey(String keyName) {
        // Prefixes data-sync keys; for example, "uj.sync.thread.cnt" becomes
        // "fah.data.sync.uj.sync.thread.cnt". The DB-route and scheme-id keys below are read
        // without this prefix.
        return "fah.data.sync." + keyName;
    }

    /**
     * 通用日志、UniversalJournal 是否在业务数据完成之后才同步
     */
    public static boolean isUJSyncAfterBizDataCompleted() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_UJ_Sync_After_BizData_Completed)), Boolean.TRUE);
    }

    /**
     * 通用日志、UniversalJournal 数据同步、单一对象数量
     */
    public static int getUJCDCTaskRecCnt() {
        // The minimum record count per CDC task defaults to 2000 when the prefixed key yields
        // nothing usable.
        return ObjectConverterFactory.getInteger(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_UJ_CDC_Task_RecCnt), null),
                2000);
    }

    public static int getUJDimCDCTaskRecCnt() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_UJ_DIM_CDC_Task_RecCnt), null),
                2000);
    }

    /**
     * 通用日志、UniversalJournal 数据同步、数据写入线程最大数量
     */
    public static int getWriteSyncCDCTaskRecMaxThreadCnt() {
        // The write-thread cap defaults to 32, separate from the 64 sync threads in
        // getUJDataSync_MaxThreadCnt.
        return ObjectConverterFactory.getInteger(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_CDC_Task_Write_ThreadCnt)),32);
    }

    /**
     * 通用日志、UniversalJournal 是否开启自动同步
     */
    public static boolean getAutoSyncUniversalJournalEnabled() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_UJ_Auto_Delta_Sync)), Boolean.TRUE);
    }

    /**
     * 通用日志、UniversalJournal 数据同步、开启的线程数量
     */
    public static int getUJDataSync_MaxThreadCnt() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get(build_Data_Sync_OptionKey(Data_Sync_UJ_Thread_Cnt), null),
                64);
    }

    /**
     * 是否 允许 删除凭证、不走事务、数据库执行删除
     */
    public static boolean allowDeleteVchByDB() {
        // The string default "false" and the Boolean fallback agree, so deletion by direct DB
        // statement stays off unless it is configured explicitly.
        return ObjectConverterFactory.getBoolean(SysParamConfig.get(DAP_ALLOW_DELETE_VOUCHER_BY_DB, Boolean.FALSE.toString()),
               Boolean.FALSE);
    }

    public static String get_Universal_Journal_DBRoute() {
        // The route name is returned as converted text with no default.
        return ObjectConverterFactory.getString(SysParamConfig.get(Universal_Journal_DBRouteKey, null));
    }

    public static long getDefault_Universal_Journal_SchemeId() {
        // The default scheme id 10000001L is handed to the converter when the key is absent.
        return ObjectConverterFactory.getLong(SysParamConfig.get(Universal_Journal_Default_SchemeId), FAHCommonConstant.DEFAULT_Universal_Journal_SchemeId);
    }

    /**
     * 事件/业务日志生成是否开启异步执行的总开关
     */
    public static boolean getBuildEvtXlaAsyncEnable() {
        // Master async switch, defaulting to false. The dispatch, event, xla, DB and task-log
        // switches below fall back to it when their own key is missing.
        return ObjectConverterFactory.getBoolean(SysParamConfig.getCache("fah.evt.async.enable"), false);
    }

    /**
     * 业务单据分类执行是否打开的参数
     */
    public static boolean getBillDispatchAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.evt.dispatch.async.enable");
        // A present key always decides, via parseBoolean, and is never combined with the master.
        // So "false" here disables dispatch async even when the master is on.
        return null == enable ? getBuildEvtXlaAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 业务单据事件执行是否打开的参数
     */
    public static boolean getBuildEventAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.evt.event.async.enable");
        return null == enable ? getBuildEvtXlaAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 虚拟XLA执行事件是否打开的参数
     */
    public static boolean getBuildXlaAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.evt.xla.async.enable");
        return null == enable ? getBuildEvtXlaAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * DB异步保存是否打开的参数
     */
    public static boolean getBuildEvtDBAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.evt.db.async.enable");
        // Second-level switch: the event-line, voucher-line, merge-group-link and xla-line save
        // switches fall back to this one, which itself falls back to the master. For example,
        // master "true" with this key "false" makes event async on but event-line DB writes
        // synchronous.
        return null == enable ? getBuildEvtXlaAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 保存事件分录DB异步执行开关
     */
    public static boolean getEvtLineDBAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.evt.line.db.async.enable");
        // Falls back to getBuildEvtDBAsyncEnable, not to the master, so it is governed by the DB
        // switch first.
        return null == enable ? getBuildEvtDBAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 写入凭证分录DB异步执行开关
     */
    public static boolean getVchLineDBAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.vch.line.db.async.enable");
        return null == enable ? getBuildEvtDBAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 保存MGR_GRP_LNK_TMP的DB异步执行开关
     */
    public static boolean getMergeGrpLnkTmpDBAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.mgr.glp.db.async.enable");
        return null == enable ? getBuildEvtDBAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 任务日志落库异步执行开关
     */
    public static boolean getBgTaskLogAsyncEnable() {
        String enable = SysParamConfig.getCache("fah.task.log.async.enable");
        // Only the async mode falls back to the master; whether task logs are written at all is
        // decided separately by getBgTaskLogEnable.
        return null == enable ? getBuildEvtXlaAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 任务日志落库开关
     */
    public static boolean getBgTaskLogEnable() {
        // Defaults to true, independent of every async switch.
        return ObjectConverterFactory.getBoolean(SysParamConfig.getCache("fah.task.log.enable"), true);
    }

    /**
     * 单据的分批并行执行参数
     */
    public static int getParallelExecuteBlockCnt() {
        // The block count and the async writer thread count both default to "8", and the utility
        // pool cap defaults to "4". All three are parsed with Integer.parseInt.
        return Integer.parseInt(SysParamConfig.get("fah.evt.parallelExecuteBlockCnt", "8"));
    }

    /**
     * 异步写DB的线程数
     */
    public static int getASync_DB_Writer_ThreadCnt() {
        return Integer.parseInt(SysParamConfig.get("fah.evt.async.db.writer.threadcnt", "8"));
    }

    /**
     *
     * 最大支持的工具类线程池 集合的最大线程池
     */
    public static int getASync_Max_Utility_ThreadCnt() {
        return Integer.parseInt(SysParamConfig.get("fah.evt.async.max.until.threadcnt", "4"));
    }

    /**
     * 是否异步保存xla的分录表
     */
    public static boolean getAsyncXlaLineSaveEnable(){
        String enable = SysParamConfig.getCache("fah.xla.async.save.line.enable");
        // Same fallback as the other DB-table switches: its own key, then the DB switch, then the
        // master.
        return null == enable ? getBuildEvtDBAsyncEnable() : Boolean.parseBoolean(enable);
    }

    /**
     * 事件编号生成方式
     */
    public static FahEvtAndXlaNumGenModeEnum getEvtNumGenMode(){
        // An absent key maps to the "DEFAULT" mode; the xla, record-count and voucher number modes
        // below resolve the same way from their own keys.
        return FahEvtAndXlaNumGenModeEnum.of(SysParamConfig.getCache("fah.evt.num.gen.mode", "DEFAULT"));
    }

    /**
     * 业务日志编号生成方式
     */
    public static FahEvtAndXlaNumGenModeEnum getXlaNumGenMode(){
        return FahEvtAndXlaNumGenModeEnum.of(SysParamConfig.getCache("fah.xla.num.gen.mode", "DEFAULT"));
    }

    /**
     * 生成事件数据时记录数的生成方式
     */
    public static FahEvtAndXlaNumGenModeEnum getEventCreateRecordMode(){
        return FahEvtAndXlaNumGenModeEnum.of(SysParamConfig.getCache("fah.create.record.num.mode", "DEFAULT"));
    }

    public static FahEvtAndXlaNumGenModeEnum getVchNumGenMode(){
        return FahEvtAndXlaNumGenModeEnum.of(SysParamConfig.getCache("fah.vch.num.gen.mode", "DEFAULT"));
    }

    public static int getSingleBillMaxVchCnt(){
        // The single-bill voucher cap is parsed from a default of "10".
        return Integer.parseInt(SysParamConfig.get("fah.ext.data.singleBillMaxVchCnt", "10"));
    }

    public static boolean getNewMergeAndPushServiceType() {
        // This service-type switch, force_use_SecondMerge, switchV1Task and the packed-CSV switch
        // default to false; open_split_ddl defaults to true.
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.new.merge.push.service.type"), false);
    }

    public static int getXLAMergeToVchThreadPoolSize() {
        // The merge pool defaults to 8 threads, the push-voucher pool to 10, and the merge context
        // cache to 2000 entries.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.xla.merge.thread.pool.size"), 8);
    }

    public static int getPushVoucherThreadPoolSize() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.push.voucher.thread.pool.size"), 10);
    }

    public static int getMergeContextCacheSize() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.merge.context.cache.size"), 2000);
    }

    public static int getDataLoaderSize_head() {
        // Header rows load in batches of 2000 by default and line rows in batches of 20000.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.data.load.size.head"), 2000);
    }

    public static int getDataLoaderSize_line() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.data.load.size.line"), 20000);
    }

    public static boolean force_use_SecondMerge() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.force.use.secondmerge"), false);
    }

    public static boolean open_split_ddl() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.open.split.ddl"), true);
    }

    public static Set<String> getDisablePreviewBill(){
        String billStr = SysParamConfig.get("ai.disable.preview.bill");
        if(StringUtils.isEmpty(billStr)){
            // Returns an immutable empty set when the key is absent. Otherwise comma-separated
            // names are collected with duplicates collapsed and no trimming.
            return Collections.emptySet();
        }
        return Arrays.stream(billStr.split(",")).collect(Collectors.toSet());
    }

    public static boolean switchV1Task() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.evt.task.switch.v1"), false);
    }

    public static boolean getDateDescFromThreadCache() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fi.ai.vchtemplate.getDateDescFromThreadCache"), false);
    }

    public static boolean getPackedCsvData() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.packed.csv.data"), false);
    }

    public static Integer getPackedBatchSize() {
        // The packed batch size is returned boxed, with a default of 2000.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.packed.batch.size"), 2000);
    }

    public static boolean getDeleteVchParallelEnable() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.delete.voucher.parallel.enable"), false);
    }

    /**
     * 科目导入校验方式
     * 参数不设置，默认为1
     */
    public static String getAiAccountMapTypeImportCheck() {
        // Returned as raw text, not parsed, with "1" as the default; getCreateXlaMode likewise
        // returns "2" by default.
        return SysParamConfig.get(AI_ACCOUNT_MAP_TYPE_IMPORT_CHECK, "1");
    }
    /**
     * XLA如何创建生成
     */
    public static String getCreateXlaMode() {
        return SysParamConfig.get(FAH_CREATE_XLA_WAY, "2");
    }

    /**
     * GL操作单据的扩展参数
     */
    public static Map<String, String> getGLOperationParams(String operateType) {
        // 按操作类型读取的JSON格式扩展参数
        String submitParams = SysParamConfig.get("fi.evt.gl.params." + operateType, null);
        // An absent or empty value returns an immutable empty map, so callers cannot add entries
        // to it.
        if (StringUtils.isEmpty(submitParams)) {
            return Collections.emptyMap();
        }
        try {
            // The JSON is read into a raw Map, so String keys and values are not checked. A
            // malformed value is logged and yields the same empty map as an absent one.
            return FahSerializeHelper.fromJsonString(submitParams, Map.class);
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            return Collections.emptyMap();
        }
    }

    /**
     * 是否直写xla分录
     */
    public static boolean directWriteXLALine() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.evt.direct.write.xla"), false);
    }

    /**
     * 是否排除成本记录的子分录
     */
    public static boolean isExcludeCostRecordSubEntity(){
        // Defaults to true, so sub-entries of cost records are excluded unless the key is set
        // otherwise.
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fi.ai.dap.exclude.costrecord.subentity"), true);
    }

    /**
     * 强制在复制业务日志分录时使用CopyHint方式，默认false
     */
    public static boolean forceUseCopyHintOnCopyXLALine() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.evt.use.hint.copy.xla"), Boolean.FALSE);
    }

    /**
     * 业务单据推送追溯需要同步的单据类型
     */
    public static Set<String> getDapTrackerSyncBillType() {
        String billTypes = SysParamConfig.getCache(FAH_DAP_TRACKER_SYNC_BILL_TYPE);
        // Uses a blank check, so a whitespace-only value also gives an immutable empty set.
        // Otherwise it collects the comma-split, untrimmed names.
        if (StringUtils.isBlank(billTypes)) {
            return Collections.emptySet();
        }
        return Arrays.stream(billTypes.split(",")).collect(Collectors.toSet());
    }

    /**
     * 单据推送追溯时，是否支持凭证的跨租户追溯
     */
    public static boolean traceVoucherCrossTenant() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.tracevoucher.crosstenant.support"),
            Boolean.FALSE);
    }

    /**
     * 会计规则，是否显示科目、辅助属性的导入、导出
     */
    public static boolean getShowAcctRuleImportAndExport() {
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("fah.show.rule.import.export"), Boolean.FALSE);
    }

    /**
     * 辅助资料查询时是否按权限过滤
     */
    public static boolean getAssistantDataQueryByPermission() {
        // Permission filtering of assistant data defaults to true, while cross-tenant tracing and
        // rule import/export default to false.
        return ObjectConverterFactory.getBoolean(SysParamConfig.get("ai.assistant.data.query.by.permission"), Boolean.TRUE);
    }

    /**
     * 单据查询事件 默认时间范围（天）
     */
    public static int getSubmitNewTaskQueryTimeRange() {
        // The look-back window defaults to 180 days and feeds getSubmitNewTaskQueryTimeRange2.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.submit.new.task.query.time.range"),180);
    }

    /**
     * 单据查询事件 默认时间范围
     */
    public static PairTuple<Date,Date> getSubmitNewTaskQueryTimeRange2() {
        int dayNum = getSubmitNewTaskQueryTimeRange();
        Date curDate = new Date();
        Date endDate = DateUtil.getCurrentDayEnd(curDate);
        // The range runs from the start of the day dayNum days ago to the end of today. For
        // example, with 180 days, the start is midnight 180 days before the current date and the
        // end is the last instant of the current day.
        Date startDate = DateUtil.getCurrentDayStart(DateUtil.addDay(curDate, -dayNum));
        return new PairTuple<>(startDate, endDate);
    }



    /**
     * 最大缓存基础资料对应数值属性实际大小值
     */
    public static int getMaxCacheBasePropNumNameSize() {
        // The default 5*1024 evaluates to 5120 entries.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.mem.cache.max.size"),5*1024);
    }

    /**
     * 最大缓存基础资料对应数值属性实际时间
     */
    public static long getMaxCacheBasePropNumNameTime() {
        // The default 15 * 60 * 1000L is 900000 ms, or 15 minutes.
        return ObjectConverterFactory.getLong(SysParamConfig.get("fah.mem.cache.max.time"),15 * 60 * 1000L);
    }

    /**
     * 灵活字段批量插入大小
     */
    public static int getAiFlexDataSaveBatchSize() {
        return ObjectConverterFactory.getInteger(SysParamConfig.get("ai.flex.data.save.batch.size"),999);
    }

    /**
     * 临时文件缓存的超时时间
     */
    public static int getTempFileCacheTimeOut() {
        // The timeout defaults to 60; no unit is applied in this code.
        return ObjectConverterFactory.getInteger(SysParamConfig.get("fah.tempfile.cache.timeout"), 60);
    }

    /**
     * 清理任务缓存的超时时间
     * 单位: 毫秒
     */
    public static long getCleanTaskCacheOverTime() {
        // The default of 2 * 60 * 60 * 1000 ms is 7200000 ms, or two hours. The cast to long is
        // applied after the int multiplication, which fits in an int.
        return ObjectConverterFactory.getLong(SysParamConfig.get("fah.clean.task.cache.over.time"), (long) (2 * 60 * 60 * 1000));
    }

    /**
     * 清理任务执行最长时间
     * 单位: 毫秒
     */
    public static long getCleanTaskExeMaxTime() {
        // The default of 300 * 1000 ms is 300000 ms, or five minutes.
        return ObjectConverterFactory.getLong(SysParamConfig.get("fah.clean.task.exe.max.time"), (long) (300 * 1000));
    }

    /**
     * 同步请求的凭证统计看版，最大缓存时间
     * 单位：毫秒
     */
    public static long getMaxCacheFahSyncGLVchStatisticBoardTime() {
        // The default of 30 * 60 * 1000L is 1800000 ms, or 30 minutes.
        return ObjectConverterFactory.getLong(SysParamConfig.get("fah.extsync.glvchstatisticboard.mem.cache.max.time"),30 * 60 * 1000L);
    }

    /**
     * 映射表发布策略过程中，值映射表分页维护 时， 每页的记录数，限定在3到10之间。
     *  @return int
     */
    public static int getMapEntryCountPerPage() {
        Integer entryCount = ObjectConverterFactory.getInteger(SysParamConfig.get("fah.map.entry.count.per.page"),10);
        // Clamps the value to the range 3 to 10: a configured 1 becomes 3, 25 becomes 10, and 7
        // stays 7.
        entryCount = Math.max(3, entryCount);
        entryCount = Math.min(10, entryCount);
        return entryCount;
    }

    public static double getZipMinInflateRatio() {
        // The minimum inflate ratio defaults to 0.01, read through getCache.
        return ObjectConverterFactory.getDouble(SysParamConfig.getCache("fah.zip.min.inflate.ratio"), 0.01d);
    }

    /**
     * @description 单元测试代码生成需要扫描的包路径
     */
    public static String[] getDtoScanPackages(){
        String config = SysParamConfig.get(UNITTEST_DTO_SCAN_PACKAGES,null);
        if(StringUtils.isNotEmpty(config)){
            // A configured comma list replaces the whole built-in package list rather than adding
            // to it; entries are not trimmed.
            return config.split(",");
        }
        // Builds a new array on each call, so callers can modify the result without affecting
        // later calls.
        return new String[]{
                "kd.fi.v2.fah.dto.autogen",
                "kd.fi.v2.fah.dto.autogen2",
                "kd.fi.v2.fah.dto.autogen6",
                "kd.fi.v2.fah.dto.autogen7",
                "kd.fi.v2.fah.dto.autogen8",
                "kd.fi.v2.fah.dto.autogen9",
                "kd.fi.v2.fah.autogen.dtos",
                "kd.fi.v2.fah.dto",
                "kd.fi.v2.fah.dto.acctruleuniversal",
                "kd.fi.v2.fah.dto.condition",
                "kd.fi.v2.fah.dto.upstream",
                "kd.fi.v2.fah.dto.vla",
                "kd.fi.vla.fah.dto",
                "kd.fi.ai.dto",
                "kd.fi.ai.event.dto",
                "kd.fi.ai.newapi.dto",
        };
    }

    /**
     * @description 单元测试生成代码时，需要生成的DTO类的最大数量
     */
    public static int getDtoScanMaxClassCount(){
        // The maximum DTO class count defaults to 3000.
        return ObjectConverterFactory.getInteger(SysParamConfig.get(UNITTEST_DTO_SCAN_MAX_CLASS_COUNT),3000);
    }
}
