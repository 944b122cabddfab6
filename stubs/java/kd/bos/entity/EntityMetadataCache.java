// Stand-in for the platform's EntityMetadataCache: serves the entity types shipped as resources (read on first request) and those that code registers, table ids, app numbers, operations.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.operate.Operations;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();
    private static final Map<String, String> BIZ_APPS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Map<String, Object>>> OPERATES = new ConcurrentHashMap<>();
    private static final Map<String, TableDefine> TABLES_BY_KEY = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> PERMISSION_ITEMS = new ConcurrentHashMap<>();
    private static final Map<Long, TableDefine> TABLES_BY_ID = new ConcurrentHashMap<>();
    private static final AtomicLong TABLE_SEQ = new AtomicLong(1000);
    private static volatile IEntityMetaDataProvider provider = EntityMetadataCache::registered;

    /** Registers (or replaces, shipped ones too) an entity type under its name; the stand-in's way of declaring metadata. */
    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static void unregister(String number) {
        TYPES.remove(number);
    }

    /** The registered type of that number, else the shipped one (then kept as registered), else null. */
    public static MainEntityType registered(String number) {
        MainEntityType type = number == null ? null : TYPES.get(number);
        return type != null || number == null ? type : EntityTypeFixture.registerShipped(number);
    }

    public static IEntityMetaDataProvider getProvider() {
        return provider;
    }

    public static MainEntityType getDataEntityType(String number) {
        MainEntityType type = registered(number);
        if (type == null) {
            throw new kd.bos.exception.KDException("Entity type not found: " + number);
        }
        return type;
    }

    /**
     * Does the same lookup as getDataEntityType and reads nothing anew; the platform's no-cache
     * variant loads the entity type bypassing its metadata cache.
     */
    public static MainEntityType getDataEntityTypeNoCache(String number) {
        return getDataEntityType(number);
    }

    public static void removeDataEntityTypeLocalCache(String number) {
        // registered and shipped types are kept as they are: nothing else is cached
    }

    public static void removeDataEntityTypeLocalCache(String appGroup, String number) {
        removeDataEntityTypeLocalCache(number);
    }

    public static String getRuntimeMetadataVersion(String number) {
        MainEntityType type = registered(number);
        return type == null ? null : Integer.toHexString(System.identityHashCode(type));
    }

    /** The table of an entity of a registered main entity (the main entity itself when entityKey equals its number). */
    public static TableDefine loadTableDefine(String entityNumber, String entityKey) {
        MainEntityType type = registered(entityNumber);
        if (type == null || entityKey == null) {
            return null;
        }
        EntityType entity = entityKey.equals(entityNumber) ? type : type.getAllEntities().get(entityKey);
        if (entity == null) {
            return null;
        }
        return TABLES_BY_KEY.computeIfAbsent(entityNumber + "#" + entityKey, k -> {
            TableDefine t = new TableDefine(TABLE_SEQ.incrementAndGet(), entityNumber, entityKey, entity.getAlias());
            TABLES_BY_ID.put(t.getTableId(), t);
            return t;
        });
    }

    public static TableDefine loadMainTableDefine(String entityNumber) {
        return loadTableDefine(entityNumber, entityNumber);
    }

    public static TableDefine loadTableDefine(Long tableId) {
        return tableId == null ? null : TABLES_BY_ID.get(tableId);
    }

    public static String getBizAppNumber(String entityNumber) {
        String app = BIZ_APPS.get(entityNumber);
        if (app == null) {
            MainEntityType type = registered(entityNumber);
            app = type == null ? null : type.getAppId();
        }
        return app;
    }

    public static String[] getBizAppNumbers(String[] entityNumbers) {
        String[] result = new String[entityNumbers.length];
        for (int i = 0; i < entityNumbers.length; i++) {
            result[i] = getBizAppNumber(entityNumbers[i]);
        }
        return result;
    }

    public static void putBizAppNumber(String entityNumber, String bizAppNumber) {
        BIZ_APPS.put(entityNumber, bizAppNumber);
    }

    public static String getAppNumberById(String appId) {
        return AppMetadataCache.getAppInfo(appId).getNumber();
    }

    public static AppInfo getAppInfo(String appId) {
        return AppMetadataCache.getAppInfo(appId);
    }

    /** Registers an operation (its key is taken from "key") of an entity. */
    public static void registerOperate(String entityNumber, Map<String, Object> operate) {
        OPERATES.computeIfAbsent(entityNumber, k -> new HashMap<>()).put(String.valueOf(operate.get("key")), operate);
    }

    /**
     * Always returns a new, empty Operations, ignoring entityNumber and anything added through
     * registerOperate; the platform returns the operations defined in the entity's metadata.
     */
    public static Operations getDataEntityOperations(String entityNumber) {
        return new Operations();
    }

    public static Map<String, Object> getDataEntityOperate(String entityNumber, String operKey) {
        Map<String, Map<String, Object>> ops = OPERATES.get(entityNumber);
        return ops == null ? null : ops.get(operKey);
    }

    public static List<Map<String, Object>> getDataEntityOperate(String entityNumber) {
        Map<String, Map<String, Object>> ops = OPERATES.get(entityNumber);
        return ops == null ? new ArrayList<>() : new ArrayList<>(ops.values());
    }

    public static Map<String, List<Map<String, Object>>> getDataEntityNetCtrlOperate(String entityNumber) {
        return Collections.emptyMap();
    }

    /** Declares the permission items of an entity (none unless a caller declares them). */
    public static void registerPermissionItems(String entityNumber, Set<String> permItemIds) {
        PERMISSION_ITEMS.put(entityNumber, new HashSet<>(permItemIds));
    }

    public static Set<String> getPermissionItems(String entityNumber) {
        Set<String> items = PERMISSION_ITEMS.get(entityNumber);
        return items == null ? new HashSet<>() : new HashSet<>(items);
    }
}
