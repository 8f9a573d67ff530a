package com.zentaria.widgets.actions;

import java.util.List;

/**
 * Provides a list of actions based on the provided {@link CsAction.KeyboardAccelerator}.
 */
public interface ActionProvider {
	/**
	 * Returns the {@link CsAction}s for the provided accelerator.
	 *
	 * @param accelerator
	 * @return the actions for the provided {@link CsAction.KeyboardAccelerator}
	 */
	List<CsAction> getActions(CsAction.KeyboardAccelerator accelerator);
}
