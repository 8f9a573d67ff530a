/*
 * Deletes an accumulated probe table when the parametric sweep that owns it is removed. On a
 * REMOVE list event, the removed object is treated as a batch feature, and if its operation ID is
 * "Parametric", the table named by its "accumtable" string is removed from the probe's model.
 * onAttach registers nothing, and getInstance returns one shared instance.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.util.methods.OperationUtil;

public class AccumProbeTableEvent extends PostEventHandler {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PostEventHandler instance = null;

	/**
	 * Singleton constructor.
	 */
	private AccumProbeTableEvent() {
		super(PostEvent.ACCUMPROBE_TABLE);
	}

	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new AccumProbeTableEvent();
		}
		return instance;
	}

	@Override
	public void onAttach(PropFeature entity, ModelEventManager mgr) {
	}
	
	@Override
	public void onEntityListChanged(PropFeature probe, ModelEntityListEvent evt) {
		//listeners on parametric sweeps
		if (evt.getEventType() == LIST_EVENT_TYPES.REMOVE) {
			final PropFeature batch = (BatchFeature)evt.getObject();
			//delete the connected accumulated probe tables
			if (batch.getOperationID().equals("Parametric")) {
				final PropFeatureList tab = probe.getModel().result().table();
				// The tag is looked up in the table list before removing it, so a batch whose
				// table is already gone is skipped.
				if (OperationUtil.contains(tab.tags(), batch.getString("accumtable"))) {
					tab.remove(batch.getString("accumtable"));
				}
			}
		}
	}
	
}
