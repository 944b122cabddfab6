// Stand-in for the base-data module's DebugTrace: the debug trace switch (system property fi.bd.debugtrace.enable, off by default).
package kd.fi.bd.util;

public class DebugTrace {

    public static boolean enable() {
        return Boolean.getBoolean("fi.bd.debugtrace.enable");
    }
}
