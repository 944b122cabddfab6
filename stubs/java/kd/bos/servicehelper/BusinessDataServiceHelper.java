// Stand-in for the platform's BusinessDataServiceHelper: new objects of registered or shipped types and whole objects loaded from their tables (DataEntityStore).
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.DataEntityStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** A new object of the registered or shipped type (an untyped bag named after the entity when there is none). */
    public static DynamicObject newDynamicObject(String entityName) {
        MainEntityType type = EntityMetadataCache.registered(entityName);
        return new DynamicObject(type != null ? type : new MainEntityType(entityName));
    }

    /**
     * In this stub fillDefVal and option are ignored, so no field defaults are filled in, unlike
     * the platform, where fillDefVal true fills in the default values.
     */
    public static DynamicObject newDynamicObject(String entityName, boolean fillDefVal, OperateOption option) {
        return newDynamicObject(entityName);
    }

    public static DynamicObject loadHead(Object pk, DynamicObjectType type) {
        return loadSingle(pk, type);
    }

    public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
        return DataEntityStore.find(type.getName(), pk);
    }

    public static DynamicObject loadSingle(Object pk, DynamicObjectType type, int start, int limit) {
        return loadSingle(pk, type);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return DataEntityStore.find(entityName, pk);
    }

    /**
     * In this stub selectProperties is ignored and the whole stored object comes back, whereas the
     * platform loads only the listed properties.
     */
    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return DataEntityStore.find(entityName, pk);
    }

    public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
        List<DynamicObject> list = DataEntityStore.load(entityName, filters, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        return loadSingle(entityName, filters);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        return loadSingle(pk, entityName);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
        return loadSingle(pk, entityName);
    }

    public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
        return loadSingle(entityName, filters);
    }

    public static DynamicObject loadSingleFromCache(String entityName, String selectProperties, QFilter[] filters) {
        return loadSingle(entityName, filters);
    }

    public static DynamicObject loadSingleFromCache(Object pk, DynamicObjectType type) {
        return loadSingle(pk, type);
    }

    public static DynamicObject[] load(Object[] pkArray, IDataEntityType type) {
        return load(pkArray, type.getName());
    }

    public static DynamicObject[] load(Object[] pkArray, DynamicObjectType type) {
        return load(pkArray, type.getName());
    }

    private static DynamicObject[] load(Object[] pkArray, String entityName) {
        List<DynamicObject> list = new ArrayList<>();
        for (Object pk : pkArray) {
            DynamicObject obj = DataEntityStore.find(entityName, pk);
            if (obj != null) {
                list.add(obj);
            }
        }
        return list.toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return load(entityName, selectProperties, filters, null, -1);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        return load(entityName, selectProperties, filters, orderBy, -1);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy, int top) {
        return DataEntityStore.load(entityName, filters, orderBy, top).toArray(new DynamicObject[0]);
    }

    /** One page (pageIndex from 0) of pagesize objects. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy,
                                       int pageIndex, int pagesize) {
        List<DynamicObject> all = DataEntityStore.load(entityName, filters, orderBy, -1);
        int from = Math.min(all.size(), Math.max(0, pageIndex) * pagesize);
        return all.subList(from, Math.min(all.size(), from + pagesize)).toArray(new DynamicObject[0]);
    }

    /**
     * In this stub appId is ignored and no permission condition is added, unlike the platform,
     * which limits the result to the data the current user may see.
     */
    public static DynamicObject[] loadWithPermission(String entityName, String selectProperties, QFilter[] filters,
                                                     String orderBy, int top, String appId) {
        return load(entityName, selectProperties, filters, orderBy, top);
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] pkArray, DynamicObjectType type) {
        return toMap(load(pkArray, type.getName()));
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] pkArray, String entityName) {
        return toMap(load(pkArray, entityName));
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        return toMap(load(entityName, null, filters));
    }

    public static Map<Object, DynamicObject> loadFromCache(DynamicObjectType type, QFilter[] filters) {
        return toMap(load(type.getName(), null, filters));
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        return toMap(load(entityName, selectProperties, filters));
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        return toMap(load(entityName, selectProperties, filters, orderBy));
    }

    private static Map<Object, DynamicObject> toMap(DynamicObject[] objects) {
        Map<Object, DynamicObject> map = new LinkedHashMap<>();
        for (DynamicObject obj : objects) {
            map.put(obj.getPkValue(), obj);
        }
        return map;
    }

    /** Nothing is cached apart from the store itself. */
    public static void removeCache(DynamicObjectType type) {
    }

    /** Replaces base-data ids held by the objects (and their entry rows) with the stored base-data objects. */
    public static void loadRefence(Object[] dataEntitys, IDataEntityType type) {
        for (Object o : dataEntitys) {
            if (o instanceof DynamicObject) {
                loadRefence((DynamicObject) o);
            }
        }
    }

    private static void loadRefence(DynamicObject obj) {
        for (IDataEntityProperty p : obj.getDynamicObjectType().getProperties()) {
            if (p instanceof BasedataProp && obj.get(p.getName()) != null) {
                obj.getDynamicObject(p.getName());
            }
        }
        for (Object v : obj.getValues().values().toArray()) {
            if (v instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) v) {
                    loadRefence(row);
                }
            }
        }
    }
}
