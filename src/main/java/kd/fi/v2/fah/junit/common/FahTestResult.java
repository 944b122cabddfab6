/*
 * Keeps a single registry of test descriptions, shared across the process and sorted by author.
 * putUnitTest fills it; getUnitTestCount and printStatistic read it. Every method locks on the
 * class, so parallel test threads never interleave their updates or output.
 */
package kd.fi.v2.fah.junit.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the FahTest methods met per author (with module and description) and prints the
 * statistics after a run.
 */
public class FahTestResult {

    /**
     * A TreeMap prints authors in key order; a null author is stored and looked up under "".
     */
    private static final Map<String, List<String>> UNIT_TESTS = new TreeMap<>();

    public static synchronized void putUnitTest(String author, String module, String description) {
        UNIT_TESTS.computeIfAbsent(author == null ? "" : author, k -> new ArrayList<>())
                .add("[" + (module == null ? "" : module) + "] " + (description == null ? "" : description));
    }

    /** The number of tests registered for the author. */
    public static synchronized int getUnitTestCount(String author) {
        List<String> tests = UNIT_TESTS.get(author == null ? "" : author);
        // An author with no registered tests counts 0.
        return tests == null ? 0 : tests.size();
    }

    public static synchronized void printStatistic() {
        if (UNIT_TESTS.isEmpty()) {
            // With nothing registered, no header is printed.
            return;
        }
        StringBuilder buf = new StringBuilder("---------- FahTest statistic ----------\n");
        for (Map.Entry<String, List<String>> entry : UNIT_TESTS.entrySet()) {
            buf.append(entry.getKey()).append(": ").append(entry.getValue().size()).append(" test(s)\n");
            for (String test : entry.getValue()) {
                buf.append("\t").append(test).append('\n');
            }
        }
        System.out.print(buf);
    }
}
