/*
 * Gives the source of event records: the ai_event entity, read by id within the event class.
 */
package kd.fi.ai.event;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class DataSourceFactory {
	private static final IEventDataSource AI_EVENT_SOURCE = new IEventDataSource() {
		@Override
		public DynamicObjectCollection getEventObjectCollection(Long eventClassId, Set<Long> eventIds, String selector) {
			QFilter filter = new QFilter("id", "in", eventIds).and(new QFilter("eventclass.masterid", "=", eventClassId));
			return QueryServiceHelper.query("ai_event", selector, filter.toArray());
		}
	};

	public static IEventDataSource getDataSource() {
		return AI_EVENT_SOURCE;
	}
}
