/*
 * A JUnit 4 runner that runs methods marked with either JUnit's Test or FahTest and filters them
 * by a test level. Before running, it turns off the slow logger and plugs in a mock log factory.
 * After all children finish, it prints the statistics that shouldRun gathered in FahTestResult.
 */
package kd.fi.v2.fah.junit.common;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;

public class FahJUnitFilterRunner extends BlockJUnit4ClassRunner {

    public final static int sysFahTestLevel = 1;

    public FahJUnitFilterRunner(Class<?> klass) throws Throwable {
        super(klass);
    }

    // Collects the methods annotated with Test and with FahTest
    @Override
    protected List<FrameworkMethod> computeTestMethods() {
        List<FrameworkMethod> result = new LinkedList<FrameworkMethod>();
        List<FrameworkMethod> testList = getTestClass().getAnnotatedMethods(Test.class);
        if (testList != null)
            result.addAll(testList);
        testList = getTestClass().getAnnotatedMethods(FahTest.class);
        if (testList != null)
            for (FrameworkMethod m : testList)
                if (!result.contains(m))
                    result.add(m);
        return result;
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        // A filtered-out method is skipped without any notifier event, so it is neither run nor
        // reported as ignored.
        if (shouldRun(method.getMethod())) {
            super.runChild(method, notifier);
        }
    }

    @Override
    public void run(RunNotifier notifier) {

        System.setProperty("SlowLogger.monitor.enable", "false");
        System.setProperty("logfactory.className", "kd.fi.v2.fah.junit.mock.log.FahSimpleLogFactoryMock");
        super.run(notifier);
        FahTestResult.printStatistic();
    }

    private boolean shouldRun(Method method) {
        boolean isNeedToRun = true;
        FahTest annotation = method.getAnnotation(FahTest.class);
        if (annotation != null) {
            // 方法注解
            for (String author : annotation.authors()) {
                FahTestResult.putUnitTest(author, annotation.module(), annotation.description());
            }
            // A method-level FahTest wins over the class-level one, and only it registers each
            // author in FahTestResult. The method runs when its level is at most 1, so level 2 is
            // skipped.
            isNeedToRun = sysFahTestLevel >= annotation.fahTestLevel();
        } else {
            // 类注解
            Class<?> declaringClass = method.getDeclaringClass();
            annotation = declaringClass.getAnnotation(FahTest.class);
            if (annotation != null) {
                isNeedToRun = sysFahTestLevel >= annotation.fahTestLevel();
            }
        }
        return isNeedToRun;
    }
}
