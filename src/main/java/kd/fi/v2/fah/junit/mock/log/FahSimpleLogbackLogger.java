package kd.fi.v2.fah.junit.mock.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.logging.Log;

/**
 * The logger handed out by FahSimpleLogFactoryMock in local tests: writes
 * "time LEVEL [thread] name - message" lines, info/debug to standard output and warn/error to
 * standard error, with {} filled by the arguments in order. Debug is written only when system
 * property fah.junit.log.debug is true.
 */
public class FahSimpleLogbackLogger implements Log {

    private final String name;

    public FahSimpleLogbackLogger(String name) {
        this.name = name;
    }

    public FahSimpleLogbackLogger(Class<?> clazz) {
        this(clazz.getName());
    }

    public String getName() {
        return name;
    }

    /** The pattern with each {} replaced by the next argument; extra arguments are ignored. */
    static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        StringBuilder buf = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        int pos;
        while (argIndex < args.length && (pos = pattern.indexOf("{}", start)) >= 0) {
            buf.append(pattern, start, pos).append(args[argIndex++]);
            start = pos + 2;
        }
        return buf.append(pattern.substring(start)).toString();
    }

    protected void write(String level, String msg, Throwable th) {
        PrintStream out = "WARN".equals(level) || "ERROR".equals(level) ? System.err : System.out;
        out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " ["
                + Thread.currentThread().getName() + "] " + name + " - " + msg);
        if (th != null) {
            th.printStackTrace(out);
        }
    }

    @Override
    public void debug(String str) {
        if (isDebugEnabled()) {
            write("DEBUG", str, null);
        }
    }

    @Override
    public void debug(String str, Object object) {
        debug(format(str, object));
    }

    @Override
    public void debug(String str, Object obj1, Object obj2) {
        debug(format(str, obj1, obj2));
    }

    @Override
    public void debug(String str, Object... args) {
        debug(format(str, args));
    }

    @Override
    public void info(String str) {
        write("INFO", str, null);
    }

    @Override
    public void info(String str, Object object) {
        info(format(str, object));
    }

    @Override
    public void info(String str, Object obj1, Object obj2) {
        info(format(str, obj1, obj2));
    }

    @Override
    public void info(String str, Object... args) {
        info(format(str, args));
    }

    @Override
    public void warn(String str) {
        write("WARN", str, null);
    }

    @Override
    public void warn(String str, Object object) {
        warn(format(str, object));
    }

    @Override
    public void warn(String str, Object obj1, Object obj2) {
        warn(format(str, obj1, obj2));
    }

    @Override
    public void warn(String str, Object... args) {
        warn(format(str, args));
    }

    @Override
    public void warn(Throwable th) {
        write("WARN", String.valueOf(th), th);
    }

    @Override
    public void warn(String str, Throwable th) {
        write("WARN", str, th);
    }

    @Override
    public void error(String str) {
        write("ERROR", str, null);
    }

    @Override
    public void error(String str, Object object) {
        error(format(str, object));
    }

    @Override
    public void error(String str, Object obj1, Object obj2) {
        error(format(str, obj1, obj2));
    }

    @Override
    public void error(String str, Object... args) {
        error(format(str, args));
    }

    @Override
    public void error(Throwable th) {
        write("ERROR", String.valueOf(th), th);
    }

    @Override
    public void error(String str, Throwable th) {
        write("ERROR", str, th);
    }

    @Override
    public boolean isDebugEnabled() {
        return Boolean.getBoolean("fah.junit.log.debug");
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }
}
