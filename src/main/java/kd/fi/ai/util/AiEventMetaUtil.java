/*
 * Resolves the entity type of an event class: the entity of the class's own table when the data
 * model names one, otherwise ai_event.
 */
package kd.fi.ai.util;

import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.fi.v2.fah.dao.datamodel.DataModelDaoImpl;
import kd.fi.v2.fah.utils.StringUtils;

public class AiEventMetaUtil {

	public static MainEntityType getEntityType(Long eventClassMasterId) {
		String entityNumber = DataModelDaoImpl.getTableNameById(eventClassMasterId);
		return MetadataServiceHelper.getDataEntityType(StringUtils.isEmptyEx(entityNumber) ? "ai_event" : entityNumber);
	}
}
