/*
 * Base class for batch event handlers, each tied to one BatchEvent constant. Every handle method
 * throws by default, so a subclass overrides only the event kinds it accepts, and any other kind
 * sent to it fails at runtime.
 */
package com.zentaria.batch.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;

public abstract class BatchEventHandler {

	private BatchEvent ev;

	protected BatchEventHandler(BatchEvent ev) {
		this.ev = ev;
	}

	public BatchEvent getEvent() {
		return ev;
	}

	public void handleEntityEvent(PropFeature f, ModelEntityEvent ev) {
		throw new RuntimeException("Undefined event caught");
	}

	public void handleEntityListEvent(PropFeature f, ModelEntityListEvent ev) {
		throw new RuntimeException("Undefined event caught");
	}

	public void handlePropertyEvent(PropFeature f, PropertyEvent ev) {
		throw new RuntimeException("Undefined event caught");
	}
}
