package kd.fi.v2.fah.drivers.doris;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Doris table settings: the default PROPERTIES of a created table and their DDL text.
 */
public class DorisSettingConstant {

    public static final String PROP_REPLICATION_NUM = "replication_num";
    public static final String PROP_STORAGE_FORMAT = "storage_format";

    private DorisSettingConstant() {
    }

    /**
     * A new, modifiable map each call: one replica (a single backend) and the V2 storage format.
     */
    public static LinkedHashMap<String, String> getDefaultProperties() {
        LinkedHashMap<String, String> properties = new LinkedHashMap<>();
        properties.put(PROP_REPLICATION_NUM, "1");
        properties.put(PROP_STORAGE_FORMAT, "V2");
        return properties;
    }

    /**
     * Inner text of PROPERTIES ( ... ): one "key" = "value" per line, separated by commas.
     */
    public static String formatPropertiesContent(LinkedHashMap<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : properties.entrySet()) {
            if (sb.length() > 0) {
                sb.append(",\n");
            }
            sb.append("    \"").append(en.getKey()).append("\" = \"").append(en.getValue()).append('"');
        }
        return sb.toString();
    }
}
