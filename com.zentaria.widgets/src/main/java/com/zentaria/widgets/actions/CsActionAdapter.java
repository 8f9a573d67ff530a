/*
 * Listener with empty bodies for all six action events, so a subclass overrides only the events it
 * needs.
 */
package com.zentaria.widgets.actions;

public class CsActionAdapter implements ICsActionListener {

	@Override
	public void onInvoke(CsActionEvent event) {
		
	}

	@Override
	public void onChange(CsActionEvent event) {
		
	}

	@Override
	public void onSelect(CsActionEvent event) {
		
	}

	@Override
	public void onPreview(CsActionEvent event) {
		
	}

	@Override
	public void onCancel(CsActionEvent event) {
		
	}

	@Override
	public void onFinish(CsActionEvent event) {
		
	}

}
