// Stand-in support for EntityMetadataCache: declares and registers entity types from a short field list (the stand-in's metadata fixture loader).
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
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
 * Field list syntax: {@code name[:type], ...} with types text (default), long, int, decimal, bool,
 * date, mltext (multi-language), ref(entity) (base data), mulref(entity) (several base data, rows
 * holding fbasedataid), entry(fields) and subentry(fields).
 * A field named id becomes the primary key; entries get an id key when they do not name one.
 */
public final class EntityTypeFixture {

    private EntityTypeFixture() {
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
        type.setAlias("t_" + type.getName());
        type.setDBRouteKey("sys");
        type.setDisplayName(new LocaleString(type.getName()));
        for (String field : split(fields)) {
            type.addProperty(property(type, field.trim()));
        }
        if (type.getPrimaryKey() == null && type.getProperty("id") == null) {
            LongProp pk = new LongProp();
            pk.setName("id");
            pk.setPrimaryKey(true);
            type.addProperty(pk);
        }
    }

    private static DynamicProperty property(EntityType owner, String field) {
        int colon = field.indexOf(':');
        String name = colon < 0 ? field : field.substring(0, colon).trim();
        String kind = colon < 0 ? "text" : field.substring(colon + 1).trim();
        DynamicProperty p;
        if (kind.startsWith("ref(")) {
            BasedataProp ref = new BasedataProp();
            ref.setBaseEntityId(inner(kind));
            ref.setComplexType(EntityMetadataCache.registered(inner(kind)));
            p = ref;
        } else if (kind.startsWith("mulref(")) {
            DynamicObjectType rows = new DynamicObjectType(name);
            BasedataProp ref = new BasedataProp();
            ref.setName("fbasedataid");
            ref.setBaseEntityId(inner(kind));
            rows.addProperty(ref);
            MulBasedataProp mul = new MulBasedataProp(name, rows);
            mul.setBaseEntityId(inner(kind));
            p = mul;
        } else if (kind.startsWith("entry(") || kind.startsWith("subentry(")) {
            EntryType item = kind.startsWith("sub") ? new SubEntryType(name) : new EntryType(name);
            fill(item, inner(kind));
            p = kind.startsWith("sub") ? new SubEntryProp(name, item) : new EntryProp(name, item);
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
            if ("id".equals(name)) {
                p.setPrimaryKey(true);
            }
        }
        p.setName(name);
        p.setAlias("f" + name);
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
