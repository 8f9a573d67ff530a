/*
 * Describes an event adapter stored as a CDO object: the entity handler it reports to, an external
 * handler, its model, a tag, and flags for client-side and for client-and-server handling.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PrimitiveModelEntity;

import org.eclipse.emf.cdo.CDOObject;

public interface ModelEventAdapter extends CDOObject {

	public abstract IModelEventHandler getExternalHandler();

	public abstract void setExternalHandler(IModelEventHandler handler);

	public abstract Model getModel();

	public abstract void setModel(Model model);

	public abstract PrimitiveModelEntity getEventHandler();

	/**
	 * ModelContentAdapter sets this to null when the entity the adapter serves leaves the model,
	 * which cuts the adapter's link to its handler.
	 */
	public abstract void setEventHandler(PrimitiveModelEntity eventHandler);

	public abstract String getTag();

	public abstract void setTag(String tag);

	public abstract boolean isHandleOnClientAndServer();

	public abstract void setHandleOnClientAndServer(boolean registerOnServerSide);

	public abstract boolean isClientEvent();
	
	

}
