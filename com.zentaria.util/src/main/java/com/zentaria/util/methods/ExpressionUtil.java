package com.zentaria.util.methods;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.OperatorNode;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Expressions as text: units in brackets ("2[mm]") converted to SI factors, numbers normalized,
 * and constant expressions evaluated.
 */
public final class ExpressionUtil {

	private static final Pattern UNIT = Pattern.compile("\\[([^\\[\\]]*)\\]");
	private static final Pattern NUMBER_WITH_UNIT = Pattern.compile("^\\s*([-+]?[0-9.]+(?:[eE][-+]?[0-9]+)?)\\s*\\[([^\\[\\]]*)\\]\\s*$");
	private static final Pattern UNIT_NAME = Pattern.compile("[^-+*/^()\\s0-9.][^-+*/^()\\s]*");
	private static final ExpressionUtil INSTANCE = new ExpressionUtil();

	private ExpressionUtil() {
	}

	public static ExpressionUtil getInstance() {
		return INSTANCE;
	}

	/** The expression (text or parsed node) in its normalized text form. */
	public String format(Object expr) {
		return normalize(String.valueOf(expr));
	}

	// ---- units

	/**
	 * The expression in SI: a number with a unit becomes its SI value (offsets included), any
	 * other term with a unit in brackets becomes the term times the unit's factor ("a/2[cm]" is
	 * "a/(2*0.01)"). A unit expression (its named units with their powers, products and quotients,
	 * "W/(m*K)") converts by its SI factor, without offsets. When flags[0] is false the units are
	 * kept.
	 */
	public static String toSIExpression(String expr, IUnitConverter conv, boolean[] flags) {
		if (expr == null || flags.length > 0 && !flags[0])
			return expr;
		Matcher m = NUMBER_WITH_UNIT.matcher(expr);
		if (m.matches() && !UNIT_NAME.matcher(m.group(2).trim()).matches())
			return FlStringUtil.valueOf(Double.parseDouble(m.group(1)) * conv.getSIFactor(m.group(2).trim()));
		if (m.matches()) {
			double[] c = conv.convertUnit(m.group(2).trim());
			return FlStringUtil.valueOf(Double.parseDouble(m.group(1)) * c[1] + c[0]);
		}
		if (!UNIT.matcher(expr).find())
			return expr;
		ExprNode root = ExprParser.parse(expr, true, false);
		toSIFactors(root.child(0), conv);
		return root.child(0).toExprString();
	}

	/** Each term with a unit under the node (and the node) made the term times the unit's SI factor. */
	private static void toSIFactors(ExprNode node, IUnitConverter conv) {
		for (int i = 0; i < node.childCount(); i++)
			toSIFactors(node.child(i), conv);
		if (node.isUnit()) {
			ExprNode parent = node.parent();
			int index = 0;
			while (parent.child(index) != node)
				index++;
			OperatorNode product = new OperatorNode("*");
			product.add(node.child(0));
			product.add(ExprParser.parse(FlStringUtil.valueOf(conv.getSIFactor(node.text().trim())), false).child(0));
			product.attachTo(parent, index);
		}
	}

	public static String convertUnits(String expr, IUnitConverter conv, boolean[] flags) {
		return toSIExpression(expr, conv, flags);
	}

	public static String convertUnits(String expr, IUnitConverter conv) {
		return toSIExpression(expr, conv, new boolean[0]);
	}

	public static String convert(String expr, IUnitConverter conv, boolean[] flags) {
		return toSIExpression(expr, conv, flags);
	}

	public static String convertExpression(String expr, IUnitConverter conv, boolean[] flags) {
		return toSIExpression(expr, conv, flags);
	}

	public static String convertExpression(String expr, IUnitConverter conv) {
		return toSIExpression(expr, conv, new boolean[0]);
	}

	public static String substitute(String expr, IUnitConverter conv, boolean[] flags) {
		return toSIExpression(expr, conv, flags);
	}

	public static String toExpression(String expr, IUnitConverter conv, boolean[] flags) {
		return toSIExpression(expr, conv, flags);
	}

	/** The value of a constant expression in SI as text; the SI expression when it is not constant. */
	public static String evaluate(String expr, IUnitConverter conv, boolean[] flags) {
		return evaluate(toSIExpression(expr, conv, new boolean[]{true}));
	}

	/** The value of a constant expression without units as text; the expression when it is not constant. */
	public static String evaluate(String expr) {
		try {
			return FlStringUtil.valueOf(new Eval(expr).run());
		} catch (IllegalArgumentException e) {
			return expr;
		}
	}

	/** The dimension of the expression, from its parsed form. */
	public static int[] deduceDim(FlStringList visited, IUnitConverter conv, String expr, int edim) {
		IUnitConverter.DimAndSymbol d = conv.deduceDimAndSymbol(visited, ExprParser.parse(expr, true, false), edim, (Collection<String>) null);
		return d == null ? null : d.dimension();
	}

	// ---- text

	/** The expression checked for syntax; throws when it is not valid. */
	public static void parse(String expr) {
		ExprParser.check(expr, true, true);
	}

	/** The expression without surrounding and repeated whitespace. */
	public static String clean(String expr) {
		return expr == null ? null : expr.trim().replaceAll("\\s+", " ");
	}

	/** The expression without whitespace outside strings. */
	public static String normalize(String expr) {
		return expr == null ? null : FlStringUtil.removeWhitespaceOutsideStrings(expr);
	}

	/** The expression with the "root." scope removed from its names. */
	public static String removeRoot(String expr) {
		return expr.replaceAll("(?<![\\w.])root\\.", "");
	}

	/** Drops redundant signs: "+-" as "-", "--" as "+", and a leading "+". */
	public static String simplify(String expr) {
		String s = normalize(expr), prev;
		do {
			prev = s;
			s = s.replace("+-", "-").replace("-+", "-").replace("--", "+").replace("++", "+").replace("(+", "(");
		} while (!s.equals(prev));
		return s.startsWith("+") ? s.substring(1) : s;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			throw new FlNumberException("Invalid_number_X#" + s);
		}
	}

	/** The number in its shortest exact form; throws FlNumberException when it is not a number. */
	public static String normalizeNumber(String s) {
		return FlStringUtil.valueOf(number(s));
	}

	/** Each element normalized as by {@link #normalizeNumbers(String)}. */
	public static String[] normalizeNumbers(String[] a) {
		String[] r = new String[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = normalizeNumbers(a[i]);
		return r;
	}

	/** Each space-separated number normalized. */
	public static String normalizeNumbers(String s) {
		String[] p = s.trim().split("\\s+");
		for (int i = 0; i < p.length; i++)
			p[i] = normalizeNumber(p[i]);
		return String.join(" ", p);
	}

	public static String formatNumber(String s) {
		return normalizeNumber(s);
	}

	public static String formatConstant(String s) {
		return normalizeNumber(s);
	}

	public static String toNumber(String s) {
		return normalizeNumber(s);
	}

	/** A value as expression text: numbers normalized, anything else kept. */
	public static String valueToString(String value) {
		try {
			return normalizeNumber(value);
		} catch (FlNumberException e) {
			return value;
		}
	}

	/** Evaluator of constant arithmetic: numbers, pi, + - * / ^ and parentheses. */
	private static final class Eval {
		private final String s;
		private int pos;

		Eval(String s) {
			this.s = s.replace(" ", "");
		}

		double run() {
			double v = sum();
			if (pos != s.length())
				throw new IllegalArgumentException(s);
			return v;
		}

		private boolean eat(char c) {
			if (pos < s.length() && s.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		private double sum() {
			double v = product();
			while (true)
				if (eat('+'))
					v += product();
				else if (eat('-'))
					v -= product();
				else
					return v;
		}

		private double product() {
			double v = power();
			while (true)
				if (eat('*'))
					v *= power();
				else if (eat('/'))
					v /= power();
				else
					return v;
		}

		private double power() {
			if (eat('-'))
				return -power();
			if (eat('+'))
				return power();
			double v = unary();
			return eat('^') ? Math.pow(v, power()) : v;
		}

		private double unary() {
			if (eat('(')) {
				double v = sum();
				if (!eat(')'))
					throw new IllegalArgumentException(s);
				return v;
			}
			if (s.startsWith("pi", pos)) {
				pos += 2;
				return Math.PI;
			}
			Matcher m = Pattern.compile("[0-9.]+(?:[eE][-+]?[0-9]+)?").matcher(s).region(pos, s.length());
			if (!m.lookingAt())
				throw new IllegalArgumentException(s);
			pos = m.end();
			return Double.parseDouble(m.group());
		}
	}
}
