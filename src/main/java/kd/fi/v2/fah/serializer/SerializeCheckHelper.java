/*
 * Checks that a Java object survives a serialization round trip unchanged, using fastjson JSON
 * text (optionally compressed to Base64), the platform's Base64 serialization, or a Kryo byte
 * array. Each check serializes, deserializes, serializes again and then walks both objects field
 * by field in compareSerializeModel, reporting mismatches through Assert calls. Most public
 * overloads only fill in defaults and end in the long checkJsonSerializeEx or in
 * checkBase64Serialize, while the single-argument "Ex" variants catch exceptions and answer true
 * or false. Log text goes to an optional Consumer fixed when the helper is built.
 */
package kd.fi.v2.fah.serializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.utils.Assert;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * 序列化校验帮助类
 */
public class SerializeCheckHelper {


    /**
     * May be null; every log line goes through printLog, which reads enableLogOutput, so a null
     * consumer is never called.
     */
    private final Consumer<String> logOutputFunc;
    private final boolean enableLogOutput;

    private SerializeCheckHelper(Consumer<String> logOutputFunc) {
        this.logOutputFunc = logOutputFunc;
        enableLogOutput = logOutputFunc != null;
    }

    /**
     * Builds a new helper on every call, each with its own consumer, unlike the shared instance
     * below.
     */
    public static SerializeCheckHelper create(Consumer<String> logOutputFunc) {
        return new SerializeCheckHelper(logOutputFunc);
    }

    /**
     * Created once by getOrBuildInstance and reused by every later caller.
     */
    private static SerializeCheckHelper instance;

    /**
     * Synchronized so that at most one instance is ever built; only the first caller's consumer is
     * kept, and consumers passed on later calls are ignored.
     */
    public static synchronized SerializeCheckHelper getOrBuildInstance(Consumer<String> logOutputFunc) {//NOSONAR
        if (instance == null) {
            instance = new SerializeCheckHelper(logOutputFunc);
        }

        return instance;
    }

    /**
     * Only checks that a consumer exists; most callers also test their own printLog flag before
     * calling, but the error summary in compareSerializeModel does not.
     */
    private void printLog(String outputLogMsg) {
        if (enableLogOutput) {
            logOutputFunc.accept(outputLogMsg);
        }
    }

    /**
     * Returns a fresh config with one custom serializer registered for the given type; fastjson's
     * defaults cover every other type.
     */
    public static SerializeConfig buildSerializeConfig(Type clazz, ObjectSerializer serializer) {
        SerializeConfig serializeConfig = new SerializeConfig();
        serializeConfig.put(clazz, serializer);
        return serializeConfig;
    }

    /**
     * Deserializer counterpart of buildSerializeConfig, likewise building a new ParserConfig on
     * each call.
     */
    public static ParserConfig buildParserConfig(Type clazz, ObjectDeserializer deserializer) {
        ParserConfig parserConfig = new ParserConfig();
        parserConfig.putDeserializer(clazz, deserializer);
        return parserConfig;
    }

    /**
     * Runs two passes in a fixed order: pass 0 writes the source to JSON, and pass 1 reads it
     * back, writes it again and requires identical text. After each pass the current text must be
     * non-blank and must contain every requested value, and the object from pass 1 is finally
     * compared field by field with the source.
     */
    public <T> void checkJsonSerializeEx(
            T source, Type clazz,
            SerializeConfig serializeConfig, ParserConfig parserConfig,
            boolean printLog,
            boolean fromCustomClass,
            boolean useCompress,
            String logPrefix, Object[] checkContainValues) {
        Assert.assertNotNull(source);
        // Class objects give their binary name; any other Type, such as a parameterized type, uses
        // getTypeName for log and error text.
        String className = clazz instanceof Class ? ((Class) clazz).getName() : clazz.getTypeName();
        if (printLog) {
            printLog(String.format("%s[%s] Json Serialize Check:", logPrefix, className));
        }

        // 使用序列化再反序列的方法进行对比
        // 1.第一次序列化
        T checkModel = null;
        // Used only when no serializeConfig is passed; the same object serves both passes so both
        // writes use identical settings.
        SerializeConfig config = new SerializeConfig();
        String firstJsonStr = null;
        String checkValueTxtBuf;
        // Pass 1 reads firstJsonStr left by pass 0, so the order of the cases must stay as it is.
        for (int checkLoop = 0; checkLoop < 2; checkLoop++) {
            switch (checkLoop) {
                // 1.第一次序列化
                case 0:

                    // MapSortField sorts map keys, so two writes of equal maps give equal text and
                    // the string comparison in pass 1 does not fail on key order; a
                    // caller-supplied config is used as given, without this feature.
                    firstJsonStr = serializeConfig != null ? JSON.toJSONString(source, serializeConfig) :
                            JSON.toJSONString(source, config, SerializerFeature.MapSortField);

                    if (printLog) {
                        printLog(String.format("\t%sOriginal=%s", logPrefix, firstJsonStr));
                    }
                    // The values are looked for in the JSON, before any compression.
                    checkValueTxtBuf = firstJsonStr;
                    // When set, the JSON is replaced by its compressed Base64 form, and pass 1
                    // must undo this before parsing; an IOException is rethrown unchecked with the
                    // same message.
                    if (useCompress) {
                        try {
                            firstJsonStr = FahSerializeHelper.compressTextToBase64(firstJsonStr);
                        } catch (IOException ex) {
                            throw new RuntimeException(ex.getLocalizedMessage(), ex);
                        }
                    }
                    if (printLog) {
                        printLog(String.format("\t\t%sOriginal_Compress=%s", logPrefix, firstJsonStr));
                    }
                    break;
                // 2.第一次反序列化
                case 1:
                    // 2.第一次反序列化
                    if (useCompress) {
                        try {
                            // Restores plain JSON into firstJsonStr, so the later string
                            // comparison is always between uncompressed texts.
                            firstJsonStr = FahSerializeHelper.decompressTextFromBase64(firstJsonStr);
                        } catch (IOException ex) {
                            throw new RuntimeException(ex.getLocalizedMessage(), ex);
                        }
                    }

                    // The target type is taken from the JSON text itself; the reassigned clazz is
                    // also what compareSerializeModel receives below.
                    if (fromCustomClass) {
                        clazz = CustomJsonSerializeHelper.getCustomJsonSerializeOutputClassName(firstJsonStr);
                    }

                    // With a custom parser config, AllowISO8601DateFormat also lets date values
                    // written as ISO 8601 text be parsed; without one, fastjson's global defaults
                    // apply.
                    checkModel = parserConfig != null ?
                            JSON.parseObject(firstJsonStr, clazz, parserConfig, Feature.AllowISO8601DateFormat) :
                            JSON.parseObject(firstJsonStr, clazz);
                    Assert.assertNotNull(checkModel);

                    // 3.再次序列化
                    String reCheckJsonStr = serializeConfig != null ? JSON.toJSONString(checkModel, serializeConfig) :
                            JSON.toJSONString(checkModel, config, SerializerFeature.MapSortField);
                    if (printLog) {
                        printLog(String.format("\t%sRe-Check=%s", logPrefix, reCheckJsonStr));
                    }
                    // The re-serialized text becomes the text checked for values, and the next
                    // line demands exact equality with the first JSON, so any field lost, renamed
                    // or reformatted on the way back fails the check here.
                    checkValueTxtBuf = reCheckJsonStr;

                    // 4.对比序列化的内容
                    Assert.assertEquals(firstJsonStr, reCheckJsonStr);
                    break;
                // Never reached, because the loop only runs passes 0 and 1; continue would skip
                // the value checks.
                default:
                    continue;
            }

            // 5.检查关键属性值
            Assert.assertTrue(checkValueTxtBuf != null && !"".equals(checkValueTxtBuf.trim()));
            // Runs after each pass, on the text that pass produced. Null entries are skipped. For
            // example, "abc" must appear as "\"abc\"", and 12 or true must appear as ":12" or
            // ":true".
            if (checkContainValues != null && checkContainValues.length > 0) {
                // 检查是否包含特定值
                for (Object check : checkContainValues) {
                    if (check != null) {
                        // Anything other than a number or boolean is expected as a quoted JSON
                        // string built from its toString.
                        if (!(check instanceof Number) && !(check instanceof Boolean)) {
                            Assert.assertTrue("Expect String Value:" + check, checkValueTxtBuf != null &&
                                    checkValueTxtBuf.contains("\"" + check + "\""));
                        } else {
                            Assert.assertTrue("Expect Number Value:" + check, checkValueTxtBuf != null &&
                                    checkValueTxtBuf.contains(":" + check));
                        }
                    }
                }
            }
        }

        // 6.逐个元素对比
        if (printLog) {
            printLog(String.format("\t%sCompare Serialize and De-Serialize Model Properties:", logPrefix));
        }
        // checkModel is the object parsed in pass 1, so this comparison covers values that the
        // text check cannot see, such as a field written and read under different names.
        compareSerializeModel(source, checkModel, clazz, printLog);
    }

    /**
     * Plain round trip with no type lookup from the JSON, no compression and no value checks.
     */
    public <T> void checkJsonSerializeEx(
            T source, Type clazz,
            SerializeConfig serializeConfig, ParserConfig parserConfig,
            boolean printLog, String logPrefix) {
        checkJsonSerializeEx(source, clazz,
                serializeConfig, parserConfig, printLog,
                Boolean.FALSE, Boolean.FALSE, logPrefix, null);
    }

    public <T> void checkJsonSerializeEx(
            T source, Type clazz,
            SerializeConfig serializeConfig, ParserConfig parserConfig,
            boolean printLog) {
        checkJsonSerializeEx(source, clazz,
                serializeConfig, parserConfig, printLog, Boolean.FALSE, Boolean.FALSE, "", null);
    }

    /**
     * A null serializer or deserializer leaves the matching config null, which makes
     * checkJsonSerializeEx fall back to default behaviour for that direction.
     */
    public <T> void checkJsonSerialize(T source, Type clazz, ObjectSerializer serializer, ObjectDeserializer deserializer,
                                       boolean printLog, String logPrefix, Object[] checkContainValues) {
        SerializeConfig serializeConfig = serializer != null ? buildSerializeConfig(clazz, serializer) : null;
        ParserConfig parserConfig = deserializer != null ? buildParserConfig(clazz, deserializer) : null;
        checkJsonSerializeEx(source, clazz, serializeConfig, parserConfig, printLog,
                Boolean.FALSE, Boolean.FALSE, logPrefix, checkContainValues);
    }

    public <T> void checkJsonSerialize(T source, Type clazz, ObjectSerializer serializer, ObjectDeserializer deserializer,
                                       boolean printLog, String logPrefix) {
        SerializeConfig serializeConfig = serializer != null ? buildSerializeConfig(clazz, serializer) : null;
        ParserConfig parserConfig = deserializer != null ? buildParserConfig(clazz, deserializer) : null;
        checkJsonSerializeEx(source, clazz, serializeConfig, parserConfig, printLog,
                Boolean.FALSE, Boolean.FALSE, logPrefix, null);
    }

    /**
     * Class-typed entry point with an empty log prefix and no value checks.
     */
    public <T> void checkJsonSerialize(T source, Class<T> clazz, ObjectSerializer serializer, ObjectDeserializer deserializer, boolean printLog) {
        checkJsonSerialize(source, clazz, serializer, deserializer, printLog, "");
    }

    /**
     * Writes the object to JSON and returns it without any check; a null source returns null. The
     * custom serializer is registered for the runtime class of the source, and no MapSortField is
     * applied here.
     */
    public String doJsonSerialize(Object source, ObjectSerializer serializer, boolean printLog, String logPrefix) {
        if (source == null) {
            return null;
        }
        // Replaced by an empty string so that log lines never start with the text "null".
        if (logPrefix == null) {
            logPrefix = "";
        }

        if (printLog) {
            printLog(String.format("%s[%s] Get Json Serialize Java Object:", logPrefix, source.getClass().getSimpleName()));
        }

        String jsonStr = serializer != null ? JSON.toJSONString(source, buildSerializeConfig(source.getClass(), serializer)) :
                JSON.toJSONString(source);
        if (printLog) {
            printLog(String.format("\t%sJsonStr=%s", logPrefix, jsonStr));
        }
        return jsonStr;
    }

    public String doJsonSerialize(Object source, ObjectSerializer serializer, boolean printLog) {
        return doJsonSerialize(source, serializer, printLog, "");
    }

    public String doJsonSerialize(Object source, boolean printLog, String logPrefix) {
        return doJsonSerialize(source, null, printLog, logPrefix);
    }

    public String doJsonSerialize(Object source, boolean printLog) {
        return doJsonSerialize(source, null, printLog, null);
    }

    /**
     * Writes the source to JSON and parses it back, returning the new object without comparing it
     * to the source. Unlike the check methods, no MapSortField, no ISO 8601 feature and no null
     * test on the result apply.
     */
    public <T> T doJsonReSerialize(T source, Class<T> clazz, ObjectSerializer serializer, ObjectDeserializer deserializer,
                                   boolean printLog, String logPrefix) {

        if (printLog) {
            printLog(String.format("%s[%s] Get Json Re-Serialize Java Object:", logPrefix, clazz.getName()));
        }


        String firstJsonStr = serializer != null ? JSON.toJSONString(source, buildSerializeConfig(clazz, serializer)) :
                JSON.toJSONString(source);
        if (printLog) {
            printLog(String.format("\t%sOriginal=%s", logPrefix, firstJsonStr));
        }

        // The custom deserializer, if any, is registered only for clazz.
        return deserializer != null ?
                JSON.parseObject(firstJsonStr, clazz, buildParserConfig(clazz, deserializer)) :
                JSON.parseObject(firstJsonStr, clazz);

    }

    public <T> T doJsonReSerialize(T source, Class<T> clazz, ObjectSerializer serializer, ObjectDeserializer deserializer,
                                   boolean printLog) {
        return doJsonReSerialize(source, clazz, serializer, deserializer, printLog, "");
    }

    public <T> T doJsonReSerialize(T source, Class<T> clazz, boolean printLog, String logPrefix) {
        return doJsonReSerialize(source, clazz, null, null, printLog, logPrefix);
    }

    public <T> T doJsonReSerialize(T source, Class<T> clazz, boolean printLog) {
        return doJsonReSerialize(source, clazz, null, null, printLog);
    }

    public <T> void checkJsonSerialize(T source, Class<T> clazz, boolean printLog, String logPrefix, Object[] checkContainValues) {
        checkJsonSerialize(source, clazz, null, null, printLog, logPrefix, checkContainValues);
    }

    public <T> void checkJsonSerialize(T source, Class<T> clazz, boolean printLog, String logPrefix) {
        checkJsonSerialize(source, clazz, null, null, printLog, logPrefix, null);
    }

    public <T> void checkJsonSerialize(T source, Class<T> clazz, boolean printLog, Object[] checkContainValues) {
        checkJsonSerialize(source, clazz, null, null, printLog, "", checkContainValues);
    }

    public <T> void checkJsonSerialize(T source, Class<T> clazz, boolean printLog) {
        checkJsonSerialize(source, clazz, null, null, printLog, "", null);
    }

    /**
     * A null source counts as passing here, whereas the Base64 and Kryo variants return false for
     * null. Any Exception from the check is swallowed and turned into false, and the runtime class
     * of the source is used as the type.
     */
    public <T> boolean checkJsonSerializeEx(T source) {
        if (source == null) {
            return Boolean.TRUE;
        }
        try {
            checkJsonSerialize(source, source.getClass(), null, null, Boolean.FALSE, "", null);
            return Boolean.TRUE;
        } catch (Exception ex) {
            // 校验失败时返回false
        }
        return Boolean.FALSE;
    }

    /**
     * Accepts any Type, such as a parameterized type, rather than a Class, and uses default
     * configs with no value checks.
     */
    public <T> void checkJsonSerialize0(T source, Type clazz, boolean printLog) {
        checkJsonSerialize(source, clazz, null, null, printLog, "");
    }

    @SuppressWarnings("unchecked")
    public <T> void compareSerializeModel(T source, T checkTarget, Type clazz, boolean printLog) {
        String className = clazz instanceof Class ? ((Class) clazz).getName() : clazz.getTypeName();

        // 6.逐个元素对比
        //待比较的对象对列表
        List<Object[]> checkObjectPairList = new LinkedList<>();
        //比较时的错误消息记录列表
        List<PairTuple<String, List<Object>>> errorMsgList = new LinkedList<>();
        boolean result = ICommonDataValueUtil.deepEqualsWithConsumer(source, checkTarget, true,
                (srcObj, tgtObj) -> {
                    // Matching is by identity (==), not equals, and the list is scanned linearly,
                    // so the cost grows with the number of pairs already visited.
                    for (Object[] checkObjectPair : checkObjectPairList) {
                        if (srcObj == checkObjectPair[0] && tgtObj == checkObjectPair[1]) {
                            //如果存在此对象对，则返回true，不用重复比较
                            return true;
                        }
                    }
                    //如果不存在此对象对，则将此对象对加入对比列表中
                    checkObjectPairList.add(new Object[]{srcObj, tgtObj});
                    return false;
                },
                fourTuple -> {
                    if (printLog) {
                        printLog(String.format("\tcheckObjectPairList count: %d", checkObjectPairList.size()));
                    }

                    // item4 holds the per-field result; the message labels item2 as expected and
                    // item3 as actual, and names the field through item1.
                    Assert.assertTrue(String.format("Error on field:[%s.%s], %s: \n\tExpect:%s, \n\tActual:%s",
                            className, fourTuple.item1.getFieldName(), fourTuple.item1, fourTuple.item2, fourTuple.item3), fourTuple.item4);
                },
                errorMsgList
        );

        // The error list is filled by deepEqualsWithConsumer. Each entry is a message with the
        // objects involved, and they are printed whenever a consumer exists, even when printLog is
        // false.
        if (!errorMsgList.isEmpty()) {
            // 有错误消息
            int i = 1;
            printLog(String.format("--------- Total %d Compare Different Error ------------------", errorMsgList.size()));
            for (PairTuple<String, List<Object>> pairTuple : errorMsgList) {
                printLog(String.format("Error %d)=>: %s", i++, pairTuple.getKey()));
                int j = 1;
                for (Object o : pairTuple.getValue()) {
                    printLog(String.format("\tCompareObject:%d)=>%s", j++, o));
                }
            }
        }
        if (printLog) {
            printLog(String.format("\tcheckObjectPairList count: %d", checkObjectPairList.size()));
        }
        // Final check on the overall result; the message prints both whole objects through their
        // toString.
        Assert.assertTrue(String.format("Final Error on field:[%s.%s], %s: \n\tExpect:%s, \n\tActual:%s",
                className, "-", "-", source, checkTarget), result);
    }

    /**
     * Round trip through SerializationUtils Base64 text. The re-serialized string is only required
     * to be non-null and is not compared with the first one, so the field comparison at the end
     * does the real check.
     */
    public <T> void checkBase64Serialize(T source, Type clazz, boolean printLog, String logPrefix) {
        Assert.assertNotNull(source);
        String className = clazz instanceof Class ? ((Class) clazz).getName() : clazz.getTypeName();
        if (printLog) {
            printLog(String.format("%s[%s] Base64 Serialize Check:", logPrefix, className));
        }
        String firstSerializeStr = SerializationUtils.serializeToBase64(source);
        if (printLog) {
            printLog(String.format("\t%sOriginal:%s", logPrefix, firstSerializeStr));
        }
        Assert.assertNotNull(firstSerializeStr);
        // Unchecked cast; a result of another type fails later, in the comparison, rather than
        // here.
        T checkModel = (T) SerializationUtils.deSerializeFromBase64(firstSerializeStr);
        Assert.assertNotNull(checkModel);

        // 3.再次序列化
        String reCheckSerializeStr = SerializationUtils.serializeToBase64(checkModel);
        if (printLog) {
            printLog(String.format("\t%sRe-Check:%s", logPrefix, reCheckSerializeStr));
        }
        Assert.assertNotNull(reCheckSerializeStr);

        // 6.逐个元素对比
        compareSerializeModel(source, checkModel, clazz, printLog);
    }

    public <T> void checkBase64Serialize(T source, Type clazz, boolean printLog) {
        checkBase64Serialize(source, clazz, printLog, "");
    }

    @SuppressWarnings("unchecked")
    public <T> boolean checkBase64SerializeEx(T source) {
        if (source == null) {
            return Boolean.FALSE;
        }
        try {
            checkBase64Serialize(source, source.getClass(), false, "");
            return Boolean.TRUE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Boolean.FALSE;
    }

    /**
     * Same round trip over Kryo byte arrays: the first buffer must be non-empty, the restored
     * object is written again, and then the two objects are compared under the runtime class of
     * the source, with logging off. A null source or any Exception gives false.
     */
    public <T> boolean checkKryoSerializeEx(T source) {
        if (source == null) {
            return Boolean.FALSE;
        }
        try {
            byte[] serializeBuf = FahSerializeHelper.serializeToByteArray_kryo(source);
            Assert.assertTrue(serializeBuf != null && serializeBuf.length > 0);
            Object checkModel = FahSerializeHelper.deSerializeFromByteArray_kryo(serializeBuf);
            Assert.assertNotNull(checkModel);

            // 3.再次序列化
            byte[] reserializeBuf = FahSerializeHelper.serializeToByteArray_kryo(checkModel);
            Assert.assertNotNull(reserializeBuf != null && reserializeBuf.length > 0);

            // 6.逐个元素对比
            compareSerializeModel(source, checkModel, source.getClass(), false);

            return Boolean.TRUE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Boolean.FALSE;
    }
}
