/*
 * Reads and initializes accounting system parameters from two stores. The first is key/value rows
 * in t_ai_sysparam, read through SysParamConfig; the second is app parameters loaded through
 * SystemParamServiceHelper by app id, view type and org. useNewExtDataModel first calls
 * checkUpgradeInit, which on its first run writes an init flag row and seeds the app parameter
 * from the client mark decoded by isNewClient; later runs see the flag and skip. Mark strings are
 * built by encode as "mark,timestamp" and read back by splitting on splitter. isGenVoucherNoClear
 * caches its result per thread in ThreadCache, getZeroAmountSysParam memoizes in a caller-supplied
 * map, and most getters fall back to defaults on empty or unparsable values.
 */
package kd.fi.v2.fah.utils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.param.AppParam;
import kd.bos.ext.fi.util.DateUtils;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.fi.ai.enums.BosOrgBizTypeEnum;
import kd.fi.ai.enums.ZeroAmountSysParamEnum;
import kd.fi.ai.util.AiCommonFieldUtils;
import kd.fi.ai.util.DapBuildVoucherCommonUtil;
import kd.fi.ai.util.SysParamConfig;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.dao.biz.SDOSaveHelper;

public class ParamUtils {
    //开启核算项财务维度金额并行参数key
    public static final String PARAM_ENABLE_PROFIT_CENTER_AMT = "enableprofitcenteramt";
    //多金额参数key
    public static final String PARAM_MULTI_AMT = "multiamt";

    /**
     * 标记原先生成分录插件所用数据库字段.
     */
    public static final String markKey = "fah.extData.client.type.mark";
    public static final String markTimeKey = "fah.extData.client.type.mark.time";
    /**
     * Key whose value is the Base64 mark string that isNewClient decodes.
     */
    public static final String markCodeKey = "fah.extData.client.type.mark.code";

    public static final String bizVoucherMarkKey = "fah.bizVoucher.client.type.mark";
    public static final String bizVoucherMarkTimeKey = "fah.bizVoucher.client.type.mark.time";
    /**
     * Key whose Base64 mark isNewClientOfBizVoucher decodes, kept apart from markCodeKey so the
     * two marks can differ.
     */
    public static final String bizVoucherMarkCodeKey = "fah.bizVoucher.client.type.mark.code";

    /**
     * 升级初始化标记
     */
    public static final String extDataParamInitFlagKey = "fah.extData.client.type.init.flag";

    /**
     * 老版本客户端标记. 客户之前没有使用标准化中的生成分录插件. 也不用清除所有标准化分录模型
     */
    public static final String oldClient = "0";
    /**
     * 新版客户端标记. 需要使用标准化中的生成分录插件. 且使用新的分录模型
     */
    public static final String newClient = "1";

    /**
     * 应用id
     */
    public static final String appId = "2FMS=8GUFGGN";
    /**
     * 系统参数类型
     */
    public static final String viewType = "15";

    /**
     * 生成分录插件是否使用新分录模型
     */
    public static final String useNewExtDataModelKey = "usenewextdatamodel";

    /**
     * 已初始化完成
     */
    public static final String INITED = "true";
    /**
     * Separates mark and timestamp in encode; both isNewClient variants split on it and read only
     * the first segment.
     */
    public static final char splitter = ',';

    /**
     * 开启新线程
     */
    public static final String newThread = "fi.ai.buildVoucher.newthreadPool";

    /**
     * 删除指定的sysparam参数
     */
    private static final String deleteSql = "delete t_ai_sysparam where fkey in (?)";
    /**
     * Binds the init flag key, so initExtDataParam deletes any earlier flag row before inserting a
     * new one and keeps one row for the key.
     */
    private static final Object[] deleteParam = {extDataParamInitFlagKey};

    /**
     * 插入sysparam参数
     */
    public static final String saveSql = "insert into t_ai_sysparam (fid, fkey, fvalue, fdesc) values (?,?,?,?)";

    /**
     * 生成凭证时，金额字段是否必录，未配置时默认必录
     */
    public static final String DecimalMustInput = "fah.extData.Decimal.mustinput";

    /**
     * 凭证查看更多凭证的 容量
     */
    public static final String ViewMoreMaxCount = "fah.gen.result.view.more.maxcount";

    /**
     * 凭证删除后  删除 标记不清理
     */
    public static final String GenVoucherNoClear = "fah.dap.genvoucher.noclear";

    /**
     * 金额为零是否允许生成分录
     */
    public static final String ALLOW_ZERO_AMOUNT_GEN_ENTRY = "allowzeroamountgenentry";

    /**
     * Read by getPriceAutoCalParam, where an absent value means true.
     */
    public static final String PRICE_AUTO_CAL = "priceautocal";

    /**
     * 是否开启新线程.
     * <p>
     *
     * @return true-开启新线程
     */
    public static String isNewThred() {
        // An empty or missing value yields "true". Any other value except exactly "true" yields
        // "false", because equals is case-sensitive, so "TRUE" gives "false".
        String code = SysParamConfig.get(newThread);
        if (!StringUtils.isEmpty(code)) {
            if (!"true".equals(code)) {
                return "false";
            }
        }
        return "true";
    }

    /**
     * 生成分录插件是否使用新分录模型.
     *
     * @return true-新分录模型
     */
    public static boolean useNewExtDataModel() {
        // Makes sure the init flag and seeded value exist before reading, so the first call in a
        // fresh environment may write to the database.
        checkUpgradeInit();
        Long rootOrgId = AiCommonFieldUtils.getRootOrgId();
        Object flag;
        AppParam appParam = new AppParam();
        appParam.setAppId(appId);
        appParam.setViewType(viewType);
        appParam.setOrgId(rootOrgId);
        // Any non-Boolean result, including null when the key is absent, falls through to true.
        flag = SystemParamServiceHelper.loadAppParameterFromCache(appParam, useNewExtDataModelKey);
        if (flag instanceof Boolean) {
            return (boolean) flag;
        }
        return true;
    }

    // 根据生成分录插件的客户端标记判断是否使用新分录模型
    public static boolean isNewClient() {
        String code = SysParamConfig.get(markCodeKey);
        if (StringUtils.isEmpty(code)) {
            // 空字符仍旧作为新客户启动.
            return true;
        }
        try {
            // The decoded text is expected as built by encode. Only the part before the first
            // comma is compared with newClient, so "1,123" gives true and "0,123" gives false; a
            // decode or split failure gives true.
            String markInfo = SerializationUtils.deSerializeFromBase64(code);
            String[] split = markInfo.split(String.valueOf(splitter));
            String mark = split[0];
            return newClient.equals(mark);
        } catch (Exception ignore) {
            //标记被破坏，采用新客户端分录生成
            return true;
        }
    }

    //凭证生成/删除单据生成的凭证使用的客户端标记
    public static boolean isNewClientOfBizVoucher() {
        String code = SysParamConfig.get(bizVoucherMarkCodeKey);
        if (StringUtils.isEmpty(code)) {
            // 空字符仍旧作为新客户启动.
            return true;
        }
        try {
            String markInfo = SerializationUtils.deSerializeFromBase64(code);
            String[] split = markInfo.split(String.valueOf(splitter));
            String mark = split[0];
            return newClient.equals(mark);
        } catch (Exception ignore) {
            //标记被破坏，采用新客户端分录生成
            return true;
        }
    }

    /**
     * 标准 总账 业务事件模型相关的单据功能
     * <p>
     * 总账-凭证生成标准事件
     * ai_standardevent
     * <p>
     */
    public static Set<String> getOldMenuIds() {
        // Runs fformid in ('ai_standardevent') against the meta route and collects the fid of
        // every matching row.
        Set<String> ids = new HashSet(3);
        SqlBuilder sql = new SqlBuilder();
        sql.appendIn("SELECT fid FROM t_meta_menuruntime where fformid",
                new String[]{"ai_standardevent"});
        DataSet dataSet = DB.queryDataSet("ParamUtils.getOldMenuIds",
                DBRoute.meta, sql);
        try {
            while (dataSet.hasNext()) {
                Row row = (Row) dataSet.next();
                ids.add(row.getString("fid"));
            }
        } catch (Throwable throwable) {
            // On failure the data set is closed, and any close error is attached as suppressed to
            // the original, which is rethrown.
            if (dataSet != null) {
                try {
                    dataSet.close();
                } catch (Throwable throwable1) {
                    throwable.addSuppressed(throwable1);
                }
            }
            throw throwable;
        }
        if (dataSet != null) {
            dataSet.close();
        }
        return ids;
    }

    /**
     * 记录初始化完成标记.
     */
    private static boolean extDataParamInited() {
        // Only the exact text "true" counts; a missing or different value means not yet
        // initialized.
        String initFlag = SysParamConfig.get(extDataParamInitFlagKey);
        return INITED.equals(initFlag);
    }

    /**
     * 初始化所有. 这里可能需要补充初始化所有的参数.
     */
    private static synchronized void initExtDataParam() {
        // Checked again inside this synchronized method because checkUpgradeInit tests without a
        // lock. This keeps two threads in one JVM from both inserting the flag.
        if (extDataParamInited()) {
            return;
        }
        // The delete and insert run in a new transaction separate from the caller's. On any
        // exception it is marked for rollback and the error is rethrown, so the flag row is not
        // committed.
        try (TXHandle tx = TX.requiresNew()) {
            try {
                // Allocates one id for the new flag row.
                Long[] ids = SDOSaveHelper.getIds("t_ai_sysparam", "ai", 1);
                // 清理初始化标记.
                DB.execute(FAHCommonConstant.AI, deleteSql, deleteParam);
                // fdesc receives the current time, formatted, as a record of when initialization
                // ran.
                DB.execute(FAHCommonConstant.AI, saveSql, new Object[]{ids[0], extDataParamInitFlagKey, INITED,
                        DateUtils.formatString(new Date(), "yyyy-MM-dd HH:mm:ss")});

                // Seeds the app parameter from the existing client mark, so an environment whose
                // mark says old keeps the old model.
                setUseNewExtDataModel(isNewClient());
            } catch (Exception e) {
                tx.markRollback();
                throw e;
            }
        }
        // Drops the "not set" entry SysParamConfig cached, so later calls see the committed flag.
        SysParamConfig.remove(extDataParamInitFlagKey);
    }

    /**
     * 设置是否使用新分录模型
     *
     * @param newClient true-新分录模型.
     */
    private static void setUseNewExtDataModel(boolean newClient) {
        Long rootOrgId = AiCommonFieldUtils.getRootOrgId();
        AppParam appParam = new AppParam();
        appParam.setAppId(appId);
        appParam.setViewType(viewType);
        appParam.setOrgId(rootOrgId);
        // Loads the whole parameter map for the same app, view type and root org, then saves it
        // back with one key changed, so the other parameters are written back with it.
        Map<String, Object> params = SystemParamServiceHelper.loadAppParameterFromCache(appParam);
        params.put(useNewExtDataModelKey, newClient);
        SystemParamServiceHelper.saveAppParameter(appId, viewType, rootOrgId, 0L, params);
    }

    /**
     * 检查或初始化生成分录插件新分录模型配置.
     */
    public static void checkUpgradeInit() {
        // Fast check without locking; only a missing flag leads into the synchronized
        // initialization.
        if (extDataParamInited()) {
            return;
        }
        initExtDataParam();
    }

    /**
     * 标记 生成分录插件新旧模型选择.
     *
     * @param mark      1-新分录模型. 0-旧分录模型
     * @param timeStamp 标记改变的时间戳.
     * @return codeSeg
     */
    public static String encode(String mark, Long timeStamp) {
        StringBuilder markInfo = new StringBuilder();
        // For example, mark "1" and timeStamp 123 give "1,123" before serialization. A null
        // timeStamp gives "1,null", which still reads as new, since readers use only the first
        // segment.
        markInfo.append(mark).append(splitter).append(timeStamp);
        return SerializationUtils.serializeToBase64(markInfo.toString());
    }

    /**
     * 生成凭证时，金额字段是否可以为空，默认不可为空，即返回为true
     *
     * @return 金额字段是否可以为空
     */
    public static boolean isMustInput() {
        String code = SysParamConfig.get(DecimalMustInput);
        // An unset value means required (true); otherwise only text parsing as true, ignoring
        // case, gives true, and "yes" gives false.
        if (StringUtils.isEmpty(code)) {
            // 空字符 参数未配置 那么特殊处理下  true
            return true;
        }
        return Boolean.parseBoolean(code);
    }

    public static int getViewMoreMaxCount() {
        String count = SysParamConfig.get(ViewMoreMaxCount);
        // Empty gives 1000, as does non-numeric text such as "abc" through the catch; numbers,
        // including negatives like "-5", are returned as parsed.
        if (StringUtils.isEmpty(count)) {
            // 空字符 参数未配置 那么特殊处理下
            return 1000;
        }
        try {
            int viewMoreMaxCount = null == count ? 1000 : Integer.parseInt(count);
            return viewMoreMaxCount;
        } catch (Exception e) {
            return 1000;
        }
    }


    public static boolean isGenVoucherNoClear() {
        // After the first call in a thread, the stored result is reused for the rest of that
        // thread even if the configuration changes.
        if (ThreadCache.exists(GenVoucherNoClear)) {
            return Boolean.TRUE.equals(ThreadCache.get(GenVoucherNoClear));
        }
        String code = SysParamConfig.get(GenVoucherNoClear);
        // True only when the value is non-empty and parses as true, ignoring case.
        boolean result = !StringUtils.isEmpty(code) && Boolean.parseBoolean(code);
        ThreadCache.put(GenVoucherNoClear, result);
        return result;
    }

    public static Object getSingleFahSystemParam(String paramKey, Long orgId) {
        // The cache key joins key and org id, for example "priceautocal" with org 100 gives
        // "priceautocal100". This method only reads ThreadCache and never stores the loaded value.
        String cacheKey = paramKey + orgId;
        Object paramValue;
        if (ThreadCache.exists(cacheKey)) {
            paramValue = ThreadCache.get(cacheKey);
        } else {
            // Loaded for the accounting org business type with the given org id.
            AppParam appParam = new AppParam(appId, BosOrgBizTypeEnum.ACCOUNTING.getNumber(), orgId, 0L);
            paramValue = SystemParamServiceHelper.loadAppParameterFromCache(appParam, paramKey);
        }
        return paramValue;
    }

    /**
     * 获取是否允许金额为零的系统参数
     *
     * @param orgId 核算主体
     * @return 未配置时取总账的对应参数
     */
    public static String getZeroAmountParam(Long orgId) {
        Object zeroAmount = ParamUtils.getSingleFahSystemParam(ParamUtils.ALLOW_ZERO_AMOUNT_GEN_ENTRY, orgId);
        // A null value falls back to the general ledger boolean parameter; a non-null value is
        // cast to String, so it must be stored as a string.
        return (String) Optional.ofNullable(zeroAmount).orElseGet(() -> getGLZeroAmountParam(orgId));
    }

    public static ZeroAmountSysParamEnum getZeroAmountSysParam(Map<Long, ZeroAmountSysParamEnum> zeroAmountSysParamMap, Long orgId) {
        // The map acts as a memo owned by the caller; the first lookup for an org loads, parses
        // and stores the enum, so the map must be mutable.
        ZeroAmountSysParamEnum zeroAmountSysParamEnum = zeroAmountSysParamMap.get(orgId);
        if (zeroAmountSysParamEnum != null) {
            return zeroAmountSysParamEnum;
        }
        String zeroAmountParam = getZeroAmountParam(orgId);
        ZeroAmountSysParamEnum param = ZeroAmountSysParamEnum.parseByValue(zeroAmountParam);
        zeroAmountSysParamMap.put(orgId, param);
        return param;
    }

    /**
     * 总账该系统参数为boolean类型。
     * <p>
     * false-不生成
     * <p>
     * true-生成
     */
    public static String getGLZeroAmountParam(Long orgId) {
        boolean systemParamsForZeroAmount = DapBuildVoucherCommonUtil.getSystemParamsForZeroAmount(orgId);
        // True maps to the ALWAYS_GENERATE value and false to ALWAYS_NOT_GENERATE, so the result
        // can be parsed like the FAH parameter.
        return systemParamsForZeroAmount ? ZeroAmountSysParamEnum.ALWAYS_GENERATE.getValue() : ZeroAmountSysParamEnum.ALWAYS_NOT_GENERATE.getValue();
    }

    /**
     * 获取单价自计算的系统参数(默认是计算)
     *
     * @param orgId 核算主体
     * @return true-计算 false -不计算
     */

    public static Boolean getPriceAutoCalParam(Long orgId) {
        Object autoCal = ParamUtils.getSingleFahSystemParam(ParamUtils.PRICE_AUTO_CAL, orgId);
        // Null defaults to TRUE; any other value is cast to Boolean.
        return (Boolean) Optional.ofNullable(autoCal).orElse(Boolean.TRUE);
    }

    public static int[] getMultiAmountPos() {
        // Read under the root org, so one setting applies to every org.
        Object mulAmtStr = ParamUtils.getSingleFahSystemParam(PARAM_MULTI_AMT, OrgUnitServiceHelper.getRootOrgId());
        if (StringUtils.isEmpty(mulAmtStr)) {
            return new int[0];
        }
        String[] split = ((String) mulAmtStr).split(",");
        // Empty segments are dropped, so "1,,3" gives [1, 3]; a segment that is not a plain
        // integer, such as " 2" or "a", throws NumberFormatException.
        return Arrays.stream(split).filter(StringUtils::isNotEmpty).mapToInt(Integer::parseInt).toArray();
    }
}
