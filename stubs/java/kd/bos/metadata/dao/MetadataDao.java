// Stand-in for the platform's MetadataDao: designer metadata ids and numbers (an entity's id is its number unless registered otherwise), and registered metadata objects.
package kd.bos.metadata.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataDao {
    private static final Map<String, String> ID_BY_NUMBER = new ConcurrentHashMap<>();
    private static final Map<String, String> NUMBER_BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, Object> META = new ConcurrentHashMap<>();

    /** Registers a metadata object (may be null) under its number and id. */
    public static void register(String number, String id, Object meta) {
        ID_BY_NUMBER.put(number, id);
        NUMBER_BY_ID.put(id, number);
        if (meta != null) {
            META.put(id, meta);
        }
    }

    public static String getIdByNumber(String number, MetaCategory category) {
        return number == null ? null : ID_BY_NUMBER.getOrDefault(number, number);
    }

    public static String getNumberById(String id) {
        return id == null ? null : NUMBER_BY_ID.getOrDefault(id, id);
    }

    public static Object readMeta(String id, MetaCategory category) {
        return id == null ? null : META.get(id);
    }
}
