/*
 * Describes a CUSTOM-type action for one application feature operation and keeps the model
 * operation and its GUI counterpart together. The action tag is derived from the operation's ID.
 * getDescr reads the description from the operation on each call.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.model.design.edit.operations.IGuiAppModelOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.widgets.actions.CsActionInfo;

/** Action info for an application feature operation */
public class ApplicationFeatureActionInfo extends CsActionInfo {
	private final IOperation operation;
	private final IGuiAppModelOperation guiOperation;

	public ApplicationFeatureActionInfo(IOperation operation, IGuiAppModelOperation guiOperation) {
		super(ApplicationUtil.generateModelActionTag(operation.getID()), Type.CUSTOM);

		this.operation = operation;
		this.guiOperation = guiOperation;
	}

	public String getDescr() {
		return operation.getDescription();
	}

	public IOperation getOperation() {
		return operation;
	}

	public IGuiAppModelOperation getGuiOperation() {
		return guiOperation;
	}
}
