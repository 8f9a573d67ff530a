/*
 * Model entity for the application builder, whose only own behaviour is tagging logged method
 * calls as APPLICATION_BUILDER_OTHER.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.application.AppBuilderModel;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.history.MethodCall;

public class AppBuilderModelDb extends ModelDb implements AppBuilderModel {

	protected AppBuilderModelDb(Node node) {
		super(node);
	}

	@Override
	public void adaptMethodCall(MethodCall methodCall) {
		methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
	}
}
