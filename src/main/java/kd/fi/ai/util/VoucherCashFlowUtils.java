/*
 * Clears cash-flow main items and supplementary items from the entry rows of a generated
 * general-ledger voucher, and from the linked business-voucher entries, according to which kinds
 * of account the voucher holds. clearCashFlowAndSupData first zeroes rows with no account. It then
 * classifies the voucher into a mode from A to G by the mix of cash, profit-and-loss (isIssunyi)
 * and other accounts, and sends it to one of three clearing routines. When isClear is set, every
 * routine collects the cleared entry ids into the caller's dataMap under the four CLEAR_* keys.
 * clearMainNSupItem later uses those ids to zero the matching columns in t_ai_bizvoucherentry.
 * Vouchers whose entries were pre-saved are also updated directly in t_gl_voucherentry.
 */
package kd.fi.ai.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.ThreadCache;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.ai.AccountView;
import kd.fi.ai.builder.IBuildVchContext;
import kd.fi.ai.builder.ISingleTaskResult;
import kd.fi.ai.mservice.builder.buildresult.BizVoucherEntry;
import kd.fi.ai.mservice.builder.buildresult.GLVoucher;
import kd.fi.ai.mservice.builder.buildresult.GLVoucherEntry;
import kd.fi.ai.mservice.dao.BaseDataLoader;
import kd.fi.ai.mservice.service.InvokeBdCodeServiceImpl;
import kd.fi.bd.util.CashflowLocalSetUtil;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.utils.ParamUtils;

/**
 * Has no instance state: every method is static and works only on the voucher, task result and
 * maps passed in, so callers own the shared dataMap and its lifetime.
 */
public class VoucherCashFlowUtils {
	private static final Log logger = LogFactory.getLog(VoucherCashFlowUtils.class);

	/**
	 * Used as the algorithm key for every DataSet query this class opens against
	 * t_gl_voucherentry.
	 */
	private static final String algoKey = VoucherCashFlowUtils.class.getName();
	
    /**
     * 需要清理的主项凭证临时表分录行ids
     */
    public static final String CLEAR_MAIN_BIZ = "CLEAR_MAIN_BIZ";

    /**
     * 需要清理的主项原始分录行ids
     */
    public static final String CLEAR_MAIN_GL = "CLEAR_MAIN_GL";

    /**
     * 需要清理的辅助项凭证临时表分录行ids
     */
    public static final String CLEAR_SUP_BIZ = "CLEAR_SUP_BIZ";

    /**
     * 需要清理的辅助项原始分录行ids
     */
    public static final String CLEAR_SUP_GL = "CLEAR_SUP_GL";

    /**
     * Prefix of the per-thread cache key built in isCalcCashOriThread, so the cached flag is kept
     * apart for each org, book type and booked date.
     */
    public static final String LOCAL_CASH_ORI_SET = "LOCAL_CASH_ORI_SET";
	
	/**
	 * 对凭证分录行中的主项、辅助项数据进行清理，并标记凭证包含的科目类型
	 * @param glVoucher
	 * @param context
	 * @param taskResult
	 * @param dataMap
	 * @param isClear
	 */
    public static void processCashFlowItem(GLVoucher glVoucher, IBuildVchContext context, ISingleTaskResult taskResult,
                                           Map<String, Set<Long>> dataMap, boolean isClear) {
        //清理Main、Sup内容
        clearMainAndSup(glVoucher, taskResult, dataMap, isClear);
        //标记科目类型
        List<GLVoucherEntry> allRows = glVoucher.getEntryRows();
        // Each row sets exactly one flag, checked in order: cash first, then profit-and-loss,
        // otherwise the non-cash non-P&L flag. A cash account is therefore never also counted as
        // P&L here. The flags are only ever set to true, so earlier flags on the voucher are kept.
        for (GLVoucherEntry row : allRows) {
            if (row.isCashAcct()) {
                glVoucher.setHasCashAcct(true);
                continue;
            }
            // 按是否损益科目判断
            if (BaseDataLoader.loadAccount(context, row.getAccountId()).isIssunyi()) {
                glVoucher.setHasSyAcct(true);
                continue;
            }
            glVoucher.setHasNcNpAcct(true);
        }
    }
    
    /**
     * Same as the full overload with gl2glSet null, so any pre-saved clearing targets only this
     * voucher's own id, as worked out in getCleanCFVchId.
     */
    public static void clearCashFlowAndSupData(GLVoucher glvoucher, IBuildVchContext context, boolean isWriteLog, ISingleTaskResult bookResult, Map<String, Set<Long>> dataMap, boolean isClear) {
        clearCashFlowAndSupData(glvoucher, context, isWriteLog, bookResult, dataMap, null, isClear);
    }

	/**
	 * 对主辅项进行处理
	 * @param glvoucher
	 * @param context
	 * @param isWriteLog 
	 */
    public static void clearCashFlowAndSupData(GLVoucher glvoucher, IBuildVchContext context, boolean isWriteLog, ISingleTaskResult bookResult, Map<String, Set<Long>> dataMap, Map<Long, Set<Long>> gl2glSet, boolean isClear) {
    	if (glvoucher == null) {
    		return;
    	}
    	long startTime =  System.currentTimeMillis();
    	//清理Main、Sup内容
    	clearMainAndSup(glvoucher, bookResult, dataMap, isClear);
    	
    	// Whether localized cash-flow settings apply is decided by the voucher's org and booked
    	// date. It picks the opposite clearing rules in modes D to G.
    	boolean isLocalSet = CashflowLocalSetUtil.isLocalSetThread(glvoucher.getOrgId(), glvoucher.getBookedDate());
    	String curr_voucher_type = calculation_curr_voucher_type(glvoucher, context);

    	if (isWriteLog) {
    		logger.info("--DAP--clearCashFlowAndSupData:isLocalSet:" + isLocalSet + ";curr_voucher_type:" + curr_voucher_type);
		}
    	
		// The mode string comes from calculation_curr_voucher_type. It can only be A to G here,
		// because a null voucher returned above, so the default branch is reached only by the "I"
		// case, which cannot occur.
		switch (curr_voucher_type) {
			case "A":// 模式A：只有现金类科目
				clearAllCashFlowAndSupItemData(glvoucher, bookResult, dataMap, gl2glSet, isWriteLog, isClear);
				break;
			case "B":// 模式B：只有损益科目
			case "C":// 模式C：只有非现金非损益科目
				// Pure P&L or pure non-cash vouchers are cleared completely unless the
				// generate-without-clearing parameter is on; when it is on, the zero-account
				// cleanup above is the only clearing done.
				if (!ParamUtils.isGenVoucherNoClear()) {
					clearAllCashFlowAndSupItemData(glvoucher, bookResult, dataMap, gl2glSet, isWriteLog, isClear);
				}
				break;
			case "D":// 模式D：现金类科目、损益科目
			case "G":// 模式G：现金类科目、损益科目、非现金非损益科目
			case "E":// 模式E：现金类科目、非现金非损益科目
				clearCashFlowAndSupItemData_Model_G(glvoucher, context, isLocalSet, bookResult, dataMap, gl2glSet, isWriteLog, isClear);
			  break;
			case "F":// 模式F：损益科目、非现金非损益科目
				// Mode F is skipped under the same parameter as B and C. Mode A and the
				// cash-bearing modes D, E and G are always processed.
				if (!ParamUtils.isGenVoucherNoClear()) {
					clearCashFlowAndSupItemData_Model_F(glvoucher, context, isLocalSet, bookResult, dataMap, gl2glSet, isWriteLog, isClear);
				}
				break;
			default:
				break;
		}
    	 if (isWriteLog) {
			logger.info("--DAP--clearCashFlowAndSupData:--end:voucherId" + glvoucher.getId() +  ";time:" + (System.currentTimeMillis() - startTime));
		}
    }
    
    /**
     * Zeroes every main and supplementary cash-flow field on rows whose account id is 0, plus the
     * linked business entries when isClear is set. It changes only memory and dataMap and issues
     * no SQL. It runs before mode selection in both public entry points, so later steps see rows
     * without an account already emptied.
     */
    protected static void clearMainAndSup(GLVoucher glvoucher, ISingleTaskResult result, Map<String, Set<Long>> dataMap, boolean isClear) {
    	List<Long> clearGlEntryPks = new LinkedList<>();
        List<Long> clearBizEntryPks = new LinkedList<>();
        List<GLVoucherEntry> allrows = glvoucher.getEntryRows();
        for(GLVoucherEntry row : allrows) {
            // Only rows with no account are touched; rows with an account keep their values for
            // the mode-specific routines.
            if (row.getAccountId() == 0L) {
                row.setMaincfitemID(0L);
                row.setMaincfamount(BigDecimal.ZERO);
                row.setMaincfassgrp(0L);
                row.setSupcfitemID(0L);
                row.setSupcfamount(BigDecimal.ZERO);
                row.setMaincfcurrencyId(0L);
                row.setMaincforiamount(BigDecimal.ZERO);
                row.setSuppcforiamount(BigDecimal.ZERO);
                // The GL entry id is recorded even when no task result or linked business entries
                // exist, so the stored rows can still be cleared through fglvoucherentryid.
                if (isClear) {
                    clearGlEntryPks.add(row.getEntryId());
                    //处理凭证
                    if (result != null && result.getGToBEntryIDMap().get(row.getEntryId()) != null) {
                        for (Long bizEntryId : result.getGToBEntryIDMap().get(row.getEntryId())) {
                            BizVoucherEntry bizVoucherEntry = result.getBizEntriesMap().get(bizEntryId);
                            if (bizVoucherEntry != null) {
                                bizVoucherEntry.setMaincfitemID(0L);
                                bizVoucherEntry.setMaincfamount(BigDecimal.ZERO);
                                bizVoucherEntry.setMaincfassgrp(0L);
                                bizVoucherEntry.setSupcfitemID(0L);
                                bizVoucherEntry.setSupcfamount(BigDecimal.ZERO);
                                bizVoucherEntry.setMaincfcurrencyId(0L);
                                bizVoucherEntry.setMaincforiamount(BigDecimal.ZERO);
                                bizVoucherEntry.setSuppcforiamount(BigDecimal.ZERO);
                            }
                            // Only business entries listed as to-be-updated are recorded for the
                            // SQL pass. The rest are only zeroed in memory.
                            if (result.getToUpdateBizEntryIDs().contains(bizEntryId)) {
                                clearBizEntryPks.add(bizEntryId);
                            }
                        }
                    }
                }
            }

        }
        // Ids go under both main and supplementary keys, because rows without an account lost both
        // kinds of item. computeIfAbsent makes a HashSet on first use, so ids repeated across
        // vouchers are stored once.
        if (isClear) {
            if (!clearGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_GL, o -> new HashSet<>()).addAll(clearGlEntryPks);
                dataMap.computeIfAbsent(CLEAR_SUP_GL, o -> new HashSet<>()).addAll(clearGlEntryPks);
            }

            if (!clearBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_BIZ, o -> new HashSet<>()).addAll(clearBizEntryPks);
                dataMap.computeIfAbsent(CLEAR_SUP_BIZ, o -> new HashSet<>()).addAll(clearBizEntryPks);
            }
        }
    }

	/**
	 * 模式F：损益科目、非现金非损益科目
	 * 所有分录清理主项；
	 * 未启用本地化设置时清理损益科目的辅助项，启用时清理非损益科目的辅助项
	 */
	protected static void clearCashFlowAndSupItemData_Model_F(GLVoucher glvoucher, IBuildVchContext context, 
			boolean isLocalSet, ISingleTaskResult bookResult, Map<String, Set<Long>> dataMap, Map<Long, Set<Long>> gl2glSet, boolean isWriteLog, boolean isClear) {
		// Four separate id lists keep main and supplementary clearing apart, because in mode F
		// every row loses its main item while only some rows lose the supplementary one.
		List<Long> clearMainGlEntryPks = new LinkedList<>();
        List<Long> clearMainBizEntryPks = new LinkedList<>();
        List<Long> clearSupGlEntryPks = new LinkedList<>();
        List<Long> clearSupBizEntryPks = new LinkedList<>();
		List<GLVoucherEntry> allrows = glvoucher.getEntryRows();
        // The main item and its original amount and assistant group are cleared on every row
        // without condition. The main currency id is left unchanged on this path.
        for(GLVoucherEntry row : allrows) {
        	//清理主项
        	row.setMaincfitemID(0L);
            row.setMaincfamount(BigDecimal.ZERO);
            row.setMaincforiamount(BigDecimal.ZERO);
            row.setMaincfassgrp(0L);
            if (isClear) {
                clearMainGlEntryPks.add(row.getEntryId());//凭证主项分录ID
                //清理凭证主项，凭证主项原币金额，现金流量主项辅助项组
                clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, true, false);
            }
            // 按是否损益科目判断
			if (BaseDataLoader.loadAccount(context, row.getAccountId()).isIssunyi()) {
				if (!isLocalSet) {
					// 未启用本地化设置，清理损益科目的辅助项
					row.setSupcfitemID(0L);
					row.setSupcfamount(BigDecimal.ZERO);
					row.setSuppcforiamount(BigDecimal.ZERO);
					if (isClear) {
						clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
						//清理凭证辅项，凭证辅项原币金额，现金流量辅助项
						clearTaskResult(bookResult, row.getEntryId(), null, clearSupBizEntryPks, false, true);
					}
				}
			} else {
				// 启用本地化设置，清理非损益科目的辅助项
				if (isLocalSet) {
					row.setSupcfitemID(0L);
					row.setSupcfamount(BigDecimal.ZERO);
					row.setSuppcforiamount(BigDecimal.ZERO);
					if (isClear) {
						clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
						//清理凭证辅项，凭证辅项原币金额，现金流量辅助项
						clearTaskResult(bookResult, row.getEntryId(), null, clearSupBizEntryPks, false, true);
					}
				}
			}
        }
        
        // For pre-saved vouchers the rows already stored in t_gl_voucherentry must be cleared too,
        // because the in-memory changes above do not reach them.
        if (glvoucher.isPreSaveEntry()) {
            // Zeroes the main columns, including the main currency, for every entry of the voucher
            // ids from getCleanCFVchId, matched by fid. These ids are not added to CLEAR_MAIN_GL.
            cleanPreSaveCashFlow("update t_gl_voucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fmaincfcurrencyid=0,fmaincforiamount=0 where ", glvoucher.getId(), gl2glSet, isWriteLog);

            Set<Long> need_del_entryids = new HashSet<>();
            //待处理的凭证号集合
            Set<Long> cleanCFVchId = getCleanCFVchId(glvoucher.getId(), gl2glSet, isWriteLog);
            // Ids are queried in batches of at most 1999 per IN list; for example, 4500 ids give
            // three queries.
            List<Collection<Long>> splitIdSet = DapBuildVoucherCommonUtil.splitCollection(cleanCFVchId, 1999);// 每批最多1999个
            for (Collection<Long> splitIds : splitIdSet) {
                SqlBuilder builder = new SqlBuilder();
                // Only stored entries that still carry a supplementary item or amount are read
                // back. The same P&L and localization rule as the in-memory loop then decides
                // which to clear.
                builder.append("select fentryid,faccountid,fmaincfitemid from t_gl_voucherentry where (fsuppcfitemid!=0 or fsuppcfamount!=0) and ", new Object[0]).appendIn("fid", splitIds.toArray());
                try (DataSet queryDataSet = DB.queryDataSet(algoKey, DBRoute.of("fi"), builder)) {
                    Iterator<Row> iterator = queryDataSet.iterator();
                    while (iterator.hasNext()) {
                        Row row = iterator.next();
                        // 按是否损益科目判断
                        Long acctId = row.getLong("faccountid");
                        if (BaseDataLoader.loadAccount(context, acctId).isIssunyi()) {
                            if (!isLocalSet) {
                                // 未启用本地化设置，则清空辅助项
                                need_del_entryids.add(row.getLong("fentryid"));
                            }
                        } else {
                            // 启用本地化设置，则清空非损益科目的辅助项
                            if (isLocalSet) {
                                need_del_entryids.add(row.getLong("fentryid"));
                            }
                        }
                    }
                }
            }
            // Stored supplementary items are cleared through the gl route, and the ids are also
            // recorded under CLEAR_SUP_GL so the linked business rows get cleared later.
            if (!need_del_entryids.isEmpty()) {
                clearSupItem(need_del_entryids);
                if (isClear) {
                    clearSupGlEntryPks.addAll(need_del_entryids);
                }
            }
        }
        // Each key is filled only when its list has ids, so dataMap gets no empty sets from this
        // routine.
        if (isClear) {
            if (!clearMainGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_GL, o -> new HashSet<>()).addAll(clearMainGlEntryPks);
            }
            if (!clearSupGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_SUP_GL, o -> new HashSet<>()).addAll(clearSupGlEntryPks);
            }

            if (!clearMainBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_BIZ, o -> new HashSet<>()).addAll(clearMainBizEntryPks);
            }
            if (!clearSupBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_SUP_BIZ, o -> new HashSet<>()).addAll(clearSupBizEntryPks);
            }
        }
	}
	
	/**
	 * 模式D、E、G：含现金类科目的凭证
	 * 按是否启用本地化设置、科目类型及主项是否为经营活动，分别清理主项、辅助项
	 */
	protected static void clearCashFlowAndSupItemData_Model_G(GLVoucher glvoucher, IBuildVchContext context, 
			boolean isLocalSet, ISingleTaskResult bookResult, Map<String, Set<Long>> dataMap, Map<Long, Set<Long>> gl2glSet, boolean isWriteLog, boolean isClear) {
		// Handles vouchers with cash accounts (modes D, E and G). Whether a row loses its main
		// item, its supplementary item, both or neither depends on localization, the row's account
		// type and whether its main item is flagged isIsdealactivity.
		List<Long> clearMainGlEntryPks = new LinkedList<>();
        List<Long> clearMainBizEntryPks = new LinkedList<>();
        List<Long> clearSupGlEntryPks = new LinkedList<>();
        List<Long> clearSupBizEntryPks = new LinkedList<>();
		List<GLVoucherEntry> allrows = glvoucher.getEntryRows();
        for(GLVoucherEntry row : allrows) {
        	// With localized settings, the rules are: a cash row keeps its items if its main item
        	// is set and flagged isIsdealactivity, and otherwise loses only the supplementary
        	// item. A P&L row loses only the main item. Any other row loses everything.
        	if (isLocalSet) {
        		//启用本地化设置
        		if (row.isCashAcct()) {//现金科目
        			// The condition is true only when the main item id is non-zero and that
        			// cash-flow item is flagged isIsdealactivity; then the row is skipped with
        			// both items kept. A main id of 0 falls through to the clearing below.
        			if (row.getMaincfitemID() != 0L && (row.getMaincfitemID() == 0L || BaseDataLoader.loadCashflowItem(context, row.getMaincfitemID()).isIsdealactivity())) {
						continue;
					}
					row.setSupcfitemID(0L);
    				row.setSupcfamount(BigDecimal.ZERO);
    				row.setSuppcforiamount(BigDecimal.ZERO);
                    if (isClear) {
                        clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
                        //清理凭证辅项，凭证辅项原币金额，现金流量辅助项
                        clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, false, true);
                    }
    			} else {												//非现金科目
    				// A P&L row keeps its supplementary item here; only the main item fields are
    				// zeroed, and the main currency id is not changed.
    				if (BaseDataLoader.loadAccount(context, row.getAccountId()).isIssunyi()) {//损益科目
    					row.setMaincfitemID(0L);
    					row.setMaincfamount(BigDecimal.ZERO);
    					row.setMaincforiamount(BigDecimal.ZERO);
    					row.setMaincfassgrp(0L);
                        if (isClear) {
                            clearMainGlEntryPks.add(row.getEntryId());//凭证主项分录ID
                            //清理凭证主项，凭证主项原币金额，现金流量主项辅助项组
                            clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, true, false);
                        }
    				} else {//非损益科目
    					// A non-cash non-P&L row loses all cash-flow fields, including the main
    					// currency, and its id is recorded under both the main and supplementary
    					// keys.
    					row.setMaincfitemID(0L);
    					row.setMaincfamount(BigDecimal.ZERO);
                        row.setMaincfassgrp(0L);
    					row.setSupcfitemID(0L);
    					row.setSupcfamount(BigDecimal.ZERO);
                        row.setMaincfcurrencyId(0L);
    					row.setMaincforiamount(BigDecimal.ZERO);
    					row.setSuppcforiamount(BigDecimal.ZERO);
                        if (isClear) {
                            clearMainGlEntryPks.add(row.getEntryId());//凭证主项分录ID
                            clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
                            //清理凭证主项、辅项
                            clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, true, true);
                        }
    				}
    			}
        	} else {
        		// 未启用本地化设置
				if (row.isCashAcct()) {
					// Without localized settings, cash rows lose every cash-flow field. Non-cash
					// rows keep their main item and may lose only the supplementary item,
					// depending on the checks below.
					row.setMaincfitemID(0L);
					row.setMaincfamount(BigDecimal.ZERO);
					row.setMaincfassgrp(0L);
					row.setSupcfitemID(0L);
					row.setSupcfamount(BigDecimal.ZERO);
					row.setMaincfcurrencyId(0L);
					row.setMaincforiamount(BigDecimal.ZERO);
					row.setSuppcforiamount(BigDecimal.ZERO);
                    if (isClear) {
                        clearMainGlEntryPks.add(row.getEntryId());//凭证主项分录ID
                        clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
                        //清理凭证主项、辅项
                        clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, true, true);
                    }
				} else {
					if (BaseDataLoader.loadAccount(context, row.getAccountId()).isIssunyi()) {// 损益科目
						// Note the negation: a P&L row is skipped when its main item is set and
						// not flagged isIsdealactivity. Its supplementary item is cleared when the
						// main item is 0 or flagged.
						if (row.getMaincfitemID() != 0L && (row.getMaincfitemID() == 0L || !BaseDataLoader.loadCashflowItem(context, row.getMaincfitemID()).isIsdealactivity())) {
							continue;
						}
						row.setSupcfitemID(0L);
						row.setSupcfamount(BigDecimal.ZERO);
						row.setSuppcforiamount(BigDecimal.ZERO);
                        if (isClear) {
                            clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
                            //清理凭证辅项，凭证辅项原币金额，现金流量辅助项
                            clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, false, true);
                        }
					} else {// 非损益科目
						// A non-P&L non-cash row is skipped when its main item is set and flagged
						// isIsdealactivity, the reverse of the P&L case just above.
						if (row.getMaincfitemID() != 0L && (row.getMaincfitemID() == 0L || BaseDataLoader.loadCashflowItem(context, row.getMaincfitemID()).isIsdealactivity())) {
							continue;
						}
						row.setSupcfitemID(0L);
						row.setSupcfamount(BigDecimal.ZERO);
						row.setSuppcforiamount(BigDecimal.ZERO);
                        if (isClear) {
                            clearSupGlEntryPks.add(row.getEntryId());//凭证辅项分录ID
                            //清理凭证辅项，凭证辅项原币金额，现金流量辅助项
                            clearTaskResult(bookResult, row.getEntryId(), clearMainBizEntryPks, clearSupBizEntryPks, false, true);
                        }
                    }
				}
        	}
        }
        
        
        // Mirrors the in-memory rules against stored entries of pre-saved vouchers. The results go
        // into two id sets, one for main-item and one for supplementary clearing.
        if (glvoucher.isPreSaveEntry()) {
            Set<Long> need_del_entryids_main = new HashSet<>();
            Set<Long> need_del_entryids_sup = new HashSet<>();
            //待处理的凭证号集合
            Set<Long> cleanCFVchId = getCleanCFVchId(glvoucher.getId(), gl2glSet, isWriteLog);
            List<Collection<Long>> splitIdSet = DapBuildVoucherCommonUtil.splitCollection(cleanCFVchId, 1999);// 每批最多1999个
            for (Collection<Long> splitIds : splitIdSet) {
                SqlBuilder builder = new SqlBuilder();
                // Only stored entries with a non-zero supplementary item or amount are read.
                // Entries without one never enter either set, even where the rules would clear
                // their main item.
                builder.append("select fentryid,faccountid,fmaincfitemid from t_gl_voucherentry where (fsuppcfitemid!=0 or fsuppcfamount!=0) and ", new Object[0]).appendIn("fid", splitIds.toArray());
                try (DataSet queryDataSet = DB.queryDataSet(algoKey, DBRoute.of("fi"), builder)) {
                    Iterator<Row> iterator = queryDataSet.iterator();
                    while (iterator.hasNext()) {
                        Row row = iterator.next();
                        //凭证分录ID
                        Long entryId = row.getLong("fentryid");
                        Long acctId = row.getLong("faccountid");
                        Long maincfitemId = row.getLong("fmaincfitemid");
                        AccountView loadAccount = BaseDataLoader.loadAccount(context, acctId);
                        // Stored rows are classified from the account's cash, bank and
                        // cash-equivalent flags rather than from a row's isCashAcct, because only
                        // the account id is read back.
                        if (loadAccount.isIscash() || loadAccount.isIsbank() || loadAccount.isIscashequivalent()) {
                            if (isLocalSet) {
                                if (maincfitemId != 0L && (maincfitemId == 0L || BaseDataLoader.loadCashflowItem(context, maincfitemId).isIsdealactivity())) {
                                    continue;
                                }
                                need_del_entryids_sup.add(entryId);//待清理现金流量辅助项的分录ID
                            } else {
                                need_del_entryids_main.add(entryId);//待清理现金流量主项的分录ID
                                need_del_entryids_sup.add(entryId);//待清理现金流量辅助项的分录ID
                            }
                        } else {
                            if (loadAccount.isIssunyi()) {
                                if (isLocalSet) {
                                    need_del_entryids_main.add(entryId);//待清理现金流量主项的分录ID
                                } else {
                                    // Same negated isIsdealactivity test as the in-memory P&L
                                    // branch without localized settings.
                                    if (maincfitemId != 0L && (maincfitemId == 0L || !BaseDataLoader.loadCashflowItem(context, maincfitemId).isIsdealactivity())) {
                                        continue;
                                    }
                                    need_del_entryids_sup.add(entryId);//待清理现金流量辅助项的分录ID
                                }
                            } else {
                                if (isLocalSet) {
                                    need_del_entryids_main.add(entryId);//待清理现金流量主项的分录ID
                                    need_del_entryids_sup.add(entryId);//待清理现金流量辅助项的分录ID
                                } else {
                                    // Same test as the in-memory non-P&L branch without localized
                                    // settings: skip when the main item is set and flagged
                                    // isIsdealactivity.
                                    if (maincfitemId != 0L && (maincfitemId == 0L || BaseDataLoader.loadCashflowItem(context, maincfitemId).isIsdealactivity())) {
                                        continue;
                                    }
                                    need_del_entryids_sup.add(entryId);//待清理现金流量辅助项的分录ID
                                }
                            }
                        }
                    }
                }
            }

            // Main columns are zeroed by fentryid through clearMainItem, and the ids join
            // CLEAR_MAIN_GL only when isClear is set.
            if (!need_del_entryids_main.isEmpty()) {
                clearMainItem(need_del_entryids_main);
                if (isClear) {
                    clearMainGlEntryPks.addAll(need_del_entryids_main);
                }
            }
            if (!need_del_entryids_sup.isEmpty()) {
                clearSupItem(need_del_entryids_sup);
                if (isClear) {
                    clearSupGlEntryPks.addAll(need_del_entryids_sup);
                }
            }
        }
        if (isClear) {
            if (!clearMainGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_GL, o -> new HashSet<>()).addAll(clearMainGlEntryPks);
            }
            if (!clearSupGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_SUP_GL, o -> new HashSet<>()).addAll(clearSupGlEntryPks);
            }

            if (!clearMainBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_BIZ, o -> new HashSet<>()).addAll(clearMainBizEntryPks);
            }
            if (!clearSupBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_SUP_BIZ, o -> new HashSet<>()).addAll(clearSupBizEntryPks);
            }
        }
	}
	
	/**
	 * 清理业务量任务结果的现金流量主辅项
	 * @param result
	 * @param entryId
	 * @param clearMainBizEntryPks
	 * @param clearSupBizEntryPks
	 * @param clearMain
	 * @param clearSup
	 */
	protected static void clearTaskResult(ISingleTaskResult result, long entryId, List<Long> clearMainBizEntryPks, List<Long> clearSupBizEntryPks, boolean clearMain, boolean clearSup){
		// Zeroes the main and/or supplementary fields of every business entry mapped to the given
		// GL entry id. Ids in getToUpdateBizEntryIDs are collected into the caller's lists. A null
		// result or an unmapped GL entry does nothing. The main list is used only when clearMain
		// is true, so callers pass null for it with clearMain false.
		if (result != null && result.getGToBEntryIDMap().get(entryId) != null) {
			for (Long bizEntryId : result.getGToBEntryIDMap().get(entryId)) {
				BizVoucherEntry bizVoucherEntry = result.getBizEntriesMap().get(bizEntryId);
				if (bizVoucherEntry != null) {
					if (clearMain) {//清理主项
						bizVoucherEntry.setMaincfitemID(0L);
						bizVoucherEntry.setMaincfamount(BigDecimal.ZERO);
						bizVoucherEntry.setMaincfassgrp(0L);
						bizVoucherEntry.setMaincforiamount(BigDecimal.ZERO);
						// An id can be added both here and again in the block after the null
						// check. The duplicates disappear when the lists are merged into dataMap's
						// HashSets.
						if (result.getToUpdateBizEntryIDs().contains(bizEntryId)) {
							clearMainBizEntryPks.add(bizEntryId);
						}
					}
					if (clearSup) {//清理辅项
						bizVoucherEntry.setSupcfitemID(0L);
						bizVoucherEntry.setSupcfamount(BigDecimal.ZERO);
						bizVoucherEntry.setSuppcforiamount(BigDecimal.ZERO);
						if (result.getToUpdateBizEntryIDs().contains(bizEntryId)) {
							clearSupBizEntryPks.add(bizEntryId);
						}
					}
					
				}
				// This runs even when the business entry is absent from getBizEntriesMap, so
				// entries only known by id are still recorded for the SQL pass.
				if (result.getToUpdateBizEntryIDs().contains(bizEntryId)) {
					if (clearMain) {//清理主项
						clearMainBizEntryPks.add(bizEntryId);
					}
					if (clearSup) {//清理辅项
						clearSupBizEntryPks.add(bizEntryId);
					}
				}
			}
		}
	}
	
    /**
     * Mode A and unconditional B/C handling: zeroes all eight cash-flow fields on every row and on
     * every linked business entry, then records each id under both the main and supplementary
     * keys.
     */
    protected static void clearAllCashFlowAndSupItemData(GLVoucher glvoucher, ISingleTaskResult result, Map<String, Set<Long>> dataMap, Map<Long, Set<Long>> gl2glSet, boolean isWriteLog, boolean isClear) {
    	List<Long> clearGlEntryPks = new LinkedList<>();
        List<Long> clearBizEntryPks = new LinkedList<>();
        List<GLVoucherEntry> allrows = glvoucher.getEntryRows();
        for(GLVoucherEntry row : allrows) {
            row.setMaincfitemID(0L);
            row.setMaincfamount(BigDecimal.ZERO);
            row.setMaincfassgrp(0L);
            row.setSupcfitemID(0L);
            row.setSupcfamount(BigDecimal.ZERO);
            row.setMaincfcurrencyId(0L);
            row.setMaincforiamount(BigDecimal.ZERO);
            row.setSuppcforiamount(BigDecimal.ZERO);
            if (isClear) {
                clearGlEntryPks.add(row.getEntryId());
                //处理凭证
                if (result != null && result.getGToBEntryIDMap().get(row.getEntryId()) != null) {
                    for (Long bizEntryId : result.getGToBEntryIDMap().get(row.getEntryId())) {
                        BizVoucherEntry bizVoucherEntry = result.getBizEntriesMap().get(bizEntryId);
                        if (bizVoucherEntry != null) {
                            bizVoucherEntry.setMaincfitemID(0L);
                            bizVoucherEntry.setMaincfamount(BigDecimal.ZERO);
                            bizVoucherEntry.setMaincfassgrp(0L);
                            bizVoucherEntry.setSupcfitemID(0L);
                            bizVoucherEntry.setSupcfamount(BigDecimal.ZERO);
                            bizVoucherEntry.setMaincfcurrencyId(0L);
                            bizVoucherEntry.setMaincforiamount(BigDecimal.ZERO);
                            bizVoucherEntry.setSuppcforiamount(BigDecimal.ZERO);
                        }
                        if (result.getToUpdateBizEntryIDs().contains(bizEntryId)) {
                            clearBizEntryPks.add(bizEntryId);
                        }
                    }
                }

            }

        }
        // Pre-saved vouchers get one update that zeroes all main and supplementary columns for the
        // chosen voucher ids, matched by fid in batches of 1999.
        if (glvoucher.isPreSaveEntry()) {
            cleanPreSaveCashFlow("update t_gl_voucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fsuppcfitemid=0,fsuppcfamount=0,fmaincfcurrencyid=0,fmaincforiamount=0,fsuppcforiamount=0 where ", glvoucher.getId(), gl2glSet, isWriteLog);
        }
        if (isClear) {
            if (!clearGlEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_GL, o -> new HashSet<>()).addAll(clearGlEntryPks);
                dataMap.computeIfAbsent(CLEAR_SUP_GL, o -> new HashSet<>()).addAll(clearGlEntryPks);
            }

            if (!clearBizEntryPks.isEmpty()) {
                dataMap.computeIfAbsent(CLEAR_MAIN_BIZ, o -> new HashSet<>()).addAll(clearBizEntryPks);
                dataMap.computeIfAbsent(CLEAR_SUP_BIZ, o -> new HashSet<>()).addAll(clearBizEntryPks);
            }
        }
    }

    /**
     * The SQL must end with the column name, because appendIn adds the IN list straight after it.
     * It runs against the AI route in chunks of 1000; for example, 2300 ids give updates of 1000,
     * 1000 and 300.
     */
    private static void batchSegExcuteSql(String sql, List<Long> pks) {
        List<List<Long>> lists = splitCollection(pks, 1000);
        for (List<Long> list : lists) {
            SqlBuilder sqlBuilder = new SqlBuilder();
            sqlBuilder.appendIn(sql, list.toArray());
            DB.execute(FAHCommonConstant.AI, sqlBuilder);
        }
    }

    /**
     * Chunk count is rounded up: (size + chunkSize - 1) / chunkSize, so 2500 items with size 1000
     * give 3 chunks of 1000, 1000 and 500, and an empty list gives none. The chunks are subList
     * views of the input list.
     */
    public static <T> List<List<T>> splitCollection(List<T> list, int chunkSize) {
        return IntStream.range(0, (list.size() + chunkSize - 1) / chunkSize).mapToObj(i -> list.subList(i * chunkSize, Math.min(list.size(), (i + 1) * chunkSize))).collect(Collectors.toList());
    }
    
    /**
     * 清理辅助项功能,并把值换成0
     * @param entryIds
     */
    protected static void clearSupItem(Set<Long> entryIds) {
    	// A null or empty set does nothing. Otherwise ids are flushed every time 1999 are
    	// collected, and any remainder is flushed after the loop; for example, 4000 ids give
    	// updates of 1999, 1999 and 2.
    	if (entryIds == null || entryIds.isEmpty()) {
			return;
		}
    	List<Long> batchIds = new ArrayList<>(32);
    	for(Long me :entryIds) { // 分批更新，防止一次更新条目太多
    		batchIds.add(me);
    		// Zeroes only the supplementary columns, on the gl route, matched by fentryid.
    		if (batchIds.size() >= 1999) {  //每批最多1999个
    			batcUpdateCashFlow(DBRoute.of("gl"), "update t_gl_voucherentry set fsuppcfitemid=0,fsuppcfamount=0,fsuppcforiamount=0  where ", batchIds);
                batchIds.clear();
			}
    	}
    	if (!batchIds.isEmpty()) {
    		batcUpdateCashFlow(DBRoute.of("gl"), "update t_gl_voucherentry set fsuppcfitemid=0,fsuppcfamount=0,fsuppcforiamount=0  where ", batchIds);
		}
	}


    /**
     * 清理主项功能,并把值换成0
     * @param entryIds
     */
    protected static void clearMainItem(Set<Long> entryIds) {
        if (entryIds == null || entryIds.isEmpty()) {
            return;
        }
        List<Long> batchIds = new ArrayList<>(32);
        for(Long me :entryIds) { // 分批更新，防止一次更新条目太多
            batchIds.add(me);
            if (batchIds.size() >= 1999) {  //每批最多1999个
                batcUpdateCashFlow(DBRoute.of("gl"), "update t_gl_voucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fmaincforiamount=0,fmaincfcurrencyid=0  where ", batchIds);
                batchIds.clear();
            }
        }
        if (!batchIds.isEmpty()) {
            batcUpdateCashFlow(DBRoute.of("gl"), "update t_gl_voucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fmaincforiamount=0,fmaincfcurrencyid=0  where ", batchIds);
        }
    }


    /**
     * Builds "prefix fentryid IN (...)" and runs it once on the given route. The batch size is
     * left to the callers.
     */
    private static void batcUpdateCashFlow(DBRoute db, String sqlPrefix, List<Long> entryIds) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append(sqlPrefix, new Object[0]).appendIn("fentryid", entryIds.toArray());
        DB.execute(db, sqlBuilder);
    }

    /**
     * Returns a mode letter from whether the voucher has cash, P&L and other accounts. Flags
     * already set on the voucher count as well as the current rows, so an earlier
     * processCashFlowItem call can add kinds of account that no row now shows.
     */
    private static String calculation_curr_voucher_type(GLVoucher glvoucher, IBuildVchContext context) {
        if (glvoucher == null) {
            return "I";
        }
        List<GLVoucherEntry> allRows = glvoucher.getEntryRows();
        // Cash rows are counted from the row flag; P&L rows are counted from the account view,
        // which needs one account lookup per row.
        Long cash_entry_size = allRows.stream().filter(f -> f.isCashAcct()).count();
        Long sy_entry_size = allRows.stream().filter(f -> BaseDataLoader.loadAccount(context,f.getAccountId()).isIssunyi()).count();
        // 凭证标记或分录行中存在对应科目
        boolean hasCashAcct = glvoucher.isHasCashAcct() || (cash_entry_size > 0);
        boolean hasSyAcct = glvoucher.isHasSyAcct() || (sy_entry_size > 0);
        // Any row left over after the cash and P&L counts counts as non-cash non-P&L. For example,
        // 3 rows with 1 cash and 1 P&L give 2 < 3, so the flag is true and the mode is G.
        boolean hasNcNpAcct = glvoucher.isHasNcNpAcct() || ((cash_entry_size + sy_entry_size) < allRows.size());

		// Mapping: cash+P&L+other gives G, cash+P&L gives D, cash+other gives E, cash only gives
		// A, P&L+other gives F, P&L only gives B, and anything else gives C, including a voucher
		// with no rows.
		if (hasCashAcct) {
			if (hasSyAcct) {
				if (hasNcNpAcct) {
					return "G";
				} else {
					return "D";
				}
			} else {
				if (hasNcNpAcct) {
					return "E";
				} else {
					return "A";
				}
			}
		} else {
			if (hasSyAcct) {
				if (hasNcNpAcct) {
					return "F";
				} else {
					return "B";
				}
			} else {
				return "C";
			}
		}
    }

    /**
     * 清空ai中生成的分录主项、辅助项数据
     * @param dataMap
     */
    public static void clearMainNSupItem(Map<String, Set<Long>> dataMap) {
        // Reads the four id sets built up by the clearing routines. Each set is handled on its
        // own, and a missing or empty set is skipped.
        Set<Long> clearMainBiz = dataMap.get(CLEAR_MAIN_BIZ);
        Set<Long> clearSupBiz = dataMap.get(CLEAR_SUP_BIZ);

        Set<Long> clearMainGl = dataMap.get(CLEAR_MAIN_GL);
        Set<Long> clearSupGl = dataMap.get(CLEAR_SUP_GL);
        SqlBuilder sqlBuilder = new SqlBuilder();
        if (clearMainBiz != null && !clearMainBiz.isEmpty()) {
            // Reads which ids really exist in t_ai_bizvoucherentry first, so the updates run only
            // for stored rows, in chunks of 1000.
            sqlBuilder.appendIn("select distinct fentryid from t_ai_bizvoucherentry where fentryid", clearMainBiz.toArray());
            List<Long> existRec = new LinkedList<>();
            try (DataSet dataSet = DB.queryDataSet("clearMainNSupItem.clearMainBiz", FAHCommonConstant.AI, sqlBuilder)){
                while (dataSet.hasNext()) {
                    existRec.add(dataSet.next().getLong("fentryid"));
                }
            }
            String sql = "update t_ai_bizvoucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fmaincfcurrencyid=0,fmaincforiamount=0 where fentryid ";
            batchSegExcuteSql(sql, existRec);
        }
        if (clearSupBiz != null && !clearSupBiz.isEmpty()) {
            sqlBuilder = new SqlBuilder();
            sqlBuilder.appendIn("select distinct fentryid from t_ai_bizvoucherentry where fentryid", clearSupBiz.toArray());
            List<Long> existRec = new LinkedList<>();
            try (DataSet dataSet = DB.queryDataSet("clearMainNSupItem.clearSupBiz", FAHCommonConstant.AI, sqlBuilder)){
                while(dataSet.hasNext()) {
                    existRec.add(dataSet.next().getLong("fentryid"));
                }
            }
            // Supplementary clearing on business entries leaves the main currency id, as
            // clearSupItem does for GL entries.
            String sql = "update t_ai_bizvoucherentry set fsupcfitemid=0,fsupfamount=0,fsuppcforiamount=0 where fentryid ";
            batchSegExcuteSql(sql, existRec);
        }
        if (clearMainGl != null && !clearMainGl.isEmpty()) {
            sqlBuilder = new SqlBuilder();
            // The GL sets are matched through fglvoucherentryid, so every business row linked to a
            // cleared GL entry is updated, not only the ones recorded from the task result.
            sqlBuilder.appendIn("select distinct fglvoucherentryid from t_ai_bizvoucherentry where fglvoucherentryid", clearMainGl.toArray());
            List<Long> existRec = new LinkedList<>();
            try (DataSet dataSet = DB.queryDataSet("clearMainNSupItem.clearMainGl", FAHCommonConstant.AI, sqlBuilder)){
                while (dataSet.hasNext()) {
                    existRec.add(dataSet.next().getLong("fglvoucherentryid"));
                }
            }
            String sql = "update t_ai_bizvoucherentry set fmaincfitemid=0,fmaincfamount=0,fmaincfassgrpid=0,fmaincfcurrencyid=0,fmaincforiamount=0 where fglvoucherentryid ";
            batchSegExcuteSql(sql, existRec);
        }
        if (clearSupGl != null && !clearSupGl.isEmpty()) {
            sqlBuilder = new SqlBuilder();
            sqlBuilder.appendIn("select distinct fglvoucherentryid from t_ai_bizvoucherentry where fglvoucherentryid", clearSupGl.toArray());
            List<Long> existRec = new LinkedList<>();
            try (DataSet dataSet = DB.queryDataSet("clearMainNSupItem.clearSupGl", FAHCommonConstant.AI, sqlBuilder)){
                while (dataSet.hasNext()) {
                    existRec.add(dataSet.next().getLong("fglvoucherentryid"));
                }
            }
            String sql = "update t_ai_bizvoucherentry set fsupcfitemid=0,fsupfamount=0,fsuppcforiamount=0 where fglvoucherentryid ";
            batchSegExcuteSql(sql, existRec);
        }


    }
    
    /**
     * Runs the given update prefix with an IN list on fid for the voucher ids from
     * getCleanCFVchId, in batches of 1999 on the gl route. The prefix must end with "where ".
     */
    private static void cleanPreSaveCashFlow(String updateSql, long glVId, Map<Long, Set<Long>> gl2glSet, boolean isWriteLog) {
        Set<Long> cleanCFVchId = getCleanCFVchId(glVId, gl2glSet, isWriteLog);
        List<Collection<Long>> splitIdSet = DapBuildVoucherCommonUtil.splitCollection(cleanCFVchId, 1999);
        for (Collection<Long> splitIds : splitIdSet) {
            SqlBuilder builder = new SqlBuilder();
            builder.append(updateSql, new Object[0]).appendIn("fid", splitIds.toArray());
            DB.execute(DBRoute.of("gl"), builder);
        }
    }

    /**
     * 需要更新的凭证数据
     * @param glVId
     * @return
     */
    private static Set<Long> getCleanCFVchId(long glVId, Map<Long, Set<Long>> gl2glSet, boolean isWriteLog) {
        Set<Long> cleanIds;
        // Falls back to this voucher's own id when there is no map, no entry for the id or an
        // empty set.
        if (gl2glSet == null || gl2glSet.isEmpty() || gl2glSet.get(glVId) == null || gl2glSet.get(glVId).isEmpty()) {
            cleanIds = new HashSet<>(16);
            cleanIds.add(Long.valueOf(glVId));
        } else {
            // Returns the set stored in gl2glSet itself, so a caller that changes the result also
            // changes the map's entry.
            cleanIds = gl2glSet.get(Long.valueOf(glVId));
        }
        if (isWriteLog) {
        	logger.info("--DAP--getCleanCFVchId: MergedGlVoucherId: {}; CleanVoucherIds size: {}, Ids: {}", glVId, cleanIds.size(), cleanIds);
	    }

        return cleanIds;
    }
    
    /**
     * 判断是否启用现金流量原币（按线程缓存）
     * @param orgId
     * @param bookTypeId
     * @param bookedDate
     * @return
     */
    public static boolean isCalcCashOriThread(long orgId, long bookTypeId, Date bookedDate) {
		// The key joins the prefix, org, book type and the Date's string form, so two dates that
		// print the same share one cached value.
		String unitedKey = String.format("%s_%s_%s_%s", LOCAL_CASH_ORI_SET, orgId,
				bookTypeId, bookedDate);
		// The first call on a thread asks the base-data service and caches the Boolean. Later
		// calls with the same key read it from ThreadCache, and the cast unboxes it.
		return (boolean) ThreadCache.get(unitedKey, () -> {
			return InvokeBdCodeServiceImpl.enableCFOriginalCurrency(orgId, bookTypeId, bookedDate);
		});
    }
}
