/*
 * Maps an operation type and type name to a new explicit selection operation, and offers it as the
 * only choice for selection sequences.
 */
package com.zentaria.core.selection;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/** Creates the explicit selection (OperationType.SELECTION). */
public class SelectionOperationProvider implements IOperationProvider {

	public IOperation create(OperationType opType, String typeName) {
		// The name match is case-sensitive, so (SELECTION, "explicit") gives null, as does any
		// type other than SELECTION.
		return opType == OperationType.SELECTION && SelectionOperationID.EXPLICIT.id().equals(typeName) ? new ExplicitSelectionOperation() : null;
	}

	public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
		return opType == OperationType.SELECTION ? new String[] { SelectionOperationID.EXPLICIT.id() } : null;
	}
}
