package com.zentaria.nativeutil.parser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Parsing of numbers, lists and expressions as the model writes them: lists in braces
 * ("{1,2,3}"), scoped names ("comp1.T"), values with units in brackets ("2[mm]").
 */
public final class ParseUtil {

	private ParseUtil() {
	}

	public static int parseInt(String s) throws FlException {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			double d = parseDouble(s);
			if (d != Math.rint(d))
				throw new FlException("Integer_expected#" + s);
			return (int) d;
		}
	}

	/** A number; Inf and -Inf, as the model writes the infinities (a streamline's maximum integration time), too. */
	public static double parseDouble(String s) throws FlException {
		try {
			return Double.parseDouble(s.trim().replaceFirst("^([-+]?)[Ii]nf$", "$1Infinity"));
		} catch (NumberFormatException | NullPointerException e) {
			throw new FlException("Number_expected#" + s);
		}
	}

	public static double toDouble(String s) throws FlException {
		return parseDouble(s);
	}

	public static double parseNumber(String s) throws FlException {
		return parseDouble(s);
	}

	public static boolean isNumeric(String s) {
		if (s == null)
			return false;
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The shortest text that reads back as the same double. */
	public static String toString(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	// lists

	/** Splits a comma or space separated list, keeping nested braces, brackets and parentheses whole. */
	public static String[] splitList(String s) {
		List<String> out = new ArrayList<String>();
		if (s == null)
			return new String[0];
		int depth = 0;
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '{' || c == '(' || c == '[')
				depth++;
			else if (c == '}' || c == ')' || c == ']')
				depth--;
			if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
				if (cur.length() > 0)
					out.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		if (cur.length() > 0)
			out.add(cur.toString());
		return out.toArray(new String[0]);
	}

	/** The elements of a list, with or without surrounding braces. */
	public static String[] parseList(String s) {
		if (s == null)
			return new String[0];
		String t = s.trim();
		if (t.startsWith("{") && t.endsWith("}"))
			t = t.substring(1, t.length() - 1);
		return splitList(t);
	}

	public static String[] parseStringArray(String s) {
		return parseList(s);
	}

	public static String[] parseArray(String s) {
		return parseList(s);
	}

	/** The values of a list of constant expressions, in SI units; the name is for error messages. */
	public static double[] parseArray(String list, String name, IUnitConverter converter) throws FlException {
		return parseDoubleArray(list, name, converter);
	}

	public static double[] toDoubleArray(String list, String name, IUnitConverter converter) throws FlException {
		return parseDoubleArray(list, name, converter);
	}

	public static String[] split(String s) {
		return splitList(s);
	}

	public static int[] parseIntArray(String[] s) throws FlException {
		int[] r = new int[s.length];
		for (int i = 0; i < s.length; i++)
			r[i] = parseInt(s[i]);
		return r;
	}

	public static double[] parseDoubleArray(String[] s) throws FlException {
		double[] r = new double[s.length];
		for (int i = 0; i < s.length; i++)
			r[i] = parseDouble(s[i]);
		return r;
	}

	public static double[][] parseDoubleMatrix(String[][] s) throws FlException {
		double[][] r = new double[s.length][];
		for (int i = 0; i < s.length; i++)
			r[i] = parseDoubleArray(s[i]);
		return r;
	}

	/** Evaluated values as numbers; the converter is for values still written with a unit. */
	public static double[] toDoubleArray(String[] values, IUnitConverter converter) throws FlException {
		return parseDoubleArray(values, "", v -> constant(v, converter));
	}

	public static double[][] toDoubleMatrix(String[][] values, IUnitConverter converter, String name) throws FlException {
		double[][] r = new double[values.length][];
		for (int i = 0; i < values.length; i++)
			r[i] = parseDoubleArray(values[i], name, v -> constant(v, converter));
		return r;
	}

	/** One row of values for each list; the name is for error messages. */
	public static double[][] parseDoubleMatrix(String[] lists, String name) throws FlException {
		double[][] r = new double[lists.length][];
		for (int i = 0; i < lists.length; i++)
			r[i] = parseDoubleArray(lists[i], name, (IUnitConverter) null);
		return r;
	}

	/** Evaluates each element of a list; elements must be constant expressions. */
	/** The numbers, one per string. */
	public static double[] parseDoubles(String[] values) throws FlException {
		double[] r = new double[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = parseDouble(values[i]);
		return r;
	}

	public static double[] parseDoubles(String list, String unit) throws FlException {
		String[] s = parseList(list);
		double[] r = new double[s.length];
		for (int i = 0; i < s.length; i++)
			r[i] = evalDouble(s[i]);
		return r;
	}

	/** The one value of an evaluation result. */
	public static double toNumber(String[] values) throws FlException {
		if (values == null || values.length != 1)
			throw new FlException("Expression_did_not_evaluate_to_a_scalar");
		return parseDouble(values[0]);
	}

	public static double toDouble(String[] values, IUnitConverter converter) throws FlException {
		return toNumber(values);
	}

	public static boolean isNumber(String s) {
		return isNumeric(s);
	}

	public static int[] toIntArray(String[] s) throws FlException {
		return parseIntArray(s);
	}

	public static int[] parseInts(String[] s) throws FlException {
		return parseIntArray(s);
	}

	public static String formatReal(double d) {
		return toString(d);
	}

	public static double evaluate(String expr) throws FlException {
		return evalDouble(expr);
	}

	/** Evaluates a constant expression; unit conversion is left to the unit converter's callers. */
	public static double evaluate(String expr, IUnitConverter converter) throws FlException {
		return evalDouble(expr);
	}

	/** The variables (row 0) and functions (row 1) named in an expression. */
	public static String[][] parseIdentifiers(String expr) {
		return getVariablesAndFunctions(expr);
	}

	/**
	 * Replaces names in an expression: functions named in oldFunctions by newFunctions, variables
	 * named in oldVariables by newVariables.
	 */
	public static String replaceIdentifiers(String expr, String[] oldFunctions, String[] newFunctions, String[] oldVariables,
			String[] newVariables) {
		String[] t = splitTokens(expr);
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int bracket = 0;
		for (int i = 0; i < t.length; i++) {
			int at = expr.indexOf(t[i], from);
			sb.append(expr, from, at);
			if (t[i].equals("["))
				bracket++;
			else if (t[i].equals("]"))
				bracket--;
			boolean function = i + 1 < t.length && t[i + 1].equals("(");
			String[] olds = function ? oldFunctions : oldVariables;
			String[] news = function ? newFunctions : newVariables;
			int k = bracket > 0 ? -1 : java.util.Arrays.asList(olds).indexOf(t[i]);
			sb.append(k >= 0 ? news[k] : t[i]);
			from = at + t[i].length();
		}
		sb.append(expr.substring(from));
		return sb.toString();
	}

	public static String renameInExpression(String expr, String[] oldFunctions, String[] newFunctions, String[] oldVariables,
			String[] newVariables) {
		return replaceIdentifiers(expr, oldFunctions, newFunctions, oldVariables, newVariables);
	}

	/** Replaces each variable found in the first map, else in the second, by what it maps to. */
	public static String replaceVariables(String expr, Map<String, String> first, Map<String, String> second) {
		List<String> olds = new ArrayList<String>();
		List<String> news = new ArrayList<String>();
		for (String v : getVariablesAndFunctions(expr)[0]) {
			String n = first.containsKey(v) ? first.get(v) : second.get(v);
			if (n != null) {
				olds.add(v);
				news.add(n);
			}
		}
		return replaceIdentifiers(expr, new String[0], new String[0], olds.toArray(new String[0]), news.toArray(new String[0]));
	}

	/** Replaces each variable found in the first map, else in the second, by what it maps to. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String substitute(String expr, Map first, Map second) {
		return replaceVariables(expr, (Map<String, String>) first, (Map<String, String>) second);
	}

	/**
	 * Puts the scope in front of the names of the expressions that are local: those listed in
	 * locals or defined in variables or functions, and not listed in globals. Changes exprs in place.
	 */
	@SuppressWarnings("rawtypes")
	public static void convertToScope(String[][] exprs, List<String> locals, List<String> globals, String scope, java.util.HashMap variables,
			java.util.HashMap functions) {
		for (String[] row : exprs)
			for (int j = 0; j < row.length; j++) {
				String[][] vf = getVariablesAndFunctions(row[j]);
				String[][] names = new String[2][];
				for (int k = 0; k < 2; k++) {
					Map defined = k == 0 ? variables : functions;
					List<String> n = new ArrayList<String>();
					for (String v : vf[k])
						if (!globals.contains(v) && (locals.contains(v) || defined.containsKey(v)))
							n.add(v);
					names[k] = n.toArray(new String[0]);
				}
				String[][] scoped = new String[2][];
				for (int k = 0; k < 2; k++) {
					scoped[k] = new String[names[k].length];
					for (int i = 0; i < names[k].length; i++)
						scoped[k][i] = prefixScope(names[k][i], scope);
				}
				row[j] = replaceIdentifiers(row[j], names[1], scoped[1], names[0], scoped[0]);
			}
	}

	/** Replaces each variable that names maps to its new name, and notes the renaming in renamed. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String renameIdentifiers(String expr, Map renamed, Map names) {
		String[] vars = getVariablesAndFunctions(expr)[0];
		List<String> olds = new ArrayList<String>();
		List<String> news = new ArrayList<String>();
		for (String v : vars)
			if (names.containsKey(v)) {
				olds.add(v);
				news.add((String) names.get(v));
				renamed.put(v, names.get(v));
			}
		return replaceIdentifiers(expr, new String[0], new String[0], olds.toArray(new String[0]), news.toArray(new String[0]));
	}

	/** A text of an expression to put another text in place of, at its 1-based position. */
	public static class Replacement {
		private final int position;
		private final String oldText;
		private final String newText;

		public Replacement(int position, String oldText, String newText) {
			this.position = position;
			this.oldText = oldText;
			this.newText = newText;
		}
	}

	/** The expression with the replacements made; they must not overlap. */
	public static String applyReplacements(String expr, List<Replacement> replacements) {
		List<Replacement> last = new ArrayList<Replacement>(replacements);
		last.sort((a, b) -> b.position - a.position);
		StringBuilder sb = new StringBuilder(expr);
		for (Replacement r : last)
			sb.replace(r.position - 1, r.position - 1 + r.oldText.length(), r.newText);
		return sb.toString();
	}

	// complex numbers and units

	/** Parses a complex number written as "a", "bi", "a+bi" or "a-bi" (j may stand for i). */
	public static ComplexNumber parseComplex(String s) throws FlException {
		String t = s == null ? "" : s.replace(" ", "");
		if (t.isEmpty())
			throw new FlException("Number_expected#" + s);
		char last = t.charAt(t.length() - 1);
		if (last != 'i' && last != 'j')
			return new ComplexNumber(parseDouble(t));
		String body = t.substring(0, t.length() - 1);
		int split = -1;
		for (int k = body.length() - 1; k > 0; k--) {
			char c = body.charAt(k);
			if ((c == '+' || c == '-') && body.charAt(k - 1) != 'e' && body.charAt(k - 1) != 'E') {
				split = k;
				break;
			}
		}
		String re = split < 0 ? "0" : body.substring(0, split);
		String im = split < 0 ? body : body.substring(split);
		if (im.isEmpty() || im.equals("+") || im.equals("-"))
			im = im + "1";
		return new ComplexNumber(parseDouble(re), parseDouble(im));
	}

	/** Each cell of a table as a complex number. */
	public static ComplexNumber[][] parseComplexTable(String[][] table) throws FlException {
		ComplexNumber[][] r = new ComplexNumber[table.length][];
		for (int i = 0; i < table.length; i++) {
			r[i] = new ComplexNumber[table[i].length];
			for (int j = 0; j < table[i].length; j++)
				r[i][j] = parseComplex(table[i][j]);
		}
		return r;
	}

	/** A complex number, or a constant real expression. */
	public static ComplexNumber evalComplex(String expr) throws FlException {
		try {
			return parseComplex(expr);
		} catch (FlException e) {
			return new ComplexNumber(evalDouble(expr));
		}
	}

	/** Writes re+im·unit, the numbers as floats when asked. */
	public static String formatComplex(double re, double im, String imaginaryUnit, boolean asFloat) {
		String r = asFloat ? Float.toString((float) re) : toString(re);
		String i = asFloat ? Float.toString((float) Math.abs(im)) : toString(Math.abs(im));
		return r + (im < 0 ? "-" : "+") + i + imaginaryUnit;
	}

	public static double convertToUnit(double value, String unit, IUnitConverter converter) {
		return converter.convertToUnit(value, unit);
	}

	public static double[] convertToUnit(double[] values, String unit, IUnitConverter converter) {
		double[] r = new double[values.length];
		for (int k = 0; k < values.length; k++)
			r[k] = converter.convertToUnit(values[k], unit);
		return r;
	}

	/**
	 * The values of a list of constant expressions; an element with a unit ("2[mm]") is given in SI
	 * units, an element range(first,step,last) its values. The name is the property's, for error messages.
	 */
	public static double[] parseDoubleArray(String list, String name, IUnitConverter converter) throws FlException {
		return parseDoubleArray(parseList(list), name, v -> constant(v, converter));
	}

	/**
	 * The values of a list of expressions, each element's (and each argument's of a range) number what the function gives
	 * for it: an expression of the model's names, as the solver reads a list setting. The name is the property's.
	 */
	public static double[] evaluateList(String list, String name, java.util.function.ToDoubleFunction<String> value) throws FlException {
		return parseDoubleArray(parseList(list), name, value);
	}

	/** A constant expression's number; one with a unit ("2[mm]") in SI. */
	private static double constant(String v, IUnitConverter converter) {
		int b = v.indexOf('[');
		return b > 0 && v.endsWith("]") && converter != null ? evalDouble(v.substring(0, b)) * converter.getSIFactor(v.substring(b + 1, v.length() - 1)) : evalDouble(v);
	}

	private static double[] parseDoubleArray(String[] e, String name, java.util.function.ToDoubleFunction<String> value) throws FlException {
		List<Double> r = new ArrayList<Double>();
		for (int k = 0; k < e.length; k++) {
			String v = e[k].trim();
			try {
				if (v.startsWith("range(") && v.endsWith(")")) {
					// range(first,step,last): first, first+step, ... up to last; a range of other than three values is refused
					double[] a = parseDoubleArray(splitList(v.substring(6, v.length() - 1)), name, value);
					if (a.length != 3)
						throw new FlException("Invalid_value_for_X#" + name);
					for (int i = 0; a[1] != 0 && (a[2] - a[0] - i * a[1]) * Math.signum(a[1]) >= -Math.abs(a[1]) * 1e-9; i++)
						r.add(a[0] + i * a[1]);
				} else
					r.add(value.applyAsDouble(v));
			} catch (FlException ex) {
				throw new FlException("Invalid_value_for_X#" + name, ex);
			}
		}
		return r.stream().mapToDouble(Double::doubleValue).toArray();
	}

	public static double[] parseList(String list, String name, IUnitConverter converter) throws FlException {
		return parseDoubleArray(list, name, converter);
	}

	public static double[] parseValues(String list, String name, IUnitConverter converter) throws FlException {
		return parseDoubleArray(list, name, converter);
	}

	// scopes

	/** name in scope: "scope.name"; a scope may be given with or without its trailing dot. */
	public static String prefixScope(String name, String scope) {
		if (scope == null || scope.isEmpty())
			return name;
		return scope.endsWith(".") ? scope + name : scope + "." + name;
	}

	public static String scopedName(String name, String scope) {
		return prefixScope(name, scope);
	}

	public static String addScope(String name, String scope) {
		return prefixScope(name, scope);
	}

	public static String withScope(String name, String scope) {
		return prefixScope(name, scope);
	}

	public static String toFullName(String name, String scope) {
		return name.startsWith(prefixScope("", scope)) ? name : prefixScope(name, scope);
	}

	/** The name without the scope prefix. */
	public static String toShortName(String name, String scope) {
		if (scope == null || scope.isEmpty())
			return name;
		String p = scope.endsWith(".") ? scope : scope + ".";
		return name.startsWith(p) ? name.substring(p.length()) : name;
	}

	// symbols

	/** The tokens of an expression: numbers, identifiers (with dots), and single operator characters. */
	public static String[] splitTokens(String expr) {
		List<String> out = new ArrayList<String>();
		int i = 0;
		while (i < expr.length()) {
			char c = expr.charAt(i);
			int j = i + 1;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (Character.isLetter(c) || c == '_') {
				while (j < expr.length() && (Character.isLetterOrDigit(expr.charAt(j)) || expr.charAt(j) == '_' || expr.charAt(j) == '.'))
					j++;
			} else if (Character.isDigit(c) || c == '.') {
				while (j < expr.length() && (Character.isDigit(expr.charAt(j)) || expr.charAt(j) == '.'
						|| (expr.charAt(j) == 'e' || expr.charAt(j) == 'E')
						|| ((expr.charAt(j) == '-' || expr.charAt(j) == '+') && (expr.charAt(j - 1) == 'e' || expr.charAt(j - 1) == 'E'))))
					j++;
			}
			out.add(expr.substring(i, j));
			i = j;
		}
		return out.toArray(new String[0]);
	}

	public static String[] tokenize(String expr) {
		return splitTokens(expr);
	}

	/**
	 * The variables (row 0) and functions (row 1) named in an expression. Names inside unit
	 * brackets are left out.
	 */
	public static String[][] getVariablesAndFunctions(String expr) {
		Set<String> vars = new LinkedHashSet<String>();
		Set<String> funcs = new LinkedHashSet<String>();
		String[] t = splitTokens(expr);
		int bracket = 0;
		for (int i = 0; i < t.length; i++) {
			if (t[i].equals("["))
				bracket++;
			else if (t[i].equals("]"))
				bracket--;
			else if (bracket == 0 && (Character.isLetter(t[i].charAt(0)) || t[i].charAt(0) == '_')) {
				if (i + 1 < t.length && t[i + 1].equals("("))
					funcs.add(t[i]);
				else
					vars.add(t[i]);
			}
		}
		return new String[][] { vars.toArray(new String[0]), funcs.toArray(new String[0]) };
	}

	/**
	 * The variables (row 0) and functions (row 1) named in a parsed expression; the names of units
	 * count as variables when withUnits.
	 */
	public static String[][] getVarsAndFunctions(boolean withUnits, com.zentaria.util.classes.exprparser.ExprNode expr) {
		Set<String> vars = new LinkedHashSet<String>();
		Set<String> funcs = new LinkedHashSet<String>();
		collectNames(expr, withUnits, vars, funcs);
		return new String[][] { vars.toArray(new String[0]), funcs.toArray(new String[0]) };
	}

	private static void collectNames(com.zentaria.util.classes.exprparser.ExprNode node, boolean withUnits, Set<String> vars, Set<String> funcs) {
		int from = 0;
		if (node.isFunction()) {
			funcs.add(node.getChild(0).getName());
			from = 1;
		} else if (node.isVariable()) {
			vars.add(node.getName());
		} else if (node.isUnit() && withUnits) {
			for (String u : splitUnitExpr(node.getName())[0])
				vars.add(u);
		}
		for (int i = from; i < node.getNumChildren(); i++)
			collectNames(node.getChild(i), withUnits, vars, funcs);
	}

	/**
	 * The values of a constant expression (a list when asArray) in the unit given as "[unit]",
	 * written with the given number of significant digits.
	 */
	public static String[] evaluateInUnit(String expr, String unit, IUnitConverter converter,
			com.zentaria.nativeutil.constants.NativeConstants paramDatabase, int digits, boolean asArray) throws FlException {
		String u = unit.trim();
		if (u.startsWith("[") && u.endsWith("]"))
			u = u.substring(1, u.length() - 1);
		double[] v = asArray ? parseDoubleArray(expr, expr, converter) : parseDoubleArray(new String[] { expr.trim() }, expr, e -> constant(e, converter));
		double f = converter.getSIFactor(u);
		String[] r = new String[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = toString(new java.math.BigDecimal(v[i] / f).round(new java.math.MathContext(digits)).doubleValue());
		return r;
	}

	/** Operators written as a suffix of a name; none is known to this layer. */
	public enum suffixOperators {
		;

		public boolean isEnabled() {
			return false;
		}

		/** The name without this suffix. */
		public String stripSuffix(String name) {
			return name.endsWith(name()) ? name.substring(0, name.length() - name().length()) : name;
		}

		public String appendSuffix(String name) {
			return name + name();
		}
	}

	public static String[][] symbols(String expr) {
		return getVariablesAndFunctions(expr);
	}

	public static String[][] getSymbols(String expr) {
		return getVariablesAndFunctions(expr);
	}

	public static String[] parseVariables(String expr) {
		return getVariablesAndFunctions(expr)[0];
	}

	/** The unit names (row 0) of a unit expression such as "kg*m/s^2". */
	public static String[][] splitUnitExpr(String unitExpr) {
		List<String> names = new ArrayList<String>();
		for (String t : splitTokens(unitExpr))
			if (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_')
				names.add(t);
		return new String[][] { names.toArray(new String[0]) };
	}

	// evaluation of constant expressions

	/** Evaluates a constant arithmetic expression (+ - * / ^, parentheses, numbers); a name in it is undefined. */
	public static double evalDouble(String expr) throws FlException {
		String[] t = splitTokens(expr);
		int[] pos = { 0 };
		double v = sum(t, pos, expr);
		if (pos[0] != t.length)
			throw new FlException("Cannot_evaluate_X#" + expr);
		return v;
	}

	private static double sum(String[] t, int[] pos, String expr) {
		double v = product(t, pos, expr);
		while (pos[0] < t.length && (t[pos[0]].equals("+") || t[pos[0]].equals("-"))) {
			boolean plus = t[pos[0]++].equals("+");
			double w = product(t, pos, expr);
			v = plus ? v + w : v - w;
		}
		return v;
	}

	private static double product(String[] t, int[] pos, String expr) {
		double v = power(t, pos, expr);
		while (pos[0] < t.length && (t[pos[0]].equals("*") || t[pos[0]].equals("/"))) {
			boolean times = t[pos[0]++].equals("*");
			double w = power(t, pos, expr);
			v = times ? v * w : v / w;
		}
		return v;
	}

	private static double power(String[] t, int[] pos, String expr) {
		double v = unary(t, pos, expr);
		if (pos[0] < t.length && t[pos[0]].equals("^")) {
			pos[0]++;
			return Math.pow(v, power(t, pos, expr));
		}
		return v;
	}

	private static double unary(String[] t, int[] pos, String expr) {
		if (pos[0] >= t.length)
			throw new FlException("Cannot_evaluate_X#" + expr);
		String s = t[pos[0]++];
		if (s.equals("-"))
			return -power(t, pos, expr);
		if (s.equals("+"))
			return unary(t, pos, expr);
		if (s.equals("(")) {
			double v = sum(t, pos, expr);
			if (pos[0] >= t.length || !t[pos[0]++].equals(")"))
				throw new FlException("Cannot_evaluate_X#" + expr);
			return v;
		}
		if (s.equals("pi"))
			return Math.PI;
		if (isNumeric(s))
			return Double.parseDouble(s);
		// a name that is left is not defined: a function's where it is called, else a variable's
		if (Character.isLetter(s.charAt(0)) || s.charAt(0) == '_')
			throw new FlException((pos[0] < t.length && t[pos[0]].equals("(") ? "Undefined_function#" : "Undefined_variable#") + s);
		throw new FlException("Cannot_evaluate_X#" + expr);
	}

	/**
	 * The error of a parameter's expression as the parameter reports it: a new error whose first
	 * message says so, followed by the messages of the given one; with keepCause it is the cause.
	 */
	public static FlException convertException(FlException e, boolean keepCause) {
		FlException converted = keepCause ? new FlException("Error_in_parameter_expression", e)
				: new FlException("Error_in_parameter_expression");
		converted.mergeMessage(e);
		return converted;
	}
}
