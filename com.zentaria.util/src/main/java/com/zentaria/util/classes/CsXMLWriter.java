package com.zentaria.util.classes;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes indented XML: nested sections, elements with attributes given as name/value pairs,
 * comments and raw data. Write errors are thrown as UncheckedIOException.
 */
public class CsXMLWriter {

	private final Writer out;
	private final int indent;
	private final Deque<String> open = new ArrayDeque<>();
	private final Deque<Boolean> inline = new ArrayDeque<>();

	public CsXMLWriter(Writer out) {
		this(out, 2);
	}

	/** indent: spaces per nesting level. */
	public CsXMLWriter(Writer out, int indent) {
		this.out = out;
		this.indent = indent;
	}

	public CsXMLWriter(OutputStream out) {
		this(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
	}

	private void write(String s) {
		try {
			out.write(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void writeIndent() {
		write(" ".repeat(indent * open.size()));
	}

	/**
	 * Escapes the XML special characters of a text or attribute value, and its line breaks, CRs and
	 * tabs as character references, which XML reading keeps (an attribute's own read as spaces).
	 */
	public static String escape(String s) {
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\n': b.append("&#10;"); break;
			case '\r': b.append("&#13;"); break;
			case '\t': b.append("&#9;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	private static String attributes(String[] pairs) {
		StringBuilder b = new StringBuilder();
		if (pairs != null)
			for (int i = 0; i + 1 < pairs.length; i += 2)
				b.append(' ').append(pairs[i]).append("=\"").append(escape(pairs[i + 1])).append('"');
		return b.toString();
	}

	private static String attributes(AttributesImpl atts) {
		StringBuilder b = new StringBuilder();
		if (atts != null)
			for (int i = 0; i < atts.getLength(); i++)
				b.append(' ').append(atts.getQName(i).isEmpty() ? atts.getLocalName(i) : atts.getQName(i)).append("=\"")
						.append(escape(atts.getValue(i))).append('"');
		return b.toString();
	}

	public void startDocument() {
		write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}

	/** Closes the sections still open and flushes. */
	public void endDocument() {
		while (!open.isEmpty())
			endSection();
		flush();
	}

	/** Opens a section; attributes are name/value pairs. */
	public void startSection(String tag, String... attributes) {
		writeIndent();
		write("<" + tag + attributes(attributes) + ">\n");
		open.push(tag);
		inline.push(false);
	}

	/** Opens a section; inline: its content and end tag follow on the same line. */
	public void startSection(String tag, boolean inlined, String[] attributes) {
		writeIndent();
		write("<" + tag + attributes(attributes) + ">" + (inlined ? "" : "\n"));
		open.push(tag);
		inline.push(inlined);
	}

	public void startSection(String tag, AttributesImpl attributes) {
		startSection(tag, attributes, true, false);
	}

	/**
	 * Opens a section with SAX attributes. lineBreak: end the start tag's line; empty: write an
	 * empty element that needs no endSection.
	 */
	public void startSection(String tag, AttributesImpl attributes, boolean lineBreak, boolean empty) {
		writeIndent();
		write("<" + tag + attributes(attributes) + (empty ? "/>" : ">") + (lineBreak ? "\n" : ""));
		if (!empty) {
			open.push(tag);
			inline.push(!lineBreak);
		}
	}

	/** Closes the innermost open section. */
	public void endSection() {
		String tag = open.pop();
		if (!inline.pop())
			writeIndent();
		write("</" + tag + ">\n");
	}

	/** Closes the innermost open section, which must have the given tag (null: any). */
	public void endSection(String tag) {
		if (tag != null && !tag.equals(open.peek()))
			throw new IllegalStateException("Open section is " + open.peek() + ", not " + tag);
		endSection();
	}

	public void writeElement(String tag, String text) {
		writeIndent();
		write("<" + tag + ">" + escape(text) + "</" + tag + ">\n");
	}

	public void writeElement(String tag, String[] attributes) {
		writeIndent();
		write("<" + tag + attributes(attributes) + "/>\n");
	}

	public void writeElement(String tag, String[] attributes, String text) {
		writeIndent();
		write("<" + tag + attributes(attributes) + ">" + escape(text) + "</" + tag + ">\n");
	}

	/** Like writeElement, but the text is written as it is (it is already XML). */
	public void writeParsedElement(String tag, String[] attributes, String text) {
		writeIndent();
		write("<" + tag + attributes(attributes) + ">" + text + "</" + tag + ">\n");
	}

	public void writeCommentLine(String comment) {
		writeIndent();
		write("<!-- " + comment + " -->\n");
	}

	/** Writes data as it is, indented to the current level. */
	public void writeRawData(String data) {
		writeRawData(data, true);
	}

	public void writeRawData(String data, boolean indented) {
		if (indented)
			writeIndent();
		write(data);
		if (!data.endsWith("\n"))
			write("\n");
	}

	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
