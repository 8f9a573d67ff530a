/*
 * Streams XML through a SAX handler that passes each element to an XmlElement reader, and writes
 * AttributeMap trees through CsXMLWriter. One current reader is kept: a start tag asks it for a
 * child reader, an end tag asks it for the reader to return to, and text goes to it with a null
 * reader. Elements a reader declines get a Skip reader so their subtree is dropped while nesting
 * stays balanced. Parser and I/O failures become an FlException.
 */
package com.zentaria.util.methods;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement;

/**
 * Reads XML documents into {@link XmlElement} readers and writes {@link AttributeMap} trees.
 */
public final class XmlDocumentIo {

	private XmlDocumentIo() {
	}

	public static void read(Reader reader, XmlElement root) {
		run(new InputSource(reader), root);
	}

	public static void parse(Reader reader, XmlElement root) {
		run(new InputSource(reader), root);
	}

	public static void parse(InputStream in, XmlElement root, String encoding) {
		InputSource source = new InputSource(in);
		source.setEncoding(encoding);
		run(source, root);
	}

	public static void readStream(InputStream in, XmlElement root, String encoding) {
		parse(in, root, encoding);
	}

	private static void run(InputSource source, XmlElement root) {
		// A one-element array lets the anonymous handler replace the current reader, and root
		// receives the outermost element.
		final XmlElement[] current = {root};
		DefaultHandler handler = new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (int i = 0; i < atts.getLength(); i++)
					map.put(atts.getQName(i), atts.getValue(i));
				XmlElement parent = current[0];
				XmlElement child = parent == null ? null : parent.startElement(qName, map);
				// A null from startElement means the parent declines the element, and Skip then
				// stands in so its end tag returns to parent.
				current[0] = child != null ? child : new Skip(parent);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				// The current reader becomes null once an endElement returns null, and later tags
				// and text are then ignored.
				if (current[0] != null)
					current[0] = current[0].endElement(qName);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				// SAX may split one text run over several calls, so a reader can get consecutive
				// pieces, including whitespace between elements.
				if (current[0] != null)
					current[0].addChild(new String(ch, start, length), null);
			}
		};
		try {
			// The parser comes from newParserFactory, so external entities and DTDs are not
			// loaded.
			newParserFactory().newSAXParser().parse(source, handler);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new FlException("Failed_to_read_XML_file", e);
		}
	}

	/** A SAX parser factory whose parsers resolve no external entities or DTDs. */
	public static SAXParserFactory newParserFactory() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// These features must be set before parsers are created, and setFeature throws if the
		// factory does not recognize one.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/** Reader for an element that its parent does not take: skips it and its content. */
	private static final class Skip implements XmlElement {
		private final XmlElement parent;

		Skip(XmlElement parent) {
			this.parent = parent;
		}

		public XmlElement startElement(String name, Map<String, String> attributes) {
			// Nested elements inside a skipped one each get their own Skip, so every end tag pops
			// exactly one level.
			return new Skip(this);
		}

		public XmlElement endElement(String name) {
			return parent;
		}

		public void addChild(String name, XmlElement child) {
		}
	}

	/**
	 * Writes the element with its attributes and all its descendants.
	 *
	 * @param indent layout hint; the writer lays out the document itself
	 */
	public static void write(CsXMLWriter writer, AttributeMap element, boolean indent) {
		if (element.getChildCount() == 0) {
			if (element.getText().trim().isEmpty())
				writer.writeElement(element.getName(), element.getAttributes());
			else
				writer.writeElement(element.getName(), element.getAttributes(), element.getText());
			return;
		}
		writer.startSection(element.getName(), element.getAttributes());
		for (AttributeMap child : element.getChildren())
			write(writer, child, indent);
		writer.endSection();
	}
}
