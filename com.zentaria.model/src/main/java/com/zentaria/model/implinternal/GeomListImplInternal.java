/*
 * Wraps a dbimodel GeomList as the public GeomList of geometry sequences. Creation calls pass the
 * new raw sequence through ExternalUtil.returnObject and cast it to GeomSequence; load, link, run
 * and move forward their arguments and return nothing.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.util.ExternalUtil;

public class GeomListImplInternal extends ModelEntityListImplInternal<GeomSequence, com.zentaria.model.dbimodel.GeomSequence> implements GeomList {

	private com.zentaria.model.dbimodel.GeomList internal;
	protected GeomListImplInternal(com.zentaria.model.dbimodel.GeomList parameter) { super(parameter); internal = parameter; }
	/**
	 * The three create overloads differ only in their arguments, a string with an int, three
	 * strings, or two strings with an int, and each forwards them in order.
	 */
	@SuppressWarnings("unchecked") public GeomSequence create(String arg0, int arg1) { return (GeomSequence) ExternalUtil.returnObject(internal.create(arg0, arg1), true); }
	@SuppressWarnings("unchecked") public GeomSequence create(String arg0, String arg1, String arg2) { return (GeomSequence) ExternalUtil.returnObject(internal.create(arg0, arg1, arg2), true); }
	@SuppressWarnings("unchecked") public GeomSequence create(String arg0, String arg1, int arg2) { return (GeomSequence) ExternalUtil.returnObject(internal.create(arg0, arg1, arg2), true); }
	/**
	 * link is marked deprecated on the public side but still forwards to the dbimodel list
	 * unchanged.
	 */
	@Deprecated public void link(String[] arg0, String arg1, String[] arg2) { internal.link(arg0, arg1, arg2); }
	public void load(String[] arg0, String arg1, String[] arg2) { internal.load(arg0, arg1, arg2); }
	public void run() { internal.run(); }
	public void move(String arg0, int arg1) { internal.move(arg0, arg1); }

	/**
	 * The tag and flag go to the dbimodel list as given, and the resulting sequence is passed
	 * through ExternalUtil.returnObject and cast like the other create methods.
	 */
	public GeomSequence createParticleGeometry(String tag, boolean flag) {
		return (GeomSequence) ExternalUtil.returnObject(internal.createParticleGeometry(tag, flag), true);
	}
}
