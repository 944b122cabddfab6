/*
 * One block record of an event: the event held back, the predecessor event class and field it
 * waits for, the value it waits for, what the predecessor must have produced (prestatus: data or
 * voucher) and, when known, the query that finds the predecessor.
 */
package kd.fi.ai.event.dto;

public class AiEventBlockDto {
	private Long eventId;
	private Long eventClassId;
	private String fieldName;
	private String fieldValue;
	private String preStatus;
	private String whereSql;

	public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public Long getEventClassId() {
		return eventClassId;
	}

	public void setEventClassId(Long eventClassId) {
		this.eventClassId = eventClassId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getPreStatus() {
		return preStatus;
	}

	public void setPreStatus(String preStatus) {
		this.preStatus = preStatus;
	}

	public String getWhereSql() {
		return whereSql;
	}

	public void setWhereSql(String whereSql) {
		this.whereSql = whereSql;
	}
}
