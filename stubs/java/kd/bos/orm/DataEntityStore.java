// Stand-in support for the ORM stand-ins: keeps each entity's objects in the table its metadata names (entry, sub-entry and multi-base-data rows in theirs) on the database that kd.bos.db.DB serves, and evaluates queries on (dotted) property paths over them.
package kd.bos.orm;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.FieldInfo;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

/**
 * A main type's objects live in its alias table ("t_" + number when it has none), keyed by its key
 * property's column (fid by default); entry rows in theirs, keyed by fentryid with fid holding the
 * head's key and fseq the row's position (what a seq field of the row reads back); sub-entry rows
 * keyed by fdetailid with fentryid holding the entry row's key; multi-base-data rows keyed by fpkid
 * with fid holding the owner's key and fbasedataid the value. A field's column is its alias, else "f" + name. Missing tables and columns
 * are created from the type when first needed. Values: booleans as '1'/'0', multi-language text as its
 * local text (its text in every language in the table's "_l" table: fpkid, fid holding the row's key, flocaleid,
 * and the field's column), references as the key of the object referred to.
 */
public final class DataEntityStore {
    private static final DBRoute ROUTE = DBRoute.of("sys");
    /** Types of entities neither registered nor shipped, widened by the values of the objects saved (a caller's own types). */
    private static final Map<String, DynamicObjectType> AD_HOC = new ConcurrentHashMap<>();
    /** Table -> its columns (lower case) with their JDBC types, once checked against the type. */
    private static final Map<String, Map<String, Integer>> COLUMNS = new ConcurrentHashMap<>();

    private DataEntityStore() {
    }

    /** The type an entity's objects are kept by: the registered or shipped one, else the one its saved objects had. */
    public static DynamicObjectType typeOf(String entity) {
        DynamicObjectType type = EntityMetadataCache.registered(entity);
        return type != null || entity == null ? type : AD_HOC.get(entity);
    }

    /** Deletes the rows of every table this store has used. */
    public static void clear() {
        for (String table : COLUMNS.keySet()) {
            DB.execute(ROUTE, "DELETE FROM " + table);
        }
    }

    /** Deletes the rows of an entity (and of its entries). */
    public static void clear(String entity) {
        DynamicObjectType type = typeOf(entity);
        if (type != null) {
            clear(ensure(new Table(type, null, null)));
        }
    }

    private static void clear(Table t) {
        DB.execute(ROUTE, "DELETE FROM " + t.name);
        if (!t.locales.isEmpty()) {
            DB.execute(ROUTE, "DELETE FROM " + t.name + "_l");
        }
        for (Table e : t.entries.values()) {
            clear(e);
        }
    }

    /** Writes the objects (with their entry rows) into their tables, updating the rows of existing keys; objects and rows without a key get a new id. */
    public static Object[] save(DynamicObject[] objects) {
        if (objects == null) {
            return new Object[0];
        }
        Object[] pks = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            DynamicObject obj = objects[i];
            assignIds(obj);
            write(ensure(new Table(typeFor(obj), null, null)), obj, null, 0);
            pks[i] = obj.getPkValue();
        }
        return pks;
    }

    private static void assignIds(DynamicObject obj) {
        if (isEmptyKey(obj.getPkValue())) {
            IDataEntityProperty pk = obj.getDynamicObjectType().getPrimaryKey();
            long id = ID.genLongId();
            obj.setPkValue(pk != null && pk.getPropertyType() == String.class ? String.valueOf(id) : (Object) id);
        }
        for (Map.Entry<String, Object> e : new ArrayList<>(obj.getValues().entrySet())) {
            if (e.getValue() instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) e.getValue()) {
                    assignIds(row);
                }
            }
        }
    }

    private static boolean isEmptyKey(Object pk) {
        return pk == null || "".equals(pk.toString().trim()) || (pk instanceof Number && ((Number) pk).longValue() == 0L);
    }

    /** The registered or shipped type of the object's entity, else its own type widened by its values (kept for loading). */
    private static DynamicObjectType typeFor(DynamicObject obj) {
        String entity = obj.getDynamicObjectType().getName();
        DynamicObjectType type = EntityMetadataCache.registered(entity);
        if (type == null) {
            type = widen(AD_HOC.getOrDefault(entity, obj.getDynamicObjectType()), Collections.singletonList(obj));
            AD_HOC.put(entity, type);
        }
        return type;
    }

    /** The type, or a copy of it with a property added for each value the objects hold under no property (entry rows alike). */
    private static DynamicObjectType widen(DynamicObjectType type, List<DynamicObject> objects) {
        DynamicObjectType wide = type;
        for (DynamicObject obj : objects) {
            for (Map.Entry<String, Object> e : obj.getValues().entrySet()) {
                Object v = e.getValue();
                IDataEntityProperty p = wide.getProperty(e.getKey());
                IDataEntityProperty added;
                if (v instanceof DynamicObjectCollection) {
                    DynamicObjectCollection rows = (DynamicObjectCollection) v;
                    DynamicObjectType item = p instanceof DynamicCollectionProperty ? ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType()
                            : rows.getDynamicObjectType() != null ? rows.getDynamicObjectType() : new DynamicObjectType(e.getKey());
                    DynamicObjectType wideItem = widen(item, rows);
                    if (p instanceof DynamicCollectionProperty && wideItem == item) {
                        continue;
                    }
                    DynamicCollectionProperty c = p instanceof DynamicCollectionProperty
                            ? (DynamicCollectionProperty) ((DynamicCollectionProperty) p).clone() : new DynamicCollectionProperty(e.getKey(), null);
                    c.setItemType(wideItem);
                    added = c;
                } else if (v != null && p == null) {
                    Object key = v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
                    added = new DynamicSimpleProperty(e.getKey(), key == null ? String.class : key.getClass(), null);
                } else {
                    continue;
                }
                if (wide == type) {
                    try {
                        wide = (DynamicObjectType) type.clone();
                    } catch (CloneNotSupportedException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
                wide.getProperties().add(added);
            }
        }
        return wide;
    }

    /** The stored object with that key (references to stored objects loaded), or null. */
    public static DynamicObject find(String entity, Object pk) {
        return find(entity, pk, true);
    }

    private static DynamicObject find(String entity, Object pk, boolean withRefs) {
        DynamicObjectType type = typeOf(entity);
        if (type == null || pk == null) {
            return null;
        }
        Table t = ensure(new Table(type, null, null));
        List<DynamicObject> found = read(t, " WHERE " + t.pk + " = ?", Collections.singletonList(dbValue(t.name, t.pk, pk)));
        if (found.isEmpty()) {
            return null;
        }
        if (withRefs) {
            loadRefs(found.get(0));
        }
        return found.get(0);
    }

    /** Every stored object of the entity, by key (references held as keys). */
    public static List<DynamicObject> all(String entity) {
        DynamicObjectType type = typeOf(entity);
        return type == null ? new ArrayList<>() : read(ensure(new Table(type, null, null)), "", Collections.emptyList());
    }

    /** The stored objects having a row (header, or header with entry rows) that meets all filters (references to stored objects loaded). */
    public static List<DynamicObject> load(String entity, QFilter[] filters, String orderBy, int top) {
        List<DynamicObject> result = matching(entity, filters, orderBy, top);
        for (DynamicObject h : result) {
            loadRefs(h);
        }
        return result;
    }

    private static List<DynamicObject> matching(String entity, QFilter[] filters, String orderBy, int top) {
        Query q = new Query(entity, Collections.emptyList(), filters, orderBy);
        List<DynamicObject> result = new ArrayList<>();
        Set<DynamicObject> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Map<String, DynamicObject> ctx : q.matchingContexts()) {
            DynamicObject h = ctx.get(q.root);
            if (seen.add(h)) {
                result.add(h);
                if (top > 0 && result.size() >= top) {
                    break;
                }
            }
        }
        return result;
    }

    /** Deletes the stored objects that meet the filters (with their entry rows); returns how many. */
    public static int delete(String entity, QFilter[] filters) {
        List<Object> pks = new ArrayList<>();
        for (DynamicObject h : matching(entity, filters, null, -1)) {
            pks.add(h.getPkValue());
        }
        return deleteByPks(entity, pks.toArray());
    }

    public static int deleteByPks(String entity, Object[] pks) {
        DynamicObjectType type = typeOf(entity);
        if (type == null || pks == null || pks.length == 0) {
            return 0;
        }
        return deleteRows(ensure(new Table(type, null, null)), Arrays.asList(pks));
    }

    /** Flat rows: one per header (and per entry row when an entry field is named), values of the select list in order. */
    public static List<Object[]> query(String entity, List<String> paths, QFilter[] filters, String orderBy, int top) {
        Query q = new Query(entity, paths, filters, orderBy);
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, DynamicObject> ctx : q.matchingContexts()) {
            Object[] row = new Object[paths.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = plain(q.resolve(ctx, paths.get(i)));
            }
            rows.add(row);
            if (top > 0 && rows.size() >= top) {
                break;
            }
        }
        return rows;
    }

    /** Splits a select list "a, b.c alias, d as e" into [path, alias] pairs. */
    public static List<String[]> parseSelect(String selectFields) {
        List<String[]> out = new ArrayList<>();
        if (selectFields == null) {
            return out;
        }
        for (String item : selectFields.split(",")) {
            String s = item.trim();
            if (s.isEmpty()) {
                continue;
            }
            String[] parts = s.split("\\s+");
            String path = parts[0];
            String alias = parts.length >= 3 && "as".equalsIgnoreCase(parts[1]) ? parts[2] : parts.length >= 2 ? parts[parts.length - 1] : path;
            out.add(new String[]{path, alias});
        }
        return out;
    }

    // ------------------------------------------------------------------ tables

    /** Where a type's objects are kept: the table, its key, parent-link and seq columns, a column per field, a table per entry. */
    static final class Table {
        final DynamicObjectType type;
        final String name;
        final String pkProp;
        final String pk;
        final Class<?> pkClass;
        final String parent;
        final Class<?> parentClass;
        final String seq;
        /** column -> property (key left out) */
        final Map<String, IDataEntityProperty> columns = new LinkedHashMap<>();
        /** entry property name -> table of its rows */
        final Map<String, Table> entries = new LinkedHashMap<>();
        /** column -> multi-language property, whose texts in every language are kept in the "_l" table */
        final Map<String, IDataEntityProperty> locales = new LinkedHashMap<>();

        Table(DynamicObjectType type, Table owner, IDataEntityProperty via) {
            this.type = type;
            boolean sub = via instanceof SubEntryProp;
            String alias = type.getAlias();
            this.name = (alias != null && !alias.trim().isEmpty() ? alias.trim()
                    : owner == null ? "t_" + type.getName() : owner.name + "_" + via.getName()).toLowerCase();
            this.parent = owner == null ? null : sub ? "fentryid" : "fid";
            this.parentClass = owner == null ? null : owner.pkClass;
            this.seq = owner == null || via instanceof MulBasedataProp ? null : "fseq";
            IDataEntityProperty key = type.getPrimaryKey();
            this.pkProp = key != null ? key.getName() : "id";
            this.pk = key != null && key.getAlias() != null && !key.getAlias().trim().isEmpty() ? key.getAlias().trim().toLowerCase()
                    : owner == null ? "fid" : sub ? "fdetailid" : via instanceof MulBasedataProp ? "fpkid" : "fentryid";
            this.pkClass = key != null && key.getPropertyType() == String.class ? String.class : Long.class;
            for (IDataEntityProperty p : type.getProperties()) {
                if (p instanceof DynamicCollectionProperty) {
                    DynamicObjectType item = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
                    if (item != null) {
                        entries.put(p.getName(), new Table(item, this, p));
                    }
                } else if (p != key && !p.isDbIgnore()) {
                    String column = p.getAlias() != null && !p.getAlias().trim().isEmpty() ? p.getAlias().trim().toLowerCase() : "f" + p.getName().toLowerCase();
                    if (!column.equals(pk) && !column.equals(parent)) {
                        columns.putIfAbsent(column, p);
                        if (ILocaleString.class.isAssignableFrom(p.getPropertyType())) {
                            locales.putIfAbsent(column, p);
                        }
                    }
                }
            }
        }
    }

    /** The class of what a property's column holds: the key class for a reference, the text for multi-language text. */
    static Class<?> valueClass(IDataEntityProperty p) {
        if (p instanceof DynamicComplexProperty) {
            IDataEntityType target = p instanceof BasedataProp && ((BasedataProp) p).getBaseEntityId() != null
                    ? EntityMetadataCache.registered(((BasedataProp) p).getBaseEntityId()) : ((DynamicComplexProperty) p).getComplexType();
            IDataEntityProperty key = target == null ? null : target.getPrimaryKey();
            return key != null && key.getPropertyType() == String.class ? String.class : Long.class;
        }
        Class<?> c = p.getPropertyType();
        if (c == long.class || c == Long.class) {
            return Long.class;
        } else if (c == int.class || c == Integer.class || c == short.class || c == Short.class || c == byte.class || c == Byte.class) {
            return Integer.class;
        } else if (c == boolean.class || c == Boolean.class) {
            return Boolean.class;
        } else if (c == BigDecimal.class || c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return BigDecimal.class;
        } else if (Date.class.isAssignableFrom(c)) {
            return Date.class;
        }
        return String.class;
    }

    private static String sqlType(Class<?> c) {
        if (c == Long.class) {
            return "BIGINT DEFAULT 0";
        } else if (c == Integer.class) {
            return "INT DEFAULT 0";
        } else if (c == BigDecimal.class) {
            return "DECIMAL(23,10) DEFAULT 0";
        } else if (c == Boolean.class) {
            return "CHAR(1) DEFAULT '0'";
        } else if (c == Date.class) {
            return "TIMESTAMP";
        }
        return "VARCHAR DEFAULT ''";
    }

    /** Creates the table (and its entry tables) or the columns it lacks, as the platform deploys an entity's tables; outside any transaction. */
    static Table ensure(Table t) {
        Map<String, String> needed = new LinkedHashMap<>();
        needed.put(t.pk, sqlType(t.pkClass));
        if (t.parent != null) {
            needed.put(t.parent, sqlType(t.parentClass));
        }
        if (t.seq != null) {
            needed.put(t.seq, sqlType(Integer.class));
        }
        for (Map.Entry<String, IDataEntityProperty> c : t.columns.entrySet()) {
            needed.putIfAbsent(c.getKey(), sqlType(valueClass(c.getValue())));
        }
        ensure(t.name, t.pk, t.pkClass, needed);
        if (!t.locales.isEmpty()) {
            Map<String, String> l = new LinkedHashMap<>();
            l.put("fid", sqlType(t.pkClass));
            l.put("flocaleid", sqlType(String.class));
            for (String c : t.locales.keySet()) {
                l.put(c, sqlType(String.class));
            }
            ensure(t.name + "_l", "fpkid", String.class, l);
        }
        for (Table e : t.entries.values()) {
            ensure(e);
        }
        return t;
    }

    private static void ensure(String table, String pk, Class<?> pkClass, Map<String, String> needed) {
        Map<String, Integer> known = COLUMNS.get(table);
        if (known == null || !known.keySet().containsAll(needed.keySet())) {
            try (TXHandle h = TX.notSupported()) {
                DB.execute(ROUTE, "CREATE TABLE IF NOT EXISTS " + table + " (" + pk + " "
                        + (pkClass == String.class ? "VARCHAR(100)" : "BIGINT") + " NOT NULL PRIMARY KEY)");
                Set<String> existing = columnTypes(table).keySet();
                for (Map.Entry<String, String> c : needed.entrySet()) {
                    if (!existing.contains(c.getKey())) {
                        DB.execute(ROUTE, "ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + c.getKey() + " " + c.getValue());
                    }
                }
                COLUMNS.put(table, columnTypes(table));
            }
        }
    }

    private static Map<String, Integer> columnTypes(String table) {
        Map<String, Integer> types = new HashMap<>();
        for (FieldInfo f : DB.getFieldInfo(ROUTE, table)) {
            types.put(f.getFieldName().toLowerCase(), f.getJDBCDataType());
        }
        return types;
    }

    /** Writes one object's row (update, else insert) and the rows of its entries, dropping entry rows it no longer has; returns the row's key. */
    private static Object write(Table t, DynamicObject obj, Object parentKey, int index) {
        Object key = dbValue(t.name, t.pk, value(obj, t.pkProp));
        List<String> cols = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        if (t.parent != null) {
            cols.add(t.parent);
            params.add(parentKey);
        }
        if (t.seq != null && !t.columns.containsKey(t.seq)) {
            cols.add(t.seq);
            params.add(index);
        }
        for (Map.Entry<String, IDataEntityProperty> c : t.columns.entrySet()) {
            cols.add(c.getKey());
            // an entry row's seq is its position in the collection, as it is loaded back
            Object v = value(obj, c.getValue().getName());
            params.add(c.getKey().equals(t.seq) ? (Object) index
                    : dbValue(t.name, c.getKey(), v == null && valueClass(c.getValue()) == Boolean.class ? Boolean.FALSE : v));
        }
        List<Object> updateParams = new ArrayList<>(params);
        updateParams.add(key);
        String set = String.join(" = ?, ", cols) + " = ?";
        if (cols.isEmpty() || DB.update(ROUTE, "UPDATE " + t.name + " SET " + set + " WHERE " + t.pk + " = ?", updateParams.toArray()) == 0) {
            cols.add(0, t.pk);
            params.add(0, key);
            DB.update(ROUTE, "INSERT INTO " + t.name + " (" + String.join(", ", cols) + ") VALUES ("
                    + String.join(", ", Collections.nCopies(cols.size(), "?")) + ")", params.toArray());
        }
        if (!t.locales.isEmpty()) {
            // a row per language the object's multi-language values hold, rewritten on each save
            DB.update(ROUTE, "DELETE FROM " + t.name + "_l WHERE fid = ?", new Object[]{key});
            List<Object> values = new ArrayList<>();
            Set<String> langs = new LinkedHashSet<>();
            for (IDataEntityProperty p : t.locales.values()) {
                Object v = value(obj, p.getName());
                values.add(v);
                if (v instanceof ILocaleString) {
                    langs.addAll(((ILocaleString) v).keySet());
                }
            }
            for (String lang : langs) {
                List<Object> texts = new ArrayList<>(Arrays.asList(ID.genStringId(), key, lang));
                for (Object v : values) {
                    texts.add(v instanceof ILocaleString ? ((ILocaleString) v).get(lang) : null);
                }
                DB.update(ROUTE, "INSERT INTO " + t.name + "_l (fpkid, fid, flocaleid, " + String.join(", ", t.locales.keySet()) + ") VALUES ("
                        + String.join(", ", Collections.nCopies(texts.size(), "?")) + ")", texts.toArray());
            }
        }
        for (Map.Entry<String, Table> e : t.entries.entrySet()) {
            Table et = e.getValue();
            Object rows = value(obj, e.getKey());
            Set<Object> kept = new LinkedHashSet<>();
            int i = 0;
            if (rows instanceof Collection) {
                for (Object row : (Collection<?>) rows) {
                    kept.add(write(et, (DynamicObject) row, key, ++i));
                }
            }
            List<Object> gone = keysOf(et, et.parent, Collections.singletonList(key));
            gone.removeAll(kept);
            deleteRows(et, gone);
        }
        return key;
    }

    /** The value the object holds for a property (names compared ignoring case), or null. */
    private static Object value(DynamicObject obj, String name) {
        Map<String, Object> values = obj.getValues();
        if (values.containsKey(name)) {
            return values.get(name);
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A value as the column holds it: keys of referenced objects, local text, '1'/'0' for booleans, 0 for no number. */
    static Object dbValue(String table, String column, Object v) {
        Integer type = COLUMNS.getOrDefault(table, Collections.emptyMap()).get(column);
        v = plain(v);
        if (v instanceof Enum) {
            v = ((Enum<?>) v).name();
        }
        if (type == null) {
            return v;
        }
        switch (type) {
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                if (v instanceof Boolean) {
                    return (Boolean) v ? 1 : 0;
                }
                return v == null || v.toString().trim().isEmpty() ? 0 : v instanceof Number ? v : new BigDecimal(v.toString().trim());
            case Types.TIMESTAMP:
            case Types.DATE:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return v instanceof Number ? new Timestamp(((Number) v).longValue()) : v instanceof Date ? new Timestamp(((Date) v).getTime()) : v;
            default:
                if (v instanceof Boolean) {
                    return (Boolean) v ? "1" : "0";
                }
                return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
        }
    }

    /** A column value as the object holds it, typed by the property (a reference by its key); null for no value. */
    private static Object objectValue(IDataEntityProperty p, Class<?> c, Object v) {
        if (v instanceof String && !(p instanceof DynamicComplexProperty) && c != String.class) {
            v = ((String) v).trim();
        }
        if (v == null) {
            return null;
        }
        if (p instanceof DynamicComplexProperty) {
            String s = v.toString().trim();
            return s.isEmpty() || "0".equals(s) ? null : c == String.class ? s : (Object) Long.valueOf(new BigDecimal(s).longValue());
        }
        if (p != null && ILocaleString.class.isAssignableFrom(p.getPropertyType())) {
            return new OrmLocaleValue(v.toString());
        }
        if (c == Long.class) {
            return v instanceof Number ? ((Number) v).longValue() : v.toString().isEmpty() ? 0L : new BigDecimal(v.toString()).longValue();
        } else if (c == Integer.class) {
            return v instanceof Number ? ((Number) v).intValue() : v.toString().isEmpty() ? 0 : new BigDecimal(v.toString()).intValue();
        } else if (c == BigDecimal.class) {
            return v instanceof BigDecimal ? v : new BigDecimal(v.toString());
        } else if (c == Boolean.class) {
            return v instanceof Boolean ? v : "1".equals(v.toString().trim()) || "true".equalsIgnoreCase(v.toString().trim());
        } else if (c == Date.class) {
            return v instanceof Date ? new Date(((Date) v).getTime()) : v;
        }
        return v instanceof Timestamp ? new Date(((Timestamp) v).getTime()) : v instanceof String ? v : v.toString();
    }

    /** The objects of the rows that meet the where clause (with their entry rows), ordered by seq and key; entry rows also by parent key. */
    private static List<DynamicObject> read(Table t, String where, List<Object> params) {
        return read(t, where, params, null);
    }

    private static List<DynamicObject> read(Table t, String where, List<Object> params, Map<Object, List<DynamicObject>> byParent) {
        String sql = "SELECT * FROM " + t.name + where + " ORDER BY " + (t.seq != null ? t.seq + ", " : "") + t.pk;
        List<DynamicObject> objects = new ArrayList<>();
        DB.query(ROUTE, sql, params.toArray(), rs -> {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                }
                DynamicObject obj = new DynamicObject(t.type);
                obj.getValues().put(t.pkProp, objectValue(null, t.pkClass, row.get(t.pk)));
                for (Map.Entry<String, IDataEntityProperty> c : t.columns.entrySet()) {
                    Object v = objectValue(c.getValue(), valueClass(c.getValue()), row.get(c.getKey()));
                    if (v != null) {
                        obj.getValues().put(c.getValue().getName(), v);
                    }
                }
                objects.add(obj);
                if (byParent != null) {
                    byParent.computeIfAbsent(objectValue(null, t.parentClass, row.get(t.parent)), k -> new ArrayList<>()).add(obj);
                }
            }
            return null;
        });
        if (!t.locales.isEmpty() && !objects.isEmpty()) {
            Map<Object, DynamicObject> byKey = new HashMap<>();
            for (DynamicObject obj : objects) {
                byKey.put(obj.getPkValue(), obj);
            }
            DB.query(ROUTE, "SELECT * FROM " + t.name + "_l WHERE fid IN (" + String.join(", ", Collections.nCopies(byKey.size(), "?")) + ")",
                    byKey.keySet().toArray(), rs -> {
                        while (rs.next()) {
                            DynamicObject obj = byKey.get(objectValue(null, t.pkClass, rs.getObject("fid")));
                            for (Map.Entry<String, IDataEntityProperty> c : t.locales.entrySet()) {
                                String text = rs.getString(c.getKey());
                                if (text != null) {
                                    ((ILocaleString) obj.getValues().computeIfAbsent(c.getValue().getName(), k -> new OrmLocaleValue()))
                                            .put(rs.getString("flocaleid"), text);
                                }
                            }
                        }
                        return null;
                    });
        }
        for (Map.Entry<String, Table> e : t.entries.entrySet()) {
            Table et = e.getValue();
            List<Object> keys = new ArrayList<>();
            for (DynamicObject obj : objects) {
                keys.add(obj.getPkValue());
            }
            Map<Object, List<DynamicObject>> rows = new HashMap<>();
            if (!keys.isEmpty()) {
                read(et, " WHERE " + et.parent + " IN (" + String.join(", ", Collections.nCopies(keys.size(), "?")) + ")", keys, rows);
            }
            for (DynamicObject obj : objects) {
                DynamicObjectCollection c = new DynamicObjectCollection(et.type, obj);
                for (DynamicObject row : rows.getOrDefault(obj.getPkValue(), Collections.emptyList())) {
                    row.setParent(obj);
                    c.add(row);
                }
                obj.getValues().put(e.getKey(), c);
            }
        }
        return objects;
    }

    /** Keys of the table's rows whose column holds one of the values. */
    private static List<Object> keysOf(Table t, String column, Collection<Object> values) {
        List<Object> keys = new ArrayList<>();
        if (values.isEmpty()) {
            return keys;
        }
        DB.query(ROUTE, "SELECT " + t.pk + " FROM " + t.name + " WHERE " + column + " IN ("
                + String.join(", ", Collections.nCopies(values.size(), "?")) + ")", values.toArray(), rs -> {
            while (rs.next()) {
                keys.add(dbValue(t.name, t.pk, rs.getObject(1)));
            }
            return null;
        });
        return keys;
    }

    /** Deletes the rows with those keys and, first, their entry rows; returns how many rows of this table went. */
    private static int deleteRows(Table t, Collection<Object> keys) {
        List<Object> dbKeys = new ArrayList<>();
        for (Object k : keys) {
            dbKeys.add(dbValue(t.name, t.pk, k));
        }
        if (dbKeys.isEmpty()) {
            return 0;
        }
        for (Table e : t.entries.values()) {
            deleteRows(e, keysOf(e, e.parent, dbKeys));
        }
        if (!t.locales.isEmpty()) {
            DB.update(ROUTE, "DELETE FROM " + t.name + "_l WHERE fid IN ("
                    + String.join(", ", Collections.nCopies(dbKeys.size(), "?")) + ")", dbKeys.toArray());
        }
        return DB.update(ROUTE, "DELETE FROM " + t.name + " WHERE " + t.pk + " IN ("
                + String.join(", ", Collections.nCopies(dbKeys.size(), "?")) + ")", dbKeys.toArray());
    }

    /** Puts the stored objects in place of the keys the object (and its entry rows) holds under base-data properties. */
    private static void loadRefs(DynamicObject obj) {
        for (IDataEntityProperty p : obj.getDynamicObjectType().getProperties()) {
            Object v = obj.getValues().get(p.getName());
            if (p instanceof BasedataProp && ((BasedataProp) p).getBaseEntityId() != null && v != null && !(v instanceof DynamicObject)) {
                DynamicObject ref = find(((BasedataProp) p).getBaseEntityId(), v, false);
                if (ref != null) {
                    obj.getValues().put(p.getName(), ref);
                }
            } else if (v instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) v) {
                    loadRefs(row);
                }
            }
        }
    }

    /** A value as a query returns it: the key of a referenced object, the text of a multi-language value. */
    static Object plain(Object v) {
        if (v instanceof DynamicObject) {
            return ((DynamicObject) v).getPkValue();
        }
        if (v instanceof ILocaleString) {
            return ((ILocaleString) v).getLocaleValue();
        }
        return v;
    }

    // ------------------------------------------------------------------ evaluation

    public static boolean test(QFilter f, Map<String, DynamicObject> ctx, Query q) {
        boolean r = testOne(f, q.resolve(ctx, f.getProperty()));
        for (QFilter.QFilterNest n : f.getNests(false)) {
            if ("or".equalsIgnoreCase(n.getOp())) {
                r = r || test(n.getFilter(), ctx, q);
            } else {
                r = r && test(n.getFilter(), ctx, q);
            }
        }
        return r;
    }

    /** Tests one condition on an already resolved left value. */
    public static boolean testOne(QFilter f, Object left) {
        String cp = f.getCP().trim().toLowerCase().replaceAll("\\s+", " ");
        Object right = f.getValue();
        left = plain(left);
        switch (cp) {
            case "=":
                return eq(left, right);
            case "!=":
            case "<>":
                return !eq(left, right);
            case "in":
                return in(left, right);
            case "not in":
                return !in(left, right);
            case ">":
                return left != null && cmp(left, right) > 0;
            case ">=":
                return left != null && cmp(left, right) >= 0;
            case "<":
                return left != null && cmp(left, right) < 0;
            case "<=":
                return left != null && cmp(left, right) <= 0;
            case "like":
                return left != null && like(left.toString(), String.valueOf(right));
            case "not like":
            case "not ilike":
                return left == null || !like(left.toString(), String.valueOf(right));
            case "is null":
                return left == null || "".equals(left);
            case "is not null":
                return left != null && !"".equals(left);
            default:
                throw new IllegalArgumentException("Unsupported compare operator: " + f.getCP());
        }
    }

    private static boolean in(Object left, Object right) {
        for (Object v : values(right)) {
            if (eq(left, v)) {
                return true;
            }
        }
        return false;
    }

    static List<Object> values(Object v) {
        List<Object> list = new ArrayList<>();
        if (v instanceof Collection) {
            list.addAll((Collection<?>) v);
        } else if (v != null && v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) {
                list.add(Array.get(v, i));
            }
        } else if (v instanceof String && ((String) v).contains(",")) {
            list.addAll(Arrays.asList(((String) v).split("\\s*,\\s*")));
        } else {
            list.add(v);
        }
        return list;
    }

    private static Object norm(Object v) {
        v = plain(v);
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Character) {
            return v.toString();
        }
        return v;
    }

    private static BigDecimal num(Object v) {
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        if (v instanceof String && ((String) v).trim().matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(((String) v).trim());
        }
        return null;
    }

    static boolean eq(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a == null || b == null) {
            Object other = a == null ? b : a;
            // an unset value reads as the column default: 0 for numbers, blank for text
            return other == null || (other instanceof Number && num(other).signum() == 0) || "".equals(other.toString().trim());
        }
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = num(a);
            BigDecimal y = num(b);
            if (x != null && y != null) {
                return x.compareTo(y) == 0;
            }
        }
        return a.toString().equals(b.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int cmp(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        BigDecimal x = num(a);
        BigDecimal y = num(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static boolean like(String text, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                re.append(".*");
            } else if (c == '_') {
                re.append('.');
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    // ------------------------------------------------------------------ query over one entity

    /** One query over the stored objects of an entity: which entries to expand, and path resolution. */
    public static final class Query {
        final String root;
        final List<DynamicObject> headers;
        /** entity name (header and entries) -> names of its properties */
        final Map<String, Set<String>> props = new LinkedHashMap<>();
        /** entry name -> parent entity name */
        final Map<String, String> parentOf = new HashMap<>();
        final QFilter[] filters;
        final List<String[]> order = new ArrayList<>();
        final Set<String> expand = new LinkedHashSet<>();
        /** Referenced objects already read, by entity and key. */
        final Map<String, Optional<DynamicObject>> refs = new HashMap<>();

        public Query(String entity, List<String> paths, QFilter[] filters, String orderBy) {
            this.root = entity;
            this.headers = all(entity);
            this.filters = filters == null ? new QFilter[0] : filters;
            DynamicObjectType type = typeOf(entity);
            props.put(root, new LinkedHashSet<>());
            if (type != null) {
                collect(root, type);
            }
            for (DynamicObject h : headers) {
                collect(root, h);
            }
            if (orderBy != null) {
                for (String item : orderBy.split(",")) {
                    String[] p = item.trim().split("\\s+");
                    if (!p[0].isEmpty()) {
                        order.add(new String[]{p[0], p.length > 1 ? p[1] : "asc"});
                    }
                }
            }
            List<String> used = new ArrayList<>(paths);
            for (QFilter f : this.filters) {
                if (f != null) {
                    used.add(f.getProperty());
                    for (QFilter.QFilterNest n : f.getNests(true)) {
                        used.add(n.getFilter().getProperty());
                    }
                }
            }
            for (String[] o : order) {
                used.add(o[0]);
            }
            for (String path : used) {
                String e = entityOf(path);
                List<String> chain = new ArrayList<>();
                while (e != null && !e.equals(root)) {
                    chain.add(0, e);
                    e = parentOf.get(e);
                }
                expand.addAll(chain);
            }
        }

        private void collect(String name, DynamicObjectType type) {
            Set<String> names = props.computeIfAbsent(name, k -> new LinkedHashSet<>());
            for (IDataEntityProperty p : type.getProperties()) {
                names.add(p.getName().toLowerCase());
                if (p instanceof DynamicCollectionProperty && ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType() != null
                        && !parentOf.containsKey(p.getName())) {
                    parentOf.put(p.getName(), name);
                    collect(p.getName(), ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType());
                }
            }
        }

        private void collect(String name, DynamicObject obj) {
            Set<String> names = props.computeIfAbsent(name, k -> new LinkedHashSet<>());
            for (Map.Entry<String, Object> e : obj.getValues().entrySet()) {
                names.add(e.getKey().toLowerCase());
                if (e.getValue() instanceof DynamicObjectCollection) {
                    parentOf.putIfAbsent(e.getKey(), name);
                    for (DynamicObject row : (DynamicObjectCollection) e.getValue()) {
                        collect(e.getKey(), row);
                    }
                }
            }
        }

        /** The entity (header or entry) a path starts at. */
        String entityOf(String path) {
            if (path == null) {
                return root;
            }
            String[] segs = path.split("\\.");
            int n = entryPrefix(segs);
            if (n > 0) {
                return segs[n - 1];
            }
            String first = segs[0].toLowerCase();
            if (props.get(root).contains(first)) {
                return root;
            }
            for (Map.Entry<String, Set<String>> e : props.entrySet()) {
                if (e.getValue().contains(first)) {
                    return e.getKey();
                }
            }
            return root;
        }

        /** How many leading segments name entries (entry, then its sub-entry ...) before the field. */
        int entryPrefix(String[] segs) {
            int n = 0;
            while (n < segs.length - 1 && parentOf.containsKey(segs[n])
                    && (n == 0 || segs[n - 1].equals(parentOf.get(segs[n])))) {
                n++;
            }
            return n;
        }

        List<Map<String, DynamicObject>> matchingContexts() {
            List<Map<String, DynamicObject>> result = new ArrayList<>();
            for (DynamicObject h : headers) {
                List<Map<String, DynamicObject>> ctxs = new ArrayList<>();
                Map<String, DynamicObject> first = new HashMap<>();
                first.put(root, h);
                ctxs.add(first);
                for (String entry : expand) {
                    List<Map<String, DynamicObject>> next = new ArrayList<>();
                    for (Map<String, DynamicObject> ctx : ctxs) {
                        DynamicObject parent = ctx.get(parentOf.get(entry));
                        Object rows = parent == null ? null : parent.get(entry);
                        if (!(rows instanceof DynamicObjectCollection) || ((DynamicObjectCollection) rows).isEmpty()) {
                            next.add(ctx);
                            continue;
                        }
                        for (DynamicObject row : (DynamicObjectCollection) rows) {
                            Map<String, DynamicObject> c = new HashMap<>(ctx);
                            c.put(entry, row);
                            next.add(c);
                        }
                    }
                    ctxs = next;
                }
                for (Map<String, DynamicObject> ctx : ctxs) {
                    if (matches(ctx)) {
                        result.add(ctx);
                    }
                }
            }
            if (!order.isEmpty()) {
                Comparator<Map<String, DynamicObject>> c = null;
                for (String[] o : order) {
                    Comparator<Map<String, DynamicObject>> one = (x, y) -> cmp(resolve(x, o[0]), resolve(y, o[0]));
                    if ("desc".equalsIgnoreCase(o[1])) {
                        one = one.reversed();
                    }
                    c = c == null ? one : c.thenComparing(one);
                }
                result.sort(c);
            }
            return result;
        }

        boolean matches(Map<String, DynamicObject> ctx) {
            for (QFilter f : filters) {
                if (f != null && !test(f, ctx, this)) {
                    return false;
                }
            }
            return true;
        }

        /** The value at a dotted path: through referenced objects, base-data ids (looked up in the store) and the expanded entry rows. */
        public Object resolve(Map<String, DynamicObject> ctx, String path) {
            if (path == null) {
                return null;
            }
            String p = path.trim();
            if (p.matches("-?\\d+(\\.\\d+)?")) {
                return new BigDecimal(p);
            }
            String[] segs = p.split("\\.");
            String start = entityOf(p);
            int i = entryPrefix(segs);
            Object cur = ctx.get(start);
            IDataEntityProperty ref = null;
            for (; i < segs.length; i++) {
                if (!(cur instanceof DynamicObject)) {
                    // an empty reference reads as its unset key column: 0 for a numeric key, blank for a text one
                    return cur == null && i > 0 && "id".equals(segs[segs.length - 1]) ? emptyKey(ref) : null;
                }
                DynamicObject obj = (DynamicObject) cur;
                segs[i] = propertyName(obj, segs[i]);
                if (segs[i] == null) {
                    return null;
                }
                Object v = obj.get(segs[i]);
                ref = obj.getDynamicObjectType().getProperty(segs[i]);
                if (i == segs.length - 1) {
                    return v == null && ref instanceof BasedataProp ? emptyKey(ref) : v;
                }
                if (v instanceof DynamicObjectCollection) {
                    DynamicObjectCollection c = (DynamicObjectCollection) v;
                    v = c.isEmpty() ? null : c.get(0);
                } else if (v != null && !(v instanceof DynamicObject)) {
                    if (ref instanceof BasedataProp) {
                        if (i + 2 == segs.length && "id".equalsIgnoreCase(segs[i + 1])) {
                            // "ref.id" is the key held, whether or not that object is stored
                            return v;
                        }
                        String target = ((BasedataProp) ref).getBaseEntityId();
                        Object key = v;
                        v = refs.computeIfAbsent(target + "#" + v, k -> Optional.ofNullable(find(target, key, false))).orElse(null);
                    } else if (v instanceof ILocaleString) {
                        return ((ILocaleString) v).get(segs[i + 1]);
                    }
                }
                cur = v;
            }
            return cur;
        }
    }

    /** The key an empty reference reads as: blank when the referenced type's key is text, else 0. */
    static Object emptyKey(IDataEntityProperty ref) {
        return ref instanceof DynamicComplexProperty && valueClass(ref) == String.class ? "" : (Object) 0L;
    }

    /** The property or value name of the object matching name (letter case ignored), or null. */
    static String propertyName(DynamicObject obj, String name) {
        if (obj.containsProperty(name)) {
            return name;
        }
        for (String key : obj.getValues().keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        for (IDataEntityProperty p : obj.getDynamicObjectType().getProperties()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p.getName();
            }
        }
        return null;
    }

}
