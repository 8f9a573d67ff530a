package com.zentaria.model.method;

import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.selections.AbstractSelectionMethod;

/**
 * Creates the selection method for a local selection.
 */
public interface ISelectionMethodProvider {
    /**
     * Returns the selection method for the given local selection, using the given synchronization
     * method.
     */
    public AbstractSelectionMethod createSelectionMethod( LocalSelection sel, SelectionSynchMethod synch );
}
