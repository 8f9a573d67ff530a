package com.zentaria.util.classes.exprparser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A node of a parsed expression. An operator or function application has the operator symbol or
 * the function name as child 0 and its operands as the further children; a unit node has the
 * unit text and the expression the unit applies to as child 0.
 */
public class ExprNode {

	/** What a node is. */
	public enum Kind {
		ROOT, NUMBER, IDENT, SYMBOL, APPLY, UNIT, ARRAY
	}

	protected Kind kind;
	protected String text;
	protected ExprNode parent;
	protected final List<ExprNode> children = new ArrayList<>();

	/**
	 * Where the node stands in the parsed text, 1-based: at the token that opens it, its first
	 * character or, for a parenthesized expression or an argument of a function call, the '(' or
	 * ',' before it. The parser keeps no nodes for parentheses.
	 */
	protected int position;
	/** The ')' that closes a function call. */
	protected ExprNode end;

	protected ExprNode(Kind kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public int getPosition() {
		return position;
	}

	public ExprNode getEnd() {
		return end;
	}

	/** A parenthesized expression: the parser keeps none, see position. */
	public boolean isGroup() {
		return false;
	}

	public Kind getKind() {
		return kind;
	}

	public String text() {
		return text;
	}

	public String getName() {
		return text;
	}

	public void setName(String name) {
		this.text = name;
	}

	public ExprNode child(int index) {
		return children.get(index);
	}

	public ExprNode getChild(int index) {
		return child(index);
	}

	public int childCount() {
		return children.size();
	}

	public int numChildren() {
		return children.size();
	}

	public int getNumChildren() {
		return children.size();
	}

	public ExprNode parent() {
		return parent;
	}

	public ExprNode getParent() {
		return parent;
	}

	public int getTermCount() {
		return children.size();
	}

	public ExprNode getFirstTerm() {
		return children.isEmpty() ? null : children.get(0);
	}

	public boolean isNumber() {
		return kind == Kind.NUMBER;
	}

	public boolean isConstant() {
		return kind == Kind.NUMBER;
	}

	public boolean isVariable() {
		return kind == Kind.IDENT;
	}

	/** An array {a, b, ...}; its elements are the children. */
	public boolean isArray() {
		return kind == Kind.ARRAY;
	}

	/** The number of elements of an array. */
	public int getCount() {
		return children.size();
	}

	public boolean isUnit() {
		return kind == Kind.UNIT;
	}

	/** An application whose child 0 is a function name. */
	public boolean isFunction() {
		return kind == Kind.APPLY && !children.isEmpty() && children.get(0).kind == Kind.IDENT;
	}

	public boolean isFunctionCall() {
		return isFunction();
	}

	/** An application whose child 0 is an operator symbol. */
	public boolean isOperator() {
		return kind == Kind.APPLY && !children.isEmpty() && children.get(0).kind == Kind.SYMBOL;
	}

	/** Adds a child at the end. */
	public ExprNode add(ExprNode child) {
		if (child.parent != null)
			child.parent.children.remove(child);
		child.parent = this;
		children.add(child);
		return this;
	}

	/**
	 * Makes this node the given parent's child at the index: it replaces the child there, or is
	 * added when the index is the child count.
	 */
	public void attachTo(ExprNode newParent, int index) {
		if (parent != null)
			parent.children.remove(this);
		parent = newParent;
		if (index < newParent.children.size()) {
			newParent.children.get(index).parent = null;
			newParent.children.set(index, this);
		} else {
			newParent.children.add(this);
		}
	}

	public void insertInto(ExprNode newParent, int index) {
		attachTo(newParent, index);
	}

	public void appendTo(ExprNode newParent, int index) {
		attachTo(newParent, index);
	}

	/** A deep copy without a parent. */
	public ExprNode copy() {
		ExprNode c = newNode(kind, text);
		for (ExprNode ch : children)
			c.add(ch.copy());
		return c;
	}

	protected ExprNode newNode(Kind k, String t) {
		switch (k) {
		case ROOT: return new RootExprNode();
		case IDENT: return new IdentNode(t);
		case APPLY: return new OperatorNode();
		default: return new ExprNode(k, t);
		}
	}

	// --- text ---

	static int precedence(String op, int operands) {
		if (operands == 1)
			return 7;
		switch (op) {
		case "||": return 1;
		case "&&": return 2;
		case "==": case "!=": return 3;
		case "<": case "<=": case ">": case ">=": return 4;
		case "+": case "-": return 5;
		case "*": case "/": return 6;
		case "^": return 8;
		default: return 9;
		}
	}

	private int precedence() {
		return isOperator() ? precedence(children.get(0).text, children.size() - 1) : 10;
	}

	private void append(StringBuilder b, Map<String, String> names, Map<String, String> functions) {
		switch (kind) {
		case ROOT:
			for (ExprNode c : children)
				c.append(b, names, functions);
			break;
		case IDENT:
			String r = names != null ? names.get(text) : null;
			if (r != null)
				b.append('(').append(r).append(')');
			else
				b.append(text);
			break;
		case UNIT:
			if (!children.isEmpty())
				appendOperand(b, children.get(0), 10, names, functions);
			b.append('[').append(text).append(']');
			break;
		case ARRAY:
			b.append('{');
			for (int i = 0; i < children.size(); i++) {
				if (i > 0)
					b.append(',');
				children.get(i).append(b, names, functions);
			}
			b.append('}');
			break;
		case APPLY:
			if (isOperator()) {
				String op = children.get(0).text;
				int p = precedence();
				if (children.size() == 2) {
					b.append(op);
					appendOperand(b, children.get(1), p, names, functions);
				} else {
					for (int i = 1; i < children.size(); i++) {
						if (i > 1)
							b.append(op);
						// left-associative operators need parentheses for an equal-precedence right operand, "^" for a left one
						appendOperand(b, children.get(i), (i > 1) != "^".equals(op) ? p + 1 : p, names, functions);
					}
				}
			} else {
				String name = children.isEmpty() ? "" : children.get(0).text;
				String f = functions != null ? functions.get(name) : null;
				b.append(f != null ? f : name).append('(');
				for (int i = 1; i < children.size(); i++) {
					if (i > 1)
						b.append(',');
					children.get(i).append(b, names, functions);
				}
				b.append(')');
			}
			break;
		default:
			b.append(text);
		}
	}

	private static void appendOperand(StringBuilder b, ExprNode c, int p, Map<String, String> names, Map<String, String> functions) {
		boolean paren = c.precedence() < p;
		if (paren)
			b.append('(');
		c.append(b, names, functions);
		if (paren)
			b.append(')');
	}

	/** Appends the expression text; variables found in the map are replaced by their values. */
	public void appendTo(StringBuilder b, Map<String, String> replacements) {
		append(b, replacements, null);
	}

	/** Appends the expression text with the mapped variable and function names replaced. */
	public void appendTransformed(StringBuilder b, Map<String, String> mapping) {
		append(b, mapping, mapping);
	}

	/** The dimension of the node: of the unit it writes when isUnit, else of the expression it is. */
	public int[] getUnitDimensions(FlStringList visited, IUnitConverter converter, int edim, boolean isUnit) {
		return isUnit ? converter.deduceDim(visited, null, toExprString(), edim, true).dimension()
				: converter.deduceDimAndSymbol(visited, this, edim, null).dimension();
	}

	public String toExprString() {
		StringBuilder b = new StringBuilder();
		append(b, null, null);
		return b.toString();
	}

	@Override
	public String toString() {
		return toExprString();
	}

	// --- names ---

	/** Collects the variable names and the function names used. */
	public void collectNames(Set<String> variables, Set<String> functions) {
		if (isFunction()) {
			functions.add(children.get(0).text);
			for (int i = 1; i < children.size(); i++)
				children.get(i).collectNames(variables, functions);
			return;
		}
		if (kind == Kind.IDENT)
			variables.add(text);
		for (ExprNode c : children)
			c.collectNames(variables, functions);
	}

	/** Collects the variable names; functions, if not null, gets the function names. */
	public void collectVariables(Set<String> variables, Set<String> functions) {
		collectNames(variables, functions != null ? functions : new java.util.HashSet<>());
	}

	/** A copy with the mapped variable and function names replaced. */
	public ExprNode replaceNames(HashMap<String, String> variables, HashMap<String, String> functions) {
		ExprNode c = copy();
		c.rename(variables, functions);
		return c;
	}

	private void rename(Map<String, String> variables, Map<String, String> functions) {
		if (isFunction()) {
			String f = functions.get(children.get(0).text);
			if (f != null)
				children.get(0).text = f;
			for (int i = 1; i < children.size(); i++)
				children.get(i).rename(variables, functions);
			return;
		}
		if (kind == Kind.IDENT && variables.containsKey(text))
			text = variables.get(text);
		for (ExprNode c : children)
			c.rename(variables, functions);
	}

	// --- simplification ---

	/** A copy with the operations on numbers computed. */
	public ExprNode simplify() {
		ExprNode c = copy();
		return c.fold();
	}

	private ExprNode fold() {
		for (int i = 0; i < children.size(); i++) {
			ExprNode f = children.get(i).fold();
			if (f != children.get(i))
				f.attachTo(this, i);
		}
		if (!isOperator())
			return this;
		String op = children.get(0).text;
		for (int i = 1; i < children.size(); i++)
			if (!children.get(i).isNumber())
				return this;
		double a = Double.parseDouble(children.get(1).text);
		Double v = null;
		if (children.size() == 2) {
			if ("-".equals(op))
				v = -a;
			else if ("+".equals(op))
				v = a;
		} else if (children.size() == 3) {
			double b = Double.parseDouble(children.get(2).text);
			switch (op) {
			case "+": v = a + b; break;
			case "-": v = a - b; break;
			case "*": v = a * b; break;
			case "/": v = a / b; break;
			case "^": v = Math.pow(a, b); break;
			default: break;
			}
		}
		if (v == null || v.isNaN() || v.isInfinite())
			return this;
		String t = v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString(v.longValue()) : Double.toString(v);
		return new ExprNode(Kind.NUMBER, t);
	}

	// --- events ---

	/**
	 * The indicator expression of a condition: a comparison becomes the difference that is
	 * positive when it holds; for "&&" and "||" each comparison is replaced by a new variable
	 * named condIndName with a running number (added to undets, its indicator to extracted), and
	 * the result is min or max of the variables.
	 */
	public ExprNode toIndicatorExpr(List<String> undets, List<ExprNode> extracted, String condIndName) {
		if (!isOperator())
			return copy();
		String op = children.get(0).text;
		if ((">".equals(op) || ">=".equals(op)) && children.size() == 3)
			return binary("-", children.get(1).copy(), children.get(2).copy());
		if (("<".equals(op) || "<=".equals(op)) && children.size() == 3)
			return binary("-", children.get(2).copy(), children.get(1).copy());
		if (("&&".equals(op) || "||".equals(op)) && children.size() == 3) {
			OperatorNode f = new OperatorNode();
			f.add(new IdentNode("&&".equals(op) ? "min" : "max"));
			for (int i = 1; i < 3; i++) {
				ExprNode ind = children.get(i).toIndicatorExpr(undets, extracted, condIndName);
				String name = condIndName + (undets.size() + 1);
				undets.add(name);
				extracted.add(ind);
				f.add(new IdentNode(name));
			}
			return f;
		}
		return copy();
	}

	private static ExprNode binary(String op, ExprNode a, ExprNode b) {
		OperatorNode n = new OperatorNode(op);
		n.add(a);
		n.add(b);
		return n;
	}

	// --- units ---

	/** The powers of the unit names used in the unit nodes, like {m: 2, s: -1} for "m^2/s". */
	public Map<String, Integer> unitPowers() {
		Map<String, Integer> powers = new LinkedHashMap<>();
		collectUnitPowers(powers);
		return powers;
	}

	private void collectUnitPowers(Map<String, Integer> powers) {
		if (kind == Kind.UNIT)
			addUnitPowers(text, powers);
		for (ExprNode c : children)
			c.collectUnitPowers(powers);
	}

	/** Adds the powers of the unit names of one unit text, like "m^2/s" or "W/(m*K)", to powers. */
	private static void addUnitPowers(String text, Map<String, Integer> powers) {
		new UnitText(text.replace(" ", "")).product(1, powers);
	}

	/** A unit text read from left to right: names and numbers, products, quotients, powers and parentheses. */
	private static final class UnitText {
		private final String text;
		private int pos;

		UnitText(String text) {
			this.text = text;
		}

		private boolean at(char c) {
			return pos < text.length() && text.charAt(pos) == c;
		}

		/** Adds the powers of the product here, each times the factor. */
		void product(int factor, Map<String, Integer> powers) {
			power(factor, powers);
			while (at('*') || at('/'))
				power(text.charAt(pos++) == '/' ? -factor : factor, powers);
		}

		private void power(int factor, Map<String, Integer> powers) {
			Map<String, Integer> term = new LinkedHashMap<>();
			if (at('(')) {
				pos++;
				product(1, term);
				pos += at(')') ? 1 : 0;
			} else {
				int start = pos;
				while (pos < text.length() && "*/^()".indexOf(text.charAt(pos)) < 0)
					pos++;
				String name = text.substring(start, pos);
				if (!name.isEmpty() && !name.matches("[0-9.]+"))
					term.put(name, 1);
			}
			int exp = 1;
			if (at('^')) {
				pos++;
				boolean paren = at('(');
				pos += paren ? 1 : 0;
				int start = pos;
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.' || pos == start && "+-".indexOf(text.charAt(pos)) >= 0))
					pos++;
				String digits = text.substring(start, pos);
				exp = digits.matches("[-+]?[0-9]+") ? Integer.parseInt(digits) : 1;
				pos += paren && at(')') ? 1 : 0;
			}
			for (Map.Entry<String, Integer> e : term.entrySet())
				powers.merge(e.getKey(), factor * exp * e.getValue(), Integer::sum);
		}
	}

	/** The dimension powers of the expression, found with the converter. */
	public int[] deduceDim(FlStringList visited, IUnitConverter converter, int edim, boolean isUnit) {
		switch (kind) {
		case ROOT:
			return children.isEmpty() ? converter.deduceDim(visited, null, "1", edim, true).dimension()
					: children.get(0).deduceDim(visited, converter, edim, isUnit);
		case IDENT:
			return converter.deduceDim(visited, null, text, edim, isUnit).dimension();
		case UNIT: {
			// the product of the unit names' dimensions, each to its power: "m/s^2" gives m^1 s^-2
			Map<String, Integer> powers = new LinkedHashMap<>();
			addUnitPowers(text, powers);
			int[] dims = new int[com.zentaria.util.methods.BaseDimensions.COUNT];
			for (Map.Entry<String, Integer> e : powers.entrySet()) {
				int[] d = converter.deduceDim(visited, null, e.getKey(), edim, true).dimension();
				if (dims == null || d == null)
					return null;
				for (int i = 0; i < dims.length && i < d.length; i++)
					dims[i] += e.getValue() * d[i];
			}
			return dims;
		}
		case ARRAY:
			return children.isEmpty() ? converter.deduceDim(visited, null, "1", edim, true).dimension()
					: children.get(0).deduceDim(visited, converter, edim, isUnit);
		case APPLY:
			return isOperator() ? operatorDim(visited, converter, edim)
					: converter.getOperatorDimension((OperatorNode) this, visited, edim).dimension();
		default:
			return converter.deduceDim(visited, null, "1", edim, true).dimension();
		}
	}

	/**
	 * The dimension of an operator's result: a product's is the sum of its factors', a quotient's
	 * the difference, a power's the base's times the exponent's value; a sum or difference needs
	 * operands of one dimension; a comparison or logical operation is dimensionless. An operand of
	 * no dimension (null) counts as dimensionless.
	 */
	private int[] operatorDim(FlStringList visited, IUnitConverter converter, int edim) {
		String op = children.get(0).text;
		int[] a = children.get(1).deduceDim(visited, converter, edim, false);
		if (children.size() == 2)
			return "!".equals(op) ? converter.deduceDim(visited, null, "1", edim, true).dimension() : a;
		if ("^".equals(op)) {
			if (a == null)
				return null;
			ExprNode exponent = children.get(2).simplify();
			int[] dims = a.clone();
			for (int i = 0; i < dims.length; i++) {
				if (dims[i] == 0)
					continue;
				double power = exponent.isNumber() ? Double.parseDouble(exponent.text) * dims[i] : Double.NaN;
				if (power != Math.rint(power))
					throw new UnitException("Unexpected_unit_of_input");
				dims[i] = (int) power;
			}
			return dims;
		}
		int[] b = children.get(2).deduceDim(visited, converter, edim, false);
		int sign = "*".equals(op) ? 1 : "/".equals(op) ? -1 : 0;
		if (sign == 0 && !"+".equals(op) && !"-".equals(op))
			return converter.deduceDim(visited, null, "1", edim, true).dimension();
		if (a == null && b == null)
			return null;
		a = a != null ? a : new int[b.length];
		b = b != null ? b : new int[a.length];
		if (sign == 0 && !Arrays.equals(a, b))
			throw new UnitException("Inconsistent_unit");
		int[] dims = a.clone();
		for (int i = 0; i < dims.length && i < b.length; i++)
			dims[i] += sign * b[i];
		return dims;
	}

	/** Lets the converter interpret the units of the variables and the function arguments. */
	public void applyUnits(int index, IUnitConverter converter, boolean isUnit) {
		if (kind == Kind.IDENT && !isUnit) {
			converter.interpretUnit(this, index);
			return;
		}
		if (kind == Kind.APPLY && this instanceof OperatorNode) {
			converter.getArgumentUnitHandler(children.get(0).text, children.size() - 1).applyArgumentUnits((OperatorNode) this, converter);
			return;
		}
		for (int i = 0; i < children.size(); i++)
			children.get(i).applyUnits(i, converter, kind == Kind.UNIT || isUnit);
	}
}
