package kd.fi.v2.fah.models.serialize;

import java.io.Serializable;

import com.alibaba.fastjson.JSONObject;

/**
 * Wraps an Object[] for JSON together with the class name of each element, so that the values
 * come back with their types (Long, BigDecimal, Date, ...) instead of JSON's defaults.
 */
public class ObjectArrayJsonSerializeNodeWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Value of the "wrapperType" key that marks the wrapper's JSON. */
    public static final String Wrapper_Type = "ObjectArray";

    private Object[] data;
    private String[] dataTypes;

    public ObjectArrayJsonSerializeNodeWrapper() {
    }

    public ObjectArrayJsonSerializeNodeWrapper(Object[] data) {
        setData(data);
    }

    /** Whether the JSON object is a wrapper's form. */
    public static boolean isJsonSerializeNodeWrapper(JSONObject jsonObject) {
        return jsonObject != null && Wrapper_Type.equals(jsonObject.getString("wrapperType")) && jsonObject.containsKey("data");
    }

    public String getWrapperType() {
        return Wrapper_Type;
    }

    public Object[] getData() {
        return data;
    }

    /** Sets the values and records their class names (null for null values). */
    public void setData(Object[] data) {
        this.data = data;
        if (data == null) {
            this.dataTypes = null;
            return;
        }
        this.dataTypes = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            dataTypes[i] = data[i] == null ? null : data[i].getClass().getName();
        }
    }

    public String[] getDataTypes() {
        return dataTypes;
    }

    /** Sets values and class names as read back, without recomputing the names. */
    public void restore(Object[] data, String[] dataTypes) {
        this.data = data;
        this.dataTypes = dataTypes;
    }
}
