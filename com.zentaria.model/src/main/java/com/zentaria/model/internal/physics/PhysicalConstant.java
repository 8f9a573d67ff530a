/*
 * Holds one physical constant: id, base name, description, symbol and value. No field is
 * reassigned after construction.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.param.ApplSymbol;

public class PhysicalConstant {
	private PhysicalConstantID identifier;
	private String baseName;
	private String descr;
	private ApplSymbol symbol;
	private String value;

	public PhysicalConstant(PhysicalConstantID id, String baseName,
			String descr, String symbol, String value) {
		this.identifier = id;
		this.baseName = baseName;
		this.descr = descr;
		this.symbol = new ApplSymbol(symbol);
		this.value = value;
	}

	public PhysicalConstantID getIdentifier() {
		return this.identifier;
	}

	public String getDescr() {
		return this.descr;
	}

	public String getSymbol() {
		return this.symbol.toString();
	}

	/**
	 * Appends _const to the base name, so base name "g" gives "g_const".
	 */
	public String getVarName() {
		return this.baseName + "_const";
	}

	public String getValue() {
		return this.value;
	}
}
