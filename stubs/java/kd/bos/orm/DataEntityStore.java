// Stand-in support for the ORM stand-ins: the in-memory store of saved objects per entity number, with queries on (dotted) property paths.
package kd.bos.orm;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public final class DataEntityStore {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new ConcurrentHashMap<>();

    private DataEntityStore() {
    }

    public static long nextId() {
        return ID.genLongId();
    }

    /** Forgets every stored object (all entities). */
    public static void clear() {
        STORE.clear();
    }

    public static void clear(String entity) {
        STORE.remove(entity);
    }

    private static Map<Object, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Stores copies of the objects under their entity numbers; objects (and entry rows) without a key get a new id. */
    public static Object[] save(DynamicObject[] objects) {
        if (objects == null) {
            return new Object[0];
        }
        Object[] pks = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            DynamicObject obj = objects[i];
            assignIds(obj);
            table(obj.getDynamicObjectType().getName()).put(key(obj.getPkValue()), copy(obj));
            pks[i] = obj.getPkValue();
        }
        return pks;
    }

    private static void assignIds(DynamicObject obj) {
        if (isEmptyKey(obj.getPkValue())) {
            IDataEntityProperty pk = obj.getDynamicObjectType().getPrimaryKey();
            long id = nextId();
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

    static Object key(Object pk) {
        if (pk instanceof DynamicObject) {
            pk = ((DynamicObject) pk).getPkValue();
        }
        if (pk instanceof Number) {
            return ((Number) pk).longValue();
        }
        if (pk instanceof String && ((String) pk).matches("-?\\d{1,18}")) {
            return Long.valueOf((String) pk);
        }
        return pk;
    }

    /** A copy of the stored object with that key, or null. */
    public static DynamicObject find(String entity, Object pk) {
        Map<Object, DynamicObject> t = entity == null ? null : STORE.get(entity);
        DynamicObject obj = t == null ? null : t.get(key(pk));
        return obj == null ? null : copy(obj);
    }

    public static List<DynamicObject> all(String entity) {
        Map<Object, DynamicObject> t = entity == null ? null : STORE.get(entity);
        if (t == null) {
            return new ArrayList<>();
        }
        synchronized (t) {
            return new ArrayList<>(t.values());
        }
    }

    /** Copies of the stored objects having a row (header, or header with entry rows) that meets all filters. */
    public static List<DynamicObject> load(String entity, QFilter[] filters, String orderBy, int top) {
        Query q = new Query(entity, Collections.emptyList(), filters, orderBy);
        List<DynamicObject> result = new ArrayList<>();
        Set<DynamicObject> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Map<String, DynamicObject> ctx : q.matchingContexts()) {
            DynamicObject h = ctx.get(q.root);
            if (seen.add(h)) {
                result.add(copy(h));
                if (top > 0 && result.size() >= top) {
                    break;
                }
            }
        }
        return result;
    }

    /** Removes the stored objects that meet the filters; returns how many. */
    public static int delete(String entity, QFilter[] filters) {
        List<DynamicObject> hit = load(entity, filters, null, -1);
        Map<Object, DynamicObject> t = table(entity);
        for (DynamicObject h : hit) {
            t.remove(key(h.getPkValue()));
        }
        return hit.size();
    }

    public static int deleteByPks(String entity, Object[] pks) {
        int n = 0;
        Map<Object, DynamicObject> t = table(entity);
        for (Object pk : pks) {
            if (t.remove(key(pk)) != null) {
                n++;
            }
        }
        return n;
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

    /** A deep copy: values, entry rows and referenced objects. */
    public static DynamicObject copy(DynamicObject src) {
        DynamicObject dst = new DynamicObject(src.getDynamicObjectType());
        dst.setParent(src.getParent());
        for (Map.Entry<String, Object> e : src.getValues().entrySet()) {
            Object v = e.getValue();
            if (v instanceof DynamicObjectCollection) {
                DynamicObjectCollection c = (DynamicObjectCollection) v;
                DynamicObjectCollection cc = new DynamicObjectCollection(c.getDynamicObjectType(), dst);
                for (DynamicObject row : c) {
                    DynamicObject r = copy(row);
                    r.setParent(dst);
                    cc.add(r);
                }
                v = cc;
            } else if (v instanceof DynamicObject) {
                v = copy((DynamicObject) v);
            } else if (v instanceof OrmLocaleValue) {
                OrmLocaleValue l = new OrmLocaleValue();
                l.putAll((OrmLocaleValue) v);
                v = l;
            } else if (v instanceof LocaleString) {
                v = LocaleString.fromMap((LocaleString) v);
            }
            dst.getValues().put(e.getKey(), v);
        }
        return dst;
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

        public Query(String entity, List<String> paths, QFilter[] filters, String orderBy) {
            this.root = entity;
            this.headers = all(entity);
            this.filters = filters == null ? new QFilter[0] : filters;
            DynamicObjectType type = EntityMetadataCache.registered(entity);
            if (type == null && !headers.isEmpty()) {
                type = headers.get(0).getDynamicObjectType();
            }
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
            for (; i < segs.length; i++) {
                if (!(cur instanceof DynamicObject)) {
                    // an empty reference reads as key 0, like an unset id column
                    return cur == null && i > 0 && "id".equals(segs[segs.length - 1]) ? 0L : null;
                }
                DynamicObject obj = (DynamicObject) cur;
                segs[i] = propertyName(obj, segs[i]);
                if (segs[i] == null) {
                    return null;
                }
                Object v = obj.get(segs[i]);
                if (i == segs.length - 1) {
                    return v == null && obj.getDynamicObjectType().getProperty(segs[i]) instanceof BasedataProp ? 0L : v;
                }
                if (v instanceof DynamicObjectCollection) {
                    DynamicObjectCollection c = (DynamicObjectCollection) v;
                    v = c.isEmpty() ? null : c.get(0);
                } else if (v != null && !(v instanceof DynamicObject)) {
                    IDataEntityProperty prop = obj.getDynamicObjectType().getProperty(segs[i]);
                    if (prop instanceof BasedataProp) {
                        if (i + 2 == segs.length && "id".equalsIgnoreCase(segs[i + 1])) {
                            // "ref.id" is the key held, whether or not that object is stored
                            return v;
                        }
                        v = find(((BasedataProp) prop).getBaseEntityId(), v);
                    } else if (v instanceof ILocaleString) {
                        return ((ILocaleString) v).get(segs[i + 1]);
                    }
                }
                cur = v;
            }
            return cur;
        }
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

    /** Keys of a list of objects (stand-in helper). */
    public static List<Object> pks(List<DynamicObject> objects) {
        List<Object> pks = new ArrayList<>();
        for (Iterator<DynamicObject> it = objects.iterator(); it.hasNext(); ) {
            pks.add(it.next().getPkValue());
        }
        return pks;
    }

    static Set<Object> keySet(Collection<?> pks) {
        Set<Object> s = new HashSet<>();
        for (Object pk : pks) {
            s.add(key(pk));
        }
        return s;
    }
}
