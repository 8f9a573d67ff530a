/*
 * Records one change to a named parameter on a model entity. The ModelEvent base keeps the
 * manager, entity list, source entity and feature ID, and this subclass adds the event kind and
 * the old and new ParamValue. Every value is set once in the constructor, and there are no
 * setters.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ParamValue;

public class ParameterEvent extends ModelEvent {

	private PARAMETER_EVENT_TYPES eventType;
	private String parameterName;
	private ParamValue oldValue;
	private ParamValue newValue;
	
	public ParameterEvent(ModelEventManager eventSource,
			ModelEntityList<? extends ModelEntity> entityList,
			ModelEntity source, PARAMETER_EVENT_TYPES eventType,
			String parameterName, ParamValue oldValue, ParamValue newValue,
			String featureID) {
		super(eventSource, entityList, source, featureID);
		this.eventType = eventType;
		this.parameterName = parameterName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public PARAMETER_EVENT_TYPES getEventType() {
		return eventType;
	}
	
	public ParamValue getOldValue() {
		return oldValue;
	}
	
	public ParamValue getNewValue() {
		return newValue;
	}

	public String getParameterName() {
		return parameterName;
	}
	
}
