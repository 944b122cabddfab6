/*
 * One call of an expression function, as a batch handler receives it: the function name and the
 * argument values in call order. Calls are told apart by identity, so two calls with the same
 * arguments stay two entries in a batch.
 */
package kd.fi.ai.function;

import java.util.ArrayList;
import java.util.List;

public class Function {
	private final String name;
	private final List<Object> params;

	public Function(String name, List<Object> params) {
		this.name = name;
		this.params = params == null ? new ArrayList<>() : params;
	}

	public String getName() {
		return name;
	}

	public List<Object> getParams() {
		return params;
	}

	@Override
	public String toString() {
		return name + params;
	}
}
