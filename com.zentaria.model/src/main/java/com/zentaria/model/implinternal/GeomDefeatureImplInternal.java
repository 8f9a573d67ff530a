/*
 * Adds the two delete operations of a defeaturing feature to the inherited GeomFeature wrapper,
 * forwarding the string argument to the dbimodel object unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomDefeature;
import com.zentaria.model.GeomFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomDefeatureImplInternal extends GeomFeatureImplInternal implements GeomDefeature, UnavailableApiMembers.GeomDefeatureUnavailable {

	private com.zentaria.model.dbimodel.GeomDefeature internal;
	protected GeomDefeatureImplInternal(com.zentaria.model.dbimodel.GeomDefeature parameter) { super(parameter); internal = parameter; }
	/**
	 * Both delete and deleteAll pass the raw result through ExternalUtil.returnObject and cast it
	 * to GeomFeature, not GeomDefeature, so callers get the base feature type.
	 */
	public GeomFeature delete(String arg0) { return (GeomFeature) ExternalUtil.returnObject(internal.delete(arg0), true); }
	public GeomFeature deleteAll(String arg0) { return (GeomFeature) ExternalUtil.returnObject(internal.deleteAll(arg0), true); }

}
