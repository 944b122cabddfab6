// Stand-in for the platform's ServiceFactory: service lookup by interface; a registered instance, else the class of the same package and name without the leading "I".
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> serviceType, T service) {
        SERVICES.put(serviceType, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceType) {
        return (T) SERVICES.computeIfAbsent(serviceType, type -> {
            String name = type.getSimpleName();
            String implName = type.getPackage().getName() + "." + (name.startsWith("I") ? name.substring(1) : name + "Impl");
            try {
                return Class.forName(implName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No service registered for " + type.getName(), ex);
            }
        });
    }
}
