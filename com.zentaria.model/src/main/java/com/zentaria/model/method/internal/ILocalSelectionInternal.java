/*
 * Internal contract for local selections, giving copies, links to named selections and control of
 * event handlers.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.SelectionFeature;

/**
 * Some interface methods for operations on LocalSelection subclasses
 */
public interface ILocalSelectionInternal extends LocalSelection, ISelectionInternal {
	/**
	 * Returns the internal type, so a new copy keeps access to these internal methods.
	 */
	public ILocalSelectionInternal createLocalSelection();

	void internalizeNamedSelection();

	/**
	 * Both this setter and the reference update take a SelectionFeature.
	 */
	void setNamedSelection(SelectionFeature n);

	void updateNamedSelectionReference(SelectionFeature n);

	void removeEventHandlers();

	void addEventHandlers(boolean doInit);	
}
