/*
 * The rows are handled in two passes. The first pass resolves one property per column and, when a
 * lookup cache is given, registers each non-null id found in a base-data column; it then closes
 * collection with finishCollect. The second pass builds one entity object per row and replaces
 * base-data ids with the looked-up objects. Because of this order, the cache has every key
 * registered before any convertBasePropData call.
 */
package kd.fi.v2.fah.converters.dynamicobjects;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.fi.v2.fah.converters.basedata.BatchQueryDynamicObjectConvertor;
import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;

/**
 * Turns the buffered rows of a DTO collection into entity objects: each DTO column (a DB field
 * number) fills the header property of that name or, failing that, of that column alias; a base-data property gets the base-data object
 * looked up by the column's id value (through the batch lookup cache when one is given).
 */
public class DtoToDynamicObjectConvertHelper {

    public static List<DynamicObject> toDynamicObjectList(AbstractBaseDTOCollection dto, MainEntityType mainEntityType,
                                                          BatchQueryDynamicObjectConvertor dynLookupCache) {
        List<DynamicObject> result = new ArrayList<>();
        // A missing DTO, entity type, field list or row list gives an empty list, never null.
        if (dto == null || mainEntityType == null) {
            return result;
        }
        List<String> fieldNames = dto.getDtoFieldNames();
        List<Object[]> rows = dto.getSqlParams();
        if (fieldNames == null || rows == null) {
            return result;
        }
        // props is indexed like the row arrays; a null slot marks a column with no header property
        // and is skipped when the objects are filled.
        IDataEntityProperty[] props = new IDataEntityProperty[fieldNames.size()];
        for (int i = 0; i < props.length; i++) {
            props[i] = findProperty(mainEntityType, fieldNames.get(i));
            if (dynLookupCache != null && props[i] instanceof BasedataProp) {
                for (Object[] row : rows) {
                    if (i < row.length && row[i] != null) {
                        dynLookupCache.collectBasePropDataLookupKey(((BasedataProp) props[i]).getBaseEntityId(), row[i]);
                    }
                }
            }
        }
        // Collection is finished once, after the keys of all columns and rows are gathered, so no
        // conversion starts before every key is registered.
        if (dynLookupCache != null) {
            dynLookupCache.finishCollect();
        }
        for (Object[] row : rows) {
            DynamicObject dynObj = new DynamicObject(mainEntityType);
            // A row shorter than the field list leaves the remaining properties unset, and values
            // beyond the field list are ignored.
            for (int i = 0; i < props.length && i < row.length; i++) {
                if (props[i] == null) {
                    continue;
                }
                Object value = row[i];
                // Without a cache, a base-data property receives the raw id from the row.
                if (props[i] instanceof BasedataProp && value != null && dynLookupCache != null) {
                    value = dynLookupCache.convertBasePropData(((BasedataProp) props[i]).getBaseEntityId(), value);
                }
                dynObj.set(props[i].getName(), value);
            }
            result.add(dynObj);
        }
        return result;
    }

    /**
     * A name match counts only when its property sits directly on the header, with the entity type
     * as parent, so entry fields of the same name are never picked. Failing that, a header field
     * whose alias equals the name, ignoring case, is used.
     */
    private static IDataEntityProperty findProperty(MainEntityType mainEntityType, String fieldName) {
        if (fieldName == null) {
            return null;
        }
        IDataEntityProperty prop = mainEntityType.findProperty(fieldName);
        if (prop != null && prop.getParent() == mainEntityType) {
            return prop;
        }
        for (IDataEntityProperty candidate : mainEntityType.getAllFields().values()) {
            if (candidate.getParent() == mainEntityType && fieldName.equalsIgnoreCase(candidate.getAlias())) {
                return candidate;
            }
        }
        return null;
    }
}
