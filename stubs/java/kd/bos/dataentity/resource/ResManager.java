// Stand-in for the platform's ResManager: multi-language resource lookup; answers the given default text, formatted with the arguments.
package kd.bos.dataentity.resource;

import java.util.Locale;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType) {
        return text;
    }

    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (java.util.IllegalFormatException ex) {
            return text;
        }
    }

    /** The current language code, e.g. "zh_CN", from the default locale. */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }
}
