/*
 * Holds, for one field of a serialized class, its getter, its setter, the Field itself, the name
 * to write it under, and whether its type serializes itself to JSON. The getter and setter can
 * still be replaced after construction, but the field, output name and custom flag stay fixed.
 */
package kd.fi.v2.fah.cache.thread;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kd.fi.v2.fah.serializer.ICustomJsonSerialize;

/**
 * 类型序列化之属性读写器缓存类
 */
public class ClassSerializePropsCache {
    Method readMethod;
    Method writeMethod;
    final Field field;
    final String fieldName;
    final boolean isCustomSerialize;

    public ClassSerializePropsCache(final PropertyDescriptor pd, final Field targetField, final String targetFieldName) {
        // Passes the write method before the read method to match the other constructor's
        // parameter order. PropertyDescriptor returns null for a missing accessor, and that null
        // is stored unchanged.
        this(pd.getWriteMethod(), pd.getReadMethod(), targetField, targetFieldName);
    }
    public ClassSerializePropsCache(final Method writeMethod, final Method readMethod, final Field field, final String outputFieldName) {
        this.readMethod = readMethod;
        this.writeMethod = writeMethod;
        this.field = field;
        // A null output name falls back to the field's own name. The field must be non-null here
        // and for the type check below, which is true when the field's declared type is
        // ICustomJsonSerialize or a subtype of it.
        if (outputFieldName == null) {
            fieldName = field.getName();
        } else {
            fieldName = outputFieldName;
        }
        isCustomSerialize = (ICustomJsonSerialize.class.isAssignableFrom(field.getType()));
    }

    @Override
    public String toString() {
        return "ClassSerializePropsCache{" + "fieldOutputName='" + fieldName + '\'' + ", fieldName='" + field.getName()
                + '\'' + ", isCustomSerialize='" + isCustomSerialize + '\'' + ", readMethod=" + readMethod
                + ", writeMethod=" + writeMethod + ", field=" + field + '}';
    }

    public Method getReadMethod() {
        return readMethod;
    }

    public Method getWriteMethod() {
        return writeMethod;
    }

    public void setReadMethod(Method readMethod) {
        this.readMethod = readMethod;
    }

    public void setWriteMethod(Method writeMethod) {
        this.writeMethod = writeMethod;
    }

    public Field getField() {
        return field;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isCustomSerialize() {
        return isCustomSerialize;
    }

}
