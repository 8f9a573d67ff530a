/*
 * Adds one selection setup step to the IAddToSPGInternal contract.
 */
package com.zentaria.model.method.internal;

public interface ISelectionFeatureInternal extends IAddToSPGInternal {

	void initializeSelection();

}
