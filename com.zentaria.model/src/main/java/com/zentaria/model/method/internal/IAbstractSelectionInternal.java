/*
 * Extends AbstractSelection with internal calls to initialize, touch, type, unlock, reset or
 * duplicate a selection, and to get its selection filter.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.selections.ISelectionFilter;

public interface IAbstractSelectionInternal extends AbstractSelection 
{
    public void initializeSelection();
    
    public void touch();
    
    public void setSelType(SEL_TYPES type);
    
    public void unlock();
    
    /**
     * Takes a reference selection plus a flag named empty, while createDuplicate below takes only
     * the reference selection.
     */
    public void createReset(AbstractSelection referenceSelection, boolean empty);

    public void createDuplicate(AbstractSelection referenceSelection);
    /**
	 * Returns the selection filter for internal use.
	 */
	public ISelectionFilter getSelectionFilterGen();
}
