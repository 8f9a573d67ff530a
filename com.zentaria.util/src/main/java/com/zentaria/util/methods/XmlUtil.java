/*
 * Builds and reads DOM documents, turning parser failures into the unchecked FlException, and
 * finds elements by tag under a given element. Child walks are delegated to XmlDomUtil, and the
 * lookups by tag return null for a null element.
 */
package com.zentaria.util.methods;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zentaria.util.exceptions.FlException;

/** DOM documents: creating, reading and finding elements. */
public final class XmlUtil {

	private XmlUtil() {
	}

	public static Document createDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// The parser configuration failure is rethrown unchecked, so callers need no throws
			// clause.
			throw new FlException(e);
		}
	}

	public static Document parseDocument(String path) {
		try {
			// The argument is a filesystem path wrapped in a File, not a URI as in
			// XmlDomUtil.parse; any failure becomes FlException.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			throw new FlException("Failed_to_read_XML_file", e);
		}
	}

	public static Element[] getChildElements(Element e) {
		return XmlDomUtil.getChildElements(e);
	}

	public static Element[] getChildElementsByName(Element e, String tag) {
		List<Element> r = new ArrayList<Element>();
		// Only direct children with the exact tag are kept; the result is an empty array when none
		// match.
		for (Element c : getChildElements(e))
			if (c.getTagName().equals(tag))
				r.add(c);
		return r.toArray(new Element[0]);
	}

	public static Element getChildElement(Element e, String tag) {
		// A null element gives null, so lookups can be chained, e.g.
		// getChildElement(getChildElement(root, "a"), "b") is null when root has no "a".
		return e == null ? null : XmlDomUtil.findChild(e, tag);
	}

	/** The first descendant with the tag. */
	public static Element findElement(Element e, String tag) {
		// getElementsByTagName searches every depth in document order, so the first match may sit
		// below an earlier sibling's subtree.
		return e == null ? null : XmlDomUtil.findDescendant(e, tag);
	}

	/** The text directly inside the element. */
	public static String getElementText(Element e) {
		StringBuilder sb = new StringBuilder();
		NodeList l = e.getChildNodes();
		// Text of nested elements is skipped and only the ends are trimmed: <a> x <b>y</b> z </a>
		// gives "x  z".
		for (int i = 0; i < l.getLength(); i++)
			if (l.item(i).getNodeType() == Node.TEXT_NODE || l.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(l.item(i).getNodeValue());
		return sb.toString().trim();
	}
}
