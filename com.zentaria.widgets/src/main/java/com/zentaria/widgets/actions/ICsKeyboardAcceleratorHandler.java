/*
 * Contract for resolving keyboard accelerators to actions. Actions are registered permanently or
 * per context, added or removed temporarily per toolbar and menu, and looked up by toolbar, menu
 * and finder; providers can supply further actions.
 */
package com.zentaria.widgets.actions;

import java.util.List;
import java.util.Set;

public interface ICsKeyboardAcceleratorHandler {
	
	public void registerPermanentAction(CsAction action);
	public void unregisterPermanentAction(CsAction action);
	public void registerContextAction(CsAction action);
	public void registerTemporaryOverrideActions(List<CsAction> add, Set<CsAction> remove, String toolbar, String menu);
	public void removeOverrideActions(String toolbar, String menu);
	public CsAction tryGetAction(String toolbar, String menu, String finder);

	void registerActionProvider(ActionProvider provider);

	void unregisterActionProvider(ActionProvider provider);
}
