package com.zentaria.util.classes;

import java.util.LinkedList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.zentaria.util.interfaces.XmlElement;

/**
 * Builds objects from an XML document: each element is handed to the object of its parent
 * element (startElement gives the object of the element), and when it ends, the object it
 * ended with is added to the parent's object.
 */
public class XmlSaxHandler extends DefaultHandler {

	private final Deque<XmlElement> stack = new LinkedList<>();

	public XmlSaxHandler(XmlElement root) {
		stack.push(root);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		Map<String, String> atts = new LinkedHashMap<>();
		for (int i = 0; i < attributes.getLength(); i++)
			atts.put(attributes.getQName(i), attributes.getValue(i));
		XmlElement child = stack.peek() != null ? stack.peek().startElement(qName, atts) : null;
		stack.push(child);
	}

	/** Text in an element is handed to the element's object as a child name without object. */
	@Override
	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length).trim();
		if (!text.isEmpty() && stack.peek() != null)
			stack.peek().addChild(text, null);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement child = stack.pop();
		XmlElement ended = child != null ? child.endElement(qName) : null;
		if (!stack.isEmpty() && stack.peek() != null)
			stack.peek().addChild(qName, ended);
	}
}
