// Stand-in for the platform's SerializationUtils: JSON text through fastjson, Base64 text and byte arrays through Java serialization.
package kd.bos.dataentity.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        return json == null ? null : JSON.parseObject(json, type);
    }

    public static byte[] toByte(Object value) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
            out.writeObject(value);
        } catch (IOException ex) {
            throw new IllegalStateException("Serialization failed: " + ex.getMessage(), ex);
        }
        return buf.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromByte(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException("Deserialization failed: " + ex.getMessage(), ex);
        }
    }

    public static String serializeToBase64(Object value) {
        return Base64.getEncoder().encodeToString(toByte(value));
    }

    public static <T> T deSerializeFromBase64(String base64) {
        return base64 == null ? null : fromByte(Base64.getDecoder().decode(base64));
    }
}
