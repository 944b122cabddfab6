/*
 * Calls into the base-data (bd) application's BdCodeService for answers that belong to it.
 */
package kd.fi.ai.mservice.service;

import java.util.Date;

import kd.bos.servicehelper.DispatchServiceHelper;

public class InvokeBdCodeServiceImpl {

	/**
	 * Whether cash-flow amounts are also kept in original currency for the org and book type on
	 * the booked date. Anything but TRUE from the service counts as false.
	 */
	public static boolean enableCFOriginalCurrency(long orgId, long bookTypeId, Date bookedDate) {
		Object result = DispatchServiceHelper.invokeBizService("fi", "bd", "BdCodeService",
				"enableCFOriginalCurrency", new Object[] { orgId, bookTypeId, bookedDate });
		return Boolean.TRUE.equals(result);
	}
}
