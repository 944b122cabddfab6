package kd.fi.v2.fah.serializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the class named in the JSON of an ICustomJsonSerializeOutputClassName model.
 */
public class CustomJsonSerializeHelper {

    public static Class<?> getCustomJsonSerializeOutputClassName(String jsonText) {
        return getCustomJsonSerializeOutputClassName(JSON.parseObject(jsonText));
    }

    /** The class named under "outputClassName"; an object without the key is an error. */
    public static Class<?> getCustomJsonSerializeOutputClassName(JSONObject jsonObject) {
        String className = jsonObject == null ? null : jsonObject.getString(ICustomJsonSerializeOutputClassName.Output_Class_Name_Key);
        if (className == null || className.trim().isEmpty()) {
            throw new IllegalArgumentException("JSON text names no output class (key \""
                    + ICustomJsonSerializeOutputClassName.Output_Class_Name_Key + "\")");
        }
        try {
            return Class.forName(className.trim());
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Unknown output class: " + className, ex);
        }
    }
}
