/*
 * Reacts to property events on a batch feature. When "control" changes, the study-synch
 * registration is removed from the previous study feature. Unless control is now "user", it is
 * added to the newly referenced study, whose values are then copied into the batch feature.
 */
package com.zentaria.batch.events;

import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;

import org.eclipse.emf.ecore.EObject;

/**
 * Handles a change of the Control property by moving the synchronization
 * handler from the old study feature to the new one.
 */
public class StudyControlHandler extends BatchEventHandler {
	
	private static BatchEventHandler instance = new StudyControlHandler();
	
	public StudyControlHandler() {
		super(BatchEvent.STUDY_CONTROL);
	}

	public static BatchEventHandler getInstance() {
		return instance;
	}
	
	@Override
	public void handlePropertyEvent(PropFeature f, PropertyEvent ev) {
		// The cast means this handler must only be registered on BatchFeature instances; any other
		// feature throws ClassCastException.
		onControlChanged((BatchFeature)f, ev);
	}

	private void onControlChanged(BatchFeature f, PropertyEvent ev) {
		if ("control".equals(ev.getPropName())) {
			updateHandlers(f, ev);
		}
	}


	private void updateHandlers(BatchFeature f, PropertyEvent ev) {

		Object oldFeature = ev.getOldValue();
		ModelEventManager mgr = ev.getEventManager();
		if (oldFeature instanceof StudyFeature) {
			// The registration is keyed by the STUDY_SYNCH constant's name, the same key used when
			// adding at the new study, so the two calls pair up.
			mgr.removePropertyEventHandler((StudyFeature) oldFeature,
				PROPERTY_EVENT_TYPES.ANYPROPERTY,
				f, StudySynchHandler.getInstance().getEvent().toString(), false);
		}
		// Only the literal "user" counts as user control. Any other value, including null, is
		// treated as shared with a study.
		boolean shared = ! "user".equals(f.getString("control"));
		if (shared) {
			EObject newFeature = f.getReference("control");
			if (newFeature instanceof StudyFeature) {
				mgr.addPropertyEventHandler((StudyFeature) newFeature,
						PROPERTY_EVENT_TYPES.ANYPROPERTY,
						f, StudySynchHandler.getInstance().getEvent().toString(), false);
			
				// Copies values at once so the batch feature matches the new study now, rather
				// than only after that study's next property change.
				StudySynchHandler.syncFromStudy(f, (StudyFeature) newFeature);
			}
		}
	}
}
