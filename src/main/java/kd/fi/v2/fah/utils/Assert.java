package kd.fi.v2.fah.utils;

import java.util.Objects;

/**
 * Assertions for checks that run inside the module (self tests, serialization checks); a failed
 * check throws an (unchecked) AssertFailedException with the message, so callers that catch
 * Exception can turn a failed check into a result.
 */
public class Assert {

    /** Thrown by a failed check. */
    public static class AssertFailedException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public AssertFailedException(String message) {
            super(message);
        }
    }

    public static void fail() {
        fail(null);
    }

    public static void fail(String message) {
        throw new AssertFailedException(message);
    }

    public static void assertTrue(boolean condition) {
        assertTrue(null, condition);
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            fail(message);
        }
    }

    public static void assertFalse(boolean condition) {
        assertFalse(null, condition);
    }

    public static void assertFalse(String message, boolean condition) {
        assertTrue(message, !condition);
    }

    public static void assertNull(String message, Object object) {
        assertTrue(message == null ? "Expected null but was:" + object : message, object == null);
    }

    public static void assertNotNull(Object object) {
        assertNotNull(null, object);
    }

    public static void assertNotNull(String message, Object object) {
        assertTrue(message == null ? "Expected a value but was null" : message, object != null);
    }

    public static void assertEquals(Object expected, Object actual) {
        if (!Objects.equals(expected, actual)) {
            fail(String.format("expected:<%s> but was:<%s>", expected, actual));
        }
    }

    public static void assertNotEquals(Object unexpected, Object actual) {
        if (Objects.equals(unexpected, actual)) {
            fail(String.format("Values should be different. Actual: %s", actual));
        }
    }
}
