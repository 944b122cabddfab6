// Stand-in for the platform's Log: the logging interface the module writes through (levels debug/info/warn/error).
package kd.bos.logging;

public interface Log {

    void debug(String str);

    void debug(String str, Object object);

    void debug(String str, Object obj1, Object obj2);

    void debug(String str, Object... args);

    void info(String str);

    void info(String str, Object object);

    void info(String str, Object obj1, Object obj2);

    void info(String str, Object... args);

    void warn(String str);

    void warn(String str, Object object);

    void warn(String str, Object obj1, Object obj2);

    void warn(String str, Object... args);

    void warn(Throwable th);

    void warn(String str, Throwable th);

    void error(String str);

    void error(String str, Object object);

    void error(String str, Object obj1, Object obj2);

    void error(String str, Object... args);

    void error(Throwable th);

    void error(String str, Throwable th);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();
}
