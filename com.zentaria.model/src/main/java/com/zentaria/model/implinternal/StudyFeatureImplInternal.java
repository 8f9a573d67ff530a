/*
 * Adapts an internal study feature to the public StudyFeature interface, forwarding each call to
 * the wrapped object. Setters that return a StudyFeature for chaining hand back this wrapper when
 * the internal call returned itself, and wrap any other result via ExternalUtil.returnObject.
 * solveFor and setSolveFor are expressed through the internal activate methods.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.MultigridLevel;
import com.zentaria.model.MultigridLevelList;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.StudyFeatureList;
import com.zentaria.model.impl.UnavailableApiMembers;

public class StudyFeatureImplInternal extends PropFeatureImplInternal implements StudyFeature, UnavailableApiMembers.StudyFeatureUnavailable {
	
	private com.zentaria.model.dbimodel.StudyFeature internal;

	protected StudyFeatureImplInternal(com.zentaria.model.dbimodel.StudyFeature internalObject)
	{
		super(internalObject);
		this.internal = internalObject;
	}

	public boolean activate(String name) {
		return internal.activate(name);
	}

	/**
	 * Same identity rule as discretization and mesh below: a self-returning internal call yields
	 * this wrapper.
	 */
	public StudyFeature activate(String name, boolean flag) {
		com.zentaria.model.dbimodel.StudyFeature tmp =
			internal.activate(name,flag);
		if (tmp == internal)
			return this;
		else
			return (StudyFeature) ExternalUtil.returnObject(tmp,true);
	}

	public String discretization(String name) {
		return internal.discretization(name);
	}

	public StudyFeature discretization(String name, String order) {
		com.zentaria.model.dbimodel.StudyFeature tmp =
			internal.discretization(name,order);
		if (tmp == internal)
			return this;
		else
			return (StudyFeature) ExternalUtil.returnObject(tmp,true);
	}

	public boolean loadFile(String file) {
		return internal.loadFile(file);
	}

	public String mesh(String geomcsys) {
		return internal.mesh(geomcsys);
	}

	public StudyFeature mesh(String mesh, String geomcsys) {
		com.zentaria.model.dbimodel.StudyFeature tmp =
			internal.mesh(mesh,geomcsys);
		if (tmp == internal)
			return this;
		else
			return (StudyFeature) ExternalUtil.returnObject(tmp,true);
	}

	public MultigridLevelList mglevel() {
		return (MultigridLevelList) ExternalUtil.returnObject(internal.mglevel(),true);
	}

	public MultigridLevel mglevel(String tag) {
		return (MultigridLevel) ExternalUtil.returnObject(internal.mglevel(tag),true);
	}

	public boolean saveFile(String file) {
		return internal.saveFile(file);
	}

	/**
	 * Overrides the inherited lookup by wrapping the internal selection directly, unlike
	 * SolverFeatureImplInternal, which casts the base result.
	 */
	@Override
	public LocalSelection selection(String selection) {
		return (LocalSelection) ExternalUtil.returnObject(internal.selection(selection),true);
	}

	public String type() {
		return internal.type();
	}

	public StudyFeatureList feature() {
		return (StudyFeatureList) ExternalUtil.returnObject(internal.feature(), true);
	}

	public StudyFeature feature(String str) {
		return (StudyFeature) ExternalUtil.returnObject(internal.feature(str), true);
	}

	public boolean solveFor(String str) {
		// Solving for a physics interface in a study step is its activation in the step.
		return internal.activate(str);
	}

	/**
	 * The setter's return value is discarded and the result is read back with activate(str), so it
	 * reports the state after the change: setSolveFor("x", false) returns whatever activate("x")
	 * then yields, rather than echoing false.
	 */
	public boolean setSolveFor(String str, boolean solveFor) {
		internal.activate(str, solveFor);
		return internal.activate(str);
	}
}
