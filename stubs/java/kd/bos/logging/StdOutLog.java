// Stand-in for the platform's default logger: writes "LEVEL name - message" lines to standard output ({} filled with the arguments).
package kd.bos.logging;

import java.io.PrintStream;

public class StdOutLog implements Log {

    /** Lowest level written: DEBUG, INFO (default), WARN or ERROR, from system property kd.log.level. */
    private static final int MIN_LEVEL = level(System.getProperty("kd.log.level", "INFO"));

    private final String name;

    public StdOutLog(String name) {
        this.name = name;
    }

    private static int level(String level) {
        switch (level.toUpperCase()) {
            case "DEBUG":
                return 0;
            case "WARN":
                return 2;
            case "ERROR":
                return 3;
            default:
                return 1;
        }
    }

    /** The message with each {} replaced by the next argument. */
    static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        StringBuilder buf = new StringBuilder();
        int argIndex = 0;
        int start = 0;
        for (int pos = pattern.indexOf("{}"); pos >= 0 && argIndex < args.length; pos = pattern.indexOf("{}", start)) {
            buf.append(pattern, start, pos).append(args[argIndex++]);
            start = pos + 2;
        }
        return buf.append(pattern.substring(start)).toString();
    }

    private void write(String level, String msg, Throwable th) {
        if (level(level) < MIN_LEVEL) {
            return;
        }
        PrintStream out = System.out;
        out.println(level + " " + name + " - " + msg);
        if (th != null) {
            th.printStackTrace(out);
        }
    }

    public void debug(String str) {
        write("DEBUG", str, null);
    }

    public void debug(String str, Object object) {
        write("DEBUG", format(str, object), null);
    }

    public void debug(String str, Object obj1, Object obj2) {
        write("DEBUG", format(str, obj1, obj2), null);
    }

    public void debug(String str, Object... args) {
        write("DEBUG", format(str, args), null);
    }

    public void info(String str) {
        write("INFO", str, null);
    }

    public void info(String str, Object object) {
        write("INFO", format(str, object), null);
    }

    public void info(String str, Object obj1, Object obj2) {
        write("INFO", format(str, obj1, obj2), null);
    }

    public void info(String str, Object... args) {
        write("INFO", format(str, args), null);
    }

    public void warn(String str) {
        write("WARN", str, null);
    }

    public void warn(String str, Object object) {
        write("WARN", format(str, object), null);
    }

    public void warn(String str, Object obj1, Object obj2) {
        write("WARN", format(str, obj1, obj2), null);
    }

    public void warn(String str, Object... args) {
        write("WARN", format(str, args), null);
    }

    public void warn(Throwable th) {
        write("WARN", String.valueOf(th), th);
    }

    public void warn(String str, Throwable th) {
        write("WARN", str, th);
    }

    public void error(String str) {
        write("ERROR", str, null);
    }

    public void error(String str, Object object) {
        write("ERROR", format(str, object), null);
    }

    public void error(String str, Object obj1, Object obj2) {
        write("ERROR", format(str, obj1, obj2), null);
    }

    public void error(String str, Object... args) {
        write("ERROR", format(str, args), null);
    }

    public void error(Throwable th) {
        write("ERROR", String.valueOf(th), th);
    }

    public void error(String str, Throwable th) {
        write("ERROR", str, th);
    }

    public boolean isDebugEnabled() {
        return MIN_LEVEL <= 0;
    }

    public boolean isInfoEnabled() {
        return MIN_LEVEL <= 1;
    }

    public boolean isWarnEnabled() {
        return MIN_LEVEL <= 2;
    }

    public boolean isErrorEnabled() {
        return true;
    }
}
