/*
 * Where the records of an event class come from when the class has no table of its own.
 */
package kd.fi.ai.event;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IEventDataSource {
	/**
	 * The records of the class with the given ids, with the selected fields.
	 */
	DynamicObjectCollection getEventObjectCollection(Long eventClassId, Set<Long> eventIds, String selector);
}
