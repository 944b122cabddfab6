// Stand-in for the platform's DispatchServiceHelper: calls a registered in-process business service (stand-in services kd.<cloud>.<app>.mservice.<Service> register themselves on first call), else fails.
package kd.bos.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class DispatchServiceHelper {
    private static final Map<String, Function<Object[], Object>> SERVICES = new ConcurrentHashMap<>();

    /** Registers the handler of appId/serviceName/methodName. */
    public static void register(String appId, String serviceName, String methodName, Function<Object[], Object> handler) {
        SERVICES.put(appId + "/" + serviceName + "/" + methodName, handler);
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        Function<Object[], Object> handler = SERVICES.get(appId + "/" + serviceName + "/" + methodName);
        if (handler == null) {
            // a stand-in micro-service kd.<cloud>.<app>.mservice.<service> registers itself on first use
            try {
                Class.forName("kd." + cloudId + "." + appId + ".mservice." + serviceName).getMethod("register").invoke(null);
            } catch (ReflectiveOperationException ignored) {
                // no such stand-in
            }
            handler = SERVICES.get(appId + "/" + serviceName + "/" + methodName);
        }
        if (handler == null) {
            throw new IllegalStateException("No business service " + cloudId + "/" + appId + "/" + serviceName + "." + methodName);
        }
        return handler.apply(args);
    }
}
