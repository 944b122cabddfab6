// Stand-in for the platform's LogFactory: hands out loggers to standard output, or those of the factory class named by system property logfactory.className.
package kd.bos.logging;

public class LogFactory {

    public static final String FACTORY_CLASS_PROPERTY = "logfactory.className";

    private static volatile LogFactory factory;
    private static volatile String factoryClassName;

    public LogFactory() {
    }

    /** The factory hook: subclasses return their own logger for the name. */
    protected Log _getLog(String name) {
        return new StdOutLog(name);
    }

    /** The factory named by logfactory.className (re-read when the property changes), else the default. */
    static LogFactory getFactory() {
        String className = System.getProperty(FACTORY_CLASS_PROPERTY);
        LogFactory current = factory;
        if (current == null || !java.util.Objects.equals(className, factoryClassName)) {
            synchronized (LogFactory.class) {
                current = new LogFactory();
                if (className != null && !className.trim().isEmpty()) {
                    try {
                        current = (LogFactory) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException | ClassCastException ex) {
                        System.err.println("LogFactory: can not use " + className + ": " + ex);
                    }
                }
                factory = current;
                factoryClassName = className;
            }
        }
        return current;
    }

    public static Log getLog(String name) {
        return getFactory()._getLog(name);
    }

    public static Log getLog(Class<?> clazz) {
        return getLog(clazz.getName());
    }
}
