/*
 * Event adapter variant configured with an entity event kind and an attribute ID.
 */
package com.zentaria.model.internal.events;

public interface ModelEntityEventAdapter extends ModelEventAdapter
{
	public ENTITY_EVENT_TYPES getEventType();

	public void setEventType(ENTITY_EVENT_TYPES eventType);

	public int getAttributeID();

	public void setAttributeID(int attributeID);

}
