package com.zentaria.util.classes.symbolic;

/**
 * A variable of a symbolic equation system.
 */
public class SymbVar {

	/** How a variable varies in time. */
	public enum Type {
		DEFAULT, CONSTANT, DISCRETE, CONTINUOUS, EXTERNAL, a, b, d
	}

	final String name;
	final Type type;
	final int eliminationWeight;
	final String initValue;
	String eliminatedExpr;

	public SymbVar(String name, Type type, int eliminationWeight, String initValue) {
		this.name = name;
		this.type = type;
		this.eliminationWeight = eliminationWeight;
		this.initValue = initValue;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}
}
