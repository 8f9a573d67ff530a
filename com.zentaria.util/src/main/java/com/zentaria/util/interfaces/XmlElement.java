package com.zentaria.util.interfaces;

import java.util.Map;

/**
 * Reader of one XML element. The parser hands each child element to {@link #startElement},
 * which returns the reader of that child; text arrives through {@link #addChild} with a null
 * element; {@link #endElement} returns the reader to continue with (null ends the document).
 */
public interface XmlElement {

	XmlElement startElement(String name, Map<String, String> attributes);

	XmlElement endElement(String name);

	void addChild(String name, XmlElement child);
}
