package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/**
 * The main window of the application: its menus and toolbar, and the form it shows (its "window"
 * property names the form), or the windows of its layout.
 */
public class WindowOperation extends FormWindowOperation {

	public WindowOperation(AppOperationID opId) {
		super(opId);
	}

	/** Builds the window: the form it shows, else the windows of its layout. */
	public void buildWindow(OperationVisitor visitor, PropFeature feature) {
		String formTag = feature.getString("window");
		PropFeature form = null;
		for (PropFeature f : feature.getModel().appBuilderFeature()) {
			if (AppOperationID.FORM.isOfType(f) && f.tag().equals(formTag)) {
				form = f;
			}
		}
		if (form != null && form.getOperation() instanceof FormOperation) {
			((FormOperation)form.getOperation()).buildForm(visitor, form);
		} else {
			populateFormWidgets(visitor, feature);
		}
	}
}
