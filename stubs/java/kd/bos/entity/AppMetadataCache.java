// Stand-in for the platform's AppMetadataCache: application info by app number (route "fi" unless registered).
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMetadataCache {
    private static final Map<String, AppInfo> APPS = new ConcurrentHashMap<>();

    public static void register(AppInfo info) {
        APPS.put(info.getNumber(), info);
        APPS.put(info.getId(), info);
    }

    public static AppInfo getAppInfo(String appNumber) {
        return APPS.computeIfAbsent(appNumber, n -> new AppInfo(n, n, "fi"));
    }
}
