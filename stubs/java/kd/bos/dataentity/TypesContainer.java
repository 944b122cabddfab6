// Stand-in for the platform's TypesContainer: creates an instance of a class named by text.
package kd.bos.dataentity;

public class TypesContainer {
    public static Object createInstance(String className) {
        try {
            return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + className, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<T> type, String className) {
        return (T) createInstance(className);
    }
}
