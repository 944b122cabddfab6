// Stand-in for the platform's OrmUtils: builds (once per class) the entity type of an annotated bean class from its @DataEntityTypeAttribute and @SimplePropertyAttribute getters.
package kd.bos.dataentity.utils;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class OrmUtils {

    private static final Map<Class<?>, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    public static IDataEntityType getDataEntityType(Class<?> beanClass) {
        return TYPES.computeIfAbsent(beanClass, OrmUtils::buildType);
    }

    private static DynamicObjectType buildType(Class<?> beanClass) {
        DataEntityTypeAttribute typeAttr = beanClass.getAnnotation(DataEntityTypeAttribute.class);
        String name = typeAttr != null && !typeAttr.name().isEmpty() ? typeAttr.name() : beanClass.getSimpleName();
        DynamicObjectType type = new DynamicObjectType(name);
        if (typeAttr != null) {
            type.setAlias(typeAttr.tableName());
            type.setDBRouteKey(typeAttr.dbRouteKey());
        }
        for (Method method : beanClass.getMethods()) {
            SimplePropertyAttribute attr = method.getAnnotation(SimplePropertyAttribute.class);
            String methodName = method.getName();
            if (attr == null || method.getParameterCount() != 0) {
                continue;
            }
            String beanName = methodName.startsWith("get") ? methodName.substring(3)
                    : methodName.startsWith("is") ? methodName.substring(2) : methodName;
            String propName = attr.name().isEmpty() ? Introspector.decapitalize(beanName) : attr.name();
            DynamicSimpleProperty prop = new DynamicSimpleProperty(propName, method.getReturnType(), null);
            prop.setAlias(attr.alias());
            prop.setPrimaryKey(attr.isPrimaryKey());
            type.addProperty(prop);
        }
        return type;
    }
}
