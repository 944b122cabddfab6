/*
 * An expression function that can answer many calls at once: execute gets every pending call
 * and returns each call's value keyed by the call. Calls missing from the result have no value.
 */
package kd.fi.ai.function;

import java.util.Map;
import java.util.Set;

public interface IBatchFunctionHandler {
	String getName();

	Map<Function, Object> execute(Set<Function> args);
}
