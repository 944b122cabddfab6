package kd.fi.v2.fah.serializer;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A model whose JSON form carries its class name (key "outputClassName"), so that text can be
 * read back into the right implementation (see CustomJsonSerializeHelper).
 */
public interface ICustomJsonSerializeOutputClassName {

    String Output_Class_Name_Key = "outputClassName";

    @JSONField(name = Output_Class_Name_Key, ordinal = -1, deserialize = false)
    default String getOutputClassName() {
        return getClass().getName();
    }
}
