/*
 * Records a change to a named property, like ParameterEvent, but its old and new values are plain
 * Objects that callers must cast. The string handed to the base class is an operation ID, and all
 * values are fixed in the constructor.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;

public class PropertyEvent extends ModelEvent {

	private PROPERTY_EVENT_TYPES eventType;
	private String propName;
	private Object oldValue;
	private Object newValue;
	
	public PropertyEvent(
			ModelEventManager eventSource,
			ModelEntityList<? extends ModelEntity> entityList,
			ModelEntity source, PROPERTY_EVENT_TYPES eventType,
			String propName, Object oldValue, Object newValue, 
			String operationID) {
		super(eventSource, entityList, source, operationID);
		this.eventType = eventType;
		this.propName = propName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public PROPERTY_EVENT_TYPES getEventType() {
		return eventType;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public String getPropName() {
		return propName;
	}
	
	
}
