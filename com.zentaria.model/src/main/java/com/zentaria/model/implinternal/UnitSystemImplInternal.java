/*
 * Wraps a dbimodel unit system and exposes its base, derived and additional units through the
 * public UnitSystem type. Each group has a no-argument form that returns the whole UnitList and a
 * tag form that returns one Unit. All six forward to the wrapped system and pass the result
 * through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Unit;
import com.zentaria.model.UnitList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding unit system
 */
public class UnitSystemImplInternal extends ModelEntityImplInternal implements UnitSystem {

	private com.zentaria.model.dbimodel.UnitSystem internal;

	/**
	 * Class embedding unit system
	 * @param internal
	 */
	protected UnitSystemImplInternal(com.zentaria.model.dbimodel.UnitSystem internal) {
		super(internal);
		this.internal = internal;
	}

	public UnitList additionalUnit() {return ExternalUtil.returnObject(internal.additionalUnit(), true);}

	public Unit additionalUnit(String tag) {return ExternalUtil.returnObject(internal.additionalUnit(tag), true);}

	public UnitList baseUnit() {return ExternalUtil.returnObject(internal.baseUnit(), true);}

	public Unit baseUnit(String tag) {return ExternalUtil.returnObject(internal.baseUnit(tag), true);}

	public UnitList derivedUnit() {return ExternalUtil.returnObject(internal.derivedUnit(), true);}

	public Unit derivedUnit(String tag) {return ExternalUtil.returnObject(internal.derivedUnit(tag), true);}

	
}
