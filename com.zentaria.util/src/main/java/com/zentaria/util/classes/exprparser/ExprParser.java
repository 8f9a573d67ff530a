/*
 * Reads the text by recursive descent: parse calls parseBinary(1), which goes through the operator
 * levels down to parseUnary, parsePower, parsePostfix (units) and parsePrimary, and parsePrimary
 * calls parseBinary(1) again for parentheses, array elements and arguments. Every method reads
 * from and advances the one shared pos. Each error carries the pos at which it occurred. Every
 * node gets a 1-based position.
 */
package com.zentaria.util.classes.exprparser;

/**
 * Parses expressions: numbers, names (with dots), function calls f(a,b), arrays {a,b}, the
 * operators || && == != &lt; &lt;= &gt; &gt;= + - * / ^ and unary - + !, parentheses and, where
 * allowed, units in brackets after a term ("2[m/s]"). The result is the root of the expression
 * tree, whose child 0 is the expression.
 */
public final class ExprParser {

	private final String src;
	private final boolean allowUnits;
	/**
	 * The 0-based index of the next unread character; at a token, pos + 1 is that token's 1-based
	 * position.
	 */
	private int pos;

	private ExprParser(String src, boolean allowUnits) {
		this.src = src;
		this.allowUnits = allowUnits;
	}

	public static ExprNode parse(String expr, boolean allowUnits) {
		return parse(expr, allowUnits, false);
	}

	/** allowEmpty: an empty expression gives a root without children instead of an error. */
	public static ExprNode parse(String expr, boolean allowUnits, boolean allowEmpty) {
		ExprParser p = new ExprParser(expr == null ? "" : expr, allowUnits);
		RootExprNode root = new RootExprNode();
		p.skipSpace();
		// Only spaces, or no text, is an empty expression.
		if (p.pos == p.src.length()) {
			if (allowEmpty)
				return root;
			throw p.error("Empty expression");
		}
		root.add(p.parseBinary(1));
		p.skipSpace();
		// A complete expression followed by more text fails at the first extra character: "1 2"
		// fails at '2'.
		if (p.pos < p.src.length())
			throw p.error("Unexpected character '" + p.src.charAt(p.pos) + "'");
		return root;
	}

	public static ExprNode parseExpression(String expr, boolean allowUnits, boolean allowEmpty) {
		return parse(expr, allowUnits, allowEmpty);
	}

	/** Throws ExprParserException if the expression cannot be parsed. */
	public static void check(String expr, boolean allowUnits, boolean allowEmpty) {
		parse(expr, allowUnits, allowEmpty);
	}

	private ExprParserException error(String reason) {
		return new ExprParserException(src, pos, reason);
	}

	private void skipSpace() {
		while (pos < src.length() && Character.isWhitespace(src.charAt(pos)))
			pos++;
	}

	/**
	 * The index is the precedence level, tightest last; level 0 is empty so that parsing starts at
	 * "||". Within a level "<=" and ">=" come before "<" and ">", because the first match wins.
	 */
	private static final String[][] LEVELS = { {}, { "||" }, { "&&" }, { "==", "!=" }, { "<=", ">=", "<", ">" }, { "+", "-" },
			{ "*", "/" } };

	private String operatorAt(int level) {
		skipSpace();
		for (String op : LEVELS[level])
			if (src.startsWith(op, pos))
				return op;
		return null;
	}

	private ExprNode parseBinary(int level) {
		if (level >= LEVELS.length)
			return parseUnary();
		ExprNode left = parseBinary(level + 1);
		String op;
		// The loop makes operators of one level left-associative: "a-b-c" gives (a-b)-c.
		while ((op = operatorAt(level)) != null) {
			pos += op.length();
			ExprNode right = parseBinary(level + 1);
			OperatorNode n = new OperatorNode(op);
			n.position = left.position;
			n.add(left);
			n.add(right);
			left = n;
		}
		return left;
	}

	private ExprNode parseUnary() {
		skipSpace();
		if (pos < src.length()) {
			char c = src.charAt(pos);
			// A '!' before '=' is left for the "!=" comparison. Each sign recurses here, so "--a"
			// gives two nested minus nodes.
			if (c == '-' || c == '+' || (c == '!' && !src.startsWith("!=", pos))) {
				pos++;
				OperatorNode n = new OperatorNode(String.valueOf(c));
				// After the increment, pos equals the sign's 1-based position.
				n.position = pos;
				n.add(parseUnary());
				return n;
			}
		}
		return parsePower();
	}

	private ExprNode parsePower() {
		ExprNode base = parsePostfix();
		skipSpace();
		// A unary sign is taken before the power, so "-2^2" is -(2^2). The exponent is read by
		// parseUnary, so "2^-3" parses and "2^3^2" groups as 2^(3^2).
		if (pos < src.length() && src.charAt(pos) == '^') {
			pos++;
			OperatorNode n = new OperatorNode("^");
			n.position = base.position;
			n.add(base);
			n.add(parseUnary());
			return n;
		}
		return base;
	}

	private ExprNode parsePostfix() {
		ExprNode term = parsePrimary();
		skipSpace();
		// Each bracket wraps the term read so far: "2[m][s]" gives a unit s over a unit m over 2.
		while (pos < src.length() && src.charAt(pos) == '[') {
			if (!allowUnits)
				throw error("Units are not allowed");
			int depth = 0;
			int start = pos + 1;
			// The scan starts at the '[' itself, so depth is 1 there, and nested brackets are
			// counted: "[a[b]]" gives the unit text "a[b]".
			for (; pos < src.length(); pos++) {
				char c = src.charAt(pos);
				if (c == '[')
					depth++;
				else if (c == ']' && --depth == 0)
					break;
			}
			if (pos >= src.length())
				throw error("Missing ']'");
			ExprNode unit = new ExprNode(ExprNode.Kind.UNIT, src.substring(start, pos).trim());
			unit.position = term.position;
			pos++;
			unit.add(term);
			term = unit;
			skipSpace();
		}
		return term;
	}

	private ExprNode parsePrimary() {
		skipSpace();
		if (pos >= src.length())
			throw error("Unexpected end of expression");
		int open = pos + 1;
		char c = src.charAt(pos);
		if (c == '(') {
			pos++;
			ExprNode inner = parseBinary(1);
			// No node is kept for the parentheses; the inner node is given the '(' position,
			// replacing its own.
			inner.position = open;
			skipSpace();
			if (pos >= src.length() || src.charAt(pos) != ')')
				throw error("Missing ')'");
			pos++;
			return inner;
		}
		if (c == '{') {
			pos++;
			ExprNode array = new ExprNode(ExprNode.Kind.ARRAY, "");
			array.position = open;
			skipSpace();
			if (pos < src.length() && src.charAt(pos) == '}') {
				pos++;
				return array;
			}
			while (true) {
				array.add(parseBinary(1));
				skipSpace();
				if (pos < src.length() && src.charAt(pos) == ',') {
					pos++;
				} else if (pos < src.length() && src.charAt(pos) == '}') {
					pos++;
					return array;
				} else {
					throw error("Missing '}'");
				}
			}
		}
		// A number starts with a digit or with '.' followed by a digit, as in ".5".
		if (Character.isDigit(c) || (c == '.' && pos + 1 < src.length() && Character.isDigit(src.charAt(pos + 1))))
			return positioned(new ExprNode(ExprNode.Kind.NUMBER, number()), open);
		if (Character.isLetter(c) || c == '_') {
			int start = pos;
			while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_' || src.charAt(pos) == '.'
					|| src.charAt(pos) == '\''))
				pos++;
			String name = src.substring(start, pos);
			skipSpace();
			// A '(' after a name makes a call even with spaces between them: "f (x)".
			if (pos < src.length() && src.charAt(pos) == '(') {
				pos++;
				OperatorNode call = positioned(new OperatorNode(), open);
				call.add(positioned(new IdentNode(name), open));
				skipSpace();
				if (pos < src.length() && src.charAt(pos) == ')') {
					pos++;
					call.end = positioned(new ExprNode(ExprNode.Kind.SYMBOL, ")"), pos);
					return call;
				}
				while (true) {
					// As a 1-based position, this index is the character just before the argument:
					// the ',', or the '(' when no space follows it. It replaces the argument's own
					// position.
					int delimiter = pos;
					call.add(positioned(parseBinary(1), delimiter));
					skipSpace();
					if (pos < src.length() && src.charAt(pos) == ',') {
						pos++;
					} else if (pos < src.length() && src.charAt(pos) == ')') {
						pos++;
						call.end = positioned(new ExprNode(ExprNode.Kind.SYMBOL, ")"), pos);
						return call;
					} else {
						throw error("Missing ')' after arguments of " + name);
					}
				}
			}
			return positioned(new IdentNode(name), open);
		}
		throw error("Unexpected character '" + c + "'");
	}

	private static <T extends ExprNode> T positioned(T node, int position) {
		node.position = position;
		return node;
	}

	private String number() {
		int start = pos;
		while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.'))
			pos++;
		// The exponent is taken only when digits follow the 'e' and its sign; otherwise pos goes
		// back to the 'e', so "2e" reads as 2 and the 'e' is left for the next step.
		if (pos < src.length() && (src.charAt(pos) == 'e' || src.charAt(pos) == 'E')) {
			int save = pos++;
			if (pos < src.length() && (src.charAt(pos) == '+' || src.charAt(pos) == '-'))
				pos++;
			if (pos < src.length() && Character.isDigit(src.charAt(pos))) {
				while (pos < src.length() && Character.isDigit(src.charAt(pos)))
					pos++;
			} else {
				pos = save;
			}
		}
		return src.substring(start, pos);
	}
}
