package kd.fi.v2.fah.junit.mock.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The logger handed out by FahSimpleLogFactoryMock in local tests: LocalTestSystemOutLogger's
 * level methods, written as "time LEVEL [thread] name - message" lines, info/debug to standard
 * output and warn/error to standard error, with {} filled by the arguments in order. Debug is
 * written only when system property fah.junit.log.debug is true; every other level is enabled.
 */
public class FahSimpleLogbackLogger extends LocalTestSystemOutLogger {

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

    /** The prefix is the base class's level tag, e.g. "[WARN] ". */
    @Override
    protected void printLog(String prefix, String pattern, Throwable th, Object... values) {
        String level = prefix.substring(1, prefix.indexOf(']'));
        if ("DEBUG".equals(level) && !isDebugEnabled()) {
            return;
        }
        PrintStream out = "WARN".equals(level) || "ERROR".equals(level) ? System.err : System.out;
        out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " ["
                + Thread.currentThread().getName() + "] " + name + " - " + format(pattern, values));
        if (th != null) {
            th.printStackTrace(out);
        }
    }

    /** As in the base class, a warning with a Throwable stays at WARN; here the text is the Throwable's. */
    @Override
    public void warn(Throwable th) {
        printLog("[WARN] ", String.valueOf(th), th);
    }

    @Override
    public void warn(String str, Throwable th) {
        printLog("[WARN] ", str, th);
    }

    @Override
    public void error(Throwable th) {
        printLog("[ERROR] ", String.valueOf(th), th);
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
}
