/*
 * Converts objects to and from text and bytes in four ways: fastjson JSON with a shared singleton
 * configuration, gzip plus Base64 text compression, the platform SerializationUtils binary format,
 * and Kryo binary serialization with one Kryo per thread. The instance methods read the
 * singleton's SerializeConfig and ParserConfig, which start with an OrmLocaleValue serializer and
 * deserializer and can take more registrations. The static JSON helpers delegate to that
 * singleton. The compressed JSON helpers chain the two: JSON text is gzipped and Base64-encoded on
 * the way out, and decoded, gunzipped and parsed on the way in.
 */
package kd.fi.v2.fah.utils.serialize;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.models.serialize.ObjectArrayJsonSerializeNodeWrapper;
import kd.fi.v2.fah.models.valueset.IBaseFieldMeta;
import kd.fi.v2.fah.serializer.CustomJsonSerializeHelper;
import kd.fi.v2.fah.serializer.ObjectArrayJsonSerializer;
import kd.fi.v2.fah.serializer.OrmLocaleValueJsonSerializer;
import kd.fi.v2.fah.utils.StringUtils;

import org.objenesis.ObjenesisStd;

/**
 * 元数据 序列化帮助类型
 */
public class FahSerializeHelper {
	/**
	 * Kryo subclass whose instance creation falls back to Objenesis when Kryo cannot build the
	 * type itself, so classes without a usable no-arg constructor can still be deserialized.
	 */
	public static class FahKryo extends Kryo {
		public FahKryo() {
			setInstantiatorStrategy(new DefaultInstantiatorStrategy());
		}

		/**
		 * Tries the parent's strategy first; only on KryoException does it create the object
		 * without running any constructor, using a new ObjenesisStd for each such call.
		 */
		public <T> T newInstance(Class<T> type) {
			try {
				return super.newInstance(type);
			} catch (KryoException ex) {
				// 无可用的无参构造函数时, 不经构造函数创建
				return new ObjenesisStd().newInstance(type);
			}
		}
	}


	/**
	 * Kryo instances are not thread-safe, so each thread lazily gets its own on first get(); it
	 * stays bound to the thread until cleanUp removes it.
	 */
	private final static ThreadLocal<Kryo> kryoThreadLocal = ThreadLocal.withInitial(() -> {
		Kryo kryo = new FahKryo();
		// With registration not required, classes need no up-front registration and their names
		// are written into the stream.
		kryo.setRegistrationRequired(Boolean.FALSE);

		// CompatibleFieldSerializer writes field names, so data can still be read after fields are
		// added to or removed from a class.
		kryo.setDefaultSerializer(CompatibleFieldSerializer.class);

		// Reference tracking writes shared objects once and restores them as the same instance,
		// which also lets cyclic graphs serialize.
		kryo.setReferences(true);
		return kryo;
	});

	/**
	 * These configs belong to the singleton, so registerDefaultCustomSerializer changes JSON
	 * handling for every later caller of the instance methods.
	 */
	private final SerializeConfig serializeConfig;
	private final ParserConfig parserConfig;

	private FahSerializeHelper() {
		serializeConfig = new SerializeConfig();

		parserConfig = new ParserConfig();

		// The same class is registered in both directions so an OrmLocaleValue written here parses
		// back through the matching deserializer.
		serializeConfig.put(OrmLocaleValue.class, new OrmLocaleValueJsonSerializer());
		parserConfig.putDeserializer(OrmLocaleValue.class, new OrmLocaleValueJsonSerializer());
	}

	private static final FahSerializeHelper _instance = new FahSerializeHelper();

	public static FahSerializeHelper getInstance() {
		return _instance;
	}

	/**
	 * A null serializer or deserializer leaves that direction unchanged; registering a class again
	 * replaces its earlier entry.
	 */
	@SuppressWarnings("rawtypes")
	public void registerDefaultCustomSerializer(Class clazz, ObjectSerializer serializer,
												ObjectDeserializer deserializer) {
		if (serializer != null) {
			serializeConfig.put(clazz, serializer);
		}
		if (deserializer != null) {
			parserConfig.putDeserializer(clazz, deserializer);
		}
	}

	/**
	 * MapSortField sorts map keys, so equal maps give identical text; a null source yields null,
	 * not the text "null".
	 */
	public String toJSONString(Object source, boolean prettyFormat) {
		if (source == null) {
			return null;
		}
		if (prettyFormat) {
			return JSON.toJSONString(source, serializeConfig, SerializerFeature.PrettyFormat, SerializerFeature.SkipTransientField,
					SerializerFeature.MapSortField);
		} else {
			return JSON.toJSONString(source, serializeConfig, SerializerFeature.SkipTransientField, SerializerFeature.MapSortField);
		}
	}

	public String toJSONString(Object source) {
		return toJSONString(source, false);
	}

	/**
	 * 将Object[] 类型的数组包装为ObjectArrayJsonSerializeNodeWrapper后序列化为字符串
	 *
	 * @param sourceArray 数据源
	 * @see ObjectArrayJsonSerializeNodeWrapper
	 */
	public static String wrapObjectArrayToJSONString(Object[] sourceArray) {
		if (sourceArray == null) {
			return null;
		}
		return toJsonString(new ObjectArrayJsonSerializeNodeWrapper(sourceArray));
	}

	public static <T> T fromJsonString(String jsonString, Class<T> classType) {
		return _instance.parse(jsonString, classType);
	}

	public static <T> T fromJsonString(String jsonString, TypeReference<T> classType) {
		return _instance.parse(jsonString, classType);
	}

	public static <T> List<T> fromJsonArrayString(String jsonArrayString, Class<T> classType) {
		return _instance.parseArray(jsonArrayString, classType);
	}

	public static String toJsonString(Object source) {
		return _instance.toJSONString(source);
	}

	/**
	 * Null gives null; otherwise the chain is JSON text, then gzip, then Base64.
	 */
	public static String toJsonString_Compress(Object source) throws IOException {
		if (source == null) {
			return null;
		}
		return compressTextToBase64(_instance.toJSONString(source));
	}

	/**
	 * 解压Base64文本后反序列化为指定类型
	 *
	 */
	public static <T> T fromJsonArrayString_FromCompress(String jsonArrayString, Class<T> classType) throws IOException {
		// A blank input, or text that decompresses to blank, yields null instead of a parse;
		// otherwise the text is parsed with parse() into classType.
		String jsonText = decompressTextFromBase64(jsonArrayString);
		if (StringUtils.isBlank(jsonText)) {
			return null;
		}
		return _instance.parse(jsonText, classType);
	}

	/**
	 * 解析自定义类型Json字符串
	 *
	 * @param sourceText  数据源
	 * @param compressText 是否解压
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseCustomClassJsonString(String sourceText, boolean compressText) throws IOException {

		// This first check covers both the compressed and the plain branch.
		if (StringUtils.isBlank(sourceText)) {
			return null;
		}
		String jsonText = (compressText) ? FahSerializeHelper.decompressTextFromBase64(sourceText) : sourceText;
		if (StringUtils.isBlank(jsonText)) {
			return null;
		}
		try {
			JSONObject jsonObject = JSON.parseObject(jsonText);
			// The target class comes from the JSON content itself, so T is only an unchecked cast;
			// a mismatch surfaces as ClassCastException where the caller uses the result.
			Class<?> targetClass = CustomJsonSerializeHelper.getCustomJsonSerializeOutputClassName(jsonObject);
			return (T) jsonObject.toJavaObject(targetClass);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 文本压缩
	 *
	 * @param stringToCompress 待压缩文本
	 * @return byte[] 压缩结果
	 */
	public static byte[] compressText(String stringToCompress) throws IOException {
		// Blank text gives null, so compressTextToBase64 also returns null for input such as "" or
		// "   ".
		if (StringUtils.isBlank(stringToCompress)) {
			return null;
		}
		// The initial capacity is only a size hint taken from the character count; the stream
		// grows as needed.
		try (ByteArrayOutputStream obj = new ByteArrayOutputStream(stringToCompress.length())) {
			GZIPOutputStream gout = new GZIPOutputStream(obj);
			gout.write(stringToCompress.getBytes("UTF-8"));
			// Closing writes the gzip trailer (CRC and length); reading the bytes before this
			// would return a truncated stream.
			gout.close();
			return obj.toByteArray();
		} catch (IOException e) {
			throw e;
		}

	}

	/**
	 * 文本压缩再转Base64编码
	 *
	 * @param stringToCompress 待压缩文本
	 * @return String 压缩结果
	 */
	public static String compressTextToBase64(String stringToCompress) throws IOException {
		if (stringToCompress == null) { // 对null判断特殊处理，返回null
			return null;
		}
		byte[] compressedBytes = compressText(stringToCompress);
		return compressedBytes == null ? null : java.util.Base64.getEncoder().encodeToString(compressedBytes);
	}

	/**
	 * 文本解压
	 *
	 * @param compressedBytes 待解压数据
	 * @return String 解压结果
	 */
	public static String decompressText(byte[] compressedBytes) throws IOException {
		if (compressedBytes == null) { // 对null判断特殊处理，返回null
			return null;
		}
		// Decompresses in 4 KB chunks until the stream is exhausted, collecting all bytes before
		// decoding.
		byte[] buffer = new byte[1024 * 4];
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();

		GZIPInputStream gunzip = null;
		try {
			gunzip = new GZIPInputStream(new ByteArrayInputStream(compressedBytes));
			int n;
			while ((n = gunzip.read(buffer)) > 0) {
				byteOutput.write(buffer, 0, n);
			}
		} finally {
			if (gunzip != null) {
				gunzip.close();
			}
		}
		// Decoded as UTF-8 to match the encoding used in compressText.
		return new String(byteOutput.toByteArray(), "UTF-8");
	}

	/**
	 * Base64文本解压
	 *
	 * @param base64String 待解压数据
	 * @return String 解压结果
	 */
	public static String decompressTextFromBase64(String base64String) throws IOException {
		// The basic Base64 decoder throws IllegalArgumentException on invalid characters; bytes
		// that are not gzip fail with an IOException.
		if (StringUtils.isBlank(base64String)) {
			return null;
		}
		return decompressText(java.util.Base64.getDecoder().decode(base64String));
	}

	/**
	 * 解析扩展属性值序列化数据
	 * <p>
	 * 结果数组的顺序与扩展字段元数据列表的顺序一致
	 * </p>
	 *
	 * @param jsonString             扩展字段数据源
	 * @param calcHashExtFieldNames 扩展字段元数据列表
	 * @return Object[] 扩展字段值数组
	 */
	public static Object[] parseExtFieldValues(String jsonString, Collection<? extends IBaseFieldMeta> calcHashExtFieldNames) {
		// Each slot of the result follows the collection's iteration order; a field missing from
		// the JSON leaves null in its slot, and a present value is converted to the class named by
		// the field's data type.
		if (jsonString == null || calcHashExtFieldNames == null) {
			return null;
		}

		JSONObject jsonObject = JSON.parseObject(jsonString);
		Object[] result = new Object[calcHashExtFieldNames.size()];
		int idx = 0;
		for (IBaseFieldMeta field : calcHashExtFieldNames) {
			// 按元数据字段的数据类型获取值
			result[idx++] = jsonObject.getObject(field.getNumber(), field.getDataType().getCommonDataType().getClassType());
		}

		return result;
	}

	/**
	 * 解析 wrapper 包装的数组
	 *
	 * @param jsonString 待解析数据
	 * @return 解析结果
	 * @see FahSerializeHelper#wrapObjectArrayToJSONString(Object[])
	 */
	public static Object[] parseWrapperObjectArray(@NotNull String jsonString) {

		//判断是否是包装的数组
		JSONObject jsonObject = JSON.parseObject(jsonString);
		// JSON that is not a wrapper object returns null rather than failing.
		if (jsonObject != null && ObjectArrayJsonSerializeNodeWrapper.isJsonSerializeNodeWrapper(jsonObject)) {
			// A fresh ParserConfig with only ObjectArrayJsonSerializer is used, not the
			// singleton's config; the result is typed Object because the deserializer may return
			// either an Object[] or a wrapper, and both are handled below.
			Object result = JSON.parseObject(jsonString, ObjectArrayJsonSerializeNodeWrapper.class,
					buildParserConfig(ObjectArrayJsonSerializeNodeWrapper.class, new ObjectArrayJsonSerializer()), new Feature[0]
			);
			if (result == null) {
				return null;
			} else if (result instanceof Object[]) {
				return (Object[]) result;
			} else if (result instanceof ObjectArrayJsonSerializeNodeWrapper) {
				return ((ObjectArrayJsonSerializeNodeWrapper) result).getData();
			} else {
				throw new RuntimeException(String.format("ObjectArrayJsonSerializeNodeWrapper DeSerialize Faield! " + "Result Class=%s, JsonStr=%s",
						result.getClass(), jsonString));
			}

		}

		return null;
	}


	/**
	 * Builds a new config on every call, so registrations never leak into shared state.
	 */
	public static ParserConfig buildParserConfig(Type clazz, ObjectDeserializer deserializer) {
		ParserConfig parserConfig = new ParserConfig();
		parserConfig.putDeserializer(clazz, deserializer);
		return parserConfig;
	}

	/**
	 * Empty text or a null class gives null; parsing uses the singleton's parserConfig so
	 * registered custom deserializers apply.
	 */
	public <T> T parse(String jsonString, Class<T> classType) {

		if (!StringUtils.isEmpty(jsonString) && classType != null) {
			return JSON.parseObject(jsonString, classType, parserConfig);
		}
		return null;
	}

	public <T> T parse(String jsonString, TypeReference<T> typeReference) {

		if (!StringUtils.isEmpty(jsonString) && typeReference != null) {
			return JSON.parseObject(jsonString, typeReference.getType(), parserConfig);
		}
		return null;
	}

	/**
	 * Accepting a Type lets callers pass parameterized collection types; the returned T is an
	 * unchecked cast.
	 */
	public <T> T parseCollection(String jsonString, Type clazz) {

		if (!StringUtils.isEmpty(jsonString) && clazz != null) {
			return (T) JSON.parseObject(jsonString, clazz, parserConfig);
		}
		return null;
	}

	public <T> List<T> parseArray(String jsonString, Class<T> classType) {

		if (!StringUtils.isEmpty(jsonString) && classType != null) {
			return JSON.parseArray(jsonString, classType, parserConfig);
		}
		return null;
	}

	public String serializeToBase64(Object source) {
		return SerializationUtils.serializeToBase64(source);
	}

	public <T> T deSerializeFromBase64(String base64String) {
		return (T) SerializationUtils.deSerializeFromBase64(base64String);
	}

	/**
	 * 使用平台SerializationUtils序列化为字节数组
	 */
	public static byte[] serializeToByteArray(Object source) {
		if (source == null) {
			return null;
		}
		return SerializationUtils.toByte(source);
	}

	/**
	 * 使用平台SerializationUtils从字节数组反序列化
	 */
	public static <T> T deSerializeFromByteArray(byte[] source) {
		return (T) SerializationUtils.fromByte(source);
	}

	/**
	 * 将对象序列化为JSON文本并返回其输入流
	 */
	public InputStream getJsonInputStream(Object source) {
		// Uses the compact, non-pretty JSON form.
		return StringUtils.getInputStream(toJSONString(source));
	}

	/**
	 * 使用 Kryo 进行对象的序列化
	 *
	 * @param obj 要序列化的对象
	 * @return 序列化后的字节数组
	 */
	public static byte[] serializeToByteArray_kryo(Object obj) {
		if (obj == null) {
			return null;
		}
		// Reuses this thread's Kryo, so settings made through getKryoThreadInstance affect this
		// call.
		Kryo kryo = kryoThreadLocal.get();

		kryo.register(Object.class);

		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			 Output output = new Output(byteArrayOutputStream)) {
			// Class information is written with the object so deSerializeFromByteArray_kryo can
			// restore it without being told the type.
			kryo.writeClassAndObject(output, obj);
			// Output buffers internally; flushing moves the bytes into the byte stream before
			// toByteArray, otherwise the tail would be missing.
			output.flush();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException("Error during serialization", e);
		}
	}

	public OrmLocaleValue parseOrmLocaleValue(String ormLocalValueJson) {
		if (null == ormLocalValueJson) return null;
		return JSON.parseObject(ormLocalValueJson, OrmLocaleValue.class, this.parserConfig, new Feature[0]);
	}

	public String toJSONString(OrmLocaleValue ormLocalValue) {
		if (null == ormLocalValue) return null;
		// Unlike toJSONString(Object), no features are applied; a caller whose argument's static
		// type is OrmLocaleValue gets this overload.
		return JSON.toJSONString(ormLocalValue, this.serializeConfig);
	}

	/**
	 * 使用 Kryo 进行对象的反序列化
	 *
	 * @param bytes 要反序列化的字节数组
	 * @return 反序列化后的对象
	 */
	public static Object deSerializeFromByteArray_kryo(byte[] bytes) {
		// Null or zero-length input gives null without touching Kryo.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		Kryo kryo = kryoThreadLocal.get();
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			 Input input = new Input(byteArrayInputStream)) {
			// Reads the class written by writeClassAndObject and builds that type, falling back to
			// FahKryo's constructor-free creation.
			return kryo.readClassAndObject(input);
		} catch (Exception e) {
			throw new RuntimeException("Error during deserialization", e);
		}

	}

	/**
	 * 使用 Kryo 进行对象的反序列化
	 *
	 * @param bytes 要反序列化的字节数组
	 * @param clazz 反序列化后的对象类
	 * @return 反序列化后的对象
	 */
	public static <T> T deSerializeFromByteArray_kryo(byte[] bytes, Class<T> clazz) {

		// For null or empty bytes obj is null, isInstance(null) is false, and the call throws
		// ClassCastException instead of returning null.
		Object obj = deSerializeFromByteArray_kryo(bytes);

		// 类型安全检查
		if (clazz.isInstance(obj)) {
			return clazz.cast(obj);
		} else {
			throw new ClassCastException("Deserialized object is not of type " + clazz.getName());
		}
	}

	/**
	 * 获取Kryo 线程单实例
	 */
	public static Kryo getKryoThreadInstance() {
		// Returns the same per-thread instance the Kryo helpers use, so registering or configuring
		// it changes their later behavior on this thread.
		return kryoThreadLocal.get();
	}

	/**
	 * 清理 ThreadLocal
	 */
	public static void cleanUp() {
		// After remove, the next get on the same thread builds a newly configured Kryo through the
		// withInitial supplier.
		if (kryoThreadLocal != null) {
			kryoThreadLocal.remove();
		}
	}

}
