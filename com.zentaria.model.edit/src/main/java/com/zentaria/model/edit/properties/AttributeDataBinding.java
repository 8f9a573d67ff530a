package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;

/**
 * Binds a widget to one attribute of a model entity so the widget is notified when that attribute
 * changes; a list's attribute is its entries, so a list's widget is notified when any of its entries
 * changes (the event manager passes an entry's changes to the list's attribute handlers).
 */
public class AttributeDataBinding implements IModelEntityDataBinding {
	
	private ModelEntity entity;
	private int attributeId;

	public AttributeDataBinding(ModelEntity entity, int attribute) {
		this.entity = entity;
		this.attributeId = attribute;
	}
	
	public void addDataBinding(ModelEventManager manager, PropContainerDataBinding binding) {
		manager.addEntityClientEventHandler(entity, eventType(), attributeId, binding);
	}

	/**
	 * Must be called with the same manager and binding as addDataBinding so that the matching
	 * handler is removed.
	 */
	public void clearDataBinding(ModelEventManager manager, PropContainerDataBinding binding) {
		manager.removeEntityClientEventHandler(entity, eventType(), attributeId, binding);
	}

	/** The events the binding hears: a list's of any of its entries' attributes, an entity's of its attribute. */
	private ENTITY_EVENT_TYPES eventType() {
		return entity instanceof ModelEntityList ? ENTITY_EVENT_TYPES.ANYATTRIBUTE : ENTITY_EVENT_TYPES.ATTRIBUTE;
	}

}
