/*
 * Saves voucher data through SaveServiceHelper inside XDB sharding hint contexts, so writes are
 * routed by the org and period, or by the bill type and booking-date range, that the caller
 * supplies. The entry savers split their input into batches of 10000 and give each batch its own
 * hint context. That context is closed after the save, including on failure. saveGLVouchers sets a
 * hint only when t_gl_voucher has a sharding configuration. updateBizVoucherEntries batch-writes
 * the GL entry IDs back onto the business voucher entries.
 */
package kd.fi.ai.util;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.xdb.XDBConfig;
import kd.bos.xdb.hint.HintCondition;
import kd.bos.xdb.hint.ShardingHintContext;
import kd.bos.xdb.sharding.config.ShardingConfig;
import kd.bos.xdb.sharding.sql.FilterType;
import kd.fi.ai.Period;
import kd.fi.v2.fah.constant.FAHCommonConstant;

public class VoucherSaveHelper {
    private static final Log logger = LogFactory.getLog(VoucherSaveHelper.class);

    /**
     * The hint declares forgid = orgID and fperiodid = periodID for t_gl_voucher. The entries
     * passed in are expected to belong to that org and period.
     */
    public static void saveGLVoucherEntries(long orgID, long periodID, List<DynamicObject> lstVoucherEntryData) {
        List<List<DynamicObject>> batchs = DapBuildVoucherCommonUtil.splitbatch(lstVoucherEntryData, 10000);

        for (List<DynamicObject> batch : batchs) {
            // Conditions and context are rebuilt for every batch, because each context is closed
            // once its batch is saved.
            HintCondition[] conditions = new HintCondition[]{new HintCondition("forgid", "=", orgID), new HintCondition(
                    "fperiodid", "=", periodID)};

            ShardingHintContext ctx = ShardingHintContext.createAndSet("t_gl_voucher", conditions)
                    .prepareShardingIndex();

            try {
                SaveServiceHelper.save(batch.toArray(new DynamicObject[0]));
            } catch (Throwable saveException) {
                // Closes the context before rethrowing. A failure during close is attached as
                // suppressed, so the save error is the one that propagates. Rethrowing a Throwable
                // compiles through precise rethrow, since only unchecked throwables can reach this
                // point.
                if (ctx != null) {
                    try {
                        ctx.close();
                    } catch (Throwable closeException) {
                        saveException.addSuppressed(closeException);
                    }
                }

                throw saveException;
            }

            // Normal-path close, so no hint context outlives its batch.
            if (ctx != null) {
                ctx.close();
            }
        }

    }

    /**
     * Follows the same batching and close pattern, but hints t_ai_bizvoucher by org and period.
     * The overload below hints by source bill type and booked date instead.
     */
    @Deprecated
    public static void saveBizVoucherEntries(long orgID, long periodID, List<DynamicObject> lstVoucherEntryData) {
        List<List<DynamicObject>> batchs = DapBuildVoucherCommonUtil.splitbatch(lstVoucherEntryData, 10000);

        for (List<DynamicObject> batch : batchs) {
            HintCondition[] conditions = new HintCondition[]{new HintCondition("forgid", "=", orgID), new HintCondition(
                    "fperiodid", "=", periodID)};

            ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", conditions)
                    .prepareShardingIndex();

            try {
                SaveServiceHelper.save(batch.toArray(new DynamicObject[0]));
            } catch (Throwable saveException) {
                if (ctx != null) {
                    try {
                        ctx.close();
                    } catch (Throwable closeException) {
                        saveException.addSuppressed(closeException);
                    }
                }

                throw saveException;
            }

            if (ctx != null) {
                ctx.close();
            }
        }

    }

    /**
     * The hint declares fsourcebill = billType and Fbookeddate between the period's begin and end
     * dates, both inclusive.
     */
    public static void saveBizVoucherEntries(String billType, Period period,
            List<DynamicObject> lstVoucherEntryData) {

        List<List<DynamicObject>> splits = DapBuildVoucherCommonUtil.splitbatch(lstVoucherEntryData, 10000);

        for (List<DynamicObject> split : splits) {
            HintCondition conditionBillType = new HintCondition("fsourcebill", FilterType.eq, billType);
            HintCondition conditionBegin = new HintCondition("Fbookeddate", FilterType.ge, period.getBegindate());
            HintCondition conditionEnd = new HintCondition("Fbookeddate", FilterType.le, period.getEnddate());
            final HintCondition[] conditions = new HintCondition[]{conditionBillType, conditionBegin, conditionEnd};

            // try-with-resources closes the context after each batch, on both success and failure,
            // matching the manual handling in the methods above.
            try (ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", conditions)
                    .prepareShardingIndex()) {
                SaveServiceHelper.save(split.toArray(new DynamicObject[0]));
            }
        }
    }

    public static Object[] saveGLVouchers(long orgID, long periodID, List<DynamicObject> lstVoucherData) {
        // With no sharding configuration for t_gl_voucher, the list is saved without a hint at the
        // else branch, and the same saved-object array is returned.
        ShardingConfig shardingConfig = XDBConfig.getShardingConfigProvider().getConfig("t_gl_voucher");
        if (shardingConfig != null) {
            HintCondition[] conditions = new HintCondition[]{new HintCondition("forgid", "=", orgID), new HintCondition(
                    "fperiodid", "=", periodID)};

            ShardingHintContext ctx = ShardingHintContext.createAndSet("t_gl_voucher", conditions)
                    .prepareShardingIndex();

            Object[] savedVouchers;
            try {
                logger.info("SaveVoucerByHint,OrgID={},PeriodID={},VoucherSize={}",
                        new Object[]{orgID, periodID, lstVoucherData.size()});
                // The whole list is saved in one call here, without the 10000-row batching used
                // for entries.
                savedVouchers = SaveServiceHelper.save(lstVoucherData.toArray(new DynamicObject[0]));
            } catch (Throwable saveException) {
                if (ctx != null) {
                    try {
                        ctx.close();
                    } catch (Throwable closeException) {
                        saveException.addSuppressed(closeException);
                    }
                }

                throw saveException;
            }

            if (ctx != null) {
                ctx.close();
            }

            return savedVouchers;
        } else {
            return SaveServiceHelper.save(lstVoucherData.toArray(new DynamicObject[0]));
        }
    }

    /**
     * Each parameter array must be {glVoucherEntryId, bizVoucherEntryId}, in the order of the
     * placeholders. The batch runs on the FAHCommonConstant.AI route, and no transaction is opened
     * here.
     */
    public static void updateBizVoucherEntries(List<Object[]> params) {
        String exeSql = "update t_ai_bizvoucherentry set fglvoucherentryid = ? where fentryid = ?";
        DB.executeBatch(FAHCommonConstant.AI, exeSql, params);
    }
}
