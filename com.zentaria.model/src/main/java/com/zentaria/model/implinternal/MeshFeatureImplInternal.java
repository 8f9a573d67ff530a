/*
 * Public MeshFeature over a db MeshFeature. Creation, feature lookup, problems, selections and
 * image are forwarded and then converted by ExternalUtil.returnObject. expand, importData and
 * outputSelection pass straight through. create and feature(name) return this wrapper when the db
 * call answers with the wrapped feature itself.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.MeshProblemFeature;
import com.zentaria.model.MeshProblemFeatureList;
import com.zentaria.model.MeshSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class MeshFeatureImplInternal extends GeomMeshFeatureImplInternal implements MeshFeature, UnavailableApiMembers.MeshFeatureUnavailable {
	private com.zentaria.model.dbimodel.MeshFeature internal;
	protected MeshFeatureImplInternal(com.zentaria.model.dbimodel.MeshFeature internal) {
		super(internal);
		this.internal = internal;
	}

	public MeshFeature create(String featureType, String name) {
		// When the db create returns the feature it was called on, this wrapper comes back;
		// otherwise the returned feature is wrapped.
		com.zentaria.model.dbimodel.MeshFeature tmp = this.internal.create(featureType, name);
		if (tmp == this.internal)
			return this;
		else
			return (MeshFeature)ExternalUtil.returnObject(tmp, true);
	}

	public void expand() {
		this.internal.expand();
	}

	public MeshFeatureList feature() {
		return (MeshFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
	}

	public MeshFeature feature(String name) {
		com.zentaria.model.dbimodel.MeshFeature tmp = this.internal.feature(name);
		if (tmp == this.internal)
			return this;
		else
			return (MeshFeature)ExternalUtil.returnObject(tmp, true);
	}

	@Override
	public void importData() {
		this.internal.importData();
	}

	/**
	 * Returns the db array unchanged.
	 */
	public String[] outputSelection() {
		return this.internal.outputSelection();
	}

	public MeshProblemFeatureList problem() {
		return (MeshProblemFeatureList)ExternalUtil.returnObject(this.internal.problem(), true);
	}

	public MeshProblemFeature problem(String name) {
		return (MeshProblemFeature)ExternalUtil.returnObject(this.internal.problem(name), true);
	}

	@Override
	public MeshSelection selection() {
		// Both selection overloads narrow the inherited return type to MeshSelection, so a
		// converted db selection of another type makes the cast throw ClassCastException.
		return (MeshSelection)ExternalUtil.returnObject(this.internal.selection(), true);
	}

	@Override
	public MeshSelection selection(String name) {
		return (MeshSelection)ExternalUtil.returnObject(this.internal.selection(name), true);
	}

	public ModelEntityImage image() {
		return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
	}

}
