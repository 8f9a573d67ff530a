/*
 * Loads the equation editor's styles and symbols from the bundled XML on the first call of any
 * getter and keeps them in static maps. Each getter calls the synchronized load first, which
 * returns at once when styleSets is already set. Loading runs once even when the resource is
 * missing or parsing fails, leaving the maps empty or partly filled. Entries are keyed by name
 * alone, so a name used in two sets maps to the entry read last.
 */
package com.zentaria.util.symbols;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zentaria.util.logger.FlLogger;

/**
 * The styles and symbols of the equation editor, by set. They are read once from the resource
 * symbols.xml beside this class: &lt;set name="..."&gt; elements holding &lt;style&gt; and &lt;symbol&gt;
 * elements with the attributes name, label, icon and text.
 */
public final class SymbolLibrary {

	/**
	 * Null until load runs; LinkedHashMap keeps the sets in the order the file gives them.
	 */
	private static Map<String, List<String>> styleSets;
	private static Map<String, List<String>> symbolSets;
	private static final Map<String, StyleEntry> styles = new HashMap<String, StyleEntry>();
	private static final Map<String, SymbolEntry> symbols = new HashMap<String, SymbolEntry>();

	private SymbolLibrary() {
	}

	private static synchronized void load() {
		if (styleSets != null)
			return;
		// Set before reading, so a missing resource or a failed parse is not retried and later
		// calls see the partial result.
		styleSets = new LinkedHashMap<String, List<String>>();
		symbolSets = new LinkedHashMap<String, List<String>>();
		try (InputStream in = SymbolLibrary.class.getResourceAsStream("symbols.xml")) {
			if (in == null)
				return;
			NodeList sets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("set");
			for (int i = 0; i < sets.getLength(); i++) {
				Element set = (Element) sets.item(i);
				String setName = set.getAttribute("name");
				// "*" matches descendants at any depth, so a nested style or symbol still counts;
				// other tags are ignored.
				NodeList entries = set.getElementsByTagName("*");
				for (int j = 0; j < entries.getLength(); j++) {
					Element e = (Element) entries.item(j);
					String n = e.getAttribute("name");
					if (e.getTagName().equals("style")) {
						styles.put(n, new StyleEntry(n, e.getAttribute("label"), e.getAttribute("icon"), e.getAttribute("text")));
						// A set is listed here only if it holds a style; a name repeated within a
						// set is listed twice.
						styleSets.computeIfAbsent(setName, k -> new ArrayList<String>()).add(n);
					} else if (e.getTagName().equals("symbol")) {
						symbols.put(n, new SymbolEntry(n, e.getAttribute("label"), e.getAttribute("icon"), e.getAttribute("text")));
						symbolSets.computeIfAbsent(setName, k -> new ArrayList<String>()).add(n);
					}
				}
			}
		} catch (Exception e) {
			// Logged, not rethrown: getters then return empty arrays or null.
			FlLogger.error("Failed to read the symbol library", e);
		}
	}

	public static String[] getStyleNames(String set) {
		load();
		// An unknown set gives an empty array, never null.
		return styleSets.getOrDefault(set, new ArrayList<String>()).toArray(new String[0]);
	}

	public static String[] getSymbolNames(String set) {
		load();
		return symbolSets.getOrDefault(set, new ArrayList<String>()).toArray(new String[0]);
	}

	public static StyleEntry getStyle(String name) {
		load();
		// Null for a name no set defines.
		return styles.get(name);
	}

	public static SymbolEntry getSymbol(String name) {
		load();
		return symbols.get(name);
	}
}
