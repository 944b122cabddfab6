// Stand-in for the platform's SystemParamServiceHelper: app parameters per (app, view type, org, book) kept in memory.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.param.AppParam;

public class SystemParamServiceHelper {
    private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    private static String key(String appId, String viewType, Long orgId, long actBookId) {
        return appId + "|" + viewType + "|" + orgId + "|" + actBookId;
    }

    private static String key(AppParam p) {
        return key(p.getAppId(), p.getViewType(), p.getOrgId(), p.getActBookId() == null ? 0L : p.getActBookId());
    }

    public static Map<String, Object> loadAppParameterFromCache(AppParam appParam) {
        Map<String, Object> params = PARAMS.get(key(appParam));
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public static Object loadAppParameterFromCache(AppParam appParam, String paramKey) {
        Map<String, Object> params = PARAMS.get(key(appParam));
        return params == null ? null : params.get(paramKey);
    }

    public static void saveAppParameter(String appId, String viewType, Long orgId, long actBookId, Map<String, Object> params) {
        PARAMS.put(key(appId, viewType, orgId, actBookId), new HashMap<>(params));
    }
}
