package com.zentaria.guiappl.view;

import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;

/**
 * Handles both model entity events and parameter events.
 * 
 */
public interface PhysicsEventHandler extends IModelEntityEventHandler,
		IParameterEventHandler {
}
