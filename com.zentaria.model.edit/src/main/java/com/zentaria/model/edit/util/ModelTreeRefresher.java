/*
 * Turns model entity events into EMF viewer refreshes. Each entity or list event makes the item
 * provider given at construction fire a ViewerNotification for the event's model, with content
 * refresh on and label update off. The handler answers false to both undo/redo questions of its
 * interface.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.provider.ModelEntityItemProvider;

import org.eclipse.emf.edit.provider.ViewerNotification;

public class ModelTreeRefresher
implements IModelEntityEventHandler,
           IModelEntityListEventHandler
{
	/**
	 * Set once by the constructor and used by both handlers without a null check.
	 */
	private ModelEntityItemProvider itemProvider = null;

	public ModelTreeRefresher(ModelEntityItemProvider i) {
		itemProvider   = i;
	}
	
    @Override
    public void handleEvent(ModelEntityListEvent e){
		itemProvider.fireNotifyChanged(
		   			new ViewerNotification(null, e.getList().getModel(), true, false));
    }    	
    
	@Override
	public void handleEvent(ModelEntityEvent e) {
		itemProvider.fireNotifyChanged(
   			new ViewerNotification(null, e.getObject().getModel(), true, false));
	}

	@Override
	public boolean disposeOnUndoRedo() {
		return false;
	}

	@Override
	public boolean triggerDuringUndoRedo() {
		return false;
	}
	
	
		
}
