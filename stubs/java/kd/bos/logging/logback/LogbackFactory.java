// Stand-in for the platform's logback log factory: same loggers as LogFactory.
package kd.bos.logging.logback;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class LogbackFactory {

    public static Log getLog(Class<?> clazz) {
        return LogFactory.getLog(clazz);
    }

    public static Log getLog(String name) {
        return LogFactory.getLog(name);
    }
}
