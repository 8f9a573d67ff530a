package com.zentaria.util.methods;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zentaria.util.exceptions.FlException;

/**
 * DOM helpers: finding, creating, moving and copying elements. The "import" operations copy an
 * element (deep) from another document; the "move" operations move it within its document.
 */
public final class XmlDomUtil {

	private XmlDomUtil() {
	}

	// ---- reading and writing

	public static Document parse(String uri) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(uri);
		} catch (Exception e) {
			throw new FlException("Failed_to_read_XML_file", e);
		}
	}

	/** Writes the document, indented, as UTF-8; true when written. */
	public static boolean save(File file, Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(file));
		return true;
	}

	// ---- creating

	/** A new element with the attributes given as name, value, name, value, ... */
	public static Element createElement(Document doc, String tag, String[] attributes) {
		Element e = doc.createElement(tag);
		for (int i = 0; i + 1 < attributes.length; i += 2)
			e.setAttribute(attributes[i], attributes[i + 1]);
		return e;
	}

	public static Element appendNewElement(Element parent, String tag, String[] attributes) {
		return (Element) parent.appendChild(createElement(parent.getOwnerDocument(), tag, attributes));
	}

	// ---- tests

	public static boolean isOneOf(Element e, String[] tags) {
		return e != null && FlStringUtil.contains(tags, e.getTagName());
	}

	/** Whether the element has no child elements and no text other than whitespace. */
	public static boolean isEmpty(Element e) {
		return countChildElements(e) == 0 && e.getTextContent().trim().isEmpty();
	}

	public static boolean haveSameAttributes(Node a, Node b) {
		NamedNodeMap x = a.getAttributes(), y = b.getAttributes();
		if (x == null || y == null)
			return x == y;
		if (x.getLength() != y.getLength())
			return false;
		for (int i = 0; i < x.getLength(); i++) {
			Node other = y.getNamedItem(x.item(i).getNodeName());
			if (other == null || !other.getNodeValue().equals(x.item(i).getNodeValue()))
				return false;
		}
		return true;
	}

	public static List<String> getAttributeNames(Element e) {
		List<String> r = new ArrayList<String>();
		NamedNodeMap m = e.getAttributes();
		for (int i = 0; i < m.getLength(); i++)
			r.add(m.item(i).getNodeName());
		return r;
	}

	/** The attributes as name=value texts. */
	public static String[] getAttributes(Element e) {
		NamedNodeMap m = e.getAttributes();
		String[] r = new String[m.getLength()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((Attr) m.item(i)).getName() + "=" + ((Attr) m.item(i)).getValue();
		return r;
	}

	// ---- children and siblings

	public static Element[] getChildElements(Element e) {
		List<Element> r = new ArrayList<Element>();
		NodeList l = e.getChildNodes();
		for (int i = 0; i < l.getLength(); i++)
			if (l.item(i) instanceof Element)
				r.add((Element) l.item(i));
		return r.toArray(new Element[0]);
	}

	public static int countChildElements(Element e) {
		return getChildElements(e).length;
	}

	public static Element getFirstChildElement(Element e) {
		Element[] c = getChildElements(e);
		return c.length == 0 ? null : c[0];
	}

	public static Element getLastChildElement(Element e) {
		Element[] c = getChildElements(e);
		return c.length == 0 ? null : c[c.length - 1];
	}

	public static Element findChild(Element e, String tag) {
		for (Element c : getChildElements(e))
			if (c.getTagName().equals(tag))
				return c;
		return null;
	}

	public static Element getNextSiblingElement(Element e) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	public static Element getPreviousSiblingElement(Element e) {
		for (Node n = e.getPreviousSibling(); n != null; n = n.getPreviousSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** The next sibling node; null at an element unless elements are wanted. */
	public static Node getNextNode(Node n, boolean elements) {
		Node next = n.getNextSibling();
		return next == null || next instanceof Element && !elements ? null : next;
	}

	/** The previous sibling node; null at an element unless elements are wanted. */
	public static Node getPreviousNode(Node n, boolean elements) {
		Node prev = n.getPreviousSibling();
		return prev == null || prev instanceof Element && !elements ? null : prev;
	}

	// ---- searching

	public static Element findAncestor(Element e, String[] tags) {
		for (Node n = e.getParentNode(); n instanceof Element; n = n.getParentNode())
			if (isOneOf((Element) n, tags))
				return (Element) n;
		return null;
	}

	public static Element findDescendant(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	public static Element[] getAllDescendants(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		Element[] r = new Element[l.getLength()];
		for (int i = 0; i < r.length; i++)
			r[i] = (Element) l.item(i);
		return r;
	}

	/** The descendants with the tag, not looking inside elements with one of the skipped tags. */
	public static Element[] getDescendants(Element e, String tag, String[] skipped) {
		List<Element> r = new ArrayList<Element>();
		collect(e, tag, skipped, r);
		return r.toArray(new Element[0]);
	}

	private static void collect(Element e, String tag, String[] skipped, List<Element> r) {
		for (Element c : getChildElements(e)) {
			if (c.getTagName().equals(tag))
				r.add(c);
			if (!isOneOf(c, skipped))
				collect(c, tag, skipped, r);
		}
	}

	/** All elements of the document in document order. */
	private static List<Element> all(Element e) {
		List<Element> r = new ArrayList<Element>();
		Element root = e.getOwnerDocument().getDocumentElement();
		r.add(root);
		NodeList l = root.getElementsByTagName("*");
		for (int i = 0; i < l.getLength(); i++)
			r.add((Element) l.item(i));
		return r;
	}

	/** The first element with the tag after e in document order (not inside e). */
	public static Element findFollowing(Element e, String tag) {
		List<Element> l = all(e);
		for (int i = l.indexOf(e) + 1; i < l.size(); i++)
			if (l.get(i).getTagName().equals(tag) && !isInside(l.get(i), e))
				return l.get(i);
		return null;
	}

	/** e itself when it has the tag, else the following element with it. */
	public static Element findFrom(Element e, String tag) {
		return e.getTagName().equals(tag) ? e : findFollowing(e, tag);
	}

	/** The last element with the tag before e in document order (not an ancestor of e). */
	public static Element findPreceding(Element e, String tag) {
		List<Element> l = all(e);
		for (int i = l.indexOf(e) - 1; i >= 0; i--)
			if (l.get(i).getTagName().equals(tag) && !isInside(e, l.get(i)))
				return l.get(i);
		return null;
	}

	private static boolean isInside(Node n, Node ancestor) {
		for (Node p = n.getParentNode(); p != null; p = p.getParentNode())
			if (p == ancestor)
				return true;
		return false;
	}

	// ---- moving and copying

	public static void remove(Element e) {
		if (e.getParentNode() != null)
			e.getParentNode().removeChild(e);
	}

	public static void moveInto(Element e, Element parent) {
		parent.appendChild(e);
	}

	public static void moveBefore(Element e, Element ref) {
		ref.getParentNode().insertBefore(e, ref);
	}

	public static void moveAfter(Element e, Element ref) {
		ref.getParentNode().insertBefore(e, ref.getNextSibling());
	}

	public static void moveAfterParent(Element e) {
		moveAfter(e, (Element) e.getParentNode());
	}

	private static Element copyFor(Element e, Node target, boolean deep) {
		Document doc = target.getOwnerDocument();
		return (Element) (e.getOwnerDocument() == doc ? e.cloneNode(deep) : doc.importNode(e, deep));
	}

	public static Element cloneBefore(Element e, Element ref, boolean deep) {
		Element c = copyFor(e, ref, deep);
		moveBefore(c, ref);
		return c;
	}

	public static Element cloneAfter(Element e, Element ref, boolean deep) {
		Element c = copyFor(e, ref, deep);
		moveAfter(c, ref);
		return c;
	}

	public static Element importBefore(Element e, Element ref) {
		return cloneBefore(e, ref, true);
	}

	public static Element importAfter(Element e, Element ref) {
		return cloneAfter(e, ref, true);
	}

	public static Element importInto(Element e, Element parent) {
		Element c = copyFor(e, parent, true);
		parent.appendChild(c);
		return c;
	}
}
