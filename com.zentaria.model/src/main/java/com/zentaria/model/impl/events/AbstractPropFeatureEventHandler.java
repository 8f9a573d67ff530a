package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;

/**
 * Base type for the handlers that PropFeatureEventHandlerFactory returns from an event tag prefix.
 */
public abstract class AbstractPropFeatureEventHandler {
	/**
	 * Db-layer node event. A handler written only for the older EMF layer ignores it.
	 */
	public void handleEvent(PropFeature feature, NodeEvent event) {
	}

	/**
	 * Events of the older EMF layer, one overload per event kind. A handler ignores the kinds it
	 * does not handle.
	 */
	public void handleEvent(PropFeatureImpl feature, PropertyEvent event) {
	}

	public void handleEvent(PropFeatureImpl feature, ModelEntityEvent event) {
	}

	public void handleEvent(PropFeatureImpl feature, ModelEntityListEvent event) {
	}
}
