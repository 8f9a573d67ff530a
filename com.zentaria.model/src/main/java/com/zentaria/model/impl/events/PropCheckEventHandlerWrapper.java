/*
 * Routes a db-layer node event on a property feature to the event handlers registered on that
 * property's check. The property name is taken once from the composite tag given to the
 * constructor. Each event's own tag is reduced by PropCheckEventUtil before being passed on.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.properties.IPropCheckEventHandler;
import com.zentaria.model.properties.PropCheckEventUtil;
import com.zentaria.nativeutil.properties.Property;

public class PropCheckEventHandlerWrapper extends AbstractPropFeatureEventHandler {
	private String propName;

	public PropCheckEventHandlerWrapper(String tag) {
		propName = PropCheckEventUtil.getPropNameFromCompositeTag(tag);
	}

	@Override
	public void handleEvent(PropFeature propFeature, NodeEvent event) {
		// Events for a feature that lacks the property or its value are ignored. Only check
		// handlers that implement IPropCheckEventHandler receive the event.
		if (propFeature.hasProperty(propName) && propFeature.hasPropValue(propName)) {

			final String tag = PropCheckEventUtil.getTagFromCompositeTag(event.tag());
			PropValue propValue = propFeature.getPropValueInternal(propName);
			final Property prop = propValue.getProperty();

			prop.getCheck()
			.getEventHandlers()
			.stream()
			.filter(eventHandler -> eventHandler instanceof IPropCheckEventHandler)
			.forEach(eventHandler -> {
				((IPropCheckEventHandler) eventHandler).handleEvent(propFeature, event, tag);
			});
		}
	}
}
