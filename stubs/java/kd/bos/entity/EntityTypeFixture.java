// Stand-in support for EntityMetadataCache: declares entity types from a short field list, and reads the entity types shipped as resources (metadata/*.txt).
package kd.bos.entity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.entity.property.TextProp;

/**
 * Field list syntax: {@code name[=column][:type], ...} with types text (default), long, int, decimal,
 * bool, date, mltext (multi-language), combo(value=label; ...), ref(entity) (base data),
 * mulref(entity) (several base data, rows holding fbasedataid), entry(fields) and subentry(fields).
 * The column (property alias) defaults to "f" + name; for an entry, mulref or subentry "=" names its
 * table (default: the owner's table + "_" + name).
 * A field named id, or a row field on its row-key column, becomes the primary key; entries get an id key
 * when they do not name one, kept in fentryid (entry), fdetailid (sub-entry) or fpkid (mulref rows).
 */
public final class EntityTypeFixture {

    /** The resources holding the shipped entity types: this module's own, then the stand-ins' platform ones. */
    static final String[] SHIPPED = {"metadata/fah-entities.txt", "metadata/platform-entities.txt"};
    /** number -> {kind, table, display name, fields} of every shipped entity type. */
    private static volatile Map<String, String[]> shipped;

    private EntityTypeFixture() {
    }

    /** The shipped entity type of that number, registered (before its fields are read, so references to it resolve), or null. */
    static synchronized MainEntityType registerShipped(String number) {
        String[] def = shippedDefinitions().get(number);
        if (def == null) {
            return null;
        }
        MainEntityType type = "basedata".equals(def[0]) ? new BasedataEntityType(number) : new BillEntityType(number);
        type.setAlias(def[1]);
        EntityMetadataCache.register(type);
        fill(type, def[3]);
        type.setDisplayName(new LocaleString(def[2].isEmpty() ? number : def[2]));
        return type;
    }

    private static Map<String, String[]> shippedDefinitions() {
        if (shipped == null) {
            Map<String, String[]> defs = new HashMap<>();
            for (String resource : SHIPPED) {
                InputStream in = EntityTypeFixture.class.getClassLoader().getResourceAsStream(resource);
                if (in == null) {
                    continue;
                }
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String[] def = null;
                    for (String line; (line = r.readLine()) != null; ) {
                        if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                            continue;
                        }
                        if (Character.isWhitespace(line.charAt(0)) && def != null) {
                            def[3] += " " + line.trim();
                            continue;
                        }
                        String[] head = line.trim().split("\\s+", 4);
                        def = new String[]{head[1], head[2], head.length > 3 ? head[3] : "", ""};
                        defs.put(head[0], def);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + resource, e);
                }
            }
            shipped = defs;
        }
        return shipped;
    }

    /** Declares and registers a bill-like entity type. */
    public static MainEntityType register(String number, String fields) {
        MainEntityType type = new MainEntityType(number);
        fill(type, fields);
        EntityMetadataCache.register(type);
        return type;
    }

    /** Declares and registers a base-data entity type (number and name properties). */
    public static BasedataEntityType registerBasedata(String number, String fields) {
        BasedataEntityType type = new BasedataEntityType(number);
        fill(type, fields);
        EntityMetadataCache.register(type);
        return type;
    }

    static void fill(EntityType type, String fields) {
        if (type.getAlias() == null) {
            type.setAlias("t_" + type.getName());
        }
        type.setDBRouteKey("sys");
        type.setDisplayName(new LocaleString(type.getName()));
        for (String field : split(fields)) {
            type.addProperty(property(type, field.trim()));
        }
        if (type.getPrimaryKey() == null && type.getProperty("id") == null) {
            type.addProperty(property(type, "id:long"));
        }
    }

    /** The key column of rows of an entry (fentryid), sub-entry (fdetailid) or mulref (fpkid); null for a main type. */
    private static String rowKeyColumn(EntityType type) {
        return type instanceof SubEntryType ? "fdetailid" : type instanceof EntryType ? "fentryid"
                : type instanceof MainEntityType ? null : "fpkid";
    }

    private static DynamicProperty property(EntityType owner, String field) {
        int colon = field.indexOf(':');
        String name = colon < 0 ? field : field.substring(0, colon).trim();
        String kind = colon < 0 ? "text" : field.substring(colon + 1).trim();
        String column = null;
        if (name.contains("=")) {
            column = name.substring(name.indexOf('=') + 1).trim();
            name = name.substring(0, name.indexOf('=')).trim();
        }
        DynamicProperty p;
        if (kind.startsWith("ref(")) {
            BasedataProp ref = new BasedataProp();
            ref.setBaseEntityId(inner(kind));
            ref.setComplexType(EntityMetadataCache.registered(inner(kind)));
            p = ref;
        } else if (kind.startsWith("mulref(")) {
            EntityType rows = new EntityType(name);
            rows.setAlias(column != null ? column : owner.getAlias() + "_" + name);
            fill(rows, "fbasedataid=fbasedataid:ref(" + inner(kind) + ")");
            MulBasedataProp mul = new MulBasedataProp(name, rows);
            mul.setBaseEntityId(inner(kind));
            p = mul;
            column = null;
        } else if (kind.startsWith("entry(") || kind.startsWith("subentry(")) {
            EntryType item = kind.startsWith("sub") ? new SubEntryType(name) : new EntryType(name);
            item.setAlias(column != null ? column : owner.getAlias() + "_" + name);
            fill(item, inner(kind));
            p = kind.startsWith("sub") ? new SubEntryProp(name, item) : new EntryProp(name, item);
            column = null;
        } else if (kind.startsWith("combo(")) {
            ComboProp combo = new ComboProp();
            for (String item : inner(kind).split(";")) {
                String[] v = item.split("=", 2);
                combo.getComboItems().add(new ValueMapItem(null, v[0].trim(), new LocaleString(v.length > 1 ? v[1].trim() : v[0].trim())));
            }
            p = combo;
        } else {
            switch (kind) {
                case "long":
                    p = "id".equals(name) ? new LongProp() : new BigIntProp();
                    break;
                case "int":
                    p = new IntegerProp();
                    break;
                case "decimal":
                    p = new DecimalProp();
                    break;
                case "bool":
                    p = new BooleanProp();
                    break;
                case "date":
                    p = new DateTimeProp();
                    break;
                case "mltext":
                    p = new MuliLangTextProp();
                    break;
                case "text":
                    p = new TextProp();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown field type " + kind + " of " + owner.getName() + "." + name);
            }
            if ("id".equals(name) || column != null && column.equals(rowKeyColumn(owner))) {
                p.setPrimaryKey(true);
            }
        }
        p.setName(name);
        p.setAlias(column != null ? column : "id".equals(name) && rowKeyColumn(owner) != null ? rowKeyColumn(owner) : "f" + name);
        p.setDisplayName(new LocaleString(name));
        return p;
    }

    private static String inner(String kind) {
        return kind.substring(kind.indexOf('(') + 1, kind.lastIndexOf(')')).trim();
    }

    /** Splits at commas outside parentheses. */
    private static List<String> split(String fields) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < fields.length(); i++) {
            char c = fields.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(fields.substring(start, i));
                start = i + 1;
            }
        }
        if (start < fields.length() && !fields.substring(start).trim().isEmpty()) {
            parts.add(fields.substring(start));
        }
        return parts;
    }
}
