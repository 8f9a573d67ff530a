package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

public abstract class AbstractReferencePropCheck extends ReferenceBasePropCheck {

	public AbstractReferencePropCheck(PropFeature container,  ModelEntityList<?> allowedList) {
		super(container, allowedList);
	}

	public abstract PrimitiveModelEntity resolve(String name);

	/**
	 * Resetting to default is treated the same as removing the reference.
	 */
	public void resetToDefault(PropFeature propFeature, String refArg) {
		handleRemove(propFeature, refArg);
	}

	public abstract void handleRemove(PropFeature propFeature, String refArg);

	public void handleListRemove(PropFeature propFeature, String refArg) {
		// The entity list is cleared before the remove handling runs.
		changeEntityList(propFeature.getOperation().getPropSet().getFromAllProperty(refArg), null);
		handleRemove(propFeature, refArg);
	}

	public String getKey() {
		return "";
	}

}
