/*
 * Declares a Coeff entity whose field and intRule arrays are set whole or one entry per dim,
 * through setters that return the Coeff for chaining; the lowercase intrule forms are deprecated.
 */
package com.zentaria.model.internal;

public interface Coeff extends ModelEntity {
	Coeff field(String[] field);
	Coeff field(int dim, String value);
	String[] field();
	CoeffFeatureList feature();
	Coeff intRule(String[] intRule);
	Coeff intRule(int dim, String value);
	String[] intRule();
	CoeffFeature feature(String tagStr);
	void createReset(Coeff coeff, boolean foreignPaste);
	
	@Deprecated
	Coeff intrule(String[] intrule);
	@Deprecated
	Coeff intrule(int dim, String value);
	@Deprecated
	String[] intrule();
}
