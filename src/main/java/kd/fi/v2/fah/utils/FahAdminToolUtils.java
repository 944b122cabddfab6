/*
 * Diagnostic helpers that read the JVM system properties and the process environment, either whole
 * or filtered by a substring of the key, and list the Redis cache regions named by
 * redis.serversForCache keys.
 */
package kd.fi.v2.fah.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Supplier;

public class FahAdminToolUtils {
    /**
     * With an empty filter, the result holds all string-keyed properties under properties and the
     * unfiltered environment map under envProps. Otherwise both keep only keys that contain
     * sysProp, matched case-sensitively.
     */
    public static Map<String, Object> querySysProps(String sysProp) {
        Properties properties = getProps(System::getProperties);
        Map<String, String> envProps = System.getenv();
        Map<String, Object> resultMap = new HashMap<>(2);

        Map<String, Object> propertiesMap = new HashMap<>(properties.size());
        if(StringUtils.isEmpty(sysProp)) {
            for (String propertyKey : properties.stringPropertyNames()) {
                propertiesMap.put(propertyKey, properties.get(propertyKey));
            }
            resultMap.put("properties", propertiesMap);
            resultMap.put("envProps", envProps);
        }else {
            for (String propertyKey : properties.stringPropertyNames()) {
                if(propertyKey.contains(sysProp)) {
                    propertiesMap.put(propertyKey, properties.get(propertyKey));
                }
            }

            Map<String, String> envPropsMap = new HashMap<>(envProps.size());
            for(Map.Entry<String, String> envProp : envProps.entrySet()) {
                String propertyKey = envProp.getKey();
                if(propertyKey.contains(sysProp)) {
                    String propertyValue = envProp.getValue();
                    envPropsMap.put(propertyKey, propertyValue);
                }
            }

            resultMap.put("properties", propertiesMap);
            resultMap.put("envProps", envPropsMap);
        }
        return resultMap;
    }

    /**
     * Calls the supplier each time, so the current system properties are read on every call.
     */
    private static Properties getProps(Supplier<Properties> getProps) {
        return getProps.get();
    }

    /**
     * The set always contains null, which stands for the unsuffixed redis.serversForCache key and
     * is added even when that key is absent. Each redis.serversForCache.<region> key adds its
     * suffix, so redis.serversForCache.r1 adds r1.
     */
    public static Set<String> getRedisServerRegions(){
        Set<String> regions = new HashSet<>(8);
        regions.add(null);
        Properties properties = getProps(System::getProperties);
        Set<String> propertyKeys = properties.stringPropertyNames();

      for ( String propertyKey : propertyKeys){
            if (propertyKey.startsWith("redis.serversForCache.")) {
                String region = propertyKey.replace("redis.serversForCache.", "");
                regions.add(region);

            }
            if (propertyKey.equals("redis.serversForCache")){
                regions.add(null);
            }
        }

        return regions;

    }

}
