/*
 * Holds one element of a tree: a fixed name and parent, attributes in insertion order, accumulated
 * text and an ordered list of children. Several getters and setters are aliases over the same
 * fields, so each sees the others' changes. Writing the tree out goes through XmlDocumentIo.
 */
package com.zentaria.util.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A named element with attributes, text and child elements: the tree form of an XML document.
 */
public class AttributeMap {

	private final String name;
	private final AttributeMap parent;
	/**
	 * Insertion-ordered, so attributes come back in the order first set; setting an existing name
	 * replaces its value but keeps its place.
	 */
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<AttributeMap> children = new ArrayList<AttributeMap>();
	private final StringBuilder text = new StringBuilder();

	public AttributeMap(String name, AttributeMap parent) {
		this.name = name;
		// The parent is fixed here; addChild does not set it, so the parent a child reports is the
		// one it was built with.
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getElementName() {
		return name;
	}

	public String getTag() {
		return name;
	}

	public String getTagName() {
		return name;
	}

	public AttributeMap getParent() {
		return parent;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public String get(String key) {
		return attributes.get(key);
	}

	public String getValue(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void addAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void put(String key, String value) {
		attributes.put(key, value);
	}

	public String[] getAttributeNames() {
		return attributes.keySet().toArray(new String[0]);
	}

	/** The attributes as name, value, name, value, ... */
	public String[] getAttributes() {
		List<String> r = new ArrayList<String>();
		attributes.forEach((k, v) -> {
			r.add(k);
			r.add(v);
		});
		// For {a=1, b=2} this gives ["a", "1", "b", "2"].
		return r.toArray(new String[0]);
	}

	public String getText() {
		return text.toString();
	}

	protected void appendText(String s) {
		// Text is appended, not replaced, so text delivered in several pieces joins into one
		// string.
		text.append(s);
	}

	public void addChild(AttributeMap child) {
		children.add(child);
	}

	public void removeChild(AttributeMap child) {
		// Removes the first child that is the same object, since equals is not overridden.
		children.remove(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public List<AttributeMap> getChildList() {
		// The live list: changes made through it change this element, while getChildren returns a
		// copy.
		return children;
	}

	public AttributeMap[] getChildren() {
		return children.toArray(new AttributeMap[0]);
	}

	public AttributeMap[] getChildElements() {
		return getChildren();
	}

	/** The children with the given element name. */
	public AttributeMap[] getChildren(String childName) {
		return children.stream().filter(c -> childName.equals(c.name)).toArray(AttributeMap[]::new);
	}

	public AttributeMap[] getChildrenByName(String childName) {
		return getChildren(childName);
	}

	public AttributeMap[] getChildElements(String childName) {
		return getChildren(childName);
	}

	public AttributeMap[] getElements(String childName) {
		return getChildren(childName);
	}

	/** Writes this element and its descendants. */
	public void writeTo(com.zentaria.util.classes.CsXMLWriter writer) {
		com.zentaria.util.methods.XmlDocumentIo.write(writer, this, true);
	}
}
