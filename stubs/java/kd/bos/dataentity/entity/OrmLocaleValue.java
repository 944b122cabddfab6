// Stand-in for the platform's OrmLocaleValue: the multi-language value a DynamicObject holds for a multi-language field.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class OrmLocaleValue extends HashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;

    public OrmLocaleValue() {
    }

    public OrmLocaleValue(String value) {
        setLocaleValue(value);
    }

    @Override
    public String getLocaleValue() {
        return LocaleString.localeValue(this);
    }

    @Override
    public void setLocaleValue(String value) {
        // This stub always writes the zh_CN entry, while the platform uses the current request's
        // language.
        put(LocaleString.DEFAULT_LANG, value);
    }

    @Override
    public String getDefaultItem() {
        String v = get(LocaleString.GLANG);
        return v != null ? v : getLocaleValue();
    }

    @Override
    public void setDefaultItem(String value) {
        put(LocaleString.GLANG, value);
    }

    @Override
    public String toString() {
        String v = getLocaleValue();
        return v == null ? "" : v;
    }
}
