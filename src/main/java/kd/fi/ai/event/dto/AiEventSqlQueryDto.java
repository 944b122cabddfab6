/*
 * One predecessor lookup built for a selected event: the event and its class, the predecessor
 * class and the local field whose value is looked for, the full select statement and its where
 * part, and the parameters (status, predecessor class id, predecessor field name, value).
 */
package kd.fi.ai.event.dto;

import java.util.List;

public class AiEventSqlQueryDto {
	private final Long eventId;
	private final Long eventClassId;
	private final Long preEventClassId;
	private final String fieldValueKey;
	private final String selectQuery;
	private final String whereSql;
	private final List<String> params;

	public AiEventSqlQueryDto(Long eventId, Long eventClassId, Long preEventClassId, String fieldValueKey,
			String selectQuery, String whereSql, List<String> params) {
		this.eventId = eventId;
		this.eventClassId = eventClassId;
		this.preEventClassId = preEventClassId;
		this.fieldValueKey = fieldValueKey;
		this.selectQuery = selectQuery;
		this.whereSql = whereSql;
		this.params = params;
	}

	public Long getEventId() {
		return eventId;
	}

	public Long getEventClassId() {
		return eventClassId;
	}

	public Long getPreEventClassId() {
		return preEventClassId;
	}

	public String getFieldValueKey() {
		return fieldValueKey;
	}

	/**
	 * The key of the block template this lookup belongs to: class-predecessor class-field.
	 */
	public String getQueryKey() {
		return eventClassId + "-" + preEventClassId + "-" + fieldValueKey;
	}

	/**
	 * The full select statement (with placeholders) that finds this event's predecessor.
	 */
	public String getSelectQueryWhere() {
		return selectQuery;
	}

	public String getWhereSql() {
		return whereSql;
	}

	public List<String> getParams() {
		return params;
	}
}
