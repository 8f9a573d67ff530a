/*
 * Presents a wrapped dbimodel OptSequence through the public OptSequence interface by forwarding
 * every call to it. Each result goes through ExternalUtil.returnObject with the flag true and is
 * then cast to the public list or item type, so a result of any other type fails with
 * ClassCastException at the cast. The features come in pairs: a no-argument call returns the whole
 * list and a tag call returns one entry of it.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.OptFeature;
import com.zentaria.model.OptFeatureList;
import com.zentaria.model.OptSequence;
import com.zentaria.model.util.ExternalUtil;

public class OptSequenceImplInternal extends ModelEntityImplInternal implements OptSequence {
	/**
	 * Kept with its dbimodel type so the typed calls below can be made on it; the same reference
	 * also goes to the superclass constructor.
	 */
	private com.zentaria.model.dbimodel.OptSequence internal;

	protected OptSequenceImplInternal(com.zentaria.model.dbimodel.OptSequence internal) {
		super(internal);
		this.internal = internal;
	}

	public OptFeatureList bound() {
		return (OptFeatureList) ExternalUtil.returnObject(internal.bound(), true);
	}

	public OptFeature bound(String tag) {
		return (OptFeature) ExternalUtil.returnObject(internal.bound(tag), true);
	}

	public ConstrList constr() {
		return (ConstrList) ExternalUtil.returnObject(internal.constr(), true);
	}

	public Constr constr(String tag) {
		return (Constr) ExternalUtil.returnObject(internal.constr(tag), true);
	}

	public OptFeatureList gconstr() {
		return (OptFeatureList) ExternalUtil.returnObject(internal.gconstr(), true);
	}

	public OptFeature gconstr(String tag) {
		return (OptFeature) ExternalUtil.returnObject(internal.gconstr(tag), true);
	}

	public OptFeatureList objective() {
		return (OptFeatureList) ExternalUtil.returnObject(internal.objective(), true);
	}

	public OptFeature objective(String tag) {
		return (OptFeature) ExternalUtil.returnObject(internal.objective(tag), true);
	}

	public OptFeatureList scale() {
		return (OptFeatureList) ExternalUtil.returnObject(internal.scale(), true);
	}

	public OptFeature scale(String tag) {
		return (OptFeature) ExternalUtil.returnObject(internal.scale(tag), true);
	}
}
