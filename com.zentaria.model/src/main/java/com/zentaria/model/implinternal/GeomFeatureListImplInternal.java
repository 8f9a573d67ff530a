/*
 * Wraps a dbimodel GeomFeatureList as the public GeomFeatureList, adding creation, reordering and
 * curve-editing calls to the prop-feature list it extends. Created features are passed through
 * ExternalUtil.returnObject and cast; string results come back unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class GeomFeatureListImplInternal extends PropFeatureListImplInternal<GeomFeature, com.zentaria.model.dbimodel.GeomFeature> implements GeomFeatureList {

	private com.zentaria.model.dbimodel.GeomFeatureList internal;
	protected GeomFeatureListImplInternal(com.zentaria.model.dbimodel.GeomFeatureList parameter) { super(parameter); internal = parameter; }
	/**
	 * The varargs array is forwarded as a single array, so calling with no arguments passes an
	 * empty array rather than null.
	 */
	public String compositeCurves(String... arg0) { return internal.compositeCurves(arg0); }
	@SuppressWarnings("unchecked") public GeomFeature create(String arg0, String arg1) { return (GeomFeature) ExternalUtil.returnObject(internal.create(arg0, arg1), true); }
	/**
	 * createAfter forwards its three strings in order to the dbimodel list and wraps the feature
	 * it returns.
	 */
	@SuppressWarnings("unchecked") public GeomFeature createAfter(String arg0, String arg1, String arg2) { return (GeomFeature) ExternalUtil.returnObject(internal.createAfter(arg0, arg1, arg2), true); }
	public String[] removeCurveComponents(String... arg0) { return internal.removeCurveComponents(arg0); }
	/**
	 * The name and the int position go to the dbimodel list unchanged; no bounds check is made in
	 * this layer.
	 */
	public void move(String arg0, int arg1) { internal.move(arg0, arg1); }

}
