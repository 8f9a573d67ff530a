package com.zentaria.model.internal.events;

/**
 * Adapter for list events, filtered by list event type.
 */
public interface ModelEntityListEventAdapter extends ModelEventAdapter {
   
	public LIST_EVENT_TYPES getEventType();
	
	public void setEventType(LIST_EVENT_TYPES eventType);

}
