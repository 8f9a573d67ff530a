package com.zentaria.util.library;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.zentaria.util.exceptions.FlException;

/** The search index of a library model: the words of its labels, names and descriptions. */
public final class LibraryIndexer {

	private LibraryIndexer() {
	}

	/**
	 * The distinct words (lower case, sorted) of the label, name, tag and description attributes
	 * of the model XML and of the additional text; words listed in stopWords are left out.
	 */
	public static List<String> createIndex(File modelXml, String additional, String[] stopWords) {
		TreeSet<String> words = new TreeSet<String>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(modelXml, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					for (String a : new String[]{"label", "name", "tag", "descr", "description"}) {
						String v = atts.getValue(a);
						if (v != null)
							addWords(words, v);
					}
				}
			});
		} catch (Exception e) {
			throw new FlException("Failed_to_read_XML_file", e);
		}
		if (additional != null)
			addWords(words, additional);
		if (stopWords != null)
			for (String s : stopWords)
				words.remove(s.toLowerCase(Locale.ROOT));
		return new ArrayList<String>(words);
	}

	private static void addWords(TreeSet<String> words, String text) {
		for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (w.length() > 1)
				words.add(w);
	}
}
