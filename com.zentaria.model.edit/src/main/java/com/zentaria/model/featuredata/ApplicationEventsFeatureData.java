/*
 * Fixes the events node's tag and operation type, so a caller passes in only the desktop's data
 * model and the model.
 */
package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OperationType;

/**
 * The application's events node ("applicationevents").
 */
public class ApplicationEventsFeatureData extends AbstractApplicationSubFeatureData {

	public static final String XTAG = "applicationevents";

	public ApplicationEventsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		// Two such nodes are equal when they share the class, the model and this tag.
		super(dataModel, model, XTAG, OperationType.APPLICATION_EVENTS);
	}
}
