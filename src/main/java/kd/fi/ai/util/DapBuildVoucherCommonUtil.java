/*
 * Small helpers shared by voucher building: two switches read from parameters, and splitting of
 * id sets and row lists into batches of a given size.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class DapBuildVoucherCommonUtil {
	/**
	 * Key in t_ai_sysparam of the switch that lets budget books build vouchers like other books.
	 */
	public static final String OPEN_BUDGET_ACCOUNT = "ai.dap.openBudgetAccount";
	/**
	 * Parameter of the gl app, per org, that allows vouchers whose amounts are all zero.
	 */
	public static final String GL_ZERO_AMOUNT_PARAM = "iszeroamount";

	public static boolean getOpenBudgetAccount() {
		return Boolean.parseBoolean(SysParamConfig.get(OPEN_BUDGET_ACCOUNT));
	}

	/**
	 * An unset parameter counts as false.
	 */
	public static boolean getSystemParamsForZeroAmount(Long orgId) {
		String appId = AppMetadataCache.getAppInfo("gl").getId();
		AppParam param = new AppParam(appId, "10", orgId, 0L);
		Object value = SystemParamServiceHelper.loadAppParameterFromCache(param, GL_ZERO_AMOUNT_PARAM);
		return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
	}

	/**
	 * Splits the ids, in iteration order, into batches of at most size; 4500 ids with size 1999
	 * give batches of 1999, 1999 and 502. No ids give no batch.
	 */
	public static List<Collection<Long>> splitCollection(Set<Long> ids, int size) {
		return new ArrayList<>(VoucherCashFlowUtils.splitCollection(new ArrayList<>(ids), size));
	}

	/**
	 * Splits the rows into consecutive batches of at most size, keeping their order (views of the list).
	 */
	public static <T> List<List<T>> splitbatch(List<T> rows, int size) {
		return VoucherCashFlowUtils.splitCollection(rows, size);
	}
}
