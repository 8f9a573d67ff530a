package com.zentaria.nativeutil.properties;

import com.zentaria.util.classes.UndoType;

/**
 * The action of a property that the user starts (a button beside the property), e.g. opening the
 * file that the property names. As a side effect of the property it is told when the value is set.
 */
public interface ActionHandler extends PropertyActivationListener {

	/** Carries out the action. */
	void action(ActionContext context);

	/** How the action is undone. */
	UndoType getUndoType(ActionContext context);

	/** The name of the action, as shown to the user. */
	String getActionName(ActionContext context);
}
