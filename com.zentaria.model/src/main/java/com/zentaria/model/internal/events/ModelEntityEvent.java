/*
 * Carries one entity-level model change: the event kind, the changed attribute ID, old and new
 * values, and old and new list positions, on top of the list, entity, manager and tag held by
 * ModelEvent. Each constructor fills only some of these, so unset values read as null or 0.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;

public class ModelEntityEvent extends ModelEvent
{

	private ENTITY_EVENT_TYPES eventType;
	private int attributeID;
	private Object oldValue;
	private Object newValue;
	/**
	 * Package-private like newPosition; it stays 0 in constructors that do not take it, which
	 * cannot be told apart from a real position 0.
	 */
	int oldPosition;
	int newPosition;

	/**
	 * Value-change form: sets the kind, attribute ID, old and new values and the new position, and
	 * leaves the old position at 0.
	 */
	public ModelEntityEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list,
			PrimitiveModelEntity object, ENTITY_EVENT_TYPES entityEventType, int attributeID, Object oldValue, Object newValue, int newPosition, String tag)
	{
		super(eventManager, list, object, tag);
		this.eventType = entityEventType;
		this.attributeID = attributeID;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.newPosition = newPosition;
	}

	/**
	 * Position form: sets both positions and leaves the attribute ID at 0 and both values null.
	 */
	public ModelEntityEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list, PrimitiveModelEntity object, ENTITY_EVENT_TYPES eventType, int oldPosition, int newPosition, String tag) {
		super(eventManager, list, object, tag);
		this.eventType = eventType;
		this.oldPosition = oldPosition;
		this.newPosition = newPosition;		                                                                                      
	}

	/**
	 * Sets only the old position, so the new position reads 0.
	 */
	public ModelEntityEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list, PrimitiveModelEntity object, ENTITY_EVENT_TYPES eventType, int oldPosition, String tag) {
		super(eventManager, list, object, tag);
		this.eventType = eventType;
		this.oldPosition = oldPosition;		                                                                                      
	}                                                                                                                                    

	/**
	 * Sets only the new value; both positions and the attribute ID stay 0.
	 */
	public ModelEntityEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list,
			ModelEntity object, ENTITY_EVENT_TYPES entityEventType, Object newValue, String tag)
	{
		super(eventManager, list, object, tag);
		this.eventType = entityEventType;
		this.newValue = newValue;
	}

	public ENTITY_EVENT_TYPES getEventType()
	{
		return eventType;
	}

	public int getAttributeID()
	{
		return attributeID;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public int getOldPosition(){
		return oldPosition;
	}

	public int getNewPosition(){
		return newPosition;
	}
}
