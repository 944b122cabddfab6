/*
 * Root test base: it fixes the runner to FahJUnitFilterRunner, sets a fixed block of system
 * properties (including a mock log factory and the cluster, app and tenant names), and attaches a
 * MethodInfoRule to each test. The properties are set both before the class and before each test,
 * so a test that changes them does not affect the next one. accessGetSetMethod calls a bean's
 * no-argument getters and setters, and its one-argument setters with default values.
 */
package kd.fi.v2.fah.junit.common;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import kd.fi.v2.fah.utils.FahBeanAccessUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.runner.RunWith;

/**
 * RunWith is inherited, so every subclass also runs under FahJUnitFilterRunner.
 */
@SuppressWarnings("unused")
@RunWith(FahJUnitFilterRunner.class)
public class FahSimpleMockJUnitTest {
    /**
     * Passed as the configUrl system property by setSystemProprties.
     */
    public final static String DEFAULT_CONFIG_URL =
            "203.0.113.10:2181?user=zookeeper&password=<password>?user=zookeeper&password=<password>";

    public static void setSystemProprties() {
        System.setProperty("need_h2", "false");
        System.setProperty("SlowLogger.monitor.enable", "false");
        System.setProperty("logfactory.className", "kd.fi.v2.fah.junit.mock.log.FahSimpleLogFactoryMock");
        System.setProperty("db.limit.enable", "false");
        System.setProperty("lightweightdeploy", "true");
        System.setProperty("clusterName", "devfi_dev");
        System.setProperty("appName", "mservice");
        System.setProperty("tenantid", "tenant_devfi_dev");
        System.setProperty("bos.checkThreadContext", "false");
        System.setProperty("fi.bd.debugtrace.enable", "false");

        System.setProperty("configUrl", DEFAULT_CONFIG_URL);
        System.setProperty("dubbo.service.lookup.local", "true");
        System.setProperty("dubbo.registry.register", "false");
        System.setProperty("configAppName", "mservice,web");
        System.setProperty("algo.limit.threadMaxDatasetCount", "1000");
        System.setProperty("fi.bd.debugtrace.enable", "false");

    }

    /**
     * JUnit requires rule fields to be public; the rule is filled in as each test starts.
     */
    @Rule
    public MethodInfoRule methodInfoRule = new MethodInfoRule();


    @BeforeClass
    public static void setUpBeforeClass() {
        setSystemProprties();
    }

    @AfterClass
    public static void tearDownAfterClass() {
    }

    /**
     * Closes each non-null target in order and ignores close failures, so later targets are still
     * closed; null or empty input does nothing.
     */
    protected static void safeAutoClose(AutoCloseable... targets) {
        if (targets == null || targets.length == 0) {
            return;
        }
        for (AutoCloseable target : targets) {
            if (target != null) {
                try {
                    target.close();
                } catch (Exception ex) {
                    // ignore ..
                }
            }
        }
    }

    @Before
    public void setUp() {
        setSystemProprties();
    }

    @After
    public void tearDown() {

    }

    public void accessGetSetMethod(Object targetObject) {
        accessGetSetMethod(targetObject, null);
    }

    public void accessGetSetMethod(Object targetObject, Consumer<Method> methodConsumer) {
        if (targetObject == null) {
            return;
        }
        // Both branches catch and print any failure of an invoked method, so the failure never
        // leaves the visitor callback.
        FahBeanAccessUtils.visitClassAllMethods(targetObject.getClass(), (method) -> {
            // The consumer, if given, sees each such method just before it is called; one-argument
            // setters are never passed to it.
            if ((method.getName().startsWith("get") || method.getName().startsWith("set")) && method.getParameterCount() == 0) {
                // no-arg get/set method
                if (methodConsumer != null) {
                    methodConsumer.accept(method);
                }
                try {
                    method.invoke(targetObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (method.getName().startsWith("set") && method.getParameterCount() == 1) {
                Class<?> paramType = method.getParameterTypes()[0];
                // 参数类型
                Object value = null;
                // Primitives get their zero value and reference types get null; for example,
                // setCount(int) receives 0 and setName(String) receives null.
                if (paramType.isPrimitive()) {
                    // 基础类型
                    if (paramType == boolean.class) {
                        value = Boolean.FALSE.booleanValue();
                    } else if (paramType == byte.class) {
                        value = (byte) 0;
                    } else if (paramType == short.class) {
                        value = (short) 0;
                    } else if (paramType == int.class) {
                        value = 0;
                    } else if (paramType == long.class) {
                        value = 0L;
                    } else if (paramType == float.class) {
                        value = 0.0f;
                    } else if (paramType == double.class) {
                        value = 0.0d;
                    } else if (paramType == char.class) {
                        value = (char) 0;
                    }
                } else {
                    value = null;
                }
                try {
                    // value is typed Object, so even null goes in as a single argument rather than
                    // as a null argument array.
                    method.invoke(targetObject, value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return Boolean.TRUE;
        });
    }
}
