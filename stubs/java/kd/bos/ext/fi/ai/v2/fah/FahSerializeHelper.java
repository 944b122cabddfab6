// Stand-in for the platform's FahSerializeHelper (ext): JSON text of small arrays.
package kd.bos.ext.fi.ai.v2.fah;

import com.alibaba.fastjson.JSON;

public class FahSerializeHelper {

    public static String toJsonString(int[][] value) {
        return JSON.toJSONString(value);
    }
}
