/*
 * Wraps a dbimodel unit system list as the public UnitSystemList, forwarding built-in tag lookup
 * and the creation and loading of unit systems to the wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.UnitSystem;
import com.zentaria.model.UnitSystemList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding unit system list
 */
public class UnitSystemListImplInternal extends ModelEntityListImplInternal<UnitSystem, com.zentaria.model.dbimodel.UnitSystem> implements UnitSystemList {

	private com.zentaria.model.dbimodel.UnitSystemList internal;

	/**
	 * Class embedding unit system list
	 * @param internal
	 */
	protected UnitSystemListImplInternal(com.zentaria.model.dbimodel.UnitSystemList internal) {
		super(internal);
		this.internal = internal;
	}

	public String[] builtInTags()  {return internal.builtInTags();}

	public UnitSystem create(String tag) {return ExternalUtil.returnObject(internal.create(tag), true);}

	

	public UnitSystem load(String tag) {
		// Because of the explicit cast, a result from ExternalUtil.returnObject that is not a
		// UnitSystem fails here with a ClassCastException.
		return (UnitSystem) ExternalUtil.returnObject(internal.load(tag), true);
	}
}
