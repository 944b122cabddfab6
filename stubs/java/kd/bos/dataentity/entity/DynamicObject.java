// Stand-in for the platform's DynamicObject: a property bag typed by its DynamicObjectType, with converting getters.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.DataEntityStore;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private Object parent;

    public DynamicObject(DynamicObjectType type) {
        this.type = type != null ? type : new DynamicObjectType();
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name) || type.getProperty(name) != null;
    }

    /** Names of the values set on this object (a stand-in helper for the ORM stand-ins). */
    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        IDataEntityProperty p = type.getProperty(name);
        int dot = name.indexOf('.');
        if (p == null && dot > 0) {
            // "ref.prop" reads a property of the object a reference property holds
            String refName = name.substring(0, dot);
            Object ref = get(refName);
            if (ref != null && !(ref instanceof DynamicObject) && type.getProperty(refName) instanceof BasedataProp) {
                if ("id".equalsIgnoreCase(name.substring(dot + 1))) {
                    return ref;
                }
                ref = getDynamicObject(refName);
            }
            return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
        }
        if (p == null && name.endsWith("_id")) {
            // "<ref>_id" reads the key of the object a reference property holds
            String ref = name.substring(0, name.length() - 3);
            if (values.containsKey(ref) || type.getProperty(ref) != null) {
                Object v = get(ref);
                return v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
            }
        }
        Object v = null;
        if (p instanceof DynamicCollectionProperty) {
            v = new DynamicObjectCollection(((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType(), this);
        } else if (p != null && ILocaleString.class.isAssignableFrom(p.getPropertyType())) {
            v = new OrmLocaleValue();
        } else if (p instanceof DynamicProperty) {
            Object def = ((DynamicProperty) p).getDefaultValue();
            return def != null || !(p instanceof DynamicSimpleProperty) ? def : defaultOf(p.getPropertyType());
        }
        if (v != null) {
            values.put(name, v);
        }
        return v;
    }

    public Object get(int index) {
        return get(type.getProperties().get(index).getName());
    }

    public Object get(IDataEntityProperty property) {
        return get(property.getName());
    }

    public void set(String name, Object value) {
        IDataEntityProperty p = type.getProperty(name);
        if (p == null && name.endsWith("_id") && type.getProperty(name.substring(0, name.length() - 3)) instanceof BasedataProp) {
            // "<ref>_id" sets the key of the reference (kept when the object held has that key)
            String ref = name.substring(0, name.length() - 3);
            Object held = values.get(ref);
            if (!(held instanceof DynamicObject) || !String.valueOf(((DynamicObject) held).getPkValue()).equals(String.valueOf(value))) {
                values.put(ref, value);
            }
            return;
        }
        if (value instanceof String && p != null && ILocaleString.class.isAssignableFrom(p.getPropertyType())) {
            ILocaleString s = (ILocaleString) get(name);
            s.setLocaleValue((String) value);
            return;
        }
        if (value instanceof DynamicObject && ((DynamicObject) value).parent == null && p instanceof DynamicCollectionProperty) {
            ((DynamicObject) value).parent = this;
        }
        values.put(name, value);
    }

    public void set(int index, Object value) {
        set(type.getProperties().get(index).getName(), value);
    }

    public void set(IDataEntityProperty property, Object value) {
        set(property.getName(), value);
    }

    public String getString(String name) {
        return toStr(get(name));
    }

    public String getString(int index) {
        return toStr(get(index));
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public long getLong(int index) {
        return toLong(get(index));
    }

    public int getInt(String name) {
        return (int) toLong(get(name));
    }

    public int getInt(int index) {
        return (int) toLong(get(index));
    }

    public boolean getBoolean(String name) {
        return toBoolean(get(name));
    }

    public boolean getBoolean(int index) {
        return toBoolean(get(index));
    }

    public BigDecimal getBigDecimal(String name) {
        Object v = get(name);
        if (v == null || "".equals(v)) {
            return BigDecimal.ZERO;
        }
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    }

    public Date getDate(String name) {
        Object v = get(name);
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        return (Date) v;
    }

    public ILocaleString getLocaleString(String name) {
        Object v = get(name);
        if (v instanceof ILocaleString) {
            return (ILocaleString) v;
        }
        OrmLocaleValue s = new OrmLocaleValue(v == null ? null : v.toString());
        values.put(name, s);
        return s;
    }

    /** The referenced object; an id stored under a base-data property is resolved from the ORM store. */
    public DynamicObject getDynamicObject(String name) {
        Object v = get(name);
        if (v == null || v instanceof DynamicObject) {
            return (DynamicObject) v;
        }
        IDataEntityProperty p = type.getProperty(name);
        if (p instanceof BasedataProp && ((BasedataProp) p).getBaseEntityId() != null) {
            DynamicObject ref = DataEntityStore.find(((BasedataProp) p).getBaseEntityId(), v);
            if (ref != null) {
                values.put(name, ref);
            }
            return ref;
        }
        throw new ClassCastException(name + " holds " + v.getClass().getName() + ", not a DynamicObject");
    }

    public DynamicObject getDynamicObject(int index) {
        return getDynamicObject(type.getProperties().get(index).getName());
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object v = get(name);
        if (v == null) {
            DynamicObjectCollection c = new DynamicObjectCollection(null, this);
            values.put(name, c);
            return c;
        }
        return (DynamicObjectCollection) v;
    }

    public DynamicObjectCollection getDynamicObjectCollection(int index) {
        return getDynamicObjectCollection(type.getProperties().get(index).getName());
    }

    public String getPkName() {
        return type.getPrimaryKey() != null ? type.getPrimaryKey().getName() : "id";
    }

    public Object getPkValue() {
        return get(getPkName());
    }

    public void setPkValue(Object pk) {
        values.put(getPkName(), pk);
    }

    /** The value an unset scalar field reads as: 0, false or blank text. */
    static Object defaultOf(Class<?> type) {
        if (type == Long.class || type == long.class) {
            return 0L;
        } else if (type == Integer.class || type == int.class) {
            return 0;
        } else if (type == BigDecimal.class) {
            return BigDecimal.ZERO;
        } else if (type == Boolean.class || type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }

    static String toStr(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof ILocaleString) {
            return ((ILocaleString) v).getLocaleValue();
        }
        if (v instanceof DynamicObject) {
            return toStr(((DynamicObject) v).getPkValue());
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        return v.toString();
    }

    static long toLong(Object v) {
        if (v == null) {
            return 0L;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        if (v instanceof DynamicObject) {
            return toLong(((DynamicObject) v).getPkValue());
        }
        String s = v.toString().trim();
        return s.isEmpty() ? 0L : new BigDecimal(s).longValue();
    }

    static boolean toBoolean(Object v) {
        if (v == null) {
            return false;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        String s = v.toString().trim();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
