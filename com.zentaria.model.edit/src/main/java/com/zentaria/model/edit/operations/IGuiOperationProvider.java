/*
 * A plugin contribution that GuiOperationManager asks for operation objects. Returning null passes
 * the request on to the next provider.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.model.operations.OperationType;

public interface IGuiOperationProvider {

	public IGuiOperation createSequenceData(OperationType type);

	public IGuiOperation createFeatureData(OperationType type, String name);

}
