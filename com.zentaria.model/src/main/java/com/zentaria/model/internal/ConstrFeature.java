/*
 * Declares a Constr feature that is also a study container, with a createReset copy step.
 */
package com.zentaria.model.internal;

public interface ConstrFeature extends ParameterEntity, StudyContainer {
	void createReset(ConstrFeature constraintref, boolean foreignPaste);

}
