/*
 * Reads values back from XML elements while a voucher template is loaded. A type with a
 * registered converter is read by that converter; the simple types (boolean, int, long, string)
 * are parsed from the element text. Booleans accept 1 or true. A missing element or empty text
 * gives null.
 */
package kd.fi.ai.convert.core;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

import kd.fi.ai.convert.impl.AbstractConverter;

public class UnmarshallingContext {
	private final Map<String, AbstractConverter> converters = new HashMap<>();

	public UnmarshallingContext register(AbstractConverter converter) {
		converters.put(converter.getType(), converter);
		return this;
	}

	public Object unmarshall(String type, Object node) {
		AbstractConverter converter = converters.get(type);
		if (converter != null) {
			return converter.unmarshal(node, this);
		}
		if (!(node instanceof Element)) {
			return null;
		}
		String text = ((Element) node).getTextTrim();
		if (text.isEmpty()) {
			return null;
		}
		switch (type) {
			case "boolean":
				return "1".equals(text) || "true".equalsIgnoreCase(text);
			case "int":
				return Integer.valueOf(text);
			case "long":
				return Long.valueOf(text);
			default:
				return text;
		}
	}
}
