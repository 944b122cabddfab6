/*
 * Resolves element names met while reading serialized voucher template data to ORM entity types.
 * It looks them up in a static map shared by all instances, which is filled when a binder is first
 * constructed. Only four template types can be resolved: the template itself, two item map types
 * and their abstract base. Any other name yields null.
 */
package kd.fi.ai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class VchTplDcBinder extends DcBinder {
	/**
	 * The static ConcurrentHashMap is shared across instances and threads, and computeIfAbsent
	 * resolves each entity type only once.
	 */
	private static Map<String, IDataEntityType> _dts = new ConcurrentHashMap<String, IDataEntityType>();

	public VchTplDcBinder() {
		// Ignore-case is turned off so names match the mixed-case keys stored below exactly.
		super.setIgnoreCase(false);

		_dts.computeIfAbsent("VCHTemplate", entityType -> OrmUtils.getDataEntityType(VCHTemplate.class));
		_dts.computeIfAbsent("VchTplAcctItemMap", entityType -> OrmUtils.getDataEntityType(VchTplAcctItemMap.class));
		_dts.computeIfAbsent("VchTplMainItemMap", entityType -> OrmUtils.getDataEntityType(VchTplMainItemMap.class));
		_dts.computeIfAbsent("AbstractVchTplItemMap", entityType -> OrmUtils.getDataEntityType(AbstractVchTplItemMap.class));
	}

	/**
	 * Writes the found type, or null, into result and reports whether a type was found.
	 */
	public boolean tryBindToType(String elementName, Map<String, String> attributes, RefObject<IDataEntityType> result) {
		if (super.isIgnoreCase()) {
			result.argvalue = _dts.get(elementName.toLowerCase());
		} else {
			result.argvalue = _dts.get(elementName);
		}
		return result.argvalue != null;
	}

	/**
	 * Same lookup as the overload above, but it returns the type directly and gives null for an
	 * unknown element name.
	 */
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		if (super.isIgnoreCase()) {
			return _dts.get(elementName.toLowerCase());
		}
		return _dts.get(elementName);
	}
}
