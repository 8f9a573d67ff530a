package com.zentaria.util.methods;

import com.zentaria.util.classes.FlStringList;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.zentaria.util.exceptions.FlException;

/**
 * String and string-array helpers: searching, splitting, joining, names, escapes and
 * number formatting.
 */
public final class FlStringUtil {

	public static final String NEWLINE = System.lineSeparator();

	/** Names that stand for numbers in expressions. */
	public static final Set<String> numberVars = new HashSet<String>(Arrays.asList("pi", "i", "j", "eps", "inf", "Inf", "NaN", "nan"));

	public static final String[] javaReservedLiterals = {"true", "false", "null"};

	/** How a degree unit is written. */
	public enum DegreeFormat {
		SYMBOL, UNICODE
	}

	/** The kind of a part of an expression. */
	public enum ExpressionPart {
		EMPTY, NUMBER, NAME, COMPOSITE
	}

	private FlStringUtil() {
	}

	// ---- tests

	/** Whether the two strings (or arrays of strings) are equal; nulls are equal. */
	public static boolean equals(Object a, Object b) {
		return java.util.Objects.deepEquals(a, b);
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isNumber(String s) {
		if (isNullOrEmpty(s))
			return false;
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNonAscii(String s) {
		return s.chars().anyMatch(c -> c > 127);
	}

	/** Letters, digits and underscores, starting with a letter. */
	public static boolean isVariableName(String s) {
		return s != null && s.matches("[A-Za-z][A-Za-z0-9_]*");
	}

	public static boolean checkValidTag(String tag) {
		return tag != null && tag.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	public static boolean isUnitName(String s) {
		return s != null && !s.isEmpty() && s.codePoints().allMatch(c -> Character.isLetter(c) || c == '_' || c == '\u00b0' || c == '\u2126');
	}

	public static boolean isReservedVariableName(String s) {
		return numberVars.contains(s);
	}

	public static boolean isOKMName(String s) {
		return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{0,62}");
	}

	public static boolean isAppropriateJavaFilename(String s) {
		return s != null && !s.isEmpty() && Character.isJavaIdentifierStart(s.charAt(0)) && s.chars().skip(1).allMatch(Character::isJavaIdentifierPart);
	}

	public static boolean isOKJavaCanonicalName(String s) {
		if (s == null || s.isEmpty())
			return false;
		for (String part : s.split("\\.", -1))
			if (!isAppropriateJavaFilename(part))
				return false;
		return true;
	}

	/** Whether the text is XML whose root element has one of the given names. */
	public static boolean isXMLWithElement(String xml, String[] elements) {
		if (xml == null)
			return false;
		String t = xml.trim();
		if (t.startsWith("<?")) {
			int e = t.indexOf("?>");
			t = e < 0 ? "" : t.substring(e + 2).trim();
		}
		for (String el : elements)
			if (t.startsWith("<" + el + ">") || t.startsWith("<" + el + " ") || t.startsWith("<" + el + "/"))
				return true;
		return false;
	}

	// ---- searching in arrays

	public static boolean contains(String[] a, String s) {
		return indexOf(a, s) >= 0;
	}

	public static int indexOf(String[] a, String s) {
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (a[i] == null ? s == null : a[i].equals(s))
					return i;
		return -1;
	}

	public static boolean containsAll(String[] a, String[] values) {
		for (String v : values)
			if (!contains(a, v))
				return false;
		return true;
	}

	public static boolean containsAny(String[] a, String[] values) {
		for (String v : values)
			if (contains(a, v))
				return true;
		return false;
	}

	/** The element that equals s ignoring case, or null. */
	public static String containsIgnoreCase(String[] a, String s) {
		if (a != null)
			for (String v : a)
				if (v != null && v.equalsIgnoreCase(s))
					return v;
		return null;
	}

	/** The first of the substrings found in s ignoring case, or null. */
	public static String containsSubstringIgnoreCase(String s, String[] subs) {
		String l = s.toLowerCase(Locale.ROOT);
		for (String sub : subs)
			if (l.contains(sub.toLowerCase(Locale.ROOT)))
				return sub;
		return null;
	}

	/** The indices of the elements equal to s. */
	public static int[] find(Object[] a, Object s) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < a.length; i++)
			if (a[i] == null ? s == null : a[i].equals(s))
				r.add(i);
		return r.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The positions of c in s. */
	public static int[] find(String s, char c) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) == c)
				r.add(i);
		return r.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The value after name in a flat name, value, name, value list. */
	public static String getAttributeValue(String name, String[] attrs) {
		for (int i = 0; i + 1 < attrs.length; i += 2)
			if (name.equals(attrs[i]))
				return attrs[i + 1];
		return null;
	}

	// ---- building arrays

	public static String[] array(int n, String value) {
		String[] r = new String[n];
		Arrays.fill(r, value);
		return r;
	}

	/** Fills every cell of the matrix with value and returns it. */
	public static String[][] array(String[][] m, String value) {
		for (String[] row : m)
			Arrays.fill(row, value);
		return m;
	}

	public static String[] addString(String[] a, String s, int index) {
		List<String> l = new ArrayList<String>(Arrays.asList(a));
		l.add(index, s);
		return l.toArray(new String[0]);
	}

	public static String[] removeString(String[] a, int index) {
		List<String> l = new ArrayList<String>(Arrays.asList(a));
		l.remove(index);
		return l.toArray(new String[0]);
	}

	public static String[] delete(String[] a, String[] values) {
		return Arrays.stream(a).filter(s -> !contains(values, s)).toArray(String[]::new);
	}

	/** s in front of each element. */
	public static String[] append(String s, String[] a) {
		return prepend(s, a);
	}

	public static String[] prepend(String s, String[] a) {
		return Arrays.stream(a).map(v -> s + v).toArray(String[]::new);
	}

	public static String[] concatArrays(String[] a, String[] b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** The elements of a, then those of b not in a. */
	public static String[] merge(String[] a, String[] b) {
		LinkedHashSet<String> s = new LinkedHashSet<String>(Arrays.asList(a));
		s.addAll(Arrays.asList(b));
		return s.toArray(new String[0]);
	}

	/** The rows of a, then those of b not in a. */
	public static String[][] merge(String[][] a, String[][] b) {
		List<String[]> l = new ArrayList<String[]>(Arrays.asList(a));
		for (String[] row : b)
			if (l.stream().noneMatch(r -> Arrays.equals(r, row)))
				l.add(row);
		return l.toArray(new String[0][]);
	}

	public static String[] unique(String[] a) {
		return new LinkedHashSet<String>(Arrays.asList(a)).toArray(new String[0]);
	}

	public static String[] copy(String[] a) {
		return a == null ? null : a.clone();
	}

	public static String[][] copy(String[][] a) {
		if (a == null)
			return null;
		String[][] r = new String[a.length][];
		for (int i = 0; i < a.length; i++)
			r[i] = copy(a[i]);
		return r;
	}

	public static String[] getColumn(String[][] m, int col) {
		return Arrays.stream(m).map(r -> r[col]).toArray(String[]::new);
	}

	public static String[][] transpose(String[][] m) {
		int cols = m.length == 0 ? 0 : m[0].length;
		String[][] r = new String[cols][m.length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < cols; j++)
				r[j][i] = m[i][j];
		return r;
	}

	public static String[][] removeRows(String[][] m, int[] rows) {
		List<String[]> l = new ArrayList<String[]>();
		for (int i = 0; i < m.length; i++) {
			final int row = i;
			if (Arrays.stream(rows).noneMatch(r -> r == row))
				l.add(m[i]);
		}
		return l.toArray(new String[0][]);
	}

	/** The non-blank elements. */
	public static String[] removeBlanks(String[] a) {
		return Arrays.stream(a).filter(s -> s != null && !s.trim().isEmpty()).toArray(String[]::new);
	}

	/** The elements of a whose partner in b is not blank. */
	public static String[] removeDependentBlanks(String[] a, String[] b) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < a.length; i++)
			if (i < b.length && b[i] != null && !b[i].trim().isEmpty())
				r.add(a[i]);
		return r.toArray(new String[0]);
	}

	/** a cut or padded with fill to n elements. */
	public static String[] pad(String[] a, int n, String fill) {
		String[] r = Arrays.copyOf(a, n);
		for (int i = a.length; i < n; i++)
			r[i] = fill;
		return r;
	}

	public static String[] truncate(String[] a, int n) {
		return Arrays.copyOf(a, Math.min(n, a.length));
	}

	public static String[] trim(String[] a) {
		return Arrays.stream(a).map(String::trim).toArray(String[]::new);
	}

	public static String[] toUpperCase(String[] a) {
		return Arrays.stream(a).map(s -> s.toUpperCase(Locale.ROOT)).toArray(String[]::new);
	}

	public static void sort(String[] a) {
		Arrays.sort(a);
	}

	// ---- joining

	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			sb.append(p);
		return sb.toString();
	}

	public static String join(String[] a, String sep) {
		return String.join(sep, a);
	}

	public static String delimitedString(String[] a, String sep) {
		return a == null ? "" : String.join(sep, a);
	}

	public static String delimitedString(List<String> a, String sep) {
		return String.join(sep, a);
	}

	public static String delimitedString(String[] a, String sep, int from, int to) {
		return String.join(sep, Arrays.copyOfRange(a, from, to));
	}

	/** Each row joined with sep, one string per row. */
	public static FlStringList delimitedStringArrayList(List<String[]> rows, String sep) {
		FlStringList r = new FlStringList();
		for (String[] row : rows)
			r.add(String.join(sep, row));
		return r;
	}

	/** A key made of the names, for lookups. */
	public static String getKey(String[] names) {
		return String.join(",", names);
	}

	public static String strValueOf(int[] a) {
		return delimitedString(valueOf(a), ", ");
	}

	// ---- splitting

	public static String[] split(String s, char c, boolean trim) {
		String[] r = s.split(java.util.regex.Pattern.quote(String.valueOf(c)), -1);
		return trim ? trim(r) : r;
	}

	public static String[] split(StringBuilder s, char c, boolean trim) {
		return split(s.toString(), c, trim);
	}

	/** The parts between the separators; empty parts (a path's leading '/', repeated separators) are left out. */
	public static String[] strSplit(String s, char c) {
		List<String> r = new ArrayList<String>();
		for (String t : split(s, c, false))
			if (!t.isEmpty())
				r.add(t);
		return r.toArray(new String[0]);
	}

	public static String[] strSplit(String s, int c) {
		return strSplit(s, (char) c);
	}

	public static String[] strSplit(String s, String sep, boolean trim) {
		String[] r = s.split(java.util.regex.Pattern.quote(sep), -1);
		return trim ? trim(r) : r;
	}

	public static String[] splitIntoTokens(String s, String seps) {
		java.util.StringTokenizer t = new java.util.StringTokenizer(s, seps);
		List<String> r = new ArrayList<String>();
		while (t.hasMoreTokens())
			r.add(t.nextToken());
		return r.toArray(new String[0]);
	}

	/** Comma-separated values; double quotes group a value that holds commas. */
	public static String[] splitCSVIntoTokens(String s) {
		List<String> r = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false;
		for (char c : s.toCharArray()) {
			if (c == '"')
				quoted = !quoted;
			else if (c == ',' && !quoted) {
				r.add(cur.toString().trim());
				cur.setLength(0);
			} else
				cur.append(c);
		}
		r.add(cur.toString().trim());
		return r.toArray(new String[0]);
	}

	/**
	 * Splits at c outside brackets and parentheses; each part trimmed and reduced by the bracket pair
	 * that encloses it: "{1,2},{3}" gives "1,2" and "3".
	 */
	public static String[] strSplitBalancedReduce(String s, char c) {
		List<String> r = new ArrayList<String>();
		int depth = 0, start = 0;
		for (int i = 0; i <= s.length(); i++) {
			char ch = i < s.length() ? s.charAt(i) : c;
			if (ch == '(' || ch == '[' || ch == '{')
				depth++;
			else if (ch == ')' || ch == ']' || ch == '}')
				depth--;
			else if (ch == c && depth == 0) {
				String part = s.substring(start, i).trim();
				boolean enclosed = part.length() > 1 && "([{".indexOf(part.charAt(0)) >= 0 && ")]}".indexOf(part.charAt(part.length() - 1)) >= 0;
				r.add(enclosed ? part.substring(1, part.length() - 1) : part);
				start = i + 1;
			}
		}
		return r.toArray(new String[0]);
	}

	public static String subStringBeforeFirst(String s, String sep) {
		int i = s.indexOf(sep);
		return i < 0 ? s : s.substring(0, i);
	}

	public static String subStringBeforeLast(String s, String sep) {
		int i = s.lastIndexOf(sep);
		return i < 0 ? s : s.substring(0, i);
	}

	public static String strReplaceLast(String s, String what, String with) {
		int i = s.lastIndexOf(what);
		return i < 0 ? s : s.substring(0, i) + with + s.substring(i + what.length());
	}

	public static String getFirstWord(String s) {
		String t = s.trim();
		int i = t.indexOf(' ');
		return i < 0 ? t : t.substring(0, i);
	}

	/** At most n characters of s, ending with the given mark when cut. */
	public static String getInitialText(String s, int n, String mark) {
		return s.length() <= n ? s : s.substring(0, n) + mark;
	}

	public static String addBlanks(int n, String s) {
		return " ".repeat(n) + s;
	}

	public static String padLeft(String s, char c, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++)
			sb.append(c);
		return sb.append(s).toString();
	}

	// ---- names

	public static String capitalize(String s) {
		return isNullOrEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static String pluralize(String s) {
		if (s.endsWith("y") && s.length() > 1 && "aeiou".indexOf(s.charAt(s.length() - 2)) < 0)
			return s.substring(0, s.length() - 1) + "ies";
		if (s.endsWith("s") || s.endsWith("x") || s.endsWith("ch") || s.endsWith("sh"))
			return s + "es";
		return s + "s";
	}

	public static String removeTrailingDigits(String s) {
		int i = s.length();
		while (i > 0 && isDigit(s.charAt(i - 1)))
			i--;
		return s.substring(0, i);
	}

	public static String stripNumberSuffix(String s) {
		return removeTrailingDigits(s);
	}

	/** The number at the end of s, or -1. */
	public static int extractNumberSuffix(String s) {
		String base = removeTrailingDigits(s);
		return base.length() == s.length() ? -1 : Integer.parseInt(s.substring(base.length()));
	}

	/** The part after the last scope dot. */
	public static String getUnscopedName(String s) {
		return s.substring(s.lastIndexOf('.') + 1);
	}

	/** The name a variable gets in the native mesh variable namespace. */
	public static String getXmeshVarName(String s) {
		return s;
	}

	public static String[] getXmeshVarName(String[] a) {
		return Arrays.stream(a).map(FlStringUtil::getXmeshVarName).toArray(String[]::new);
	}

	/** A variable name from a symbol: the letters, digits and underscores of it. */
	public static String getVarNameFromSymbol(String symbol) {
		return symbol.replaceAll("[^A-Za-z0-9_]", "");
	}

	public static String stripSingleQuotes(String s) {
		return s != null && s.length() >= 2 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
	}

	public static String getExtension(File f) {
		String n = f.getName();
		int i = n.lastIndexOf('.');
		return i < 0 ? "" : n.substring(i + 1);
	}

	/** The extension of a file name, without the dot; "" when none. */
	public static String getExtension(String name, com.zentaria.util.classes.FlFileTypes.IOType type) {
		return getExtension(new File(name));
	}

	/** The file's name, without its extension when removeExtension. */
	public static String getFileName(File f, boolean removeExtension) {
		String n = f.getName();
		int i = n.lastIndexOf('.');
		return !removeExtension || i < 0 ? n : n.substring(0, i);
	}

	public static String toPlatformIndependent(String s) {
		return s.replace("\r\n", "\n").replace('\r', '\n');
	}

	public static String removeNonAscii(String s) {
		return s.replaceAll("[^\\x00-\\x7F]", "");
	}

	/** s without the characters that XML 1.0 does not allow. */
	public static String removeIllegalXML(String s) {
		return s.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
	}

	public static String xmlEscape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append(attribute ? "&quot;" : "\""); break;
				case '\'': sb.append(attribute ? "&apos;" : "'"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String encodeURIQueryElement(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new FlException(e);
		}
	}

	public static String decodeURIQueryElement(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new FlException(e);
		}
	}

	public static long getLongHash(String s) {
		long h = 1125899906842597L;
		if (s != null)
			for (int i = 0; i < s.length(); i++)
				h = 31 * h + s.charAt(i);
		return h;
	}

	/** Encrypted strings are not supported in this build. */
	public static String encryptString(String s, int key) {
		throw new FlException("Encrypted_content_is_not_supported");
	}

	/** Encrypted strings are not supported in this build. */
	public static String decryptString(String s, int key) {
		throw new FlException("Encrypted_content_is_not_supported");
	}

	public static String decryptString(String s, Integer key) {
		return decryptString(s, key == null ? 0 : key.intValue());
	}

	// ---- Java source text

	/** Appends the character as the content of a Java char literal (the caller writes the quotes). */
	public static void appendJavaCharValue(StringBuilder sb, char c) {
		appendEscaped(sb, c, '\'');
	}

	/** Appends the text as the content of a Java string literal (the caller writes the quotes). */
	public static void appendJavaStringValue(StringBuilder sb, String s) {
		if (s == null) {
			sb.append("null");
			return;
		}
		for (char c : s.toCharArray())
			appendEscaped(sb, c, '"');
	}

	private static void appendEscaped(StringBuilder sb, char c, char quote) {
		switch (c) {
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\\': sb.append("\\\\"); break;
			default:
				if (c == quote)
					sb.append('\\').append(c);
				else if (c < 32 || c > 126)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
		}
	}

	// ---- units and expressions

	/**
	 * The unit of a number with a unit ("2[m/s]" gives m/s), else null: the unit converter keeps the
	 * dimension of such an expression under its unit, and one that only ends in a unit ("L/1[s]") is
	 * not of that unit's dimension.
	 */
	public static String extractUnitExpr(String expr) {
		String t = expr.trim();
		int i = t.indexOf('[');
		return i > 0 && t.indexOf(']') == t.length() - 1 && isNumber(t.substring(0, i)) ? t.substring(i + 1, t.length() - 1) : null;
	}

	/** The expression without its bracketed units. */
	public static String removeUnits(String expr) {
		return expr.replaceAll("\\[[^\\]]*\\]", "").trim();
	}

	/** Names with exponents as a unit expression, e.g. m*s^-2. */
	public static String getUnitExpr(String[] names, int[] exponents) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			if (exponents[i] == 0)
				continue;
			if (sb.length() > 0)
				sb.append('*');
			sb.append(names[i]);
			if (exponents[i] != 1)
				sb.append('^').append(exponents[i]);
		}
		return sb.length() == 0 ? "1" : sb.toString();
	}

	/** The unit for LaTeX text; degrees as a symbol when asked. */
	public static String laTeXUnit(String unit, boolean math) {
		String u = unit.replace("\u00b0", math ? "^\\circ" : "deg");
		return math ? "\\mathrm{" + u + "}" : u;
	}

	public static ExpressionPart getExpressionPart(String s, boolean trim) {
		String t = trim ? s.trim() : s;
		if (t.isEmpty())
			return ExpressionPart.EMPTY;
		if (isNumber(t))
			return ExpressionPart.NUMBER;
		if (t.matches("[A-Za-z_][A-Za-z0-9_.]*"))
			return ExpressionPart.NAME;
		return ExpressionPart.COMPOSITE;
	}

	// ---- numbers as text

	public static String valueOf(int v) {
		return String.valueOf(v);
	}

	/** A double with full precision and no trailing ".0" on integers. */
	public static String valueOf(double v) {
		if (v == Math.rint(v) && !Double.isInfinite(v) && Math.abs(v) < 1e15)
			return String.valueOf((long) v);
		return String.valueOf(v);
	}

	public static String[] valueOf(int[] a) {
		return Arrays.stream(a).mapToObj(String::valueOf).toArray(String[]::new);
	}

	public static String[] valueOf(double[] a) {
		return Arrays.stream(a).mapToObj(FlStringUtil::valueOf).toArray(String[]::new);
	}

	public static String[][] valueOf(int[][] a) {
		return Arrays.stream(a).map(FlStringUtil::valueOf).toArray(String[][]::new);
	}

	public static String[][] valueOf(double[][] a) {
		return Arrays.stream(a).map(FlStringUtil::valueOf).toArray(String[][]::new);
	}

	// ---- more helpers

	public static String[][] addRows(String[][] m, String[][] rows, int[] at) {
		List<String[]> l = new ArrayList<String[]>(Arrays.asList(m));
		for (int i = 0; i < rows.length; i++)
			l.add(Math.min(at[i], l.size()), rows[i]);
		return l.toArray(new String[0][]);
	}

	/** The non-null parts joined with '/'. */
	public static String concatIgnoreNull(String[] parts) {
		return String.join("/", Arrays.stream(parts).filter(p -> p != null).toArray(String[]::new));
	}

	/** A unit with "ohm" as the ohm sign, and "deg" as the degree sign in the UNICODE format. */
	public static String convertUnitToUnicode(String unit, DegreeFormat format) {
		if (unit == null)
			return null;
		String u = format == DegreeFormat.UNICODE ? unit.replace("deg", "\u00b0") : unit;
		return u.replace("ohm", "\u2126");
	}

	public static int countOccurrences(String s, char c) {
		return (int) s.chars().filter(x -> x == c).count();
	}

	public static String encodeURIPathSegment(String s) {
		return encodeURIQueryElement(s).replace("+", "%20");
	}

	public static String firstLowerCase(String s) {
		return isNullOrEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	/** How many characters to drop from the start of the current text so that current plus appended fit in max (0 when no limit). */
	public static int getAppendTextCroppingAmount(int appended, int current, int max) {
		return max <= 0 ? 0 : Math.max(0, Math.min(current, appended + current - max));
	}

	/** The longest common prefix of the strings. */
	public static String getCommonSubstring(String[] s) {
		String p = s[0];
		for (String t : s)
			while (!t.startsWith(p))
				p = p.substring(0, p.length() - 1);
		return p;
	}

	public static List<Integer> getSortedIndices(String[] values) {
		return getSortedIndices(values, java.util.Comparator.comparing((com.zentaria.util.classes.Pair<Integer, String> p) -> p.getSecond(),
				java.util.Comparator.nullsFirst(String::compareTo)));
	}

	/** The indices of the values in the order the comparator gives to (index, value) pairs. */
	public static List<Integer> getSortedIndices(String[] values, java.util.Comparator<com.zentaria.util.classes.Pair<Integer, String>> cmp) {
		List<com.zentaria.util.classes.Pair<Integer, String>> l = new ArrayList<com.zentaria.util.classes.Pair<Integer, String>>();
		for (int i = 0; i < values.length; i++)
			l.add(new com.zentaria.util.classes.Pair<Integer, String>(i, values[i]));
		l.sort(cmp);
		List<Integer> r = new ArrayList<Integer>();
		for (com.zentaria.util.classes.Pair<Integer, String> p : l)
			r.add(p.getFirst());
		return r;
	}

	/** The text as the content of a Java string literal. */
	public static String javaEscape(String s) {
		StringBuilder sb = new StringBuilder();
		appendJavaStringValue(sb, s);
		return sb.toString();
	}

	public static String[][] removeColumns(String[][] m, int[] cols) {
		String[][] r = new String[m.length][];
		for (int i = 0; i < m.length; i++) {
			List<String> row = new ArrayList<String>();
			for (int j = 0; j < m[i].length; j++) {
				final int col = j;
				if (Arrays.stream(cols).noneMatch(c -> c == col))
					row.add(m[i][j]);
			}
			r[i] = row.toArray(new String[0]);
		}
		return r;
	}

	public static String[] removeStrings(String[] a, int[] indices) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < a.length; i++) {
			final int at = i;
			if (Arrays.stream(indices).noneMatch(x -> x == at))
				r.add(a[i]);
		}
		return r.toArray(new String[0]);
	}

	/** The text without whitespace, except inside double or single quotes. */
	public static String removeWhitespaceOutsideStrings(String s) {
		StringBuilder sb = new StringBuilder();
		char quote = 0;
		for (char c : s.toCharArray()) {
			if (quote == 0 && (c == '"' || c == '\''))
				quote = c;
			else if (c == quote)
				quote = 0;
			if (quote != 0 || !Character.isWhitespace(c))
				sb.append(c);
		}
		return sb.toString();
	}

	/** The matrix with a column of the value added at the end of each row. */
	public static String[][] addColumn(String[][] m, String value) {
		String[][] r = new String[m.length][];
		for (int i = 0; i < m.length; i++) {
			r[i] = Arrays.copyOf(m[i], m[i].length + 1);
			r[i][m[i].length] = value;
		}
		return r;
	}
}
