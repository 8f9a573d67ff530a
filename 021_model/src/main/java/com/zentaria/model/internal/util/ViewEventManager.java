package com.zentaria.model.internal.util;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;

/**
 * The EMF event manager of a view of a db model (EmfView). The EMF one keeps its handlers as
 * adapters on the EMF entities, which a view cannot hold; the handlers that the EMF layer's
 * operations register for a view's entities are not kept here: the db model sends its events to the
 * handlers of its own event manager.
 */
class ViewEventManager extends ModelEventManager {

	ViewEventManager(Model model) {
		super(model);
	}

	@Override
	public boolean addEntityEventHandler(PrimitiveModelEntity eventEntity, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removeEntityEventHandler(PrimitiveModelEntity eventEntity, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean addEntityEventHandler(ModelEntityList<? extends ModelEntity> eventList, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removeEntityEventHandler(ModelEntityList<? extends ModelEntity> eventList, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean addListEventHandler(ModelEntityList<? extends ModelEntity> list, LIST_EVENT_TYPES type,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removeListEventHandler(ModelEntityList<? extends ModelEntity> list, LIST_EVENT_TYPES type,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean addPropertyEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removePropertyEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public void addPropertyEventHandler(ModelEntityList<? extends PropFeature> eventList, PROPERTY_EVENT_TYPES type, String opID,
			String propName, PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
	}

	@Override
	public void removePropertyEventHandler(ModelEntityList<? extends PropFeature> eventList, PROPERTY_EVENT_TYPES type, String opID,
			String propName, PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
	}

	@Override
	public boolean addPropertyClientEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			IPropertyEventHandler handler) {
		return false;
	}

	@Override
	public boolean removePropertyClientEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			IPropertyEventHandler handler) {
		return false;
	}
}
