/*
 * A TestWatcher that records, as each test starts, its description, its class and method names,
 * and two flags read from the method's annotations. The test base and its subclasses read these
 * while the test runs. The values stay until the next test starts, and the setters let a test
 * override them.
 */
package kd.fi.v2.fah.junit.common;

import kd.fi.v2.fah.junit.annotations.EnableMockSetup;
import kd.fi.v2.fah.junit.annotations.MockRecordingMode;

import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

public class MethodInfoRule extends TestWatcher {
    private Description description;
    private String test_className;
    private String test_methodName;
    private boolean enableRecordingMode;
    private boolean skipMockSetup;

    @Override
    protected void starting(Description desc) {
        description = desc;
        test_className = description.getClassName();
        test_methodName = description.getMethodName();
        enableRecordingMode = desc.getAnnotation(MockRecordingMode.class) != null;
        // The sense is inverted: skipMockSetup is true unless EnableMockSetup is present, so mock
        // setup is skipped by default.
        skipMockSetup = desc.getAnnotation(EnableMockSetup.class) == null;
    }

    public String getTest_methodName() {
        return test_methodName;
    }

    public Description getDescription() {
        return description;
    }

    public boolean isEnableRecordingMode() {
        return enableRecordingMode;
    }

    public boolean isSkipMockSetup() {
        return skipMockSetup;
    }

    public String getTest_className() {
        return test_className;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTest_className(String test_className) {
        this.test_className = test_className;
    }

    public void setTest_methodName(String test_methodName) {
        this.test_methodName = test_methodName;
    }

    public void setEnableRecordingMode(boolean enableRecordingMode) {
        this.enableRecordingMode = enableRecordingMode;
    }

    public void setSkipMockSetup(boolean skipMockSetup) {
        this.skipMockSetup = skipMockSetup;
    }
}
