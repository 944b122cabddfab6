/*
 * Rebuilds an ObjectArrayJsonSerializeNodeWrapper from a JSON object that holds a "data" array of
 * values and a parallel "dataTypes" array of class names. fastjson casts each element to the class
 * named at the same index, and restore then receives both arrays together. Input that is not a
 * JSON object gives null, and an object without "data" gives an empty wrapper.
 */
package kd.fi.v2.fah.serializer;

import java.lang.reflect.Type;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import kd.fi.v2.fah.models.serialize.ObjectArrayJsonSerializeNodeWrapper;

/**
 * Reads an ObjectArrayJsonSerializeNodeWrapper, casting each element back to the class recorded
 * for it.
 */
public class ObjectArrayJsonSerializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) value;
        JSONArray dataArray = jsonObject.getJSONArray("data");
        JSONArray typeArray = jsonObject.getJSONArray("dataTypes");
        ObjectArrayJsonSerializeNodeWrapper result = new ObjectArrayJsonSerializeNodeWrapper();
        if (dataArray == null) {
            return (T) result;
        }
        Object[] data = new Object[dataArray.size()];
        String[] types = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            Object item = dataArray.get(i);
            // A missing or shorter dataTypes array leaves the trailing elements untyped. For
            // example, with data [1, "a"] and dataTypes ["java.lang.Long"], index 1 keeps the raw
            // "a" and gets a null type name.
            String typeName = typeArray != null && i < typeArray.size() ? typeArray.getString(i) : null;
            types[i] = typeName;
            if (item == null || typeName == null) {
                data[i] = item;
                continue;
            }
            try {
                data[i] = TypeUtils.cast(item, Class.forName(typeName), ParserConfig.getGlobalInstance());
            } catch (ClassNotFoundException ex) {
                // An unknown class name stops the whole read instead of keeping the raw element.
                throw new IllegalArgumentException("Unknown element class: " + typeName, ex);
            }
        }
        result.restore(data, types);
        return (T) result;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
