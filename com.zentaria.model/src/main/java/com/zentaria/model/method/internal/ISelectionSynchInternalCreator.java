/*
 * Adds an accessor for SelectionSynchMethod to the synchronization contract.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.method.SelectionSynchMethod;

public interface ISelectionSynchInternalCreator extends ISelectionSynchInternal {
		
	SelectionSynchMethod selectionSynchMethod();
	
}
