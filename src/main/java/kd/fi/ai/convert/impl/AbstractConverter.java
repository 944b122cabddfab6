/*
 * Base of the converters that write one kind of voucher-template setting to XML and read it
 * back. marshal starts a new root element named after the property; subclasses add children to
 * root through the addChild helpers and return it.
 */
package kd.fi.ai.convert.impl;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

public abstract class AbstractConverter {
	/**
	 * The element built by the current marshal call.
	 */
	protected Element root;

	/**
	 * The type name under which the contexts find this converter.
	 */
	public abstract String getType();

	public Object marshal(String name, Object obj, MarshallingContext context) {
		root = DocumentHelper.createElement(name);
		return root;
	}

	public abstract Object unmarshal(Object node, UnmarshallingContext context);

	protected void addChild(Element parent, Element child) {
		if (child != null) {
			parent.add(child);
		}
	}

	/**
	 * Adds a child named name. An element value is renamed and attached as it is; any other
	 * value becomes the text of a new element (booleans as 1 or 0). A null value adds nothing.
	 */
	protected void addChild(Element parent, String name, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof Element) {
			Element element = (Element) value;
			element.setName(name);
			parent.add(element);
			return;
		}
		parent.addElement(name).setText(MarshallingContext.toText(value));
	}

	protected String getElementText(Element element) {
		return element == null ? null : element.getText();
	}
}
