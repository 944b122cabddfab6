package kd.fi.v2.fah.serializer;

import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * Reads a Long written either as a number or as text (ids are often written as text so that
 * browsers keep all digits); null and empty text give null.
 */
public class LongJsonDeserializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
            return null;
        }
        if (value instanceof String) {
            value = ((String) value).trim();
        }
        return (T) TypeUtils.castToLong(value);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
