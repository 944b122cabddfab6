/*
 * Converts between plain values and the platform's multi-language text types, falling back to the
 * default-language text when the current language has none. The read helpers turn ILocaleString
 * values into strings. getLocaleString and the getOrmLocaleValue overloads build LocaleString or
 * OrmLocaleValue objects from strings, maps, JSON text or other objects.
 */
package kd.fi.ai.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.ORM;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

public class MultiLangUtil {


    /**
     * 若多语对象的当前语言值为空则使用默认值, 若对象为 null 则原样返回
     */
    public static ILocaleString initLocaleStringByGLang(ILocaleString value) {
        if (null != value && null == value.getLocaleValue()) {
            // Changes the passed object, so later reads of the current language see the default
            // text.
            value.setLocaleValue((String) value.getDefaultItem());
        }
        return value;
    }

    /**
     * 智能选择有效的多语对象, 若 value 为空则返回 defaultValue
     */
    public static Object chooseLocaleString(ILocaleString value, String defaultValue) {
        // Returns either the multi-language object itself or the plain default string, which is
        // why the return type is Object.
        return value != null && StringUtils.isNotEmpty(value.getLocaleValue()) ? value : defaultValue;
    }

    /**
     * 支持多语对象的类型转换为字符串类型
     */
    public static String getStringFromObject(Object value) {
        if (value instanceof ILocaleString) {
            return MultiLangUtil.getStringFromLocaleString((ILocaleString) value);
        }
        // Values that are not multi-language, including null, go through String.valueOf, so null
        // becomes the text null.
        return String.valueOf(value);
    }

    /**
     * 支持多语对象的类型转换为字符串类型，取不到值时返回 defaultValue
     */
    public static String getStringFromLocaleString(ILocaleString value, String defaultValue) {
        String localValue = getStringFromLocaleString(value);
        return localValue == null ? defaultValue : localValue;
    }

    /**
     * 支持多语对象的类型转换为字符串类型，取不到 localValue 那么使用多语对象默认值
     */
    public static String getStringFromLocaleString(ILocaleString value) {
        if (value != null) {
            String localeValue = value.getLocaleValue();
            // Falls back to the default item only when the current value is null. An empty string
            // is returned as it is.
            return localeValue == null ? (String) value.getDefaultItem(): localeValue;
        }
        return null;
    }

    /**
     * 获取多语对象
     */
    public static LocaleString getLocaleString(Object value) {
        if (value instanceof OrmLocaleValue) {
            Map<String, String> map = new HashMap<>(16);
            // Each language entry is copied into a new map. Any other value becomes a single-text
            // LocaleString of its String.valueOf form.
            for (String loId : ((OrmLocaleValue) value).keySet()) {
                map.put(loId, ((OrmLocaleValue) value).get(loId));
            }
            return LocaleString.fromMap(map);
        }
        return new LocaleString(String.valueOf(value));
    }


    public static OrmLocaleValue getOrmLocaleValue(Object value) {
        return getOrmLocaleValue(value, false);
    }

    public static OrmLocaleValue getOrmLocaleValueFromJson(Object value) {
        return getOrmLocaleValue(value, true);
    }

    /**
     * 获取orm 多语对象
     */
    public static OrmLocaleValue getOrmLocaleValue(Object value, boolean jsonString) {
        if (value == null) {
            return null;
        }

        // The order of checks matters. The JSON flag affects only strings, and an existing
        // OrmLocaleValue is returned as it is, not copied.
        if (jsonString && value instanceof String) {
            return FahSerializeHelper.getInstance().parseOrmLocaleValue(String.valueOf(value));
        }
        if (value instanceof OrmLocaleValue) {
            return (OrmLocaleValue) value;
        }

        if (value instanceof Map) {
            // A fresh OrmLocaleValue is taken from the name property of a new fah_ext_datamodel
            // object and filled with the map's entries.
            OrmLocaleValue ormLocaleVal = (OrmLocaleValue) ORM.create().newDynamicObject("fah_ext_datamodel").get("name");
            ormLocaleVal.putAll((Map) value);
            return ormLocaleVal;
        }
        if (value instanceof String) {
            Map<String, String> map = new HashMap<>(4);
            // A plain string is stored under both GLang and the current language, so either lookup
            // finds it. Other types get the same treatment through String.valueOf.
            map.put("GLang", (String) value);
            map.put(ResManager.getLanguage(), (String) value);
            OrmLocaleValue ormLocaleVal = (OrmLocaleValue) ORM.create().newDynamicObject("fah_ext_datamodel").get("name");
            ormLocaleVal.putAll(map);
            return ormLocaleVal;
        }
        String s = String.valueOf(value);
        Map<String, String> map = new HashMap<>(4);
        map.put("GLang", s);
        map.put(ResManager.getLanguage(), s);
        OrmLocaleValue ormLocaleVal = (OrmLocaleValue) ORM.create().newDynamicObject("fah_ext_datamodel").get("name");
        ormLocaleVal.putAll(map);
        return ormLocaleVal;
    }
}
