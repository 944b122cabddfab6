/*
 * Keeps the block records of events (t_ai_eventblock): events held back because the data or
 * voucher of a predecessor event is missing. A record stays open (fstatus 0) until it is
 * resolved.
 */
package kd.fi.ai.event;

import java.util.ArrayList;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.id.ID;
import kd.fi.ai.enums.EventPreStatusEnum;
import kd.fi.ai.event.dto.AiEventBlockDto;
import kd.fi.v2.fah.constant.FAHCommonConstant;

public class AiEventUtil {
	/**
	 * Returned for open blocks written before prestatus was recorded.
	 */
	public static final String OLD_DATA = "oldData";

	/**
	 * What the open blocks of the given events wait for: "oldData" if any block has no prestatus,
	 * otherwise the voucher status if any block waits for a voucher, otherwise the data status.
	 * No open block gives an empty string.
	 */
	public static String checkEventIfBlock(Set<Long> eventIds) {
		if (eventIds == null || eventIds.isEmpty()) {
			return "";
		}
		SqlBuilder sql = new SqlBuilder();
		sql.append("select fprestatus from t_ai_eventblock where fstatus = '0' and ", new Object[0]);
		sql.appendIn("feventid", eventIds.toArray());
		List<String> statuses = DB.query(FAHCommonConstant.AI, sql, rs -> {
			List<String> list = new ArrayList<>();
			while (rs.next()) {
				String status = rs.getString("fprestatus");
				list.add(status == null ? "" : status.trim());
			}
			return list;
		});
		if (statuses.isEmpty()) {
			return "";
		}
		if (statuses.contains("")) {
			return OLD_DATA;
		}
		String voucher = EventPreStatusEnum.VOUCHER.getValue();
		return statuses.contains(voucher) ? voucher : statuses.get(0);
	}

	/**
	 * Stores each block as an open record.
	 */
	public static void saveEventBlock(List<AiEventBlockDto> blocks) {
		if (blocks == null || blocks.isEmpty()) {
			return;
		}
		String sql = "insert into t_ai_eventblock (fid,feventid,feventclassid,ffieldname,ffieldvalue,fprestatus,fwheresql,fstatus,fcreatetime) values (?,?,?,?,?,?,?,'0',?)";
		Timestamp now = new Timestamp(System.currentTimeMillis());
		List<Object[]> params = new ArrayList<>(blocks.size());
		for (AiEventBlockDto block : blocks) {
			params.add(new Object[] { ID.genLongId(), block.getEventId(), block.getEventClassId(), block.getFieldName(),
					block.getFieldValue(), block.getPreStatus(), block.getWhereSql(), now });
		}
		DB.executeBatch(FAHCommonConstant.AI, sql, params);
	}
}
