package kd.fi.v2.fah.utils.serialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import kd.bos.dataentity.entity.OrmLocaleValue;

public class FahSerializeHelperTest {

    public static class Item implements Serializable {
        private Long id;
        private String name;
        private BigDecimal amount;
        private transient String cache = "c";

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }

    /** A code written as the text "C:" plus its value. */
    public static class Code {
        private final String value;

        public Code(String value) {
            this.value = value;
        }
    }

    public static class CodeSerializer implements ObjectSerializer, ObjectDeserializer {
        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
            serializer.write("C:" + ((Code) object).value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            return (T) new Code(parser.parseObject(String.class).substring(2));
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LITERAL_STRING;
        }
    }

    /** A list type of its own, as the platform's entity collections are. */
    public static class Rows extends ArrayList<String> {
    }

    private static Item item() {
        Item item = new Item();
        item.setId(9007199254740993L);
        item.setName("凭证");
        item.setAmount(new BigDecimal("10.20"));
        return item;
    }

    /** An object survives JSON, compressed JSON, Java (Base64) and Kryo round trips. */
    @Test
    public void roundTripsKeepTheValues() throws Exception {
        String json = FahSerializeHelper.toJsonString(item());
        assertEquals("{\"amount\":10.20,\"id\":9007199254740993,\"name\":\"凭证\"}", json);
        Item fromCompressed = FahSerializeHelper.fromJsonArrayString_FromCompress(FahSerializeHelper.toJsonString_Compress(item()), Item.class);
        Item fromKryo = FahSerializeHelper.deSerializeFromByteArray_kryo(FahSerializeHelper.serializeToByteArray_kryo(item()), Item.class);
        Item fromBase64 = FahSerializeHelper.getInstance().deSerializeFromBase64(FahSerializeHelper.getInstance().serializeToBase64(item()));
        for (Item back : new Item[]{fromCompressed, fromKryo, fromBase64}) {
            assertEquals(Long.valueOf(9007199254740993L), back.getId());
            assertEquals("凭证", back.getName());
            assertEquals(new BigDecimal("10.20"), back.getAmount());
        }
        assertEquals("abc", FahSerializeHelper.decompressTextFromBase64(FahSerializeHelper.compressTextToBase64("abc")));
    }

    @Test
    public void wrappedObjectArrayKeepsElementTypes() {
        Object[] row = {1L, new BigDecimal("2.50"), new Date(86_400_000L), "s", null, 7};
        Object[] back = FahSerializeHelper.parseWrapperObjectArray(FahSerializeHelper.wrapObjectArrayToJSONString(row));
        assertArrayEquals(row, back);
        assertEquals(Long.class, back[0].getClass());
        assertEquals(Date.class, back[2].getClass());
        // Plain JSON that is not a wrapper gives null.
        assertNull(FahSerializeHelper.parseWrapperObjectArray("{\"data\":[1]}"));
    }

    @Test
    public void ormLocaleValueRoundTrip() {
        OrmLocaleValue value = new OrmLocaleValue();
        value.put("zh_CN", "名称");
        value.put("en_US", "Name");
        String json = FahSerializeHelper.getInstance().toJSONString(value);
        assertEquals("{\"en_US\":\"Name\",\"zh_CN\":\"名称\"}", json);
        Map<String, String> back = new HashMap<>(FahSerializeHelper.getInstance().parseOrmLocaleValue(json));
        assertEquals(value, back);
    }

    @Test
    public void compressedChineseTextLongerThanOneBufferRoundTrips() throws Exception {
        String text = String.join("", Collections.nCopies(3000, "凭证"));
        assertEquals(text, FahSerializeHelper.decompressTextFromBase64(FahSerializeHelper.compressTextToBase64(text)));
    }

    @Test
    public void registeredSerializerWritesAndReadsItsClass() {
        FahSerializeHelper.getInstance().registerDefaultCustomSerializer(Code.class, new CodeSerializer(), new CodeSerializer());
        String json = FahSerializeHelper.toJsonString(Collections.singletonMap("code", new Code("A1")));
        assertEquals("{\"code\":\"C:A1\"}", json);
        assertEquals("A1", FahSerializeHelper.fromJsonString("\"C:A1\"", Code.class).value);
    }

    @Test
    public void kryoRoundTripKeepsAListOfItsOwnType() {
        Rows rows = new Rows();
        rows.add("x");
        assertEquals(rows, FahSerializeHelper.deSerializeFromByteArray_kryo(FahSerializeHelper.serializeToByteArray_kryo(rows), Rows.class));
    }
}
