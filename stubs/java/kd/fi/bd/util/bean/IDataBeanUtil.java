// Stand-in for the base-data module's IDataBeanUtil: reflection helpers to load classes and make instances.
package kd.fi.bd.util.bean;

import java.lang.reflect.Constructor;

public class IDataBeanUtil {

    private static final IDataBeanUtil INSTANCE = new IDataBeanUtil();

    public static IDataBeanUtil getInstance() {
        return INSTANCE;
    }

    public static Class<?> getClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Class not found: " + className, ex);
        }
    }

    public static Object getClassNewInstance(Class<?> clazz) {
        return getClassNewInstance(clazz, new Object[0]);
    }

    /** A new instance through the first public constructor whose parameters accept the arguments. */
    public static Object getClassNewInstance(Class<?> clazz, Object[] args) {
        Object[] params = args == null ? new Object[0] : args;
        try {
            for (Constructor<?> ctor : clazz.getConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                if (types.length != params.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length && match; i++) {
                    match = params[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(params[i]);
                }
                if (match) {
                    return ctor.newInstance(params);
                }
            }
            if (params.length == 0) {
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Can not create " + clazz.getName(), ex);
        }
        throw new IllegalArgumentException("No constructor of " + clazz.getName() + " takes the given arguments");
    }

    public static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
