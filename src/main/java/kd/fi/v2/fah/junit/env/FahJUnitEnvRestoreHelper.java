package kd.fi.v2.fah.junit.env;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BiConsumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Restores a saved test environment: a JSON object of setting names to values, each handed to
 * the consumer (for example to System.setProperty).
 */
public class FahJUnitEnvRestoreHelper {

    /** Reads the JSON file and passes each entry as text; a null value is skipped. Returns the count passed. */
    public static int restoreFromFile(File file, BiConsumer<String, String> consumer) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JSONObject settings = JSON.parseObject(text);
        int count = 0;
        if (settings == null) {
            return count;
        }
        for (Map.Entry<String, Object> entry : settings.entrySet()) {
            if (entry.getValue() != null) {
                consumer.accept(entry.getKey(), entry.getValue().toString());
                count++;
            }
        }
        return count;
    }
}
