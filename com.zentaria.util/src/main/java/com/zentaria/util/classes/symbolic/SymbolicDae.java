/*
 * Holds a residual-form equation system as expression trees plus a list of declared variables, and
 * can remove explicitly defined variables by substitution. Equations enter through addEquation and
 * are simplified one by one by prepareUnsimplified. simplify then repeatedly finds an equation x -
 * expr whose x may be eliminated, stores expr on the variable, drops that equation, and re-parses
 * every other equation and earlier stored expression with x replaced by the parenthesized expr.
 * The indexed getters read variables in the order they were added and equations in their current
 * order.
 */
package com.zentaria.util.classes.symbolic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;

/**
 * A system of differential-algebraic equations in residual form (each equation = 0) over named
 * variables. simplify() eliminates the variables that an equation defines explicitly
 * ("x - expr" with x not in expr and not differentiated) and puts their expressions into the
 * remaining equations.
 */
public class SymbolicDae {

	private final String timeVar;
	private final List<SymbVar> vars = new ArrayList<>();
	private final List<ExprNode> equations = new ArrayList<>();

	public SymbolicDae(String timeVar) {
		this.timeVar = timeVar;
	}

	public void addVariable(String name, SymbVar.Type type, int eliminationWeight, String initValue) {
		vars.add(new SymbVar(name, type, eliminationWeight, initValue));
	}

	public void addEquation(ExprNode residual) {
		ExprNode e = residual;
		// A ROOT wrapper is stripped so each stored equation starts at the expression itself, the
		// form simplify inspects.
		if (e.getKind() == ExprNode.Kind.ROOT)
			e = e.child(0);
		equations.add(e.copy());
	}

	public void addEquation(String residual) {
		addEquation(ExprParser.parse(residual, true));
	}

	/** Prepares the system without eliminating variables. */
	public void prepareUnsimplified() {
		for (int i = 0; i < equations.size(); i++)
			equations.set(i, equations.get(i).simplify());
	}

	public void simplify() {
		prepareUnsimplified();
		// Collected once from the prepared equations, so a variable seen anywhere in d(x, t) is
		// never eliminated.
		Set<String> differentiated = new HashSet<>();
		for (ExprNode eq : equations)
			collectDifferentiated(eq, differentiated);
		boolean changed = true;
		while (changed) {
			changed = false;
			// The scan stops at the first elimination and restarts from equation 0, because
			// removal shifts indices and substitution can put other equations into eliminable
			// form. It ends after a pass with no elimination.
			for (int k = 0; k < equations.size() && !changed; k++) {
				ExprNode eq = equations.get(k);
				// Only a binary subtraction with a plain variable on the left qualifies: x - (y +
				// 1) defines x, while (y + 1) - x is skipped.
				if (!eq.isOperator() || !"-".equals(eq.child(0).text()) || eq.childCount() != 3 || !eq.child(1).isVariable())
					continue;
				String name = eq.child(1).text();
				SymbVar v = find(name);
				// Since && binds tighter than ||, any type other than CONTINUOUS or DEFAULT is
				// kept, as are undeclared names, negative weights and variables already
				// eliminated.
				if (v == null || v.type != SymbVar.Type.CONTINUOUS && v.type != SymbVar.Type.DEFAULT || v.eliminationWeight < 0
						|| v.eliminatedExpr != null || differentiated.contains(name))
					continue;
				Set<String> used = new HashSet<>();
				eq.child(2).collectNames(used, new HashSet<>());
				// An equation like x - x*y would define x through itself, so it stays.
				if (used.contains(name))
					continue;
				String expr = eq.child(2).toExprString();
				v.eliminatedExpr = expr;
				equations.remove(k);
				HashMap<String, String> subst = new HashMap<>();
				// The parentheses keep precedence: with x = a + b, 2*x becomes 2*(a + b).
				subst.put(name, "(" + expr + ")");
				for (int j = 0; j < equations.size(); j++) {
					StringBuilder b = new StringBuilder();
					equations.get(j).appendTo(b, subst);
					// child(0) strips the ROOT node the parser returns, matching how addEquation
					// stores equations.
					equations.set(j, ExprParser.parse(b.toString(), true).child(0).simplify());
				}
				// Expressions stored by earlier eliminations may mention x, so they are rewritten
				// too.
				for (SymbVar other : vars)
					if (other.eliminatedExpr != null && other != v) {
						StringBuilder b = new StringBuilder();
						ExprParser.parse(other.eliminatedExpr, true).appendTo(b, subst);
						other.eliminatedExpr = b.toString();
					}
				changed = true;
			}
		}
	}

	/** The variables x of the derivatives d(x,t) in the expression. */
	private void collectDifferentiated(ExprNode e, Set<String> out) {
		// Only d with exactly a plain variable and the time variable matches, e.g. d(x, t); d(x,
		// s) or d(2*x, t) adds nothing.
		if (e.isFunction() && "d".equals(e.child(0).text()) && e.childCount() == 3 && e.child(1).isVariable()
				&& timeVar.equals(e.child(2).text()))
			out.add(e.child(1).text());
		for (int i = 0; i < e.childCount(); i++)
			collectDifferentiated(e.child(i), out);
	}

	/**
	 * Index reduction: the equations are kept as they are; the system is solved as an index-1
	 * system.
	 */
	public void reduceIndex() {
	}

	private SymbVar find(String name) {
		for (SymbVar v : vars)
			if (v.name.equals(name))
				return v;
		return null;
	}

	public int getVarCount() {
		return vars.size();
	}

	public String getVarName(int i) {
		return vars.get(i).name;
	}

	public boolean isConstant(int i) {
		return vars.get(i).type == SymbVar.Type.CONSTANT;
	}

	public String getConstantValue(int i) {
		return vars.get(i).initValue;
	}

	public boolean isDiscrete(int i) {
		return vars.get(i).type == SymbVar.Type.DISCRETE;
	}

	public boolean isExternal(int i) {
		return vars.get(i).type == SymbVar.Type.EXTERNAL;
	}

	public boolean isEliminated(int i) {
		return vars.get(i).eliminatedExpr != null;
	}

	public String getEliminatedExpr(int i) {
		return vars.get(i).eliminatedExpr;
	}

	public int getEquationCount() {
		return equations.size();
	}

	public String getEquation(int i) {
		return equations.get(i).toExprString();
	}
}
