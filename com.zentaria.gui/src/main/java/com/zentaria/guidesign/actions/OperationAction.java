package com.zentaria.guidesign.actions;

import com.zentaria.model.operations.IOperation;
import com.zentaria.widgets.actions.CsAction;

/**
 * A feature creation action of the builders' ribbons and menus: it creates a feature of its operation,
 * texted with the operation's description, with a short name as the base of the new features' tags.
 */
public abstract class OperationAction extends FeatureCreateAction {

	public OperationAction(String name, IOperation operation, String description, String icon, String shortName,
			FeatureCreateAction.ContextProvider contextProvider, CsAction.ActionSize size) {
		super(name, operation, description, icon, shortName, contextProvider, size);
	}
}
