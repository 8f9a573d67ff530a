/*
 * Contract for a helper that runs action executors and can be cleared.
 */
package com.zentaria.widgets.actions;

public interface ICsActionCommandStackHelper {
	void execute(CsActionExecutor actionExecutor);
	void clear();
}
