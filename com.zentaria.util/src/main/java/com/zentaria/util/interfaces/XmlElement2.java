package com.zentaria.util.interfaces;

import java.util.Map;

/**
 * An {@link AttributeMap} that builds itself from a parsed document: each element read becomes a
 * child node.
 */
public class XmlElement2 extends AttributeMap implements XmlElement {

	public XmlElement2(String name, XmlElement2 parent) {
		super(name, parent);
	}

	@Override
	public XmlElement startElement(String name, Map<String, String> attributes) {
		XmlElement2 child = new XmlElement2(name, this);
		attributes.forEach(child::setAttribute);
		addChild(child);
		return child;
	}

	@Override
	public XmlElement endElement(String name) {
		return (XmlElement2) getParent();
	}

	/** Text content (child null) is appended to this element's text. */
	@Override
	public void addChild(String name, XmlElement child) {
		if (child == null)
			appendText(name);
	}

	public void addElement(XmlElement2 child) {
		addChild(child);
	}

	public int childCount() {
		return getChildCount();
	}

	public AttributeMap[] children() {
		return getChildren();
	}

	public AttributeMap[] getElements() {
		return getChildren();
	}

	/** The top elements of a parsed document: the children of this root. */
	public AttributeMap[] getRootElements() {
		return getChildren();
	}
}
