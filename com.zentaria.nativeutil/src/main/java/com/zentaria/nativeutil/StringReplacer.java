package com.zentaria.nativeutil;

/**
 * Replaces names in expressions.
 */
public final class StringReplacer {

	private StringReplacer() {
	}

	/** Replaces each identifier equal to keys[i] by values[i]; other text stays as it is. */
	public static String replace(String expression, String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < expression.length()) {
			char c = expression.charAt(i);
			if (Character.isLetter(c) || c == '_') {
				int j = i + 1;
				while (j < expression.length() && (Character.isLetterOrDigit(expression.charAt(j)) || expression.charAt(j) == '_' || expression.charAt(j) == '.'))
					j++;
				String name = expression.substring(i, j);
				int k = java.util.Arrays.asList(keys).indexOf(name);
				sb.append(k >= 0 ? values[k] : name);
				i = j;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces each variable by its parenthesized value. Values may name other variables, so the
	 * replacing repeats until nothing changes (at most once a variable).
	 */
	public static String expand(String expression, java.util.Map<String, String> variables) {
		String[] names = variables.keySet().toArray(new String[0]);
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = "(" + variables.get(names[i]) + ")";
		String e = expression;
		for (int i = 0; i <= names.length; i++) {
			String next = replace(e, names, values);
			if (next.equals(e))
				break;
			e = next;
		}
		return e;
	}
}
