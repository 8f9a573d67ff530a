package com.zentaria.batch.events;

import com.zentaria.core.EntityListCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.nativeutil.properties.CompositeProperty;

/**
 * Handles a change of study by updating the entity list of the Control
 * property. Unless the feature is under user control, the Control property
 * value is then handled as removed.
 */
public class StudySwitchHandler extends BatchEventHandler {

	private static BatchEventHandler instance = new StudySwitchHandler();

	public StudySwitchHandler() {
		super(BatchEvent.STUDY_SWITCH);
	}

	public static BatchEventHandler getInstance() {
		return instance;
	}

	@Override
	public void handleEntityEvent(PropFeature f, ModelEntityEvent ev) {
		// The control value is read before the entity list changes, because that change may alter
		// it.
		boolean transfer = !"user".equals(f.getString("control"));
		CompositeProperty studies = (CompositeProperty) f.getOperation().getPropSet().getFromAllProperty("control");
      EntityListCheck check = (EntityListCheck) studies.getExternalCheck();
		if (ev.getNewValue() instanceof Study) {
			check.changeEntityList(studies, ((Study) ev.getNewValue()).feature());
		} else {
			check.changeEntityList(studies, (com.zentaria.model.internal.ModelEntityList<?>)null);
		}
		// Unless under user control, the old control value is treated as removed after the study
		// switch.
		if (transfer) {
			check.handleRemove(f, studies.getName());
		}
	}

}
