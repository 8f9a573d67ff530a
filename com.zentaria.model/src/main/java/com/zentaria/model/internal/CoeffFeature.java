/*
 * Declares a Coeff feature that is also a study container, with a createReset copy step.
 */
package com.zentaria.model.internal;

public interface CoeffFeature extends ParameterEntity, StudyContainer {
	void createReset(CoeffFeature coeffref, boolean foreignPaste);

}
