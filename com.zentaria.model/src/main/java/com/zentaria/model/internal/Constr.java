/*
 * Declares a Constr entity with a shape array and nested ConstrFeature entries looked up by tag.
 */
package com.zentaria.model.internal;

public interface Constr extends ModelEntity {
	Constr shape(String[] shape);
	String[] shape();
	ConstrFeatureList feature();
	ConstrFeature feature(String tag);

	void createReset(Constr constr, boolean foreignPaste);

}
