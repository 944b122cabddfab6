/*
 * Writes and reads OrmLocaleValue through fastjson. Writing copies the value, treated as a map,
 * into a TreeMap, so language keys come out sorted and equal values give identical text. Reading
 * builds a new OrmLocaleValue: a JSON object fills one entry per key, and any other token goes to
 * setLocaleValue.
 */
package kd.fi.v2.fah.serializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import kd.bos.dataentity.entity.OrmLocaleValue;

/**
 * Writes an OrmLocaleValue as a JSON object of language to text (keys sorted) and reads it back;
 * a plain string is read as the text of the current language.
 */
public class OrmLocaleValueJsonSerializer implements ObjectSerializer, ObjectDeserializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        if (object == null) {
            serializer.writeNull();
            return;
        }
        // The sorted copy makes the output independent of the map's own order: entries zh_CN then
        // en_US are written with en_US first.
        serializer.write(new TreeMap<>((Map<?, ?>) object));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        if (value == null) {
            return null;
        }
        OrmLocaleValue result = new OrmLocaleValue();
        if (value instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                // Non-text values are stored as their toString form, so the number 5 becomes "5",
                // while null stays null.
                result.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        } else {
            result.setLocaleValue(value.toString());
        }
        return (T) result;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
