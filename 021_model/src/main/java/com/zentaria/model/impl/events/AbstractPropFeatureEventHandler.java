package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Base type for the handlers that PropFeatureEventHandlerFactory returns from an event tag prefix.
 */
public abstract class AbstractPropFeatureEventHandler {
	public abstract void handleEvent(PropFeature feature, NodeEvent event);
}
