/*
 * Wraps a dbimodel unit list as the public UnitList and offers three ways to create a unit. Each
 * is forwarded to the wrapped list, and the new unit is passed through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Unit;
import com.zentaria.model.UnitList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding unit list
 */
public class UnitListImplInternal extends ModelEntityListImplInternal<Unit, com.zentaria.model.dbimodel.Unit> implements UnitList {

	private com.zentaria.model.dbimodel.UnitList internal;

	/**
	 * Class embedding unit list
	 * @param internal
	 */
	protected UnitListImplInternal(com.zentaria.model.dbimodel.UnitList internal) {
		super(internal);
		this.internal = internal;
	}

	public Unit create(String tag, int[] entityArray) {
		return ExternalUtil.returnObject(internal.create(tag, entityArray), true);
	}

	/**
	 * Only this overload takes a symbol and a definition as strings; the other two take an int
	 * array, with or without unit names.
	 */
	public Unit create(String tag, String symbol, String definition) {
		return ExternalUtil.returnObject(internal.create(tag, symbol, definition), true);
	}

	public Unit create(String tag, String[] units, int[] entityArray) {
		return ExternalUtil.returnObject(internal.create(tag, units, entityArray), true);
	}

	

}
