// Stand-in for the platform's ILocaleString: a text with one value per language.
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends Map<String, String> {
    String getLocaleValue();

    void setLocaleValue(String value);

    String getDefaultItem();

    void setDefaultItem(String value);
}
