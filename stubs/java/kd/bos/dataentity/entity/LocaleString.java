// Stand-in for the platform's LocaleString: map language -> text; getLocaleValue gives the current language's text.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class LocaleString extends HashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;
    /** Language of the stand-in's request context. */
    public static final String DEFAULT_LANG = "zh_CN";
    static final String GLANG = "GLang";

    public LocaleString() {
    }

    public LocaleString(String value) {
        setLocaleValue(value);
    }

    public LocaleString(String lang, String value) {
        put(lang, value);
    }

    public static LocaleString fromMap(Map<String, String> map) {
        LocaleString s = new LocaleString();
        if (map != null) {
            s.putAll(map);
        }
        return s;
    }

    /**
     * Looks for zh_CN text first, then GLang, then any non-null text. This stub always uses zh_CN,
     * while the platform's LocaleString uses the current request's language.
     */
    static String localeValue(Map<String, String> map) {
        String v = map.get(DEFAULT_LANG);
        if (v == null) {
            v = map.get(GLANG);
        }
        if (v == null) {
            for (String s : map.values()) {
                if (s != null) {
                    return s;
                }
            }
        }
        return v;
    }

    @Override
    public String getLocaleValue() {
        return localeValue(this);
    }

    @Override
    public void setLocaleValue(String value) {
        put(DEFAULT_LANG, value);
    }

    public String getLocaleValue_zh_CN() {
        return get("zh_CN");
    }

    public String getLocaleValue_en() {
        return get("en_US");
    }

    @Override
    public String getDefaultItem() {
        String v = get(GLANG);
        return v != null ? v : getLocaleValue();
    }

    @Override
    public void setDefaultItem(String value) {
        put(GLANG, value);
    }

    @Override
    public String toString() {
        String v = getLocaleValue();
        return v == null ? "" : v;
    }
}
