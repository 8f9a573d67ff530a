/*
 * Turns JSON text into maps, lists, strings, Long, Double, Boolean and null by recursive descent,
 * and writes maps, iterables, arrays and scalars back as text. Reading keeps one cursor, pos, over
 * the text: next peeks past whitespace, expect consumes a required character, value dispatches on
 * the first character and recurses for nested objects and arrays, and string decodes escapes.
 */
package com.zentaria.systemutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes JSON text: objects become HashMaps, arrays ArrayLists, numbers Long or Double.
 */
public final class JsonUtil {

	private final String text;
	/**
	 * Index of the next unread character; every reading method leaves it just past what it
	 * consumed.
	 */
	private int pos;

	private JsonUtil(String text) {
		this.text = text;
	}

	/** Parses a JSON object. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parse(String json) {
		JsonUtil reader = new JsonUtil(json);
		Object value = reader.value();
		reader.skipSpace();
		// Only whitespace may follow the value, and the value must be an object, so both "{} x"
		// and "[1]" throw.
		if (!(value instanceof Map) || reader.pos < json.length()) {
			throw new IllegalArgumentException("Not a JSON object: " + json);
		}
		return (Map<String, Object>) value;
	}

	/** Writes a map as a JSON object. */
	public static String toJson(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		write(sb, map);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sep);
				// Keys are written through String.valueOf as quoted strings, so the key 1 becomes
				// "1".
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (value instanceof Iterable || value instanceof Object[]) {
			sb.append('[');
			String sep = "";
			for (Object o : value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : (Iterable<?>) value) {
				sb.append(sep);
				write(sb, o);
				sep = ",";
			}
			sb.append(']');
		} else if (value == null || value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else {
			sb.append('"');
			for (char c : value.toString().toCharArray()) {
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
			}
			sb.append('"');
		}
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char next() {
		skipSpace();
		if (pos >= text.length()) {
			throw new IllegalArgumentException("Unexpected end of JSON: " + text);
		}
		return text.charAt(pos);
	}

	private void expect(char c) {
		if (next() != c) {
			throw new IllegalArgumentException("Expected '" + c + "' at " + pos + " in JSON: " + text);
		}
		pos++;
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> map = new HashMap<String, Object>();
			pos++;
			// The empty object is handled here, so the loop below always starts with a key.
			if (next() == '}') {
				pos++;
				return map;
			}
			do {
				String key = string();
				expect(':');
				// A repeated key keeps the last value read.
				map.put(key, value());
			} while (next() == ',' && pos++ >= 0);
			expect('}');
			return map;
		} else if (c == '[') {
			List<Object> list = new ArrayList<Object>();
			pos++;
			if (next() == ']') {
				pos++;
				return list;
			}
			do {
				list.add(value());
			} while (next() == ',' && pos++ >= 0);
			expect(']');
			return list;
		} else if (c == '"') {
			return string();
		}
		int start = pos;
		while (pos < text.length() && ",]} \t\r\n".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String word = text.substring(start, pos);
		switch (word) {
		case "true": return Boolean.TRUE;
		case "false": return Boolean.FALSE;
		case "null": return null;
		default:
			// Whole numbers become Long and everything else Double, so 42 gives Long 42 and 4.2e1
			// gives Double 42.0. A word that is neither, or an integer beyond long's range, makes
			// valueOf throw NumberFormatException.
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		char c;
		while ((c = text.charAt(pos++)) != '"') {
			if (c == '\\') {
				c = text.charAt(pos++);
				switch (c) {
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'u': c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16); pos += 4; break;
				// Any other escaped character stands for itself, so \" gives " and \/ gives /.
				default: break;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
