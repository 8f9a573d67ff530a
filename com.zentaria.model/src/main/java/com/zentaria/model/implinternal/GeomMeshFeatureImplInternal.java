/*
 * Exposes a dbimodel GeomMeshFeature as the public GeomMeshFeature, reporting build state and the
 * errors, warnings and problems gathered for a feature. Every call forwards to the wrapped object,
 * and string arrays come back unchanged; GeomFeatureImplInternal extends this class and reaches
 * the same object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomMeshFeature;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomMeshFeatureImplInternal extends PropFeatureImplInternal implements GeomMeshFeature, UnavailableApiMembers.GeomMeshFeatureUnavailable {

	private com.zentaria.model.dbimodel.GeomMeshFeature internal;
	protected GeomMeshFeatureImplInternal(com.zentaria.model.dbimodel.GeomMeshFeature parameter) { super(parameter); internal = parameter; }
	/**
	 * The has-checks and the string arrays are read separately from the wrapped object, so one
	 * call does not update the other.
	 */
	public String[] errors() { return internal.errors(); }
	public boolean hasError() { return internal.hasError(); }
	public boolean hasProblem() { return internal.hasProblem(); }
	public boolean hasWarning() { return internal.hasWarning(); }
	public void importData() { internal.importData(); }
	public boolean isBuilt() { return internal.isBuilt(); }
	public String message() { return internal.message(); }
	public String[] problems() { return internal.problems(); }
	public String status() { return internal.status(); }
	public String[] warnings() { return internal.warnings(); }

	/**
	 * outputSelection forwards to the method of the same name, and the array comes back as
	 * received.
	 */
	public String[] outputSelection() {
		return internal.outputSelection();
	}
}
