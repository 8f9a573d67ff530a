/*
 * Holds one physical constant's identifier, name, description, symbol and value; the symbol is
 * wrapped in an ApplSymbol and read back through its toString.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.param.ApplSymbol;

/**
 * A representation of a specific physical constant.
 */
public class PhysicalConstant {

	private final PhysicalConstantID identifier;
	private final String name;
	private final String descr;
	private final ApplSymbol symbol;
	private final String value;

	public PhysicalConstant(PhysicalConstantID identifier, String name,  String descr,String symbol, String value) {
		this.identifier = identifier;
		this.name = name;
		this.descr = descr;
		this.symbol = new ApplSymbol(symbol);
		this.value = value;		
	}	
	public PhysicalConstantID getIdentifier() {
		return identifier;
	}
	public String getDescr() {
		return descr;
	}
	public String getSymbol() {
		return symbol.toString();
	}
	/**
	 * The model variable name adds the suffix _const to the name, so a name g gives g_const.
	 */
	public String getVarName() {
		return name + "_const";
	}
	public String getValue() {
		return value;
	}

}
