// Stand-in for the platform's extension-plugin proxy: calls every plug-in registered for an extension point (none unless a host registers one).
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class PluginProxy<T> {

    private static final Map<String, List<Object>> PLUGINS = new ConcurrentHashMap<>();

    private final Class<T> pluginType;
    private final String extPoint;

    private PluginProxy(Class<T> pluginType, String extPoint) {
        this.pluginType = pluginType;
        this.extPoint = extPoint;
    }

    public static <T> PluginProxy<T> create(Class<T> pluginType, String extPoint) {
        return new PluginProxy<>(pluginType, extPoint);
    }

    /** Registers a plug-in for the extension point. */
    public static void register(String extPoint, Object plugin) {
        PLUGINS.computeIfAbsent(extPoint, k -> new CopyOnWriteArrayList<>()).add(plugin);
    }

    /** The results of calling func on every plug-in of the point that has the plug-in type, in order. */
    public <R> List<R> callReplace(Function<T, R> func) {
        List<R> results = new ArrayList<>();
        for (Object plugin : PLUGINS.getOrDefault(extPoint, new ArrayList<>())) {
            if (pluginType.isInstance(plugin)) {
                results.add(func.apply(pluginType.cast(plugin)));
            }
        }
        return results;
    }
}
