/*
 * The result of one voucher-building task as cash-flow clearing needs it: the business voucher
 * entries by entry id, the business entry ids behind each GL entry id, and the business entry
 * ids that are already stored and must be updated rather than inserted.
 */
package kd.fi.ai.builder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.fi.ai.mservice.builder.buildresult.BizVoucherEntry;

public interface ISingleTaskResult {
	Map<Long, BizVoucherEntry> getBizEntriesMap();

	Map<Long, List<Long>> getGToBEntryIDMap();

	Set<Long> getToUpdateBizEntryIDs();
}
