package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A file import: the file the user chooses is the value of its source. */
public class FileBrowserOperation extends InputWidgetOperation {

	public FileBrowserOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitFileBrowser(this, feature);
	}
}
