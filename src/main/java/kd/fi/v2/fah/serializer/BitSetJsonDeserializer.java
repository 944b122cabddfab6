/*
 * Serializes an IntSizeBitSet through fastjson as one plain JSON integer, its bits value, and
 * reads that integer back into a new set. One class is both writer and reader, so both sides keep
 * the same format. A JSON null stays null in both directions.
 */
package kd.fi.v2.fah.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.util.TypeUtils;

import kd.fi.v2.fah.models.common.impl.IntSizeBitSet;

/**
 * Writes an IntSizeBitSet as its int bits and reads it back from that number.
 */
public class BitSetJsonDeserializer implements ObjectSerializer, ObjectDeserializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        if (object == null) {
            serializer.writeNull();
        } else {
            serializer.write(((IntSizeBitSet) object).getBits());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        if (value == null) {
            return null;
        }
        IntSizeBitSet result = new IntSizeBitSet();
        // castToInt also accepts numeric text, so both 5 and "5" restore a set whose bits are 5.
        result.setBits(TypeUtils.castToInt(value));
        return (T) result;
    }

    @Override
    public int getFastMatchToken() {
        // The fast-match token tells fastjson to expect a number token for this type.
        return JSONToken.LITERAL_INT;
    }
}
