/*
 * Runs a method node by handing it to the node's own operation, which must be a
 * MethodCallOperation, together with the node's model and the application. It returns only the
 * result field of what that call gives back.
 */
package com.zentaria.application.operation;

import com.zentaria.api.Method;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;

/** A method of a running application, run with the inputs given. */
public class MethodImpl implements Method {

	private final AppFeature app;
	private final PropFeature method;

	MethodImpl(AppFeature app, PropFeature method) {
		this.app = app;
		this.method = method;
	}

	@Override
	public Object run(Object... inputs) {
		return ((MethodCallOperation)this.method.getOperation()).run(this.method, this.method.getModel(), this.app, null, inputs).result;
	}
}
