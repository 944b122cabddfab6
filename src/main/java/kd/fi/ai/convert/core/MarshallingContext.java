/*
 * Turns values into XML elements while a voucher template is written. A type with a registered
 * converter is written by that converter; the simple types are written as one element holding
 * the value as text, with booleans as 1 or 0.
 */
package kd.fi.ai.convert.core;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import kd.fi.ai.convert.impl.AbstractConverter;

public class MarshallingContext {
	private final Map<String, AbstractConverter> converters = new HashMap<>();

	public MarshallingContext register(AbstractConverter converter) {
		converters.put(converter.getType(), converter);
		return this;
	}

	/**
	 * Returns the element made for value under name; a null value gives an empty element.
	 */
	public Object marshall(String name, String type, Object value) {
		AbstractConverter converter = converters.get(type);
		if (converter != null) {
			return converter.marshal(name, value, this);
		}
		Element element = DocumentHelper.createElement(name);
		if (value != null) {
			element.setText(toText(value));
		}
		return element;
	}

	public static String toText(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}
}
