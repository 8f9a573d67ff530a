package com.zentaria.solver.reference;

import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EObject;

/**
 * Annotation of a property that refers to a solver sequence: it leads from the property to the
 * sequence that it refers to.
 */
public class ReferenceAnnotation {

	private final PropFeature feature;
	private final String propName;

	public ReferenceAnnotation(PropFeature feature, String propName) {
		this.feature = feature;
		this.propName = propName;
	}

	public String getPropName() {
		return propName;
	}

	/** The sequence that the property refers to now, or null. */
	public EObject getReference() {
		return feature.getReference(propName);
	}
}
